/*
 * A view that draws a fixed outline progressively: a closed four-sided body and two circular
 * wheels, all scaled to the view's size. AnimatorBuilder configures a ValueAnimator that runs from
 * 0 to 1, and each update stores the value in mProgress and redraws. onDraw copies that fraction
 * of every contour into mDrawn and strokes it. Options such as setFillAfter and useNaturalColors
 * are set first, then getPathAnimator() is configured and start() is called.
 */
package com.quaralix.bailiangclient.utils;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;

/**
 * The start screen's drawing: an outline of a car that draws itself along its path when its
 * animator starts, and stays drawn (filled, with fillAfter) at the end.
 */
public class PathView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mDrawn = new Path();
    private float mProgress;
    private boolean mFillAfter;

    public PathView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(6f);
        mPaint.setColor(Color.WHITE);
    }

    public void setFillAfter(boolean fillAfter) {
        mFillAfter = fillAfter;
    }

    /** Draws in the app's own colour instead of plain white. */
    public void useNaturalColors() {
        mPaint.setColor(Color.rgb(255, 138, 0));
    }

    public AnimatorBuilder getPathAnimator() {
        return new AnimatorBuilder();
    }

    private Path carPath() {
        float w = getWidth();
        float h = getHeight();
        Path path = new Path();
        path.moveTo(w * 0.15f, h * 0.6f);
        path.lineTo(w * 0.3f, h * 0.4f);
        path.lineTo(w * 0.7f, h * 0.4f);
        path.lineTo(w * 0.85f, h * 0.6f);
        path.close();
        // The wheel radius is 5% of the smaller side; for example, a 400x200 view gives wheels of
        // radius 10.
        path.addCircle(w * 0.3f, h * 0.65f, Math.min(w, h) * 0.05f, Path.Direction.CW);
        path.addCircle(w * 0.7f, h * 0.65f, Math.min(w, h) * 0.05f, Path.Direction.CW);
        return path;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mDrawn.reset();
        // The path is rebuilt on every frame from the current size, so it follows size changes.
        PathMeasure measure = new PathMeasure(carPath(), false);
        // Each contour (the body and each wheel) receives the same fraction of its own length, so
        // at progress 0.5 half of each is drawn. startWithMoveTo keeps the contours from being
        // joined.
        do {
            measure.getSegment(0, measure.getLength() * mProgress, mDrawn, true);
        } while (measure.nextContour());
        if (mFillAfter && mProgress >= 1f) {
            // The paint keeps FILL_AND_STROKE afterwards, because nothing here sets the style back
            // to STROKE.
            mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        }
        canvas.drawPath(mDrawn, mPaint);
    }

    /** How the outline is drawn: after a delay, over a duration, at the interpolator's pace. */
    public class AnimatorBuilder {
        /**
         * Every getPathAnimator call creates a new builder with its own animator.
         */
        private final ValueAnimator mAnimator = ValueAnimator.ofFloat(0f, 1f);

        public AnimatorBuilder delay(int millis) {
            mAnimator.setStartDelay(millis);
            return this;
        }

        public AnimatorBuilder duration(int millis) {
            mAnimator.setDuration(millis);
            return this;
        }

        public AnimatorBuilder interpolator(Interpolator interpolator) {
            mAnimator.setInterpolator(interpolator);
            return this;
        }

        public void start() {
            mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    mProgress = (float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            mAnimator.start();
        }
    }
}
