package ej.easyjoy.easyclock;

import android.content.Context;

import java.util.Random;

public class Tools {

    /** No ad on the very first launch; LogoActivity counts launches in "openTimes". */
    public static boolean canShowAd() {
        return DataShare.getValue("openTimes") > 1;
    }

    /** True with a chance of percent in 100. */
    public static boolean doProbability(int percent) {
        return new Random().nextInt(100) < percent;
    }

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
