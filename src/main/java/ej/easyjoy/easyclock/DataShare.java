package ej.easyjoy.easyclock;

import android.content.Context;
import android.content.SharedPreferences;

/** Int settings; ClockApplication hands it the Context. */
public class DataShare {
    private static SharedPreferences sPreferences;

    public static void init(Context context) {
        sPreferences = context.getSharedPreferences("data_share", Context.MODE_PRIVATE);
    }

    /** Returns 0 for a key that was never set. */
    public static int getValue(String key) {
        return sPreferences.getInt(key, 0);
    }

    public static void putValue(String key, int value) {
        sPreferences.edit().putInt(key, value).apply();
    }
}
