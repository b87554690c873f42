package ej.easyjoy.easyclock;

import android.content.Context;

import com.acgoulinaozhong.gb.R;

import ej.easyjoy.model.ClockModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class TimeUtils {

    /** Hours and minutes from now until the clock's nextTime, a started minute counting whole. */
    public static String getNextRingString2(Context context, ClockModel clock) throws ParseException {
        long next = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(clock.nextTime).getTime();
        long minutes = (next - System.currentTimeMillis() + 59999) / 60000;
        return context.getString(R.string.next_ring_time, minutes / 60, minutes % 60);
    }
}
