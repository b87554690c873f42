package ej.easyjoy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.acgoulinaozhong.gb.R;

import ej.easyjoy.easyclock.AlarmTools;
import ej.easyjoy.easyclock.Database;
import ej.easyjoy.easyclock.MainActivity;
import ej.easyjoy.model.ClockModel;

import java.util.List;

/**
 * The alarm list's rows: time, name, repeat and an on/off switch.
 */
public class ClockAdapter extends BaseAdapter {
    private Context mContext;
    private List<ClockModel> mClockList;

    public ClockAdapter(Context context, List<ClockModel> clockList) {
        mContext = context;
        mClockList = clockList;
    }

    @Override
    public int getCount() {
        return mClockList.size();
    }

    @Override
    public Object getItem(int position) {
        return mClockList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return mClockList.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.clock_item, parent, false);
        }
        final ClockModel clock = mClockList.get(position);
        ((TextView) convertView.findViewById(R.id.time)).setText(clock.time);
        ((TextView) convertView.findViewById(R.id.name)).setText(clock.name);
        ((TextView) convertView.findViewById(R.id.repeat))
                .setText(mContext.getResources().getStringArray(R.array.repeat_names)[clock.getRepeatIndex()]);
        Switch open = (Switch) convertView.findViewById(R.id.open);
        // A recycled row must not report its old clock's state as a change.
        open.setOnCheckedChangeListener(null);
        open.setChecked(clock.isOpen);
        open.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                clock.isOpen = isChecked;
                Database.getInstance(mContext).updateClock(clock);
                AlarmTools.dealAlarm(mContext, clock);
                ((MainActivity) mContext).resetNearestText();
            }
        });
        return convertView;
    }
}
