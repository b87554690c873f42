// Stand-in for the ByteDance ad SDK's entry point, which is also its ad manager here.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    public static TTAdSdk getAdManager() {
        return new TTAdSdk();
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative();
    }
}
