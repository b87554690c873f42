// Stand-in for the ByteDance ad SDK's ad manager: makes the splash ad loader.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative();
    }
}
