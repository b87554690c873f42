// Stand-in for the ByteDance ad SDK's ad loader: it has no ad to load, so it answers "no ad"
// through the listener's onError, posted on the main looper.
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;

public class TTAdNative {
    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    public void loadSplashAd(AdSlot adSlot, final SplashAdListener listener, int timeout) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(-1, "no ad");
            }
        });
    }
}
