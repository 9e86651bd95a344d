package vellanix.ezcx.net.apublic.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import java.util.Random;

/**
 * Slide check: a picture with a square gap at a random place along it, and the square piece that
 * the user slides from the left edge; releasing the piece over the gap (within a few pixels)
 * matches. The slide is given in pixels, from 0 to getMaxSwipeValue().
 */
public class SwipeCaptchaView extends AppCompatImageView {
    private static final Random RANDOM = new Random();
    private final Paint mGapPaint = new Paint();
    private final Paint mPiecePaint = new Paint();
    private OnCaptchaMatchCallback mCallback;
    private int mPieceSize;
    private int mGapLeft = -1;
    private int mSwipeValue;

    public interface OnCaptchaMatchCallback {
        void matchSuccess(SwipeCaptchaView swipeCaptchaView);

        void matchFailed(SwipeCaptchaView swipeCaptchaView);
    }

    public SwipeCaptchaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_XY);
        mGapPaint.setColor(Color.argb(160, 0, 0, 0));
        mPiecePaint.setColor(Color.argb(220, 255, 255, 255));
    }

    public void setOnCaptchaMatchCallback(OnCaptchaMatchCallback callback) {
        mCallback = callback;
    }

    /** Places the gap anew, somewhere in the right two thirds of the picture. */
    public void createCaptcha() {
        mPieceSize = Math.max(1, Math.min(getWidth(), getHeight()) / 3);
        int from = getWidth() / 3;
        mGapLeft = from + RANDOM.nextInt(Math.max(1, getWidth() - mPieceSize - from));
        mSwipeValue = 0;
        invalidate();
    }

    /** The piece goes back to the left edge; the gap stays. */
    public void resetCaptcha() {
        mSwipeValue = 0;
        invalidate();
    }

    public void setCurrentSwipeValue(int value) {
        mSwipeValue = value;
        invalidate();
    }

    public int getMaxSwipeValue() {
        return Math.max(0, getWidth() - mPieceSize);
    }

    public void matchCaptcha() {
        if (mCallback == null) {
            return;
        }
        if (mGapLeft >= 0 && Math.abs(mSwipeValue - mGapLeft) <= Math.max(3, mPieceSize / 10)) {
            mCallback.matchSuccess(this);
        } else {
            mCallback.matchFailed(this);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mGapLeft < 0) {
            return;
        }
        int top = (getHeight() - mPieceSize) / 2;
        canvas.drawRect(mGapLeft, top, mGapLeft + mPieceSize, top + mPieceSize, mGapPaint);
        canvas.drawRect(mSwipeValue, top, mSwipeValue + mPieceSize, top + mPieceSize, mPiecePaint);
    }
}
