// Replacement for the swipe menu library's list: a ListView that, on a leftward swipe over a row,
// shows that row's menu at the row's right end; a tap on an item reaches OnMenuItemClickListener,
// and the menu closes when the listener returns false.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * On a leftward swipe it builds the menu anew through the creator and shows it in a popup over the
 * row's right end, unlike the library, which slides the row's own content aside to reveal a menu
 * held inside the row.
 */
public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    private float mDownX;
    private float mDownY;
    private boolean mSwiped;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        mMenuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDownY = ev.getY();
            mSwiped = false;
        } else if (mSwiped) {
            return true;
        } else if (mMenuCreator != null && mDownX - ev.getX() > ViewConfiguration.get(getContext()).getScaledTouchSlop()
                && mDownX - ev.getX() > Math.abs(ev.getY() - mDownY)) {
            int position = pointToPosition((int) mDownX, (int) mDownY);
            if (position != INVALID_POSITION) {
                // The row and the list drop the gesture, so it ends in no click or long-press.
                mSwiped = true;
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.dispatchTouchEvent(cancel);
                cancel.recycle();
                showMenu(position);
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private void showMenu(final int position) {
        final SwipeMenu menu = new SwipeMenu(getContext());
        mMenuCreator.create(menu);
        View row = getChildAt(position - getFirstVisiblePosition());
        LinearLayout layout = new LinearLayout(getContext());
        final PopupWindow popup = new PopupWindow(layout, LayoutParams.WRAP_CONTENT, row.getHeight());
        int width = 0;
        for (int i = 0; i < menu.getMenuItems().size(); i++) {
            SwipeMenuItem item = menu.getMenuItems().get(i);
            TextView view = new TextView(getContext());
            view.setGravity(Gravity.CENTER);
            view.setBackground(item.background);
            view.setText(item.title);
            view.setTextColor(Color.WHITE);
            view.setCompoundDrawablesWithIntrinsicBounds(0, item.icon, 0, 0);
            final int index = i;
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!mOnMenuItemClickListener.onMenuItemClick(position, menu, index)) {
                        popup.dismiss();
                    }
                }
            });
            layout.addView(view, item.width, LayoutParams.MATCH_PARENT);
            width += item.width;
        }
        popup.setOutsideTouchable(true);
        // A y offset of minus the row height lays the popup over the row; with a 1080-wide row and
        // two 200-wide items, it starts at x 680.
        popup.showAsDropDown(row, row.getWidth() - width, -row.getHeight());
    }
}
