/*
 * Shows a full-screen launch screen that, one second after creation, asks for runtime permissions,
 * shows a splash ad, or forwards to MainActivity. On the first launch a non-cancelable explanation
 * dialog appears instead, and its button makes the permission request; the request's result
 * callback then forwards to MainActivity. When all permissions are granted and Tools allows an ad,
 * showSplash picks one of two ad SDKs at random. Their dismiss, failure, timeout, skip and
 * time-over callbacks call goToLauch, and a click sets bClicked so onResume forwards when the user
 * returns. The main-looper handler, bClicked and isDialogShowing are the state these paths share.
 */
package ej.easyjoy.easyclock;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.acgoulinaozhong.gb.R;
import com.baidu.mobads.SplashAd;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import java.util.Random;

public class LogoActivity extends Activity {

    /**
     * Fetch timeout in milliseconds passed to loadSplashAd.
     */
    private static final int AD_TIME_OUT = 2000;
    /**
     * Pause in milliseconds before forwarding when no ad is shown.
     */
    private static final int AUTO_HIDE_DELAY_MILLIS = 500;
    private static final boolean AUTO_HIDE = true;
    /**
     * Bound to the main looper, so every delayed runnable here runs on the UI thread, and
     * removeCallbacks calls target this same queue.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private boolean backFromAds;
    private SplashAd mBaiduSplash;
    private SplashAD mTecentSplash;
    private TTAdNative mTTAdNative;
    private LinearLayout mContainer;
    /**
     * Launch index read from DataShare "defaultLunch" and handed to MainActivity as the "type"
     * extra.
     */
    private int mindex;
    /**
     * Set when an ad is clicked; it makes onResume forward after the user comes back from the ad,
     * and it stops the dismiss callback from forwarding a second time.
     */
    private boolean bClicked = false;
    /**
     * True only when this onCreate showed the first-run dialog and never reset afterwards, so on
     * that launch the delayed runnable does nothing and the permission result carries the flow on.
     */
    private boolean isDialogShowing=false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A launcher MAIN intent reaching a non-root instance means the app's task already exists
        // beneath; finishing returns the user to it instead of stacking another launch screen.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }
        // Must be set before setContentView so the layout is measured without a status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_logo);
        mContainer = this.findViewById(R.id.ads_contaner);
        mindex = DataShare.getValue("defaultLunch");
        // Increments the stored open count on every creation that passes the task-root check.
        DataShare.putValue("openTimes", DataShare.getValue("openTimes") + 1);

        // The flag is written before the dialog shows, so the dialog appears only once across
        // launches.
        if (DataShare.getValue("first") == 0) {
            DataShare.putValue("first", 1);
            showPermissionWarnDialog();
            isDialogShowing=true;
        } else {
            isDialogShowing=false;
        }
        // Runs one second after creation. While the first-run dialog is up, nothing is requested
        // or opened here; the dialog's confirm button makes the request instead.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The runtime request also names CAMERA, which checkSomePermission does not test;
                // request code 1 is the one onRequestPermissionsResult answers.
                if (!checkSomePermission()) {
                    if(!isDialogShowing) {
                            ActivityCompat.requestPermissions(LogoActivity.this, new String[]{
                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_PHONE_STATE,
                                    Manifest.permission.CAMERA,
                                    Manifest.permission.RECORD_AUDIO,
                                    Manifest.permission.ACCESS_FINE_LOCATION
                            }, 1);
                    }
                }else if (!isDialogShowing) {
                    // Without an ad the screen waits AUTO_HIDE_DELAY_MILLIS, forwards and
                    // finishes.
                    if (Tools.canShowAd() && Tools.doProbability(100)) {
                        LogoActivity.this.showSplash();
                    }else {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                LogoActivity.this.goToLauch(mindex);
                                LogoActivity.this.finish();
                            }
                        }, AUTO_HIDE_DELAY_MILLIS);
                    }
                }
            }
        }, 1000);

    }

    /**
     * Below API 23 permissions are granted at install, so it returns true; otherwise it returns
     * false if any of the five checked permissions is missing.
     */
    private boolean checkSomePermission(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int ReadStorage = ContextCompat.checkSelfPermission(getApplication(),
                    Manifest.permission.READ_EXTERNAL_STORAGE);
            int WriteStorage = ContextCompat.checkSelfPermission(getApplication(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int ReadPhone = ContextCompat.checkSelfPermission(getApplication(),
                    Manifest.permission.READ_PHONE_STATE);
            int Record = ContextCompat.checkSelfPermission(getApplication(),
                    Manifest.permission.RECORD_AUDIO);
            int PermissionAccessLocation = ContextCompat.checkSelfPermission(getApplication(),
                    Manifest.permission.ACCESS_FINE_LOCATION);
            if (ReadStorage != PackageManager.PERMISSION_GRANTED || WriteStorage != PackageManager.PERMISSION_GRANTED || ReadPhone != PackageManager.PERMISSION_GRANTED || Record != PackageManager.PERMISSION_GRANTED || PermissionAccessLocation != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume bClicked is false and nothing happens; after an ad click it forwards
        // once the user returns from the ad's page.
        if (bClicked) {
            goToLauch(mindex);
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Keeps the timeout fallback from firing while the user is away, such as on an ad's
        // landing page.
        handler.removeCallbacks(mTimeOutRunable);
    }

    private void showPermissionWarnDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(LogoActivity.this);
        // Not cancelable, so only the confirm button closes it, and onKeyDown also swallows BACK.
        dialogBuilder.setCancelable(false);
        final AlertDialog dialog = dialogBuilder.create();
        View warnView = LayoutInflater.from(this).inflate(R.layout.warn_dialog_view, null);
        TextView title = warnView.findViewById(R.id.warn_title);
        title.setText(R.string.permission_warn_title);
        TextView message = warnView.findViewById(R.id.warn_message);
        message.setText(R.string.permission_warn_message);

        Button confirm = warnView.findViewById(R.id.confirm);
        confirm.setText(R.string.permission_warn_button_positive);
        confirm.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // The result callback forwards to MainActivity whether these are granted or
                // denied.
                ActivityCompat.requestPermissions(LogoActivity.this, new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.ACCESS_FINE_LOCATION
                }, 1);
                dialog.dismiss();
            }
        });
        dialog.setView(warnView);
        dialog.show();
    }

    private void showSplash() {
        // nextInt(100) yields 0 to 99, and half of those are even: 42 picks the SplashAD branch,
        // 17 the TTAdNative branch.
        if(new Random().nextInt(100) % 2 == 0) {
            // The final 3000 is the SDK's fetch delay in milliseconds.
            mTecentSplash = new SplashAD(this, mContainer, null, "YOUR_TENCENT_APP_ID", "YOUR_TENCENT_SPLASH_POS_ID", new SplashADListener() {
                @Override
                public void onADDismissed() {
                    Log.i("Splash ad", "tencent onADDismissed ");
                    // After a click, onResume does the forwarding, so this guard prevents starting
                    // MainActivity twice.
                    if (!bClicked) {
                        goToLauch(mindex);
                    }
                }

                @Override
                public void onNoAD(AdError adError) {
                    Log.i("Splash ad", "tencent adError " + adError.getErrorMsg());
                    // Posting with zero delay moves navigation out of the SDK callback onto the
                    // main queue.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            handler.removeCallbacks(mTimeOutRunable);
                            goToLauch(mindex);
                        }
                    }, 0);
                }

                @Override
                public void onADPresent() {
                    Log.i("Splash ad", "tencent onADPresent");
                }

                @Override
                public void onADClicked() {
                    Log.i("Splash ad", "tencent onADClicked");
                    // Navigation is deferred to onResume; removing the timeout keeps it from
                    // forwarding while the user is away.
                    handler.removeCallbacks(mTimeOutRunable);
                    backFromAds = true;
                    bClicked = true;
                }

                @Override
                public void onADTick(long l) {
                    Log.i("Splash ad", "tencent tick = " + l);
                }

                @Override
                public void onADExposure() {
                    Log.i("Splash ad", "tencent onADExposure");
                }
            }, 3000);
        }else {
            mTTAdNative = TTAdSdk.getAdManager().createAdNative(this);
            // Asks for a splash with deep-link support, sized for a 1080x1920 pixel image.
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId("YOUR_TT_SPLASH_CODE_ID")
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(1080, 1920)
                    .build();
            mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
                @MainThread
                @Override
                public void onError(int errCode, String message) {
                    Log.e("TTSplash", "onError="+message);
                    handler.removeCallbacks(mTimeOutRunable);
                    goToLauch(mindex);
                }

                @MainThread
                @Override
                public void onTimeout() {
                    handler.removeCallbacks(mTimeOutRunable);
                    goToLauch(mindex);
                }

                @MainThread
                @Override
                public void onSplashAdLoad(TTSplashAd ad) {
                    if (ad == null) {
                        return;
                    }
                    //获取SplashView
                    View view = ad.getSplashView();
                    // Clears the container first so only one splash view is ever shown.
                    mContainer.removeAllViews();
                    //把SplashView 添加到ViewGroup中
                    mContainer.addView(view);

                    ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int type) {
                            // Only records the click; onResume forwards when the user returns.
                            bClicked = true;
                        }

                        @Override
                        public void onAdShow(View view, int type) {

                        }

                        // Skip and countdown end both leave the launch screen.
                        @Override
                        public void onAdSkip() {
                            goToLauch(mindex);
                        }

                        @Override
                        public void onAdTimeOver() {
                            goToLauch(mindex);
                        }
                    });
                }
            }, AD_TIME_OUT);
        }
    }

    /**
     * Fallback that forwards to MainActivity; onPause, goToLauch and the ad failure paths remove
     * it so it cannot forward a second time.
     */
    public Runnable mTimeOutRunable = new Runnable() {
        @Override
        public void run() {
            goToLauch(mindex);
        }
    };

    /**
     * Removes the fallback first, passes the index as the "type" extra, and finishes so BACK from
     * MainActivity does not return here.
     */
    private void goToLauch(int index) {
        handler.removeCallbacks(mTimeOutRunable);
        Intent it = new Intent(this, MainActivity.class);
        it.putExtra("type", index);
        this.startActivity(it);
        this.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops references to the ad objects along with the activity.
        mBaiduSplash=null;
        mTecentSplash=null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes these keys, so the launch screen cannot be left with BACK.
        if ((keyCode == KeyEvent.KEYCODE_BACK)||(keyCode == KeyEvent.KEYCODE_HOME)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[], @NonNull int[] grantResults) {
        // Request code 1 forwards regardless of grantResults, so denial still continues to
        // MainActivity.
        switch (requestCode) {
            case 1:
                this.goToLauch(mindex);
                finish();
                break;
            default:
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
