/*
 * Stand-in for the AMap (Gaode) map SDK, which needs a device, its native renderer and the map
 * company's servers: the map inside a MapView or TextureMapView. It keeps its markers, circles
 * and lines in lists (they may be added and changed from any thread), moves the camera at once
 * and tells the camera listener on the main looper. The view draws the overlays around the
 * camera target with a linear projection (see Projection) and shows one info window at a time.
 */
package com.amap.api.maps;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.OverlayHost;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AMap {
    private static final float MIN_ZOOM = 3f;
    private static final float MAX_ZOOM = 19f;

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMarkerClickListener {
        /** True when the click is handled; otherwise the map shows the marker's info window. */
        boolean onMarkerClick(Marker marker);
    }

    private final BaseMapView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Marker> markers = new CopyOnWriteArrayList<>();
    private final List<Circle> circles = new CopyOnWriteArrayList<>();
    private final List<Polyline> polylines = new CopyOnWriteArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private final Projection projection = new Projection(this);
    /** Beijing, as the real map starts. */
    private volatile CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10f, 0f, 0f);
    private volatile Marker infoWindowMarker;
    /** Counts showInfoWindow calls, so the view asks the adapter again each time. */
    private volatile int infoWindowVersion;
    private volatile boolean myLocationEnabled;
    private volatile InfoWindowAdapter infoWindowAdapter;
    private volatile OnMapTouchListener mapTouchListener;
    private volatile OnCameraChangeListener cameraChangeListener;
    private volatile OnMapClickListener mapClickListener;
    private volatile OnMarkerClickListener markerClickListener;

    private final OverlayHost host = new OverlayHost() {
        @Override
        public void overlayChanged() {
            view.refresh();
        }

        @Override
        public void overlayRemoved(Object overlay) {
            markers.remove(overlay);
            circles.remove(overlay);
            polylines.remove(overlay);
            view.refresh();
        }

        @Override
        public void infoWindow(Marker marker, boolean shown) {
            if (shown) {
                infoWindowMarker = marker;
                infoWindowVersion++;
            } else if (infoWindowMarker == marker) {
                infoWindowMarker = null;
            }
            view.refresh();
        }

        @Override
        public boolean isInfoWindowShown(Marker marker) {
            return marker != null && infoWindowMarker == marker;
        }

        @Override
        public Point toScreenLocation(LatLng point) {
            return projection.toScreenLocation(point);
        }

        @Override
        public LatLng fromScreenLocation(Point pixel) {
            return projection.fromScreenLocation(pixel);
        }
    };

    AMap(BaseMapView view) {
        this.view = view;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Projection getProjection() {
        return projection;
    }

    /**
     * Whether the device's position is shown; the stand-in draws no position dot and keeps the
     * setting.
     */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public float getMaxZoomLevel() {
        return MAX_ZOOM;
    }

    /**
     * Moves the camera at once; the camera listener hears onCameraChange and
     * onCameraChangeFinish on the main looper.
     */
    public void moveCamera(CameraUpdate update) {
        camera = update.apply(camera, projection);
        view.refresh();
        cameraChanged(true);
    }

    /** Stand-in detail: the camera moves at once. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, host);
        markers.add(marker);
        view.refresh();
        return marker;
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(options, host);
        circles.add(circle);
        view.refresh();
        return circle;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options, host);
        polylines.add(polyline);
        view.refresh();
        return polyline;
    }

    /** Removes every marker, circle and line (and the info window). */
    public void clear() {
        infoWindowMarker = null;
        for (Marker marker : markers) {
            marker.remove();
        }
        circles.clear();
        polylines.clear();
        view.refresh();
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        mapTouchListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    // ---- used by the map view ----

    public CameraPosition getCameraPosition() {
        return camera;
    }

    static float clampZoom(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }

    int viewWidth() {
        return view.getWidth();
    }

    int viewHeight() {
        return view.getHeight();
    }

    float density() {
        return view.getResources().getDisplayMetrics().density;
    }

    List<Marker> markers() {
        return markers;
    }

    List<Circle> circles() {
        return circles;
    }

    List<Polyline> polylines() {
        return polylines;
    }

    Marker infoWindowMarker() {
        return infoWindowMarker;
    }

    int infoWindowVersion() {
        return infoWindowVersion;
    }

    InfoWindowAdapter infoWindowAdapter() {
        return infoWindowAdapter;
    }

    /** A finger drags the map by (dx, dy) pixels: the map follows the finger. */
    void dragBy(float dx, float dy) {
        Point centre = new Point(Math.round(viewWidth() / 2f - dx), Math.round(viewHeight() / 2f - dy));
        CameraPosition old = camera;
        camera = new CameraPosition(projection.fromScreenLocation(centre), old.zoom, old.tilt, old.bearing);
        view.refresh();
        cameraChanged(false);
    }

    /** The camera listener hears the change (and, when finished, the end of it) on the main looper. */
    void cameraChanged(final boolean finished) {
        final CameraPosition position = camera;
        handler.post(new Runnable() {
            @Override
            public void run() {
                OnCameraChangeListener listener = cameraChangeListener;
                if (listener != null) {
                    listener.onCameraChange(position);
                    if (finished) {
                        listener.onCameraChangeFinish(position);
                    }
                }
            }
        });
    }

    void touched(MotionEvent event) {
        OnMapTouchListener listener = mapTouchListener;
        if (listener != null) {
            listener.onTouch(event);
        }
    }

    /** A tap on a marker: its click listener, else its info window. */
    void markerClicked(Marker marker) {
        OnMarkerClickListener listener = markerClickListener;
        if (listener == null || !listener.onMarkerClick(marker)) {
            marker.showInfoWindow();
        }
    }

    void mapClicked(LatLng latLng) {
        OnMapClickListener listener = mapClickListener;
        if (listener != null) {
            listener.onMapClick(latLng);
        }
    }

    /** The view is gone: every overlay leaves the map, so animations and moves stop. */
    void destroy() {
        clear();
        cameraChangeListener = null;
        mapTouchListener = null;
        mapClickListener = null;
        markerClickListener = null;
        infoWindowAdapter = null;
    }
}
