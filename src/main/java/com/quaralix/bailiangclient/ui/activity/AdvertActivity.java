/*
 * Full-screen advert screen that shows the image from the "url" extra, counts down four seconds on
 * a skip label, and leaves when the countdown ends or the label is tapped. toMainActivity picks
 * the next screen from the saved "isLogin" flag. When that flag is false, it clears the stored
 * login values and calls removeAlibabaAlias with the stored device id before routing. onDestroy
 * cancels the timer.
 */
package com.quaralix.bailiangclient.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.quaralix.bailiangclient.R;
import com.quaralix.bailiangclient.base.App;

import ezcx.seldenor.thirdlibrary.router.Router;

import vellanix.ezcx.net.apublic.common.constant.NetConfig;
import vellanix.ezcx.net.apublic.utils.SPUtils;

public class AdvertActivity extends AppCompatActivity implements View.OnClickListener {
    private TimeCount count;

    private TextView tx_time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);//设置全屏显示
        setContentView(R.layout.activity_advert);
        ImageView imageView = (ImageView) findViewById(R.id.iv_advert);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);  //设置图片充满ImageView（这种设置会让图片变形）
        String imagerUri = getIntent().getStringExtra("url");
        // isEmpty covers both null and "", so either falls back to R.mipmap.splash; SOURCE caches
        // the original image data, and the target's 1 plays an animated image once.
        Glide.with(this).load(TextUtils.isEmpty(imagerUri) ? R.mipmap.splash : imagerUri)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(new GlideDrawableImageViewTarget(imageView, 1));

        tx_time = (TextView) findViewById(R.id.tx_time);
        tx_time.setOnClickListener(this);

        // 4000 ms in 1000 ms steps drives the skip label; reaching the end calls toMainActivity.
        count = new TimeCount(4000, 1000);
        count.start();
    }

    @Override
    public void onClick(View v) {
        // Tapping the skip label leaves at once instead of waiting for the countdown.
        toMainActivity();
    }


    private void toMainActivity() {
        // Defaults to false when no flag was ever stored, so a first launch takes the logged-out
        // branch.
        boolean isLoging = (boolean) SPUtils.get(this, "isLogin", false);
        if (isLoging) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            finish();
        } else {
            //清空保存信息
            SPUtils.put(this, "isLogin", false);
            // Stored values are reset to empty or zero so that later screens read a logged-out
            // state.
            SPUtils.put(this, "user", "");
            SPUtils.put(this, "uid", 0);
            SPUtils.put(this, "token", "");
            App.getInstance().removeAlibabaAlias((String) SPUtils.get(getBaseContext(), "DeviceId", ""));
            Intent intent;
            // If the first configured car type matches the ridesharing string, the login screen is
            // reached through the router URI; otherwise MainActivity opens even without a login.
            if (NetConfig.carType.get(0).equals(this.getString(R.string.ridesharing))) {
                intent = (Intent) Router.invoke(this, "activity://app.LoginActivity");
            } else {
                intent = new Intent(this, MainActivity.class);
            }
            startActivity(intent);
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            finish();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here stops onFinish from calling toMainActivity after this activity is gone.
        if (count != null) {
            count.cancel();
            count = null;
        }
    }


    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division rounds down: with 2999 ms left the label reads the skip text
            // followed by "2s".
            tx_time.setText(getString(R.string.skip) + " " + millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
            // Reaching the end of the countdown leaves the screen the same way a tap does.
            toMainActivity();
        }
    }
}
