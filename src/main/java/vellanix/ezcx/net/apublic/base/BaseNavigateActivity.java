package vellanix.ezcx.net.apublic.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewListener;
import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.List;

import vellanix.ezcx.net.apublic.utils.TTSController;

/**
 * Navigation screen base: takes the start and destination from the extras originLat, originLng,
 * destinationLat and destinationLng into sList and eList, starts the navigation engine with this
 * screen (and the voice) as its listeners, and keeps the guidance view that the screen sets in
 * mAMapNaviView in step with its life. Closing the guidance closes the screen.
 */
public abstract class BaseNavigateActivity extends AppCompatActivity implements AMapNaviListener, AMapNaviViewListener {
    protected AMapNaviView mAMapNaviView;
    protected AMapNavi mAMapNavi;
    protected final List<NaviLatLng> sList = new ArrayList<>();
    protected final List<NaviLatLng> eList = new ArrayList<>();
    protected final List<NaviLatLng> mWayPointList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sList.add(new NaviLatLng(getIntent().getDoubleExtra("originLat", 0), getIntent().getDoubleExtra("originLng", 0)));
        eList.add(new NaviLatLng(getIntent().getDoubleExtra("destinationLat", 0), getIntent().getDoubleExtra("destinationLng", 0)));
        mAMapNavi = AMapNavi.getInstance(getApplicationContext());
        mAMapNavi.addAMapNaviListener(this);
        mAMapNavi.addAMapNaviListener(TTSController.getInstance(getApplicationContext()));
    }

    @Override
    protected void onResume() {
        super.onResume();
        mAMapNaviView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mAMapNaviView.onPause();
        TTSController.getInstance(getApplicationContext()).stopSpeaking();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mAMapNaviView.onDestroy();
        mAMapNavi.removeAMapNaviListener(this);
        mAMapNavi.stopNavi();
    }

    @Override
    public void onGetNavigationText(String text) {
    }

    @Override
    public void onNaviCancel() {
        finish();
    }
}
