/*
 * Turns a clock's "HH:mm" time and repeat flags into its next ring moment, stores that as
 * nextTime, and sets or cancels one exact wake-up alarm per clock with AlarmManager. Each alarm is
 * a broadcast to AlarmReceiver whose request code is the clock id, so scheduling again for the
 * same id replaces the earlier alarm, and a freshly built intent can cancel it. The adapter,
 * EditActivity and AlarmReceiver all go through dealAlarm after a toggle, an edit or a ring.
 */
package ej.easyjoy.easyclock;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import ej.easyjoy.model.ClockModel;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AlarmTools {

    /** The first minute after now at clock.time on a day that the clock's repeat allows. */
    public static Date calNextAlarmTime(ClockModel clock) {
        // A time without a colon or with non-digit parts throws here.
        String[] hourMinute = clock.time.split(":");
        long now = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(now);
        calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hourMinute[0]));
        calendar.set(Calendar.MINUTE, Integer.parseInt(hourMinute[1]));
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // Equal counts as past: at 08:00 a clock set for 08:00 moves to tomorrow instead of
        // ringing now.
        if (calendar.getTimeInMillis() <= now) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        // Seven extra days cover the week; with repeat on but neither flag set the loop stops
        // after seven and returns that day. Example: Friday 08:00, workdays, 07:00 gives Saturday,
        // then skips Saturday and Sunday to Monday 07:00.
        for (int i = 0; i < 7 && !isDayAllowed(clock, calendar.get(Calendar.DAY_OF_WEEK)); i++) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return calendar.getTime();
    }

    private static boolean isDayAllowed(ClockModel clock, int dayOfWeek) {
        if (!clock.isRepeat) {
            return true;
        }
        boolean weekend = dayOfWeek == Calendar.SATURDAY || dayOfWeek == Calendar.SUNDAY;
        return (clock.repeatMode & (weekend ? ClockModel.WEEKEND : ClockModel.WORKDAYS)) != 0;
    }

    /** Stores the clock; an open one gets its new nextTime and its alarm set, a closed one loses its alarm. */
    public static void dealAlarm(Context context, ClockModel clock) {
        if (!clock.isOpen) {
            Database.getInstance(context).updateClock(clock);
            cancelAlarm(context, clock);
            return;
        }
        Date next = calNextAlarmTime(clock);
        // Minute precision, in the same pattern TimeUtils parses back for the header.
        clock.nextTime = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(next);
        Database.getInstance(context).updateClock(clock);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.setExact(AlarmManager.RTC_WAKEUP, next.getTime(), alarmIntent(context, clock));
    }

    public static void dealAllAlarm(Context context) {
        for (ClockModel clock : Database.getInstance(context).getAllClocks()) {
            dealAlarm(context, clock);
        }
    }

    public static void cancelAlarm(Context context, ClockModel clock) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(alarmIntent(context, clock));
    }

    public static void clearNotfication(Context context, ClockModel clock) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(clock.id);
    }

    private static PendingIntent alarmIntent(Context context, ClockModel clock) {
        Intent intent = new Intent(context, AlarmReceiver.class).putExtra("id", clock.id);
        return PendingIntent.getBroadcast(context, clock.id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
