/*
 * Makes a ScrollView that slides vertically between a closed offset and an open position at
 * translationY 0. The closed offset is the translationY the view has when constructed. While
 * closed, the view consumes every touch and an upward drag of more than 100 px opens it. While
 * open and scrolled to the top, a downward drag of more than 100 px closes it. Each slide is a 500
 * ms animation, during which all touches are swallowed, and the optional listener hears onOpen or
 * onClose when the animation ends.
 */
package cn.seldenor.share.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class TranslationScrollView extends ScrollView
{
    private static final int STATE_CLOSE = 0;
    private static final int STATE_OPEN = 1;
    /**
     * Marks an animation in progress; passed to animateScrollView it also means "animate back to
     * closed".
     */
    private static final int STATE_SCROLLING = 2;

    private int mCurrentState = STATE_CLOSE;
    private float mDownPointY;
    /**
     * Closed offset; STATE_OPEN animates from here to 0 and the closing animation returns here.
     */
    private float mTranslationY;
    private IStatusListener mListener;

    public TranslationScrollView(@NonNull Context context)
    {
        this(context, null);
    }

    public TranslationScrollView(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public TranslationScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        // Read once, after View's constructor has applied any android:translationY from attrs, so
        // that value is the closed offset; with 0, open and closed are the same position.
        mTranslationY = getTranslationY();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        if (mCurrentState == STATE_CLOSE)
        {
            switch (ev.getAction())
            {
                case MotionEvent.ACTION_DOWN:
                    mDownPointY = ev.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Positive when the finger moves up: down at y=500 and a move to 380 gives
                    // 120, which is over 100 and opens the view.
                    float distance = mDownPointY - ev.getY();
                    if (distance > 100)
                    {
                        // The state switches to STATE_SCROLLING at once, so later MOVE events in
                        // the same drag do not start a second animation.
                        animateScrollView(STATE_OPEN);
                    }
                    break;
                default:
                    break;
            }
            // Consumed without calling super, so the content cannot scroll while the view is
            // closed.
            return true;
        }
        else if (mCurrentState == STATE_SCROLLING)
        {
            return true;
        }
        else if (mCurrentState == STATE_OPEN)
        {
            // Only at the top of the content can a downward drag close the view; elsewhere touches
            // scroll normally.
            if (getScrollY() == 0)
            {

                switch (ev.getAction())
                {
                    case MotionEvent.ACTION_DOWN:
                        mDownPointY = ev.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Positive when the finger moves down: down at 200 and a move to 320 gives
                        // 120, which closes the view.
                        float distance = ev.getY() - mDownPointY;
                        if (distance > 100)
                        {
                            animateScrollView(STATE_SCROLLING);
                        }
                        break;
                    default:
                        break;
                }

                // Still passes the event to super, so the content keeps scrolling while the drag
                // is measured.
                return super.onTouchEvent(ev);
            }
        }
        return super.onTouchEvent(ev);
    }

    private void animateScrollView(final int type)
    {
        // Set before the animation starts so that touches are swallowed until onAnimationEnd sets
        // the final state.
        mCurrentState = STATE_SCROLLING;

        ObjectAnimator animator = null;
        if (type == STATE_OPEN)
        {
            animator = ObjectAnimator.ofFloat(this, "translationY", mTranslationY, 0f);
        }
        else if (type == STATE_SCROLLING)
        {
            // Closing runs from 0 to the offset; it assumes the view is fully open at translationY
            // 0.
            animator = ObjectAnimator.ofFloat(this, "translationY", 0, mTranslationY);
        }
        // animator is null for any other type; the class calls this only with STATE_OPEN or
        // STATE_SCROLLING.
        animator.setDuration(500);
        animator.start();
        animator.addListener(new AnimatorListenerAdapter()
        {
            @Override
            public void onAnimationEnd(Animator animation)
            {
                if (type == STATE_OPEN)
                {
                    mCurrentState = STATE_OPEN;
                    if (mListener != null)
                    {
                        mListener.onOpen();
                    }
                }
                else if (type == STATE_SCROLLING)
                {
                    // The closing animation ends in STATE_CLOSE, which makes touches open the view
                    // again.
                    mCurrentState = STATE_CLOSE;
                    if (mListener != null)
                    {
                        mListener.onClose();
                    }
                }
            }
        });
    }


    public void setStatusListener(IStatusListener listener)
    {
        mListener = listener;
    }

    public interface IStatusListener
    {
        void onOpen();

        void onClose();
    }
}
