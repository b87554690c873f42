/*
 * Lists saved alarm clocks, opens one in EditActivity on tap, adds one with the add button,
 * deletes one through a swipe menu or a long-press confirmation, and shows a line naming the
 * nearest upcoming alarm. Database holds the data; mClockList is the in-memory copy ClockAdapter
 * renders, so each delete updates the database, the list, the notification and scheduled alarm
 * through AlarmTools, then the adapter and nearest line. Each onResume reschedules all alarms and
 * reloads the list from the database, seeding two default clocks the first time it is empty.
 */
package ej.easyjoy.easyclock;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.acgoulinaozhong.gb.R;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.umeng.analytics.MobclickAgent;

import ej.easyjoy.adapter.ClockAdapter;
import ej.easyjoy.model.ClockModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class MainActivity extends BaseActivity {

    private SwipeMenuListView mListView;
    /**
     * The same object is handed to ClockAdapter, so it is refilled in place and any change needs
     * notifyDataSetChanged.
     */
    private List<ClockModel> mClockList;
    private ClockAdapter mAdapter;
    private View mAdd;
    private View mRoot;
    /**
     * Current delete confirmation popup, dismissed before a new one is created.
     */
    private PopupWindow mMenuPop;
    private int mPopHeight;
    private int mPopWidth;
    private Database mDatabase;
    private TextView mNearestClock;
    private TextView mTips;
    /**
     * Arms the double-BACK exit window in onKeyDown.
     */
    boolean bIsKeyClicked = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the layout draw under the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.activity_main);
        mListView = this
                .findViewById(R.id.mainList);
        mNearestClock = this.findViewById(R.id.nearest_clock);
        mAdd = findViewById(R.id.add);
        mRoot = findViewById(R.id.root);
        mTips = findViewById(R.id.tips);

        // Gives every row a single 90dp delete item, so the menu index is always 0.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                // set item width
                deleteItem.setWidth(Tools.dpToPx(MainActivity.this, 90));
                // set item title
                deleteItem.setTitle(getString(R.string.delete));
                deleteItem.setIcon(R.drawable.delete);

                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };

        mListView.setMenuCreator(creator);
        // Long press asks for confirmation rather than deleting at once; returning true consumes
        // the press so the tap listener does not also fire.
        mListView.setOnItemLongClickListener(new android.widget.AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(android.widget.AdapterView<?> adapterView, View view, int position, long l) {
                deleteClock(mClockList.get(position));
                return true;
            }
        });

        mDatabase = Database.getInstance(this);
        // Created empty here; onResume fills it.
        mClockList = new ArrayList<ClockModel>();
        mAdapter = new ClockAdapter(this, mClockList);
        mListView.setAdapter(mAdapter);
        mListView
                .setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(
                            android.widget.AdapterView<?> adapterView, View view,
                            int position, long l) {
                        Intent intent = new Intent(MainActivity.this, EditActivity.class);
                        // putExtra needs ClockModel to be Serializable or Parcelable; EditActivity
                        // receives it under "data".
                        intent.putExtra("data", mClockList.get(position));
                        startActivity(intent);
                    }
                });

        mTips.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mTips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, HelperActivity.class));
            }
        });
        // listen for menu item click events
        mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Swipe delete skips confirmation; returning false lets the library close the
                // opened menu.
                ClockModel item = mClockList.get(position);
                mClockList.remove(item);
                mDatabase.deleteClcok(item);
                AlarmTools.clearNotfication(MainActivity.this, item);
                AlarmTools.cancelAlarm(MainActivity.this, item);
                mAdapter.notifyDataSetChanged();
                resetNearestText();
                return false;
            }
        });
        mAdd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, EditActivity.class));
            }
        });

    }

    /**
     * Runs at most once per install: the addDefault flag is set before inserting, so an emptied
     * list later is not reseeded.
     */
    private void addDefaultClock() {
        if (DataShare.getValue("addDefault") != 0) {
            return;
        }
        DataShare.putValue("addDefault", 1);
        // nextTime uses the same pattern that resetNearestText parses.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");


        ClockModel tempClock = new ClockModel();
        tempClock.isRepeat = true;
        tempClock.isOpen = true;
        // Snooze interval in milliseconds: 1000 * 60 * 10 = 600000, ten minutes.
        tempClock.putOffTime = 1000 * 60 * 10;
        tempClock.time = "07:00";
        tempClock.repeatMode = ClockModel.WORKDAYS;
        tempClock.nextTime = formatter.format(AlarmTools.calNextAlarmTime(tempClock));
        tempClock.name = getString(R.string.work_clock);
        tempClock.voiceType = 65809;
        mDatabase.insertClcok(tempClock);
        mClockList.add(tempClock);
        // Default alarm ringtone; when none is set the URI is null and an empty path is stored.
        Uri uri = RingtoneManager.getActualDefaultRingtoneUri(this, RingtoneManager.TYPE_ALARM);
        tempClock.ringType = 3;
        if (uri != null) {
            tempClock.ringPath = uri.toString();
        } else {
            tempClock.ringPath = "";
        }
        // Schedules the system alarm for this clock.
        AlarmTools.dealAlarm(this, tempClock);
        ClockModel tempClock2 = new ClockModel();
        tempClock2.isRepeat = true;
        tempClock2.isOpen = true;
        tempClock2.putOffTime = 1000 * 60 * 10;
        tempClock2.time = "09:00";
        tempClock2.repeatMode = ClockModel.WEEKEND;
        tempClock2.nextTime = formatter.format(AlarmTools.calNextAlarmTime(tempClock2));
        tempClock2.name = getString(R.string.work_clock2);
        tempClock2.voiceType = 65809;
        mDatabase.insertClcok(tempClock2);
        mClockList.add(tempClock2);
        tempClock2.ringType = 3;
        if (uri != null) {
            tempClock2.ringPath = uri.toString();
        } else {
            tempClock2.ringPath = "";
        }

        AlarmTools.dealAlarm(this, tempClock2);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reschedules every alarm before the list is read, each time the screen returns.
        AlarmTools.dealAllAlarm(this);
        // Clear plus addAll keeps the adapter's list object while picking up changes made in
        // EditActivity.
        mClockList.clear();
        mClockList.addAll(mDatabase.getAllClocks());
        if (mClockList.size() == 0)
            addDefaultClock();
        resetNearestText();
        LocationUtils.location(this);
        mAdapter.notifyDataSetChanged();
        // Paired with MobclickAgent.onPause for session analytics.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Picks the open clock with the earliest nextTime, skipping closed clocks and empty times;
     * with 07:00 and 09:00 on the same day, the 07:00 clock wins.
     */
    public void resetNearestText() {
        if (mClockList.size() == 0) {
            mNearestClock.setText(getString(R.string.no_clocks));
            return;
        }
        // Stays as the text if parsing throws, since the catch leaves it unchanged.
        mNearestClock.setText(getString(R.string.no_clocks));
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Iterator<ClockModel> i = mClockList.iterator();
            ClockModel nearestModel = null;
            Date nearestDate = null;
            while (i.hasNext()) {
                ClockModel clockModel = i.next();
                if (TextUtils.isEmpty(clockModel.nextTime)) {
                    continue;
                }
                if (!clockModel.isOpen) {
                    continue;
                }
                Date date = formatter.parse(clockModel.nextTime);
                // Strict before keeps the first clock in list order when two times are equal.
                if (nearestDate == null || date.before(nearestDate)) {
                    nearestModel = clockModel;
                    nearestDate = date;
                }
            }

            mNearestClock.setText(getString(R.string.nearest_tips1) + TimeUtils.getNextRingString2(this, nearestModel) + getString(R.string.nearest_tips2));
        } catch (Exception e) {
            System.out.print("asdfasd");
        }
    }

    /**
     * Shows a bottom confirmation popup for cm; confirm runs the same steps as swipe delete.
     */
    public void deleteClock(final ClockModel cm) {
        if (mMenuPop != null) {
            mMenuPop.dismiss();
        }
        View contentView = View.inflate(this, R.layout.delete_alert, null);
        // Focus lets the key listener below receive BACK.
        contentView.setFocusable(true);
        contentView.setFocusableInTouchMode(true);
        View confirm = contentView.findViewById(R.id.confirm);
        View cancel = contentView.findViewById(R.id.cancel);
        TextView textView = contentView.findViewById(R.id.text);
        // Reads as the label, the quoted name, two spaces, then the time.
        textView.setText(getString(R.string.isdelete) + "\"" + cm.name + "\"" + "  " + cm.time);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDatabase.deleteClcok(cm);
                mClockList.remove(cm);
                AlarmTools.clearNotfication(MainActivity.this, cm);
                AlarmTools.cancelAlarm(MainActivity.this, cm);
                mAdapter.notifyDataSetChanged();
                mMenuPop.dismiss();
                resetNearestText();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMenuPop.dismiss();

            }
        });

        contentView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {

                    mMenuPop.dismiss();

                    return true;
                }
                return false;
            }
        });
        // Any touch on the popup outside the buttons dismisses it.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mMenuPop != null && mMenuPop.isShowing()) {
                    mMenuPop.dismiss();
                    return true;
                }
                return false;
            }
        });
        // Full screen width, content height; focusable so key events reach the content view.
        mMenuPop = new PopupWindow(contentView, Tools.getScreenWidth(this), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mMenuPop.setAnimationStyle(R.style.popwin_anim_style_bottom);
        // A y of the screen height pushes the popup down, and it is kept on screen, so it sits at
        // the bottom.
        mMenuPop.showAtLocation(mRoot, Gravity.NO_GRAVITY, 0, Tools.getScreenHeight(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // First BACK shows a toast and arms a two-second window; a second BACK inside it reaches
        // super and leaves.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && !bIsKeyClicked) {
            this.bIsKeyClicked = true;
            Toast.makeText(this, getResources().getString(R.string.exit), Toast.LENGTH_SHORT).show();
            //利用handler延迟发送更改状态信息
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    bIsKeyClicked = false;
                }
            }, 2000);
            return true;
        }


        return super.onKeyDown(keyCode, event);
    }

}
