/*
 * Shows turn-by-turn driving navigation to a destination on the AMap navigation view, with the
 * app's header bar above it. actionStart packs origin and destination into extras and starts the
 * screen for a result. When the navigator reports that it is ready, a driving route is calculated
 * from the inherited start, end and waypoint lists. Navigation begins once the route calculation
 * succeeds.
 */
package cn.seldenor.yunda.carrental.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.seldenor.yunda.carrental.R;

import com.amap.api.navi.AMapNaviView;

import vellanix.ezcx.net.apublic.base.BaseNavigateActivity;
import vellanix.ezcx.net.apublic.utils.LUtil;
import vellanix.ezcx.net.apublic.widget.HeadLayout;

public class CarrentalNavigateActivity extends BaseNavigateActivity {

    private HeadLayout mHeadLayout;

    public static void actionStart(Context context, double lat, double lng, double destinationLat, double destinationLng, int requestCode) {
        // This launches this class. No type or strategy extras are passed; the driving route
        // strategy is chosen in onInitNaviSuccess.
        Intent intent = new Intent(context, CarrentalNavigateActivity.class);
        intent.putExtra("originLat", lat);
        intent.putExtra("originLng", lng);
        intent.putExtra("destinationLat", destinationLat);
        intent.putExtra("destinationLng", destinationLng);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the result early, so the caller gets RESULT_OK when the screen closes unless a
        // later call changes it.
        setResult(RESULT_OK);
        setContentView(R.layout.activity_eb_navigate);

        mHeadLayout = (HeadLayout) findViewById(R.id.hl_head);

        mAMapNaviView = (AMapNaviView) findViewById(R.id.navi_view);
        // The navigation view has its own lifecycle and needs the saved state passed on here
        // before it is used.
        mAMapNaviView.onCreate(savedInstanceState);
        mAMapNaviView.setAMapNaviViewListener(this);
        mHeadLayout.setTitle(getString(R.string.zuche));
    }

    @Override
    public void onInitNaviSuccess() {
        LUtil.e();
        // If strategyConvert throws, the exception is printed, strategy stays 0, and the driving
        // route is still calculated.
        int strategy = 0;
        try {
            strategy = mAMapNavi.strategyConvert(true, false, false, false, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The start, end and waypoint lists are inherited from the base activity, not filled here.
        mAMapNavi.calculateDriveRoute(sList, eList, mWayPointList, strategy);
    }

    /**
     * Makes the same startNavi(1) call as the route-ids callback below.
     */
    public void onCalculateRouteSuccess() {
        mAMapNavi.startNavi(1);
    }

    @Override
    public void onCalculateRouteSuccess(int[] ids) {
        mAMapNavi.startNavi(1);
    }
}
