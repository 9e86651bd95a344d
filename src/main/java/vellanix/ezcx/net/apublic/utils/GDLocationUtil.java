package vellanix.ezcx.net.apublic.utils;

import android.content.Context;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * One AMap location client with the options the screens use. Set the listener and the options,
 * then startLocation; results arrive on the main thread. stopLocation pauses it, destroy ends it.
 */
public class GDLocationUtil {
    private final AMapLocationClient mLocationClient;

    public GDLocationUtil(Context context) {
        mLocationClient = new AMapLocationClient(context.getApplicationContext());
    }

    public void setLocationListener(AMapLocationListener listener) {
        mLocationClient.setLocationListener(listener);
    }

    /**
     * @param interval           0 for a single fix per startLocation; otherwise milliseconds
     *                           between fixes (at least 1000)
     * @param onceLocationLatest whether a single fix waits for the best of the last few seconds
     * @param mockEnable         whether mock locations are accepted
     */
    public void setLocationOptions(int interval, boolean onceLocationLatest, boolean mockEnable) {
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setOnceLocation(interval == 0);
        if (interval > 0) {
            option.setInterval(interval);
        }
        option.setOnceLocationLatest(onceLocationLatest);
        option.setMockEnable(mockEnable);
        mLocationClient.setLocationOption(option);
    }

    public void startLocation() {
        mLocationClient.startLocation();
    }

    public void stopLocation() {
        mLocationClient.stopLocation();
    }

    /** Stops locating and releases the client; this object is not used afterwards. */
    public void destroy() {
        mLocationClient.onDestroy();
    }
}
