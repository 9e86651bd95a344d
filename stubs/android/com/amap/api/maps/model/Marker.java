/*
 * Stand-in for the AMap (Gaode) map SDK: a picture on the map. It stands on a point, or on a
 * screen pixel after setPositionByPixels (then its point follows the camera). It can show an
 * info window and play one animation at a time; animations run on the main looper's clock.
 */
package com.amap.api.maps.model;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.animation.Interpolator;

import com.amap.api.maps.model.animation.AlphaAnimation;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.TranslateAnimation;

public final class Marker {
    /** Time between animation frames, in milliseconds. */
    private static final long FRAME = 16;

    private final OverlayHost host;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile LatLng position;
    /** The screen pixel the marker is pinned to, or null when it stands on a point. */
    private volatile Point pixel;
    private volatile String title;
    private volatile BitmapDescriptor icon;
    private final float anchorU;
    private final float anchorV;
    private volatile float alpha = 1f;
    private volatile boolean visible;
    private volatile boolean removed;
    private Animation animation;
    private Runnable running;

    /**
     * Stand-in detail: markers are made by AMap.addMarker.
     */
    public Marker(MarkerOptions options, OverlayHost host) {
        this.host = host;
        this.position = options.position;
        this.title = options.title;
        this.icon = options.icon;
        this.anchorU = options.anchorU;
        this.anchorV = options.anchorV;
        this.visible = options.visible;
    }

    /**
     * Where the marker stands; for a marker pinned to a pixel, the point under that pixel now.
     * Null for a marker given neither a position nor a pixel.
     */
    public LatLng getPosition() {
        Point pinned = pixel;
        if (pinned != null) {
            return host.fromScreenLocation(pinned);
        }
        return position;
    }

    public void setPosition(LatLng position) {
        this.pixel = null;
        this.position = position;
        host.overlayChanged();
    }

    /**
     * Pins the marker to a pixel of the map view: it stays there when the camera moves.
     */
    public void setPositionByPixels(int x, int y) {
        this.pixel = new Point(x, y);
        host.overlayChanged();
    }

    public String getTitle() {
        return title;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
        host.overlayChanged();
    }

    /** Stand-in detail (for drawing): the marker's picture. */
    public BitmapDescriptor getIcon() {
        return icon;
    }

    /** Stand-in detail (for drawing): the horizontal anchor, 0 (left) to 1 (right). */
    public float getAnchorU() {
        return anchorU;
    }

    /** Stand-in detail (for drawing): the vertical anchor, 0 (top) to 1 (bottom). */
    public float getAnchorV() {
        return anchorV;
    }

    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = Math.max(0f, Math.min(1f, alpha));
        host.overlayChanged();
    }

    /** A hidden marker stays on the map but is not drawn. */
    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        host.overlayChanged();
    }

    public void showInfoWindow() {
        if (!removed) {
            host.infoWindow(this, true);
        }
    }

    public void hideInfoWindow() {
        host.infoWindow(this, false);
    }

    public boolean isInfoWindowShown() {
        return host.isInfoWindowShown(this);
    }

    /**
     * Takes the marker off the map (and its info window with it) and stops its animation. Does
     * nothing the second time.
     */
    public void remove() {
        if (removed) {
            return;
        }
        removed = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                cancelAnimation();
            }
        });
        host.infoWindow(this, false);
        host.overlayRemoved(this);
    }

    /** Stand-in detail: whether remove() was called (directly or by clearing the map). */
    public boolean isRemoved() {
        return removed;
    }

    public void setAnimation(Animation animation) {
        this.animation = animation;
    }

    /**
     * Plays the animation set last, from the marker's current state, on the main looper: the
     * listener hears onAnimationStart at once and onAnimationEnd after the duration. A removed
     * marker does not play; removing a playing marker stops it without onAnimationEnd.
     */
    public void startAnimation() {
        final Animation played = animation;
        if (played == null || removed) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                play(played);
            }
        });
    }

    private void play(final Animation played) {
        cancelAnimation();
        if (removed) {
            return;
        }
        final long start = SystemClock.uptimeMillis();
        final long duration = Math.max(0, played.getDuration());
        final Interpolator interpolator = played.getInterpolator();
        final float fromAlpha;
        final float toAlpha;
        if (played instanceof AlphaAnimation) {
            fromAlpha = ((AlphaAnimation) played).getFromAlpha();
            toAlpha = ((AlphaAnimation) played).getToAlpha();
        } else {
            fromAlpha = toAlpha = alpha;
        }
        final LatLng target = played instanceof TranslateAnimation ? ((TranslateAnimation) played).getTarget() : null;
        final Point fromPixel = pixel == null ? null : new Point(pixel);
        final Point toPixel = fromPixel == null || target == null ? null : host.toScreenLocation(target);
        final LatLng fromPoint = getPosition();
        if (played.getAnimationListener() != null) {
            played.getAnimationListener().onAnimationStart();
        }
        running = new Runnable() {
            @Override
            public void run() {
                if (removed) {
                    running = null;
                    return;
                }
                float t = duration == 0 ? 1f : Math.min(1f, (SystemClock.uptimeMillis() - start) / (float) duration);
                float f = interpolator == null ? t : interpolator.getInterpolation(t);
                if (played instanceof AlphaAnimation) {
                    alpha = Math.max(0f, Math.min(1f, fromAlpha + (toAlpha - fromAlpha) * f));
                }
                if (target != null && toPixel != null) {
                    pixel = new Point(Math.round(fromPixel.x + (toPixel.x - fromPixel.x) * f),
                            Math.round(fromPixel.y + (toPixel.y - fromPixel.y) * f));
                } else if (target != null && fromPoint != null) {
                    position = new LatLng(fromPoint.latitude + (target.latitude - fromPoint.latitude) * f,
                            fromPoint.longitude + (target.longitude - fromPoint.longitude) * f);
                }
                host.overlayChanged();
                if (t < 1f) {
                    handler.postDelayed(this, FRAME);
                } else {
                    running = null;
                    if (played.getAnimationListener() != null) {
                        played.getAnimationListener().onAnimationEnd();
                    }
                }
            }
        };
        running.run();
    }

    private void cancelAnimation() {
        if (running != null) {
            handler.removeCallbacks(running);
            running = null;
        }
    }
}
