/*
 * Shows a full-screen slide-puzzle check before a verification code is sent to the phone number
 * passed in the intent. A SeekBar drives the puzzle: touching it sets its maximum from the
 * puzzle's range, moving it pushes the progress into the puzzle, and releasing it asks the puzzle
 * to match. On a match the presenter sends a code whose type depends on the incoming status.
 * sendCodeFinish then opens the code-login screen with a state derived from the same status and
 * closes this one. A failed match resets both the puzzle and the slider.
 */
package com.quaralix.bailiangclient.ui.activity.login;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.quaralix.bailiangclient.R;
import com.quaralix.bailiangclient.presenter.ValidationPresenter;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.widget.SwipeCaptchaView;

public class ValidationActivity extends BaseActivity<ValidationActivity, ValidationPresenter> implements SwipeCaptchaView.OnCaptchaMatchCallback, SeekBar.OnSeekBarChangeListener {

    private SwipeCaptchaView mSwipeCaptchaView;
    private SeekBar mSeekBar;
    private String phone;
    /**
     * Read once in initView from the "status" extra, defaulting to 0; it picks both the code type
     * sent and the state passed on.
     */
    private int status;

    @Override
    protected ValidationPresenter initPresenter() {
        return new ValidationPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_app_validation;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Hides the status bar for this screen; it is applied after super.onCreate.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

    }

    @Override
    protected void initView() {
        super.initView();
        status = getIntent().getIntExtra("status", 0);
        phone = getIntent().getStringExtra("phone");
        mSwipeCaptchaView = (SwipeCaptchaView) findViewById(R.id.swipecapt);
        mSeekBar = (SeekBar) findViewById(R.id.seekbar);
        mSwipeCaptchaView.setOnCaptchaMatchCallback(this);
        mSeekBar.setOnSeekBarChangeListener(this);

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Loads the puzzle background from a bundled mipmap as a Bitmap rather than into an
        // ImageView, so it can be handed to the captcha view.
        Glide.with(this).load(R.mipmap.yzm).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(final Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {

                // Give the captcha view time to be laid out before drawing the puzzle
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        mSwipeCaptchaView.setImageBitmap(resource);
                        mSwipeCaptchaView.createCaptcha();

                    }
                }, 100);
            }
        });
    }

    @Override
    public void matchSuccess(SwipeCaptchaView swipeCaptchaView) {
        matchSuccess();
    }

    @Override
    public void matchFailed(SwipeCaptchaView swipeCaptchaView) {
        Toast.makeText(this, R.string.validation_fail, Toast.LENGTH_SHORT).show();
        swipeCaptchaView.resetCaptcha();
        // Moves the slider back to 0 so the next drag starts from the left, matching the reset
        // puzzle.
        mSeekBar.setProgress(0);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        mSwipeCaptchaView.setCurrentSwipeValue(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Setting the maximum on each touch start, rather than once in initView, keeps the slider
        // range equal to the puzzle's current range.
        mSeekBar.setMax(mSwipeCaptchaView.getMaxSwipeValue());
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        mSwipeCaptchaView.matchCaptcha();
    }

    public void matchSuccess() {
        // Status 7 sends code type 5; every other status, 137 included, sends type 3.
        if (status == 7){
            mPresenter.sendCode(phone,5);
        }else {
            mPresenter.sendCode(phone,3);
        }

    }
    public void sendCodeFinish() {
        // Status 7 maps to state 0, 137 to 1 and anything else to 2, passed as CodeLoginActivity's
        // "state" extra.
        if (status == 7){
            toCodeLogin(0);
        }else if (status == 137) {
            toCodeLogin(1);
        }else {
            toCodeLogin(2);
        }

    }

    private void toCodeLogin(int state) {
        Intent intent = new Intent(ValidationActivity.this, CodeLoginActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("state", state);
        startActivity(intent);
        // Closing here means Back from the code-login screen skips the puzzle.
        finish();
    }

}
