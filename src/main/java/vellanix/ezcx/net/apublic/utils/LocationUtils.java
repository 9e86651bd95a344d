/*
 * Reports whether the GPS or the network location provider is switched on.
 */
package vellanix.ezcx.net.apublic.utils;

import android.content.Context;
import android.location.LocationManager;

/**
 * Whether the phone's location services are on.
 */
public class LocationUtils {
    public static boolean isLocationEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // A missing location service counts as off, and either provider being on is enough.
        return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }
}
