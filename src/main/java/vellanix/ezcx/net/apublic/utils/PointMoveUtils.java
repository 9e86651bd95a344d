package vellanix.ezcx.net.apublic.utils;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.utils.overlay.SmoothMoveMarker;

import java.util.List;

/**
 * The driver's car on a trip map: one marker that moves along each new stretch of the driver's
 * track. initMarker puts a new car on a map; Move moves it.
 */
public class PointMoveUtils {
    /** Seconds one stretch of the track takes. */
    private static final int MOVE_SECONDS = 6;
    private static PointMoveUtils instance;
    private SmoothMoveMarker car;

    private PointMoveUtils() {
    }

    public static synchronized PointMoveUtils getInstace() {
        if (instance == null) {
            instance = new PointMoveUtils();
        }
        return instance;
    }

    /** A new car on aMap, drawn with the icon (a drawable id); it shows from its first move. */
    public synchronized void initMarker(AMap aMap, int icon) {
        car = new SmoothMoveMarker(aMap);
        car.setDescriptor(BitmapDescriptorFactory.fromResource(icon));
    }

    /** Moves the car from the first point to the last; one point puts it there. */
    public synchronized void Move(List<LatLng> points) {
        if (car == null || points.isEmpty()) {
            return;
        }
        car.setPoints(points);
        car.setTotalDuration(MOVE_SECONDS);
        car.startSmoothMove();
    }
}
