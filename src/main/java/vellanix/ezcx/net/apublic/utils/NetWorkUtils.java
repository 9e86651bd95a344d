/*
 * Static helpers that read the active network from ConnectivityManager. checkNetWork reports
 * whether it is connected, and getNetworkType returns its raw type constant. getNetWorkTypeName
 * maps it to one of the NETWORK_TYPE_* strings and asks TelephonyManager, through
 * isFastMobileNetwork, to split mobile links into 2g and 3g. Each method treats a missing system
 * service or no active network as disconnected.
 */
package vellanix.ezcx.net.apublic.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

public class NetWorkUtils {
    /**
     * These are the labels getNetWorkTypeName returns; "3g" covers every mobile type that
     * isFastMobileNetwork counts as fast, LTE included.
     */
    public static final String NETWORK_TYPE_2G = "2g";
    public static final String NETWORK_TYPE_3G = "3g";
    public static final String NETWORK_TYPE_WAP = "wap";
    public static final String NETWORK_TYPE_WIFI = "wifi";
    public static final String NETWORK_TYPE_DISCONNECT = "disconnect";
    public static final String NETWORK_TYPE_UNKNOWN = "unknown";

    /**
     * 检测网络是否可用
     */
    public static boolean checkNetWork(Context context) {
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connManager == null ? null : connManager.getActiveNetworkInfo();
        // A null service and a null active network both give false.
        return info != null && info.isConnected();
    }

    /**
     * 获取网络类型
     *
     * @return 当前网络的类型，无网络时返回-1
     */
    public static int getNetworkType(Context context) {
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connManager == null ? null : connManager.getActiveNetworkInfo();
        // Returns the ConnectivityManager TYPE_* value of the active network, for example
        // ConnectivityManager.TYPE_WIFI on Wi-Fi, or -1 when there is none.
        return info == null ? -1 : info.getType();
    }

    /**
     * 获取网络类型名称
     *
     * @param context 上下文
     * @return 网络类型名称
     */
    public static String getNetWorkTypeName(Context context) {
        // Starts as "disconnect", which is also the result when an active network exists but is
        // not connected.
        String netType = NETWORK_TYPE_DISCONNECT;
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connManager == null) {
            return netType;
        }
        NetworkInfo info = connManager.getActiveNetworkInfo();
        if (info == null)
            return netType;
        if (info.isConnected()) {
            String typeName = info.getTypeName();
            Log.e("NetTypeName", typeName);
            // Matches the NetworkInfo type name exactly; any name other than "WIFI" or "MOBILE"
            // yields "unknown".
            switch (typeName) {
                case "WIFI":
                    netType = NETWORK_TYPE_WIFI;
                    break;
                case "MOBILE":
                    // A mobile link with a default proxy host is reported as "wap" regardless of
                    // speed. With no proxy, an HSPA link gives "3g" and an EDGE link gives "2g".
                    String proxyHost = android.net.Proxy.getDefaultHost();
                    if (TextUtils.isEmpty(proxyHost)) {
                        netType = isFastMobileNetwork(context) ? NETWORK_TYPE_3G : NETWORK_TYPE_2G;
                    } else {
                        netType = NETWORK_TYPE_WAP;
                    }
                    break;
                default:
                    netType = NETWORK_TYPE_UNKNOWN;
                    break;
            }
        }
        return netType;
    }

    /**
     * 判断移动网络是否为3G及以上
     */
    private static boolean isFastMobileNetwork(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Without a telephony service the link counts as slow, so the caller reports "2g".
        if (telephonyManager == null) {
            return false;
        }
        // The 3G family, EVDO, HSPA variants, eHRPD, LTE and any newer type not listed here count
        // as fast. Unknown and the slow types listed here return false, so the caller reports "2g".
        switch (telephonyManager.getNetworkType()) {
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return false;
            case TelephonyManager.NETWORK_TYPE_CDMA:
                return false;
            case TelephonyManager.NETWORK_TYPE_EDGE:
                return false;
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                return true;
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                return true;
            case TelephonyManager.NETWORK_TYPE_GPRS:
                return false;
            case TelephonyManager.NETWORK_TYPE_HSDPA:
                return true;
            case TelephonyManager.NETWORK_TYPE_HSPA:
                return true;
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                return true;
            case TelephonyManager.NETWORK_TYPE_UMTS:
                return true;
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                return true;
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                return true;
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return true;
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return false;
            case TelephonyManager.NETWORK_TYPE_GSM:
                return false;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return true;
            // Unknown
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                return false;
            default:
                return true;
        }
    }
}
