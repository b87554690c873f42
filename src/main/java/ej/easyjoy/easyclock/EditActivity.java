/*
 * The time picker runs in 24-hour mode so its hour matches the "HH:mm" strings. On save the widget
 * values overwrite the clock object, a clock with id 0 is inserted first to obtain its id, and
 * dealAlarm then writes the rest and sets the alarm before the screen closes.
 */
package ej.easyjoy.easyclock;

import android.app.Activity;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TimePicker;

import com.acgoulinaozhong.gb.R;

import ej.easyjoy.model.ClockModel;

/**
 * Adds an alarm, or edits the one handed in as extra "data". Save stores and schedules it.
 */
public class EditActivity extends Activity {
    private ClockModel mClock;
    private TimePicker mTimePicker;
    private EditText mName;
    private Spinner mRepeat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);
        mTimePicker = findViewById(R.id.time_picker);
        mTimePicker.setIs24HourView(true);
        mName = findViewById(R.id.name);
        mRepeat = findViewById(R.id.repeat);
        mClock = (ClockModel) getIntent().getSerializableExtra("data");
        if (mClock == null) {
            // A new alarm takes the defaults that MainActivity gives its default alarms.
            mClock = new ClockModel();
            mClock.isOpen = true;
            // In milliseconds: 1000 × 60 × 10 = 600000, ten minutes.
            mClock.putOffTime = 1000 * 60 * 10;
            mClock.voiceType = 65809;
            mClock.ringType = 3;
            Uri uri = RingtoneManager.getActualDefaultRingtoneUri(this, RingtoneManager.TYPE_ALARM);
            // An empty ringPath makes AlarmReceiver fall back to the default alarm sound.
            mClock.ringPath = uri != null ? uri.toString() : "";
        } else {
            String[] hourMinute = mClock.time.split(":");
            mTimePicker.setHour(Integer.parseInt(hourMinute[0]));
            mTimePicker.setMinute(Integer.parseInt(hourMinute[1]));
            mName.setText(mClock.name);
            // getRepeatIndex gives the spinner position, and setRepeatIndex on save turns it back
            // into flags.
            mRepeat.setSelection(mClock.getRepeatIndex());
        }
        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Zero-padded so calNextAlarmTime and the list see the same shape; hour 6 and
                // minute 30 give "06:30".
                mClock.time = String.format("%02d:%02d", mTimePicker.getHour(), mTimePicker.getMinute());
                mClock.name = mName.getText().toString();
                mClock.setRepeatIndex(mRepeat.getSelectedItemPosition());
                if (mClock.id == 0) {
                    Database.getInstance(EditActivity.this).insertClcok(mClock);
                }
                AlarmTools.dealAlarm(EditActivity.this, mClock);
                finish();
            }
        });
    }
}
