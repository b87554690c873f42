/*
 * Writes the GPS provider's last known location to the log under tag "LocationUtils" and does
 * nothing more; MainActivity calls it on resume, so without the permission nothing is logged.
 */
package ej.easyjoy.easyclock;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.support.v4.content.ContextCompat;
import android.util.Log;

public class LocationUtils {

    /** Logs the last known location; does nothing without ACCESS_FINE_LOCATION. */
    public static void location(Context context) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // A null location is logged as the text "null".
        Log.i("LocationUtils", "location = " + manager.getLastKnownLocation(LocationManager.GPS_PROVIDER));
    }
}
