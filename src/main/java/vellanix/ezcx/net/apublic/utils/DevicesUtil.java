/*
 * Each getter asks one system service for one id and turns a null answer or a runtime failure into
 * an empty string, so callers always get text.
 */
package vellanix.ezcx.net.apublic.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

/**
 * Identifiers of the device that sign-in reports: its network card's address, the SIM's
 * subscriber id and the phone's id; "" where the device does not give one.
 */
public class DevicesUtil {
    private DevicesUtil() {
    }

    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getMobileMAC(Context context) {
        // Without the needed permission these services throw SecurityException, a
        // RuntimeException, which the catch turns into "".
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            String mac = wifi.getConnectionInfo().getMacAddress();
            return mac == null ? "" : mac;
        } catch (RuntimeException e) {
            return "";
        }
    }

    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getIMSI(Context context) {
        try {
            // If the telephony service is absent, the call throws NullPointerException, which is
            // caught as well.
            String imsi = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (RuntimeException e) {
            return "";
        }
    }

    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getIMEI(Context context) {
        try {
            // This follows the same pattern as getIMSI, but reads the phone's device id instead of
            // the SIM's subscriber id.
            String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            return imei == null ? "" : imei;
        } catch (RuntimeException e) {
            return "";
        }
    }
}
