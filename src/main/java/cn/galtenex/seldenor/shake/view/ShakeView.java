/*
 * Frame layout that plays a chained shake animation. The background scales up, a text bar grows
 * in, holds for a second, vibrates once and shrinks out, and then an optional listener is called.
 * Each stage is created and started inside the end callback of the stage before it. isShowing
 * blocks a second run until the last stage ends. Tapping iv_shake starts a run with no listener,
 * and startShakeAnimation lets callers pass their own.
 */
package cn.galtenex.seldenor.shake.view;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;

import cn.galtenex.seldenor.shake.R;
import cn.galtenex.seldenor.shake.manager.ShakeManager;

public class ShakeView extends FrameLayout implements View.OnClickListener{

    private Context mContext;
    private View iv_shake;
    private View iv_bg;
    private View tv_shake;
    private ScaleAnimation animationsf;
    private ScaleAnimation animationIn;
    private ScaleAnimation animationOut;
    /**
     * Set when a run starts and cleared only when the last stage ends. It is the only guard
     * against overlapping runs.
     */
    private boolean isShowing = false;

    public ShakeView(@NonNull Context context) {
        this(context, null);
    }

    public ShakeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShakeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    private void initView() {
        // Inflated with no parent, so the layout attributes on the inflated root are not applied
        // before addView attaches it.
        View shakeView = View.inflate(mContext, R.layout.view_shake, null);
        addView(shakeView);
        iv_shake = shakeView.findViewById(R.id.iv_shake);
        tv_shake = shakeView.findViewById(R.id.tv_shake);
        iv_bg = shakeView.findViewById(R.id.iv_bg);

        iv_shake.setOnClickListener(this);
    }

    ShakeAnimationListener mShakeAnimationListener;
    public interface ShakeAnimationListener {
        void onAnimationEnd();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_shake) {
            // A tap passes no listener, so nothing is told when this run ends.
            startShakeAnimation(null);
        }
    }

    public void startShakeAnimation(final ShakeAnimationListener mShakeAnimationListener) {
        // A call made during a run is ignored entirely, and its listener is never called.
        if (isShowing) {
            return;
        }
        isShowing = true;
        // Grows iv_bg from 1.0 to 1.5 on both axes around its centre (pivot 0.5, 0.5 of its own
        // size) over 800 ms.
        animationsf = new ScaleAnimation(
                1.0f, 1.5f, 1.0f, 1.5f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f
        );
        animationsf.setDuration(800);
        iv_bg.startAnimation(animationsf);
        animationsf.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animationsf = null;

                tv_shake.setVisibility(View.VISIBLE);
                // Scales x from 0 to 1 with y fixed at 1 and the pivot at the right edge, so the
                // text bar opens from right to left over 250 ms.
                animationIn = new ScaleAnimation(
                        0.0f, 1.0f, 1.0f, 1.0f,
                        Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f
                );
                animationIn.setDuration(250);
                tv_shake.setAnimation(animationIn);
                animationIn.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        animationIn = null;
                        // The new Handler uses the looper of the thread running this callback. It
                        // holds the fully shown bar for 1000 ms before the exit stage.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Vibrates for 1000 ms through ShakeManager, whatever its
                                // isVibrator flag holds.
                                ShakeManager.getInstace().setOnceVibrator();
                                // Shrinks x to 0.1 and y to 0.5 toward the right-middle pivot over
                                // 250 ms.
                                animationOut = new ScaleAnimation(
                                        1.0f, 0.1f, 1.0f, 0.5f,
                                        Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f
                                );
                                animationOut.setDuration(250);
                                tv_shake.setAnimation(animationOut);
                                // The bar is hidden straight away. Its parent still draws it while
                                // the attached animation runs, so the shrink is visible and the
                                // bar stays hidden afterwards.
                                tv_shake.setVisibility(View.INVISIBLE);

                                animationOut.setAnimationListener(new Animation.AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        animationOut = null;
                                        // isShowing is cleared before the listener runs, so the
                                        // listener may start another run at once.
                                        isShowing = false;
                                        if (mShakeAnimationListener != null) {
                                            mShakeAnimationListener.onAnimationEnd();
                                        }
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {

                                    }
                                });
                            }
                        }, 1000);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

}
