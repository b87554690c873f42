// Stand-in for the ByteDance ad SDK's entry point: hands out the ad manager.
package com.bytedance.sdk.openadsdk;

public class TTAdSdk {
    public static TTAdManager getAdManager() {
        return new TTAdManager();
    }
}
