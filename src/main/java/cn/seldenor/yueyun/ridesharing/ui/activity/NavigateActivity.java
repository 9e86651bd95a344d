/*
 * Computes a driving route between two points passed as extras, draws it and runs GPS guidance
 * along it while showing what is left of the trip. actionStart packs the coordinates and type into
 * an Intent and starts the screen for a result. onCreate asks AMapNavi for a route,
 * onCalculateRouteSuccess draws it and starts guidance, onNaviInfoUpdate refreshes the remaining
 * distance and time, and arrival finishes the screen. The map view gets onCreate, onResume,
 * onPause and onDestroy forwarded, and the navigator listener lives from onCreate to onDestroy.
 */
package cn.seldenor.yueyun.ridesharing.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import cn.seldenor.yueyun.ridesharing.R;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.enums.NaviType;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.view.RouteOverLay;

import java.util.Collections;

/**
 * Turn-by-turn navigation from where the driver is to the passenger (type 1) or to the
 * destination (type 2): the route on the map and the distance and time left. Leaving it hands
 * RESULT_OK back to the trip screen, which then plans its own route again.
 */
public class NavigateActivity extends Activity implements AMapNaviListener {
    private MapView mapView;
    private AMapNavi navi;

    /**
     * The caller gets the answer in onActivityResult under requestCode. A type of 1 picks one
     * title and any other value picks the other.
     */
    public static void actionStart(Activity activity, double originLat, double originLng, double destinationLat,
                                   double destinationLng, int type, int requestCode) {
        Intent intent = new Intent(activity, NavigateActivity.class);
        intent.putExtra("originLat", originLat);
        intent.putExtra("originLng", originLng);
        intent.putExtra("destinationLat", destinationLat);
        intent.putExtra("destinationLng", destinationLng);
        intent.putExtra("type", type);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ride_navigate);
        mapView = (MapView) findViewById(R.id.map);
        // The MapView must receive onCreate with the saved state before its map is read in
        // onCalculateRouteSuccess.
        mapView.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getIntExtra("type", 1) == 1 ? R.string.navigation_join_passenger : R.string.navigation_connect_passenger);
        navi = AMapNavi.getInstance(this);
        navi.addAMapNaviListener(this);
        Intent in = getIntent();
        navi.calculateDriveRoute(Collections.singletonList(new NaviLatLng(in.getDoubleExtra("originLat", 0), in.getDoubleExtra("originLng", 0))),
                Collections.singletonList(new NaviLatLng(in.getDoubleExtra("destinationLat", 0), in.getDoubleExtra("destinationLng", 0))),
                null, AMapNavi.DrivingDefault);
        // Set up front so that the caller gets RESULT_OK however the screen ends, whether by
        // arrival or by back.
        setResult(RESULT_OK);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The navigator comes from getInstance rather than from this screen, so the listener is
        // removed first and events raised while stopping reach no destroyed activity.
        navi.removeAMapNaviListener(this);
        navi.stopNavi();
        mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onCalculateRouteSuccess(int[] routeIds) {
        AMap map = mapView.getMap();
        new RouteOverLay(map, navi.getNaviPath(), this).addToMap();
        // Guidance starts only once a route exists and has been drawn.
        navi.startNavi(NaviType.GPS);
    }

    @Override
    public void onNaviInfoUpdate(NaviInfo info) {
        ((TextView) findViewById(R.id.tv_remaining)).setText(getString(R.string.remaining_distance_time,
                info.getPathRetainDistance() / 1000f, Math.round(info.getPathRetainTime() / 60f)));
    }

    @Override
    public void onArriveDestination() {
        // The result was already set in onCreate, so arrival hands RESULT_OK back.
        finish();
    }
}
