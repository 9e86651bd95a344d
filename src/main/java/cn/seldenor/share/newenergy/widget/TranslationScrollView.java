/*
 * A ScrollView that rests shifted down by its initial translationY. It slides up to 0 when the
 * user drags up more than 100 px while it is closed. It slides back when the user drags down more
 * than 100 px while it is open and scrolled to the top. mCurrentState decides how touches are
 * handled: closed consumes them without scrolling, the sliding state swallows them, and open
 * passes them to normal scrolling. animateScrollView enters the sliding state, and the animation's
 * end callback sets the final state and notifies the optional IStatusListener.
 */
package cn.seldenor.share.newenergy.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 上滑时移入展开、在顶部下滑时移回收起的滑动页面
 */
public class TranslationScrollView extends ScrollView {
    /**
     * The three values of mCurrentState; STATE_SCROLLING lasts for the whole 500 ms slide.
     */
    private static final int STATE_CLOSE = 0;
    private static final int STATE_OPEN = 1;
    private static final int STATE_SCROLLING = 2;
    private int mCurrentState = STATE_CLOSE;
    /**
     * Closed offset, read once in the constructor; opening animates from it to 0 and closing from
     * 0 back to it.
     */
    private float mTranslationY;
    /**
     * Start point for measuring drag distance: the last down event, or while open and not at the
     * top, the latest event.
     */
    private float mDownPointY;

    public TranslationScrollView(@NonNull Context context) {
        this(context, null);
    }

    public TranslationScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TranslationScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Read after super() has applied the XML attributes, so a layout translationY of 600 makes
        // the closed view sit 600 px lower.
        mTranslationY = getTranslationY();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mCurrentState == STATE_CLOSE) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mDownPointY = ev.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Upward drag: a down at 800 and a move at 690 gives 110 > 100, so the view
                    // opens. The state becomes STATE_SCROLLING at once, so later moves in the same
                    // drag cannot start a second animation.
                    if (mDownPointY - ev.getY() > 100)
                        animateScrollView(STATE_OPEN);
                    break;
            }
            // Returning true without calling super keeps the content from scrolling while closed.
            return true;
        } else if (mCurrentState == STATE_SCROLLING) {
            // Every touch is swallowed while the slide runs.
            return true;
        } else if (mCurrentState == STATE_OPEN){
            // A downward drag closes the view only when the content is at its top; otherwise the
            // drag just scrolls the content.
            if (getScrollY() == 0) {
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mDownPointY = ev.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Downward drag: a down at 300 and a move at 410 gives 110 > 100, so the
                        // view closes.
                        if (ev.getY() - mDownPointY > 100)
                            animateScrollView(STATE_CLOSE);
                        break;
                }
            } else {
                // Keeps the start point current while scrolled, so on reaching the top the close
                // distance counts from there and not from the first down.
                mDownPointY = ev.getY();
            }
            return super.onTouchEvent(ev);
        }
        return super.onTouchEvent(ev);
    }

    private void animateScrollView(final int type) {
        // Set first so onTouchEvent ignores input until onAnimationEnd sets the final state.
        mCurrentState = STATE_SCROLLING;
        ObjectAnimator objectAnimator = null;
        if (type == STATE_OPEN) {
            objectAnimator = ObjectAnimator.ofFloat(this, "translationY", mTranslationY, 0f);
        } else if (type == STATE_CLOSE) {
            objectAnimator = ObjectAnimator.ofFloat(this, "translationY", 0f, mTranslationY);
        }
        objectAnimator.setDuration(500);
        objectAnimator.start();
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Only here does the state leave STATE_SCROLLING, and the listener, if any, is
                // told after the state is updated.
                if (type == STATE_OPEN) {
                    mCurrentState = STATE_OPEN;
                    if (mListener != null)
                        mListener.onOpen();
                } else if (type == STATE_CLOSE) {
                    mCurrentState = STATE_CLOSE;
                    if (mListener != null)
                        mListener.onClose();
                }
            }
        });
    }

    private IStatusListener mListener;

    public void setStatusListener(IStatusListener listener) {
        mListener = listener;
    }

    public interface IStatusListener {
        void onClose();
        void onOpen();
    }
}
