package ej.easyjoy.easyclock;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.text.TextUtils;

import com.acgoulinaozhong.gb.R;

import ej.easyjoy.model.ClockModel;

/**
 * Rings the alarm that AlarmTools set: a notification with the clock's name and time that sounds
 * its ringPath. A repeating clock is set for its next day, a one-time clock is switched off.
 */
public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        int id = intent.getIntExtra("id", -1);
        for (ClockModel clock : Database.getInstance(context).getAllClocks()) {
            if (clock.id != id || !clock.isOpen) {
                continue;
            }
            Uri sound = TextUtils.isEmpty(clock.ringPath)
                    ? RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM) : Uri.parse(clock.ringPath);
            // A channel's sound is fixed once it is made, so each sound has its own channel.
            NotificationChannel channel = new NotificationChannel("clock " + sound, context.getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_HIGH);
            channel.setSound(sound, new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_ALARM).build());
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(channel);
            manager.notify(clock.id, new Notification.Builder(context, channel.getId())
                    .setSmallIcon(android.R.drawable.ic_lock_idle_alarm)
                    .setContentTitle(clock.name)
                    .setContentText(clock.time)
                    .build());
            // A one-time clock is switched off; dealAlarm stores it either way.
            clock.isOpen = clock.isRepeat;
            AlarmTools.dealAlarm(context, clock);
        }
    }
}
