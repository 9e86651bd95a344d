/*
 * Reads the line-1 phone number that TelephonyManager reports for the given context and returns it
 * unchanged, without caching or formatting.
 */
package vellanix.ezcx.net.apublic.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

public class SimCardUtil {
    /*
     * 不一定返回值
     */
    public static String getPhoneNum(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String phoneNumber = telephonyManager.getLine1Number();
        return phoneNumber;
    }


}
