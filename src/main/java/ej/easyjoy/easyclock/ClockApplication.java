/*
 * Prepares the settings store at startup and holds the shared Database.
 */
package ej.easyjoy.easyclock;

import android.app.Application;

public class ClockApplication extends Application {
    Database database;

    @Override
    public void onCreate() {
        super.onCreate();
        DataShare.init(this);
    }
}
