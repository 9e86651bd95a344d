/*
 * Runs AMap navigation for driving or walking, chosen by the launch extras that actionStart sets.
 * The screen is kept on and the navigation view is tied to the activity lifecycle. Once the
 * navigator initialises, the route is calculated from the inherited start and end lists. A
 * successful calculation starts navigation.
 */
package cn.seldenor.yunda.carrental.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import cn.seldenor.yunda.carrental.R;

import com.amap.api.navi.AMapNaviView;

import vellanix.ezcx.net.apublic.base.BaseNavigateActivity;
import vellanix.ezcx.net.apublic.utils.LUtil;

public class NavigateActivity extends BaseNavigateActivity  {

    public static void actionStart(Context context, double lat, double lng, double destinationLat,
                                   double destinationLng, int type, int style, int requestCode) {
        Intent intent = new Intent(context, NavigateActivity.class);
        intent.putExtra("originLat", lat);
        intent.putExtra("originLng", lng);
        intent.putExtra("destinationLat", destinationLat);
        intent.putExtra("destinationLng", destinationLng);
        intent.putExtra("type", type);
        intent.putExtra("strategy", style);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The keep-screen-on flag is added to the window before super.onCreate and before the
        // content view is set.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        // Set early so that closing the screen reports RESULT_OK to the caller.
        setResult(RESULT_OK);
        setContentView(R.layout.carrental_activity_navigate);
        mAMapNaviView = (AMapNaviView) findViewById(R.id.navi_view);
        mAMapNaviView.onCreate(savedInstanceState);
        mAMapNaviView.setAMapNaviViewListener(this);
    }

    @Override
    public void onInitNaviSuccess() {
        LUtil.e();
        // Type 1, which is also the default, means driving with the strategy extra (2 if missing).
        // Any other type calculates a walking route between only the first start point and the
        // first end point, with no waypoints.
        int type = getIntent().getIntExtra("type", 1);
        if (type == 1) {
            mAMapNavi.calculateDriveRoute(sList, eList, mWayPointList,
                    getIntent().getIntExtra("strategy", 2));
        } else {
            mAMapNavi.calculateWalkRoute(sList.get(0), eList.get(0));
        }
    }

    @Override
    public void onCalculateRouteSuccess(int[] ids) {
        mAMapNavi.startNavi(1);
    }
}
