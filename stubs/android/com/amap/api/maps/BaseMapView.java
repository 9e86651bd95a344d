/*
 * Stand-in for the AMap (Gaode) map SDK, which draws with a native renderer: what MapView and
 * TextureMapView share. A plain FrameLayout that owns one AMap and draws its lines, circles and
 * markers as simple shapes around the camera target (see Projection); the shown info window is
 * a child view placed above its marker. A finger drags the map; a tap hits a marker or the map.
 */
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

abstract class BaseMapView extends FrameLayout {
    private static final String STATE_LAT = "amap.camera.lat";
    private static final String STATE_LON = "amap.camera.lon";
    private static final String STATE_ZOOM = "amap.camera.zoom";
    private static final int LAND_COLOR = Color.rgb(0xF2, 0xEF, 0xE9);

    private final AMap map;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final AtomicBoolean refreshPending = new AtomicBoolean();
    private final Map<Integer, Bitmap> resourceBitmaps = new HashMap<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final int touchSlop;
    private View infoWindow;
    private Marker infoWindowMarker;
    private int infoWindowVersion;
    private boolean destroyed;
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    private boolean dragging;

    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            refreshPending.set(false);
            handler.removeCallbacks(this);
            if (destroyed) {
                return;
            }
            syncInfoWindow();
            invalidate();
        }
    };

    BaseMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        map = new AMap(this);
        setWillNotDraw(false);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public AMap getMap() {
        return map;
    }

    /** Takes the camera back from a saved state, if it holds one. */
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey(STATE_LAT)) {
            map.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(savedInstanceState.getDouble(STATE_LAT),
                    savedInstanceState.getDouble(STATE_LON))));
            map.moveCamera(CameraUpdateFactory.zoomTo(savedInstanceState.getFloat(STATE_ZOOM)));
        }
    }

    public void onResume() {
        refresh();
    }

    /**
     * The body is empty here, so nothing pauses; in the AMap SDK onPause pauses the map's
     * rendering.
     */
    public void onPause() {
    }

    /** Every overlay leaves the map (their animations and moves stop) and drawing stops. */
    public void onDestroy() {
        map.destroy();
        destroyed = true;
        handler.removeCallbacks(refresh);
        if (infoWindow != null) {
            removeView(infoWindow);
            infoWindow = null;
        }
        resourceBitmaps.clear();
    }

    /** Keeps the camera, for onCreate. */
    public void onSaveInstanceState(Bundle outState) {
        CameraPosition camera = map.getCameraPosition();
        outState.putDouble(STATE_LAT, camera.target.latitude);
        outState.putDouble(STATE_LON, camera.target.longitude);
        outState.putFloat(STATE_ZOOM, camera.zoom);
    }

    /**
     * The map is to be drawn again: at once on the main thread (so a shown info window's view
     * exists when showInfoWindow returns), else on the main looper.
     */
    void refresh() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            refresh.run();
        } else if (refreshPending.compareAndSet(false, true)) {
            handler.post(refresh);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (!destroyed) {
            drawMap(canvas);
        }
        super.dispatchDraw(canvas);
    }

    private void drawMap(Canvas canvas) {
        canvas.drawColor(LAND_COLOR);
        Projection projection = map.getProjection();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        for (Polyline line : map.polylines()) {
            List<LatLng> points = line.getPoints();
            if (points.isEmpty()) {
                continue;
            }
            path.reset();
            for (int i = 0; i < points.size(); i++) {
                Point p = projection.toScreenLocation(points.get(i));
                if (i == 0) {
                    path.moveTo(p.x, p.y);
                } else {
                    path.lineTo(p.x, p.y);
                }
            }
            paint.setColor(line.getColor());
            paint.setStrokeWidth(line.getWidth());
            canvas.drawPath(path, paint);
        }
        for (Circle circle : map.circles()) {
            LatLng center = circle.getCenter();
            if (center == null) {
                continue;
            }
            Point p = projection.toScreenLocation(center);
            float radius = projection.metresToPixels(circle.getRadius());
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(circle.getFillColor());
            canvas.drawCircle(p.x, p.y, radius, paint);
            if (circle.getStrokeWidth() > 0) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(circle.getStrokeWidth());
                paint.setColor(circle.getStrokeColor());
                canvas.drawCircle(p.x, p.y, radius, paint);
            }
        }
        paint.setStyle(Paint.Style.FILL);
        for (Marker marker : map.markers()) {
            RectF box = markerBox(marker);
            if (box == null || !marker.isVisible()) {
                continue;
            }
            Bitmap bitmap = bitmapOf(marker.getIcon());
            paint.setAlpha(Math.round(marker.getAlpha() * 255));
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, null, box, paint);
            } else {
                paint.setColor(Color.RED);
                paint.setAlpha(Math.round(marker.getAlpha() * 255));
                canvas.drawOval(box, paint);
            }
        }
        paint.setAlpha(255);
    }

    /** Where the marker's picture is on screen, or null for a marker with no position. */
    private RectF markerBox(Marker marker) {
        LatLng position = marker.getPosition();
        if (position == null) {
            return null;
        }
        Point p = map.getProjection().toScreenLocation(position);
        Bitmap bitmap = bitmapOf(marker.getIcon());
        float density = getResources().getDisplayMetrics().density;
        float width = bitmap != null ? bitmap.getWidth() : 12 * density;
        float height = bitmap != null ? bitmap.getHeight() : 12 * density;
        float left = p.x - width * marker.getAnchorU();
        float top = p.y - height * marker.getAnchorV();
        return new RectF(left, top, left + width, top + height);
    }

    private Bitmap bitmapOf(BitmapDescriptor descriptor) {
        if (descriptor == null) {
            return null;
        }
        if (descriptor.getBitmap() != null || descriptor.getResourceId() == 0) {
            return descriptor.getBitmap();
        }
        int id = descriptor.getResourceId();
        if (!resourceBitmaps.containsKey(id)) {
            Bitmap bitmap;
            try {
                bitmap = BitmapFactory.decodeResource(getResources(), id);
            } catch (RuntimeException e) {
                bitmap = null;
            }
            resourceBitmaps.put(id, bitmap);
        }
        return resourceBitmaps.get(id);
    }

    /**
     * Shows the info window of the marker the map names (asking the adapter again after each
     * showInfoWindow), or none, and places it above its marker.
     */
    private void syncInfoWindow() {
        Marker marker = map.infoWindowMarker();
        int version = map.infoWindowVersion();
        if (marker != infoWindowMarker || version != infoWindowVersion) {
            if (infoWindow != null) {
                removeView(infoWindow);
                infoWindow = null;
            }
            infoWindowMarker = marker;
            infoWindowVersion = version;
            if (marker != null) {
                infoWindow = infoWindowFor(marker);
                if (infoWindow != null) {
                    if (infoWindow.getParent() instanceof ViewGroup) {
                        ((ViewGroup) infoWindow.getParent()).removeView(infoWindow);
                    }
                    addView(infoWindow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                            Gravity.TOP | Gravity.START));
                }
            }
        }
        placeInfoWindow();
    }

    /** The adapter's window, else its contents, else the marker's title; null when none. */
    private View infoWindowFor(Marker marker) {
        AMap.InfoWindowAdapter adapter = map.infoWindowAdapter();
        View window = null;
        if (adapter != null) {
            window = adapter.getInfoWindow(marker);
            if (window == null) {
                window = adapter.getInfoContents(marker);
            }
        }
        if (window == null && marker.getTitle() != null && !marker.getTitle().isEmpty()) {
            TextView title = new TextView(getContext());
            title.setText(marker.getTitle());
            title.setBackgroundColor(Color.WHITE);
            title.setTextColor(Color.BLACK);
            window = title;
        }
        return window;
    }

    private void placeInfoWindow() {
        if (infoWindow == null || infoWindowMarker == null) {
            return;
        }
        RectF box = markerBox(infoWindowMarker);
        if (box == null) {
            infoWindow.setVisibility(INVISIBLE);
            return;
        }
        infoWindow.setVisibility(VISIBLE);
        infoWindow.setTranslationX(box.centerX() - infoWindow.getMeasuredWidth() / 2f);
        infoWindow.setTranslationY(box.top - infoWindow.getMeasuredHeight());
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        placeInfoWindow();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (destroyed) {
            return false;
        }
        map.touched(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    map.dragBy(event.getX() - lastX, event.getY() - lastY);
                }
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    dragging = false;
                    map.cameraChanged(true);
                } else {
                    tap(event.getX(), event.getY());
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    map.cameraChanged(true);
                }
                return true;
            default:
                return true;
        }
    }

    /** The topmost marker under the finger hears the tap, else the map. */
    private void tap(float x, float y) {
        List<Marker> markers = map.markers();
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker marker = markers.get(i);
            RectF box = markerBox(marker);
            if (box != null && box.contains(x, y)) {
                map.markerClicked(marker);
                return;
            }
        }
        map.mapClicked(map.getProjection().fromScreenLocation(new Point(Math.round(x), Math.round(y))));
    }
}
