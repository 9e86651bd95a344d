/*
 * Shows a three-image introduction in fullscreen, then moves on to the next screen. A handler
 * advances the ViewPager every 5 seconds, and a touch listener watches for a left swipe on the
 * last page. Both paths end in toLoginActivity, which records that the introduction has been seen
 * and opens the login or main screen. currentItem is shared by the page listener, the timer and
 * the swipe check, so manual paging and auto-advance continue from the same position.
 */
package com.quaralix.bailiangclient.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.quaralix.bailiangclient.R;
import com.quaralix.bailiangclient.adapter.LeadAdapter;

import ezcx.seldenor.thirdlibrary.router.Router;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.constant.NetConfig;
import vellanix.ezcx.net.apublic.utils.SPUtils;

public class LeadActivity extends BaseActivity {
    private ViewPager leadViewPager;
    /**
     * Index of the page on screen; updated by onPageSelected and by TimerTask, and it reaches
     * imageBg.length when the timer runs past the last page.
     */
    int currentItem;
    private int[] imageBg = {
            R.mipmap.start1,
            R.mipmap.start2,
            R.mipmap.start3};
    private Handler handler;
    private TimerTask timerTask;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_lead;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Fullscreen is requested before super.onCreate, so the flag is in place before the base
        // class does its setup.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        leadViewPager = (ViewPager) findViewById(R.id.lead_viewPager);
        leadViewPager.setAdapter(new LeadAdapter(this, imageBg));
        leadViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the timer and the swipe check in step with pages changed by hand.
                currentItem = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        leadViewPager.setOnTouchListener(new View.OnTouchListener() {
            // Per-gesture positions: startX is set on ACTION_DOWN and compared with endX on
            // ACTION_UP.
            float startX;
            float endX;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    //当手指按下的时候
                    case MotionEvent.ACTION_DOWN:
                        startX = event.getX();
                        break;

                    //当手指离开的时候
                    case MotionEvent.ACTION_UP:
                        endX = event.getX();
                        Display display = ((WindowManager) getApplicationContext()
                                .getSystemService(Context.WINDOW_SERVICE))
                                .getDefaultDisplay();
                        Point point = new Point();
                        display.getSize(point);
                        // Screen width in pixels, read again on each ACTION_UP.
                        int width = point.x;

                        // Only a leftward swipe on the last page counts: with width 1080 the
                        // threshold is 1080/4 = 270, so 900 to 600 (distance 300) leaves, while
                        // 900 to 700 (200) does not.
                        if (currentItem == imageBg.length - 1 && startX - endX >= width / 4) {
                            toLoginActivity();
                        }
                        break;
                }
                // Returning false leaves the event to the ViewPager, so normal paging still works.
                return false;
            }
        });
        handler = new Handler();
        timerTask = new TimerTask();
        // The first auto-advance comes after 5000 ms; TimerTask re-posts itself for each later
        // page.
        handler.postDelayed(timerTask, 5000);
    }

    class TimerTask implements Runnable {
        @Override
        public void run() {
            // handler is nulled in onDestroy, so a run after destruction does nothing.
            if (handler != null) {
                currentItem++;
                // With three images, the ticks move to page 1, then page 2, and the third tick
                // makes currentItem 3, which leaves the introduction.
                if (currentItem < imageBg.length) {
                    leadViewPager.setCurrentItem(currentItem);
                    handler.postDelayed(this, 5000);
                } else {
                    toLoginActivity();
                }
            }
        }
    }

    private void toLoginActivity() {
        // Stores isFirstRunLead as false through SPUtils before leaving.
        SPUtils.put(getBaseContext(), "isFirstRunLead", false);
        Intent intent;
        // The first entry of NetConfig.carType picks the target. If it equals the ridesharing
        // string, the login screen Intent comes from the router by route name; otherwise
        // MainActivity opens directly. carType needs at least one entry.
        if (NetConfig.carType.get(0).equals(getString(R.string.ridesharing))) {
            intent = (Intent) Router.invoke(LeadActivity.this, "activity://app.LoginActivity");
        } else {
            intent = new Intent(getBaseContext(), MainActivity.class);
        }
        startActivity(intent);
        // Must follow startActivity to apply these animations to this transition; finish then
        // removes the introduction from the back stack.
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        finish();
    }


    @Override
    protected void onDestroy() {
        // Removes the pending TimerTask so it cannot fire on a destroyed activity; this needs the
        // handler, so it runs before handler is nulled.
        handler.removeCallbacksAndMessages(null);
        handler = null;
        timerTask = null;
        super.onDestroy();
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }
}
