// Stand-in for the ByteDance ad SDK's loaded splash ad: the members LogoActivity calls on it.
package com.bytedance.sdk.openadsdk;

import android.view.View;

public interface TTSplashAd {
    interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    View getSplashView();

    void setSplashInteractionListener(AdInteractionListener listener);
}
