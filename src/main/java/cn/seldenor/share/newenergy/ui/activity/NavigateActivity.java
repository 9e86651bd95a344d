/*
 * Runs turn-by-turn navigation between two points and keeps the screen on while it does.
 * actionStart stores the origin, destination, route type and strategy as extras. Once the
 * navigation engine reports it is ready, onInitNaviSuccess requests a driving or walking route.
 * onCalculateRouteSuccess then starts guidance.
 */
package cn.seldenor.share.newenergy.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import cn.seldenor.share.newenergy.R;

import com.amap.api.navi.AMapNaviView;

import vellanix.ezcx.net.apublic.base.BaseNavigateActivity;
import vellanix.ezcx.net.apublic.utils.LUtil;

public class NavigateActivity extends BaseNavigateActivity {

    /**
     * The context must be an Activity because of the cast below. The caller receives requestCode
     * back along with RESULT_OK.
     */
    public static void actionStart(Context context, double originLat, double originLng,
                                   double terminalLat, double terminalLng, int type, int strategy,
                                   int requestCode) {
        Intent intent = new Intent(context, NavigateActivity.class);
        intent.putExtra("originLat", originLat);
        intent.putExtra("originLng", originLng);
        intent.putExtra("destinationLat", terminalLat);
        intent.putExtra("destinationLng", terminalLng);
        intent.putExtra("type", type);
        intent.putExtra("strategy", strategy);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The flag is added before super.onCreate so it holds for the whole navigation session.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        // Returned to the caller however navigation ends.
        setResult(RESULT_OK);
        setContentView(R.layout.activity_ne_navigate);
        mAMapNaviView = findViewById(R.id.navi_view);
        // The map view needs this lifecycle call, with the saved state, before it can draw.
        mAMapNaviView.onCreate(savedInstanceState);
        mAMapNaviView.setAMapNaviViewListener(this);
    }

    @Override
    public void onInitNaviSuccess() {
        LUtil.e();
        // Type 1, or a missing type, requests a driving route using the strategy, which defaults
        // to 2. Any other type requests a walking route between only the first start point and the
        // first end point.
        if (getIntent().getIntExtra("type", 1) == 1) {
            mAMapNavi.calculateDriveRoute(sList, eList, mWayPointList, getIntent().getIntExtra("strategy", 2));
        } else {
            mAMapNavi.calculateWalkRoute(sList.get(0), eList.get(0));
        }
    }

    @Override
    public void onCalculateRouteSuccess(int[] ints) {
        // Guidance begins as soon as a route is calculated; the returned route ids are not used.
        mAMapNavi.startNavi(1);
    }

}
