/*
 * Binds each stored alarm to a list row showing its time, name and repeat label and an on/off
 * switch. Flipping the switch writes isOpen, lets AlarmTools.dealAlarm store the clock and set or
 * cancel its alarm, then asks the hosting MainActivity to refresh its nearest-alarm text, so the
 * adapter must be built with that activity as its Context.
 */
package ej.easyjoy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.acgoulinaozhong.gb.R;

import ej.easyjoy.easyclock.AlarmTools;
import ej.easyjoy.easyclock.MainActivity;
import ej.easyjoy.model.ClockModel;

import java.util.List;

public class ClockAdapter extends ArrayAdapter<ClockModel> {

    public ClockAdapter(Context context, List<ClockModel> clockList) {
        // Resource id 0 is passed because getView inflates clock_item itself and never uses
        // ArrayAdapter's default row.
        super(context, 0, clockList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.clock_item, parent, false);
        }
        final ClockModel clock = getItem(position);
        ((TextView) convertView.findViewById(R.id.time)).setText(clock.time);
        ((TextView) convertView.findViewById(R.id.name)).setText(clock.name);
        ((TextView) convertView.findViewById(R.id.repeat))
                .setText(getContext().getResources().getStringArray(R.array.repeat_names)[clock.getRepeatIndex()]);
        Switch open = convertView.findViewById(R.id.open);
        // A recycled row must not report its old clock's state as a change.
        open.setOnCheckedChangeListener(null);
        open.setChecked(clock.isOpen);
        open.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The row's clock is the list's own element, changed in place, so the adapter sees
                // the new state without reloading from the database.
                clock.isOpen = isChecked;
                AlarmTools.dealAlarm(getContext(), clock);
                ((MainActivity) getContext()).resetNearestText();
            }
        });
        return convertView;
    }
}
