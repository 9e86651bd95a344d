/*
 * Screen that can appear over the lock screen, turns the display on and keeps it bright through a
 * wake lock while resumed. A "msg" extra is posted as a notification, whether it arrives at launch
 * or on a later intent delivered to the running instance. A later message is also shown in the
 * text view. Tapping the text closes the screen.
 */
package com.quaralix.bailiangclient.ui.activity;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.quaralix.bailiangclient.R;

public class TestActivity extends Activity implements View.OnClickListener {

    private TextView tx;
    /**
     * 保持屏幕常亮的唤醒锁
     */
    private PowerManager.WakeLock wakeLock;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //解除锁屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                // 点亮屏幕
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                // 屏幕保持常亮
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                // 锁屏时显示
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        // Both onCreate and onResume acquire the lock, but keepScreenOn first releases any lock
        // already held, so only one is held at a time.
        keepScreenOn(this, true);
        setContentView(R.layout.activity_test);
        tx = (TextView) findViewById(R.id.tv);
        tx.setOnClickListener(this);
        tx.setBackgroundColor(Color.WHITE);
        String msg = getIntent().getStringExtra("msg");
        if (!TextUtils.isEmpty(msg)) {
            sendSubscribeMsg(msg);
        }
    }

    public void sendSubscribeMsg(String msg) {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat
                .Builder(this)
                .setContentTitle("收到一条订阅消息")
                .setContentText(msg)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.mipmap.icon)
                .setAutoCancel(true);
        Notification notification = builder.build();
        // The fixed id 2 means each new message replaces the previous notification instead of
        // adding another.
        manager.notify(2, notification);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        keepScreenOn(this, true);
        String msg = intent.getStringExtra("msg");
        if (!TextUtils.isEmpty(msg)) {
            Log.e("web---", msg);
            sendSubscribeMsg(msg);
            tx.setText("又收到消息:" + msg);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        keepScreenOn(this, true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing releases the lock; the later call from onDestroy finds it null and does nothing.
        keepScreenOn(this, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        keepScreenOn(this, false);
    }

    public void keepScreenOn(Context context, boolean on) {
        if (on) {
            // 先释放已持有的锁，避免重复获取后无法释放
            if (wakeLock != null && wakeLock.isHeld()) {
                wakeLock.release();
            }
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // ON_AFTER_RELEASE keeps the screen on a little longer after the lock is released.
            wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                    | PowerManager.ON_AFTER_RELEASE, "==KeepScreenOn==");
            wakeLock.acquire();
        } else {
            if (wakeLock != null) {
                wakeLock.release();
                wakeLock = null;
            }
        }
    }

    @Override
    public void onClick(View view) {
        finish();
    }
}
