package ej.easyjoy.easyclock;

import static android.Manifest.permission.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.acgoulinaozhong.gb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LogoActivityTest {
    private static final String[] SIX = {READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, READ_PHONE_STATE,
            CAMERA, RECORD_AUDIO, ACCESS_FINE_LOCATION};
    private final Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setClass(RuntimeEnvironment.getApplication(), LogoActivity.class);

    private LogoActivity launch() {
        DataShare.putValue("defaultLunch", 2);
        return Robolectric.buildActivity(LogoActivity.class, launcher).setup().get();
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Answers the last permission request and checks that MainActivity opens with "type". */
    private static void answerOpensMain(Activity activity, String... asked) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(asked, request.requestedPermissions);
        shadowOf(activity).clearNextStartedActivities();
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
        LogoActivity activity = launch();
        assertEquals(1, DataShare.getValue("openTimes"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(shadowOf(dialog).isCancelable());
        idle(1000);
        assertNull(shadowOf(activity).getLastRequestedPermission());
        dialog.findViewById(R.id.confirm).performClick();
        answerOpensMain(activity, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, READ_PHONE_STATE,
                RECORD_AUDIO, ACCESS_FINE_LOCATION);
    }

    @Test
    public void laterLaunchWithoutPermissionsAsksSixAfterOneSecond() {
        DataShare.putValue("first", 1);
        LogoActivity activity = launch();
        idle(900);
        assertNull(shadowOf(activity).getLastRequestedPermission());
        idle(100);
        answerOpensMain(activity, SIX);
    }

    @Test
    public void grantedWithoutAdOpensMainAfterHalfASecond() {
        DataShare.putValue("first", 1);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(SIX);
        LogoActivity activity = launch();
        idle(1400);
        assertNull(shadowOf(activity).getNextStartedActivity());
        idle(100);
        assertOpensMain(activity);
    }

    @Test
    public void grantedWithAdOpensMainWhenTheSdkHasNoAd() {
        DataShare.putValue("first", 1);
        DataShare.putValue("openTimes", 1);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(SIX);
        LogoActivity activity = launch();
        idle(1000);
        assertOpensMain(activity);
    }

    @Test
    public void launcherTapOnRunningTaskFinishesAtOnceAndKeysAreSwallowed() {
        ActivityController<LogoActivity> controller = Robolectric.buildActivity(LogoActivity.class, launcher);
        shadowOf(controller.get()).setIsTaskRoot(false);
        assertTrue(controller.create().get().isFinishing());
        assertEquals(0, DataShare.getValue("openTimes"));
        LogoActivity activity = launch();
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_HOME, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HOME)));
    }
}
