// Stand-in for the Umeng analytics SDK: it sends nothing and only logs the page's resume and pause.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
    public static void onResume(Context context) {
        Log.i("MobclickAgent", "onResume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        Log.i("MobclickAgent", "onPause " + context.getClass().getSimpleName());
    }
}
