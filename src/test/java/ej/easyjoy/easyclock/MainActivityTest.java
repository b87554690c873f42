/*
 * Robolectric tests of the alarm list screen under a fixed system clock. start sets the time,
 * builds MainActivity, whose setup seeds a workday 07:00 and a weekend 09:00 alarm, and keeps
 * shadow alarm and notification managers; helpers read the list, the header, the stored rows and
 * the scheduled trigger times, fire alarms due at a given minute and run a pause and resume. Each
 * test drives one path through the UI or AlarmTools and checks the database, the scheduled alarms
 * and the header together.
 */
package ej.easyjoy.easyclock;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.*;
import android.content.Intent;
import android.os.SystemClock;
import android.view.*;
import android.widget.*;

import com.acgoulinaozhong.gb.R;

import ej.easyjoy.model.ClockModel;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.text.SimpleDateFormat;
import java.util.*;

/** The alarm list, its edit screen and the alarms it sets, from Wednesday 2026-12-16 08:00. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Same pattern as nextTime, so formatted trigger times compare directly with stored strings.
     */
    private static final SimpleDateFormat FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private ListView list;
    private ShadowAlarmManager alarms;
    private ShadowNotificationManager notifications;

    @Before
    public void start() throws Exception {
        // Must come before setup, since creating MainActivity already computes nextTime from the
        // current time.
        at("2026-12-16 08:00");
        controller = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("type", 0)).setup();
        activity = controller.get();
        list = activity.findViewById(R.id.mainList);
        alarms = shadowOf(activity.getSystemService(AlarmManager.class));
        notifications = shadowOf(activity.getSystemService(NotificationManager.class));
    }

    private static void at(String time) throws Exception {
        SystemClock.setCurrentTimeMillis(FORMAT.parse(time).getTime());
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private String header() {
        return text(activity.getWindow().getDecorView(), R.id.nearest_clock);
    }

    private List<ClockModel> stored() {
        return Database.getInstance(activity).getAllClocks();
    }

    private List<String> alarmTimes() {
        List<String> times = new ArrayList<String>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            times.add(FORMAT.format(alarm.triggerAtTime));
        }
        // Sorted so comparisons do not depend on the order the shadow keeps alarms.
        Collections.sort(times);
        return times;
    }

    private void fire(String time) throws Exception {
        at(time);
        // Only alarms due exactly at that minute fire; the receiver then reschedules or closes
        // their clocks.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (FORMAT.format(alarm.triggerAtTime).equals(time)) {
                alarms.fireAlarm(alarm);
            }
        }
        // Lets the broadcast and anything it posts finish before the test checks state.
        shadowOf(activity.getMainLooper()).idle();
    }

    private void resume() {
        // A pause and resume is how the screen reloads its list and header after changes made
        // elsewhere.
        controller.pause().resume();
        shadowOf(activity.getMainLooper()).idle();
    }

    private PopupWindow longPress() {
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        shadowOf(activity.getMainLooper()).idle();
        return shadowOf(activity.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void seedsDefaultAlarmsOnceAndShowsTheNearest() {
        assertEquals("Workday alarm", text(list.getChildAt(0), R.id.name));
        assertEquals("Monday to Friday", text(list.getChildAt(0), R.id.repeat));
        ClockModel workday = stored().get(0);
        // 65536 is WORKDAYS (0x10000) and 600000 ms is ten minutes.
        assertEquals(List.of(true, true, 65536, 600000, 65809, 3, "2026-12-17 07:00"), List.of(workday.isRepeat,
                workday.isOpen, workday.repeatMode, workday.putOffTime, workday.voiceType, workday.ringType, workday.nextTime));
        // Wednesday 08:00 to Thursday 07:00 is 23 hours, the nearer of the two alarms.
        assertEquals("Next alarm in 23 h 0 min.", header());
        // The weekend alarm skips Thursday and Friday and lands on Saturday 09:00.
        assertEquals(List.of("2026-12-17 07:00", "2026-12-19 09:00"), alarmTimes());
        for (ClockModel clock : stored()) {
            Database.getInstance(activity).deleteClcok(clock);
        }
        // Rows were removed behind the screen, so only a resume shows the empty state.
        resume();
        assertEquals(0, list.getCount());
        assertEquals("No alarm is on", header());
    }

    @Test
    public void switchSavesIsOpenReschedulesAndResetsHeader() {
        View workday = list.getChildAt(0).findViewById(R.id.open);
        // performClick toggles the Switch and so fires the listener ClockAdapter attaches.
        workday.performClick();
        assertFalse(stored().get(0).isOpen);
        assertEquals(List.of("2026-12-19 09:00"), alarmTimes());
        // Only the weekend alarm is left: Wednesday 08:00 to Saturday 09:00 is 3 days and 1 hour,
        // 73 hours.
        assertEquals("Next alarm in 73 h 0 min.", header());
        list.getChildAt(1).findViewById(R.id.open).performClick();
        assertEquals("No alarm is on", header());
        workday.performClick();
        assertTrue(stored().get(0).isOpen);
        // The weekend switch is still off, so turning the workday one back on leaves just its
        // alarm.
        assertEquals(List.of("2026-12-17 07:00"), alarmTimes());
    }

    @Test
    public void swipeDeleteRemovesTheAlarmItsNotificationAndAlarmTime() throws Exception {
        // Ringing the workday alarm first leaves a notification, so deleting must also clear it.
        fire("2026-12-17 07:00");
        int y = list.getChildAt(0).getBottom() / 2;
        // A leftward drag from x 300 to 100 across the first row opens the swipe menu.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 100, y, 0));
        PopupWindow menu = shadowOf(activity.getApplication()).getLatestPopupWindow();
        TextView delete = (TextView) ((ViewGroup) menu.getContentView()).getChildAt(0);
        assertEquals("Delete", delete.getText().toString());
        delete.performClick();
        assertFalse(menu.isShowing());
        assertEquals(1, list.getCount());
        assertEquals("Weekend alarm", stored().get(0).name);
        assertEquals(0, notifications.size());
        assertEquals(List.of("2026-12-19 09:00"), alarmTimes());
        // After the Thursday 07:00 ring, Saturday 09:00 is 2 days and 2 hours away, 50 hours.
        assertEquals("Next alarm in 50 h 0 min.", header());
    }

    @Test
    public void longPressPopupCancelsOrDeletesAlarmAndNotification() throws Exception {
        fire("2026-12-17 07:00");
        // The popup is closed three ways in turn: cancel, back key, then confirm, and only confirm
        // deletes.
        PopupWindow popup = longPress();
        popup.getContentView().findViewById(R.id.cancel).performClick();
        assertFalse(popup.isShowing());
        popup = longPress();
        // Focus lets the back key reach the popup's content view.
        popup.getContentView().requestFocus();
        popup.getContentView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(popup.isShowing());
        assertEquals(2, stored().size());
        popup = longPress();
        assertEquals("Delete \"Workday alarm\"  07:00", text(popup.getContentView(), R.id.text));
        popup.getContentView().findViewById(R.id.confirm).performClick();
        assertEquals(1, list.getCount());
        assertEquals(1, stored().size());
        assertEquals(List.of("2026-12-19 09:00"), alarmTimes());
        assertEquals(0, notifications.size());
    }

    @Test
    public void alarmRingsThenRepeatsOrSwitchesOff() throws Exception {
        ClockModel once = new ClockModel();
        once.time = "10:00";
        once.isOpen = true;
        // A custom ringPath must become the sound of the channel the receiver creates.
        once.ringPath = "content://media/internal/audio/media/7";
        Database.getInstance(activity).insertClcok(once);
        AlarmTools.dealAlarm(activity, once);
        fire("2026-12-16 10:00");
        assertEquals(once.ringPath, notifications.getNotificationChannels().get(0).getSound().toString());
        // Index 2 is the one-time clock after the two seeded rows; ringing switches it off because
        // isRepeat is false.
        assertFalse(stored().get(2).isOpen);
        fire("2026-12-17 07:00");
        // Notifications are keyed by clock id; the workday alarm was stored first and has id 1.
        Notification ring = notifications.getNotification(1);
        assertEquals("Workday alarm", ring.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("07:00", ring.extras.getString(Notification.EXTRA_TEXT));
        // The repeating workday alarm moves on to Friday 07:00 while the weekend alarm stays put.
        assertEquals(List.of("2026-12-18 07:00", "2026-12-19 09:00"), alarmTimes());
    }

    @Test
    public void nextAlarmTimeFollowsRepeat() throws Exception {
        // Each case is now, alarm time, repeat index and expected ring; e.g. Friday 08:00 with
        // workdays at 07:00 skips the weekend to Monday, and an alarm at the current minute moves
        // to tomorrow.
        String[][] cases = {
                {"2026-12-16 08:00", "09:00", "0", "2026-12-16 09:00"},
                {"2026-12-16 08:00", "08:00", "0", "2026-12-17 08:00"},
                {"2026-12-18 08:00", "07:00", "1", "2026-12-21 07:00"},
                {"2026-12-19 08:00", "07:00", "3", "2026-12-20 07:00"},
                {"2026-12-20 10:00", "09:00", "2", "2026-12-26 09:00"}};
        for (String[] c : cases) {
            at(c[0]); // the clock only moves forward
            ClockModel clock = new ClockModel();
            clock.time = c[1];
            clock.setRepeatIndex(Integer.parseInt(c[2]));
            assertEquals(c[3], FORMAT.format(AlarmTools.calNextAlarmTime(clock)));
        }
    }

    @Test
    public void tipsOpenHelp() {
        activity.findViewById(R.id.tips).performClick();
        Intent help = shadowOf(activity).getNextStartedActivity();
        assertEquals(HelperActivity.class.getName(), help.getComponent().getClassName());
        Robolectric.buildActivity(HelperActivity.class, help).setup();
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // The second press follows at once, inside the two-second window.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void resumeAndPauseReachLocationAndAnalytics() {
        // Before the permission is granted the first resume logs nothing from the location helper.
        assertTrue(ShadowLog.getLogsForTag("LocationUtils").isEmpty());
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        resume();
        assertEquals(1, ShadowLog.getLogsForTag("LocationUtils").size());
        assertEquals("onPause MainActivity", ShadowLog.getLogsForTag("MobclickAgent").get(1).msg);
    }

    private EditActivity edit() {
        // Builds the EditActivity that MainActivity last started, with that intent's extras.
        return Robolectric.buildActivity(EditActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
    }

    private void save(EditActivity edit, int hour, int minute, int repeat) {
        TimePicker picker = edit.findViewById(R.id.time_picker);
        picker.setHour(hour);
        picker.setMinute(minute);
        ((Spinner) edit.findViewById(R.id.repeat)).setSelection(repeat);
        edit.findViewById(R.id.save).performClick();
        assertTrue(edit.isFinishing());
        // Resuming the list screen stands for returning from the edit screen.
        resume();
    }

    @Test
    public void plusAddsAnAlarm() {
        activity.findViewById(R.id.add).performClick();
        EditActivity edit = edit();
        ((TextView) edit.findViewById(R.id.name)).setText("Gym");
        // Spinner index 1 is Monday to Friday, so repeatMode becomes WORKDAYS, 65536.
        save(edit, 6, 30, 1);
        ClockModel added = (ClockModel) list.getItemAtPosition(2);
        assertEquals(List.of("06:30", "Gym", 65536), List.of(added.time, added.name, added.repeatMode));
        // Thursday 06:30 is now the earliest, ahead of the seeded 07:00.
        assertEquals(List.of("2026-12-17 06:30", "2026-12-17 07:00", "2026-12-19 09:00"), alarmTimes());
    }

    @Test
    public void rowTapEditsThatAlarm() {
        // Row 1 is the weekend alarm, handed to the edit screen as its data.
        list.performItemClick(list.getChildAt(1), 1, 0);
        EditActivity edit = edit();
        assertEquals("Weekend alarm", text(edit.getWindow().getDecorView(), R.id.name));
        save(edit, 8, 15, 3);
        assertEquals("08:15", text(list.getChildAt(1), R.id.time));
        // Index 3 repeats daily, so 08:15 still fits on Wednesday after 08:00 and replaces the
        // Saturday alarm under the same id.
        assertEquals(List.of("2026-12-16 08:15", "2026-12-17 07:00"), alarmTimes());
    }
}
