package vellanix.ezcx.net.apublic.widget;

import android.content.Context;
import android.graphics.Color;

import vellanix.ezcx.net.apublic.R;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws one driving route on the map: a start marker, an end marker, the route line from start
 * through every step to the end, and, when switched on, a marker at each through point and at the
 * start of each step. addToMap draws it, removeFromMap takes it off again, zoomToSpan fits the
 * camera to it.
 */
public class DrivingRouteOverlay {
    private static final int ROUTE_COLOR = Color.parseColor("#537EDC");
    /** Route line width, in dp. */
    private static final float ROUTE_WIDTH_DP = 6f;
    /** Space kept between the route and the map's edges by zoomToSpan, in dp. */
    private static final float SPAN_PADDING_DP = 50f;

    private final Context context;
    private final AMap aMap;
    private final DrivePath drivePath;
    private final LatLng startPoint;
    private final LatLng endPoint;
    private final List<LatLonPoint> throughPoints;
    private final List<Marker> markers = new ArrayList<>();
    private Polyline routeLine;
    private boolean colorfulLine;
    private boolean throughPointIconVisible = true;
    private boolean nodeIconVisible = true;
    private int polylineTexture;

    /**
     * throughPoints may be null when the route has none.
     */
    public DrivingRouteOverlay(Context context, AMap aMap, DrivePath drivePath, LatLonPoint start, LatLonPoint end,
                               List<LatLonPoint> throughPoints) {
        this.context = context;
        this.aMap = aMap;
        this.drivePath = drivePath;
        this.startPoint = toLatLng(start);
        this.endPoint = toLatLng(end);
        this.throughPoints = throughPoints == null ? new ArrayList<LatLonPoint>() : throughPoints;
    }

    /**
     * Whether the line shows traffic by colour. The route carries no traffic information, so the
     * line is drawn in the route colour either way.
     */
    public void setIsColorfulline(boolean colorful) {
        this.colorfulLine = colorful;
    }

    /** Takes effect on the next addToMap. */
    public void setThroughPointIconVisibility(boolean visible) {
        this.throughPointIconVisible = visible;
    }

    /** Whether each step's start gets a marker; takes effect on the next addToMap. */
    public void setNodeIconVisibility(boolean visible) {
        this.nodeIconVisible = visible;
    }

    /** Draws the line with this image (a drawable resource) instead of the route colour. */
    public void setPolylineTexture(int resId) {
        this.polylineTexture = resId;
    }

    /** Draws the route (removing what an earlier addToMap drew). */
    public void addToMap() {
        removeFromMap();
        PolylineOptions line = new PolylineOptions()
                .addAll(routePoints())
                .width(ROUTE_WIDTH_DP * context.getResources().getDisplayMetrics().density)
                .color(ROUTE_COLOR);
        if (polylineTexture != 0) {
            line.setCustomTexture(BitmapDescriptorFactory.fromResource(polylineTexture));
        }
        routeLine = aMap.addPolyline(line);
        if (nodeIconVisible) {
            for (DriveStep step : drivePath.getSteps()) {
                if (!step.getPolyline().isEmpty()) {
                    addMarker(toLatLng(step.getPolyline().get(0)), R.drawable.amap_node, 0.5f, 0.5f);
                }
            }
        }
        if (throughPointIconVisible) {
            for (LatLonPoint point : throughPoints) {
                addMarker(toLatLng(point), R.drawable.amap_through, 0.5f, 1f);
            }
        }
        addMarker(startPoint, R.drawable.amap_start, 0.5f, 1f);
        addMarker(endPoint, R.drawable.amap_end, 0.5f, 1f);
    }

    /** Takes off the map what addToMap drew; does nothing when nothing is drawn. */
    public void removeFromMap() {
        for (Marker marker : markers) {
            marker.remove();
        }
        markers.clear();
        if (routeLine != null) {
            routeLine.remove();
            routeLine = null;
        }
    }

    /** Moves the camera so the whole route shows, with some space around it. */
    public void zoomToSpan() {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng point : routePoints()) {
            builder.include(point);
        }
        for (LatLonPoint point : throughPoints) {
            builder.include(toLatLng(point));
        }
        int padding = Math.round(SPAN_PADDING_DP * context.getResources().getDisplayMetrics().density);
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), padding));
    }

    /** Start, every step's points in order, then the end. */
    private List<LatLng> routePoints() {
        List<LatLng> points = new ArrayList<>();
        points.add(startPoint);
        for (DriveStep step : drivePath.getSteps()) {
            for (LatLonPoint point : step.getPolyline()) {
                points.add(toLatLng(point));
            }
        }
        points.add(endPoint);
        return points;
    }

    private void addMarker(LatLng position, int icon, float anchorU, float anchorV) {
        markers.add(aMap.addMarker(new MarkerOptions()
                .position(position)
                .anchor(anchorU, anchorV)
                .icon(BitmapDescriptorFactory.fromResource(icon))));
    }

    private static LatLng toLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }
}
