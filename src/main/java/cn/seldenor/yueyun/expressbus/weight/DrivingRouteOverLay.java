package cn.seldenor.yueyun.expressbus.weight;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;

import java.util.List;

import vellanix.ezcx.net.apublic.widget.DrivingRouteOverlay;

/**
 * The express screens' name for the shared route overlay.
 */
public class DrivingRouteOverLay extends DrivingRouteOverlay {
    public DrivingRouteOverLay(Context context, AMap aMap, DrivePath drivePath, LatLonPoint start, LatLonPoint end,
                               List<LatLonPoint> throughPoints) {
        super(context, aMap, drivePath, start, end, throughPoints);
    }
}
