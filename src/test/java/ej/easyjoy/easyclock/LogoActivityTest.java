/*
 * Robolectric tests of the launch screen's timing and permission flow, with the main looper
 * advanced by hand. launch seeds the stored "first", "openTimes" and "defaultLunch" values, grants
 * the given permissions and brings the activity up; each case then idles to fixed points and
 * checks what was requested and when MainActivity starts with type 2.
 */
package ej.easyjoy.easyclock;

import static android.Manifest.permission.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.acgoulinaozhong.gb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LogoActivityTest {
    /**
     * Asked all at once when none are granted; the first-run notice asks five of them, without
     * CAMERA.
     */
    private static final String[] SIX = {READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, READ_PHONE_STATE,
            CAMERA, RECORD_AUDIO, ACCESS_FINE_LOCATION};
    private final Application app = RuntimeEnvironment.getApplication();
    private final Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setClass(app, LogoActivity.class);

    private LogoActivity launch(int first, int openTimes, String... granted) {
        // Reappears as the "type" extra that assertOpensMain expects.
        DataShare.putValue("defaultLunch", 2);
        DataShare.putValue("first", first);
        DataShare.putValue("openTimes", openTimes);
        shadowOf(app).grantPermissions(granted);
        return Robolectric.buildActivity(LogoActivity.class, launcher).setup().get();
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void answerOpensMain(Activity activity, String... asked) {
        assertArrayEquals(asked, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        shadowOf(activity).clearNextStartedActivities();
        // An int array of zeros is all PERMISSION_GRANTED, so every request is answered as
        // allowed.
        activity.onRequestPermissionsResult(1, asked, new int[asked.length]);
        assertOpensMain(activity);
    }

    private static void assertOpensMain(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("type", 0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void firstLaunchNoticeButtonAsksFivePermissionsThenOpensMain() {
        LogoActivity activity = launch(0, 0);
        assertEquals(1, DataShare.getValue("openTimes"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(shadowOf(dialog).isCancelable());
        idle(1000);
        // Unlike a later launch, nothing is requested after one second while the notice stays
        // open.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        dialog.findViewById(R.id.confirm).performClick();
        answerOpensMain(activity, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, READ_PHONE_STATE,
                RECORD_AUDIO, ACCESS_FINE_LOCATION);
        // With everything granted the first launch still waits on the notice, so nothing starts
        // after 1.5 s.
        LogoActivity granted = launch(0, 0, SIX);
        idle(1500);
        assertNull(shadowOf(granted).getNextStartedActivity());
    }

    @Test
    public void laterLaunchWithoutPermissionsAsksSixAfterOneSecond() {
        LogoActivity activity = launch(1, 0);
        // 900 ms is just short of the one-second delay; the next 100 ms reaches it.
        idle(900);
        assertNull(shadowOf(activity).getLastRequestedPermission());
        idle(100);
        answerOpensMain(activity, SIX);
    }

    @Test
    public void grantedWithoutAdOpensMainAfterHalfASecond() {
        // openTimes 0 becomes 1 on launch, and canShowAd needs more than 1, so no ad is tried and
        // MainActivity opens at 1.5 s.
        LogoActivity activity = launch(1, 0, SIX);
        idle(1400);
        assertNull(shadowOf(activity).getNextStartedActivity());
        idle(100);
        assertOpensMain(activity);
    }

    @Test
    public void grantedWithAdOpensMainWhenTheSdkHasNoAd() {
        // openTimes 1 becomes 2, so an ad is tried; with none returned MainActivity opens within
        // one second.
        LogoActivity activity = launch(1, 1, SIX);
        idle(1000);
        assertOpensMain(activity);
    }

    @Test
    public void launcherTapOnRunningTaskFinishesAtOnceAndKeysAreSwallowed() {
        ActivityController<LogoActivity> controller = Robolectric.buildActivity(LogoActivity.class, launcher);
        // Not being task root stands for a launcher tap while the app's task already exists.
        shadowOf(controller.get()).setIsTaskRoot(false);
        LogoActivity activity = controller.create().get();
        assertTrue(activity.isFinishing());
        // Finishing at once leaves the launch counter untouched.
        assertEquals(0, DataShare.getValue("openTimes"));
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_HOME, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HOME)));
    }
}
