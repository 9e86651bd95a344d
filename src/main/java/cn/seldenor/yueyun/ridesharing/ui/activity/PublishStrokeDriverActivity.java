/*
 * Lets a driver publish a ride: it picks an origin on a map, a destination, a start time and a
 * seat count, then sends them through the presenter. Every chosen value is gathered in
 * mPublishStrokeInfo, filled from one of four sources: a saved route passed in the intent (type
 * 3), the presenter's location callback, reverse geocoding after the map is dragged, or the
 * address picker's result. The marker is pinned to the screen centre, so each finished camera move
 * reads the centre point and reverse-geocodes it as the new origin. On a successful publish the
 * screen opens the passenger confirmation page and closes itself.
 */
package cn.seldenor.yueyun.ridesharing.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.bean.CommonrouteBean;
import cn.seldenor.yueyun.ridesharing.bean.PublishStrokeInfoBean;
import cn.seldenor.yueyun.ridesharing.bean.StrokeBean;
import cn.seldenor.yueyun.ridesharing.presenter.PublishStrokeDriverPresenter;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.TranslateAnimation;
import com.bigkoo.pickerview.OptionsPickerView;

import java.util.ArrayList;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.ui.SelectAddressActivity;
import vellanix.ezcx.net.apublic.utils.DateTimeUtil;
import vellanix.ezcx.net.apublic.utils.DensityUtils;
import vellanix.ezcx.net.apublic.utils.StringTimePickerUtil;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

public class PublishStrokeDriverActivity extends BaseActivity<PublishStrokeDriverActivity, PublishStrokeDriverPresenter> implements View.OnClickListener {

    private int mGeoQueryType;//查询地址和经纬度转换时的事务标识。1：出发点，2：目的地
    private int mPublishType;//发布类型，为3时使用传入的常用路线

    /**
     * Eases the marker's jump so it goes out and back in one run: the value rises from 0 to 0.5
     * and falls back to 0.
     */
    private static class MarkerAnimInterpolator implements Interpolator {
        @Override
        public float getInterpolation(float input) {
            // Rising half: input 0 gives 0, 0.25 gives 0.375 and 0.5 gives 0.5, so at most half
            // the translation is covered.
            if (input <= 0.5) {
                return (float) (0.5 - 2 * (0.5 - input) * (0.5 - input));
            } else {
                return (float) (0.5 - Math.sqrt((input - 0.5f) * (1.5f - input)));
            }
        }
    }

    /**
     * Created on the first jump and reused for every later one.
     */
    private MarkerAnimInterpolator mMarkerAnimInterpolator;
    private static final String PARAM_TYPE = "type";
    private static final String PARAM_ROUTE = "route";
    private MapView mMapView;
    private AMap aMap;
    private Marker mLocationMarker;
    private TextView mTvStartAddress;
    private TextView mTvEndAddress;
    private TextView mTvSeatNumber;
    private TextView mTvPublish;
    private TextView mTvStartTime;
    private RelativeLayout mRlTimeAndSeat;
    private LinearLayout mLlPublish;
    private ImageView mIvLocation;
    private static final String PARAM_FROM = "from";
    private OptionsPickerView mPvSeatSelect;//座位数选择

    /**
     * 启动
     *
     * @param context
     * @param type    发布类型，为3时使用传入的常用路线
     */
    public static void actionStart(Context context, int type, CommonrouteBean.DataBean.RouteBean routeBean) {
        // With type 3 the route must not be null, because initData reads it without a check and
        // parses its coordinates.
        Intent intent = new Intent(context, PublishStrokeDriverActivity.class);
        intent.putExtra(PARAM_TYPE, type);
        intent.putExtra(PARAM_ROUTE, routeBean);
        context.startActivity(intent);
    }

    @Override
    protected PublishStrokeDriverPresenter initPresenter() {
        return new PublishStrokeDriverPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ride_publish_stroke_driver;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses mMapView, so initView must already have assigned it by this point.
        mMapView.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        mMapView = findViewById(R.id.map);
        mTvStartAddress = findViewById(R.id.tv_start_address);
        mTvEndAddress = findViewById(R.id.tv_end_address);
        mRlTimeAndSeat = findViewById(R.id.rl_time_and_seat);
        mTvStartTime = findViewById(R.id.tv_start_time);
        mTvSeatNumber = findViewById(R.id.tv_seat_number);
        mTvPublish = findViewById(R.id.tv_publish_stroke);
        mLlPublish = findViewById(R.id.ll_publish);
        mIvLocation = findViewById(R.id.iv_location);

        mTvSeatNumber.setHint("座位数");

        mTvStartAddress.setOnClickListener(this);
        mTvEndAddress.setOnClickListener(this);
        mTvStartTime.setOnClickListener(this);
        mTvSeatNumber.setOnClickListener(this);
        mTvPublish.setOnClickListener(this);
        mIvLocation.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        // 设置高德Logo的位置
        aMap.getUiSettings().setLogoBottomMargin(-50);
        // Must run before any reverse-geocoding query made by the location or camera callbacks
        // below.
        mPresenter.initGeocoderSearch();

        // The jump-and-query happens only when a move finishes, not on every frame of a drag.
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {

            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                //第一次相机变化时不处理
                if (isFirstCameraChange) {
                    // The first finished move is skipped, so it triggers no jump and no query.
                    isFirstCameraChange = false;
                } else {
                    //之后的相机变化时调用markerJumpAndGetLocation()
                    if (mLocationMarker != null) {
                        // Without a marker there is no pinned point to read, so moves before the
                        // delayed marker exists are ignored.
                        markerJumpAndGetLocation();
                    }
                }
            }
        });

        // Created fresh here, so every later setter writes into this one object that publish()
        // sends.
        mPublishStrokeInfo = new PublishStrokeInfoBean();

        // Any type other than 3, including the default 1, takes the live-location path.
        mPublishType = getIntent().getIntExtra(PARAM_TYPE, 1);
        if (mPublishType == 3) {
            //根据选择的常用路线，更新数据
            CommonrouteBean.DataBean.RouteBean routeBean = (CommonrouteBean.DataBean.RouteBean) getIntent().getSerializableExtra(PARAM_ROUTE);
            // The route's coordinates are strings; a non-numeric value makes parseDouble throw and
            // stops initData.
            mPublishStrokeInfo.setOrigin(routeBean.getOrigin());
            mPublishStrokeInfo.setOriginLat(Double.parseDouble(routeBean.getOrigin_lat()));
            mPublishStrokeInfo.setOriginLon(Double.parseDouble(routeBean.getOrigin_lon()));
            mPublishStrokeInfo.setOriginCity(routeBean.getOrigin_city());
            mPublishStrokeInfo.setOriginCityCode(routeBean.getOrigin_citycode());
            mPublishStrokeInfo.setOriginDistrict(routeBean.getOrigin_district());

            mPublishStrokeInfo.setDestination(routeBean.getDestination());
            mPublishStrokeInfo.setDestinationLat(Double.parseDouble(routeBean.getDestination_lat()));
            mPublishStrokeInfo.setDestinationLon(Double.parseDouble(routeBean.getDestination_lon()));
            mPublishStrokeInfo.setDestinationCity(routeBean.getDestination_city());
            mPublishStrokeInfo.setDestinationCityCode(routeBean.getDestination_citycode());
            mPublishStrokeInfo.setDestinationDistrict(routeBean.getDestination_district());

            mPublishStrokeInfo.setDestination_adcode(routeBean.getDestination_adcode());
            mPublishStrokeInfo.setOrigin_adcode(routeBean.getOrigin_adcode());

            // A saved route already has both ends, so the time and seat row and the publish bar
            // are shown at once.
            mRlTimeAndSeat.setVisibility(View.VISIBLE);
            mLlPublish.setVisibility(View.VISIBLE);

            changeLocationAddress(routeBean.getOrigin_city(), routeBean.getOrigin());
            changeDestinationAddress(routeBean.getDestination_city(), routeBean.getDestination());

            // 常用路线的出发时间晚于现在5分钟以上时才沿用
            long currentTime = System.currentTimeMillis() / 1000;
            // Seconds are compared: with the current time 1000 a route start of 1301 is kept but
            // 1300 is dropped, which leaves the start time empty and checkParams then asks for
            // one.
            if (currentTime + (60 * 5) < routeBean.getStart_time()) {
                mPublishStrokeInfo.setStartTime(Long.toString(routeBean.getStart_time()));
                mTvStartTime.setText(DateTimeUtil.getDateTime(mPublishStrokeInfo.getStartTime()));
            }

            // Centres the map and places the marker on the saved origin instead of waiting for a
            // location fix.
            updateLocation(mPublishStrokeInfo.getOriginLat(), mPublishStrokeInfo.getOriginLon());
        } else {
            //初始化location，地址信息会自动补充
            mPresenter.initLocationClient();
            // Both rows stay hidden until the location and destination arrive; the seat picker
            // later reveals the publish bar.
            mRlTimeAndSeat.setVisibility(View.GONE);
            mLlPublish.setVisibility(View.GONE);
        }

    }

    /**
     * 初始化位置信息
     */
    private void initAddressInfo() {
        // Shows placeholder texts, then reverse-geocodes the origin coordinates already stored in
        // mPublishStrokeInfo so the answer fills the origin.
        mRlTimeAndSeat.setVisibility(View.VISIBLE);

        mTvStartAddress.setText(R.string.getting_origin_location);
        mTvEndAddress.setText(R.string.getting_destination_location);

        // GeoQueryType设置为请求出发点位置的类型
        mGeoQueryType = 1;

        // Reads coordinates from mPublishStrokeInfo, so an origin must have been set first or the
        // stored values are used as they are.
        LatLng latLng = new LatLng(mPublishStrokeInfo.getOriginLat(), mPublishStrokeInfo.getOriginLon());
        queryLocationByLatlng(latLng);
    }

    /**
     * Cleared by the first onCameraChangeFinish and never set again.
     */
    private boolean isFirstCameraChange = true;

    private void markerJumpAndGetLocation() {
        // Because the marker is pinned to screen pixels, its position is the map point now under
        // the screen centre.
        LatLng latLng = mLocationMarker.getPosition();
        Point point = aMap.getProjection().toScreenLocation(latLng);
        // Target point sits 50 dp higher on screen; the interpolator turns the move into a hop
        // toward it and back.
        point.y -= DensityUtils.dpTopx(this.getApplicationContext(), 50);
        LatLng target = aMap.getProjection().fromScreenLocation(point);
        //使用TranslateAnimation,填写一个需要移动的目标点
        Animation animation = new TranslateAnimation(target);

        if (mMarkerAnimInterpolator == null) {
            mMarkerAnimInterpolator = new MarkerAnimInterpolator();
        }
        animation.setInterpolator(mMarkerAnimInterpolator);

//整个移动所需要的时间
        animation.setDuration(500);
//设置动画
        mLocationMarker.setAnimation(animation);
//开始动画
        mLocationMarker.startAnimation();

        // GeoQueryType设置为请求出发点位置的类型
        mGeoQueryType = 1;

        // Queries the position read before the animation, so the bounce does not change which
        // point is geocoded.
        queryLocationByLatlng(latLng);
    }

    private void queryLocationByLatlng(LatLng latLng) {
        //通过查询经纬度获取地址
        mPresenter.queryLocationAsyn(latLng);
    }

    /**
     * 通过经纬度查询地址成功
     *
     * @param latitude
     * @param longitude
     * @param city
     * @param cityCode
     * @param district
     * @param address
     * @param adCode
     */
    public void onQueryLocationAsynSuccess(double latitude, double longitude, String city, String cityCode, String district, String address, String adCode) {
        // The answer is routed by the flag set before the query; any value other than 1 or 2 drops
        // it.
        if (mGeoQueryType == 1) {
            // 设置出发地的内容信息
            setOriginInfo(latitude, longitude, city, cityCode, district, address, adCode);
            changeLocationAddress(city, address);
        } else if (mGeoQueryType == 2) {
            // 设置目的地的内容信息
            setDestinationInfo(latitude, longitude, city, cityCode, district, address, adCode);
            changeDestinationAddress(city, address);
        }
    }

    // 重写LifeCycle相关方法保证地图相关生命周期正常
    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时必须调用mMapView. onResume ()
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时必须调用mMapView. onPause ()
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState (outState)，实现地图生命周期管理
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded because a failed start may reach onDestroy before initView assigned the view.
        if (mMapView != null) {
            mMapView.onDestroy();
        }
    }

    /**
     * Single record of every choice on this screen; its getters feed checkParams, toSelectAddress
     * and the success page.
     */
    private PublishStrokeInfoBean mPublishStrokeInfo;
    /**
     * Latest location fix; the locate button recentres on it and does nothing while it is still
     * null.
     */
    private LatLng mLocationLatLng;

    /**
     * 获取到新位置，填充到页面
     *
     * @param latitude
     * @param longitude
     * @param city
     * @param cityCode
     * @param district
     * @param address
     * @param adCode
     */
    public void onLocationChangedSuccess(double latitude, double longitude, String city, String cityCode, String district, String address, String adCode) {
        // Stored before the branch, so even an empty address leaves a point for the locate button.
        mLocationLatLng = new LatLng(latitude, longitude);

        // 将地图显示到定位的出发点
        updateLocation(latitude, longitude);

        // 更换发布顺风车信息中的出发点

        if (TextUtils.isEmpty(address)) {
            // GeoQueryType设置为请求出发点位置的类型
            mGeoQueryType = 1;
            // No address came with the fix, so the point is reverse-geocoded and
            // onQueryLocationAsynSuccess fills the origin.
            mPresenter.queryLocationAsyn(mLocationLatLng);
        } else {
            // 设置出发地的内容信息
            setOriginInfo(latitude, longitude, city, cityCode, district, address, adCode);
            // The fix carried an address, so the origin is filled directly without a query.
            changeLocationAddress(city, address);
        }
    }

    // 更换目前位置
    private void updateLocation(double lat, double lng){
        // Moves the camera at once to two levels below maximum zoom and draws the marker only
        // after a delay.
        final LatLng latLng = new LatLng(lat, lng);
        // 将地图中心移到定位的位置
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, aMap.getMaxZoomLevel() - 2));
        // 绘制该位置标志
        new Handler().postDelayed(new Runnable() {
            // Runs 1000 ms later on this thread's looper, after the camera move above has been
            // applied.
            @Override
            public void run() {
                // The marker is created once; later calls only move the camera, and the pinned
                // marker stays at the centre.
                if (mLocationMarker == null) {
                    mLocationMarker = aMap.addMarker(new MarkerOptions()
                            .position(latLng)
                            .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.starting_address))));

                    // 将标志固定在地图中心对应的屏幕位置
                    Point locationPoint = aMap.getProjection().toScreenLocation(aMap.getCameraPosition().target);
                    // Pins the marker to the centre pixel, so camera moves carry the map under it
                    // and its position tracks the centre.
                    mLocationMarker.setPositionByPixels(locationPoint.x, locationPoint.y);
                }
            }
        }, 1000);
    }

    /**
     * 更改当前位置
     *
     * @param city
     * @param address
     */
    public void changeLocationAddress(String city, String address) {
        // Joins city and address with a middle dot; a null part appears as the text null.
        mTvStartAddress.setText(city + " · " + address);
    }

    /**
     * 更改目的地
     *
     * @param city
     * @param address
     */
    public void changeDestinationAddress(String city, String address) {
        mTvEndAddress.setText(city + " · " + address);
    }

    /**
     * Request codes for the address picker, compared again in onActivityResult to tell origin from
     * destination.
     */
    private static int REQUEST_SELECT_START = 2;
    private static int REQUEST_SELECT_END = 3;

    @Override
    public void onClick(View v) {
        // Dispatches by view id to the pickers, the publish check or recentring.
        int id = v.getId();
        if (id == R.id.tv_start_address) {
            //选择出发地址
            toSelectAddress(REQUEST_SELECT_START);
        } else if (id == R.id.tv_end_address) {
            //选择目的地
            toSelectAddress(REQUEST_SELECT_END);
        } else if (id == R.id.tv_start_time) {
            //选择时间
            showTimeSelectWindow();
        } else if (id == R.id.tv_seat_number) {
            //选择车位数
            showSeatSelectWindow();
        } else if (id == R.id.tv_publish_stroke) {
            //发布
            if (checkParams()) {
                publish();
            }
        } else if (id == R.id.iv_location) {
            // Recentres on the last fix without a new location request; the camera move then
            // triggers a new jump and query.
            if (mLocationLatLng != null) {
                //执行定位
                updateLocation(mLocationLatLng.latitude, mLocationLatLng.longitude);
            }
        }
    }

    /**
     * 发布
     */
    private void publish() {
        // The presenter answers through onPublishStrokeSuccess; the loading view is left as it is
        // here.
        showLoading();
        mPresenter.publishStroke(mPublishStrokeInfo);
    }

    /**
     * 发布成功
     *
     * @param strokeId
     */
    public void onPublishStrokeSuccess(int strokeId) {
        // Builds a summary of the published ride from the id the server returned and the fields
        // chosen here.
        ToastSingleUtil.showShort(getApplicationContext(), "发布成功");

        StrokeBean strokeBean = new StrokeBean();
        strokeBean.setStroke_id(strokeId);
        // Start time is held as a seconds string, so it is parsed into the bean's int field.
        strokeBean.setStart_time(Integer.parseInt(mPublishStrokeInfo.getStartTime()));
        strokeBean.setSeat_num(mPublishStrokeInfo.getSeatNum());
        strokeBean.setOrigin_city(mPublishStrokeInfo.getOriginCity());
        strokeBean.setOrigin(mPublishStrokeInfo.getOrigin());
        strokeBean.setDestination_city(mPublishStrokeInfo.getDestinationCity());
        strokeBean.setDestination(mPublishStrokeInfo.getDestination());

        // 跳转到乘客确认页
        Intent intent = new Intent(getBaseContext(), PassingPassengerAty.class);
        // The summary travels as an extra together with a marker naming the screen it came from.
        intent.putExtra("StrokeBean", strokeBean);
        intent.putExtra(PARAM_FROM, "driverfragment");
        startActivity(intent);
        // Closing this screen means pressing back from the confirmation page does not return to
        // the publish form.
        finish();
    }

    /**
     * 校验选项
     *
     * @return
     */
    private boolean checkParams() {
        // The start time and seat count are checked here. Origin and destination are not checked.
        if (TextUtils.isEmpty(mPublishStrokeInfo.getStartTime())) {
            ToastSingleUtil.showShort(getApplicationContext(), "请选择出发时间");
            return false;
        }
        // Seat count is checked through the label's text, which only the seat picker writes.
        if (TextUtils.isEmpty(mTvSeatNumber.getText().toString())) {
            ToastSingleUtil.showShort(getApplicationContext(), "请选择座位数");
            return false;
        }

        return true;
    }

    /**
     * 出发时间选择
     */
    private void showTimeSelectWindow() {
        // A new picker is built on each tap, offering 30 days of slots in 10-minute steps with a
        // 30 delay.
        StringTimePickerUtil mStringTimePickerUtil = new StringTimePickerUtil(this);
        mStringTimePickerUtil.setTitle("选择时间")
                .setDayCount(30)
                .setDelayedTime(30)
                .setTimeInterval(10)
                .isShowAbbreviation(true)
                .setOnOptionsSelectListener(new StringTimePickerUtil.OnOptionsSelectListener() {

                    @Override
                    public void onOptionsSelect(String timeDesc, long time) {
                        mTvStartTime.setText(timeDesc);
                        // 毫秒时间戳取前10位，即秒
                        mPublishStrokeInfo.setStartTime(Long.toString(time).substring(0, 10));
                        // After the first time choice, the seat picker opens at once while no seat
                        // count has been chosen.
                        if (TextUtils.isEmpty(mTvSeatNumber.getText().toString())) {
                            showSeatSelectWindow();
                        }
                    }
                })
                .show();
    }

    /**
     * 座位选择
     */
    private void showSeatSelectWindow() {
        // Built once and cached, so the seat list from the presenter is read only on the first
        // open.
        if (mPvSeatSelect == null) {
            //条件选择器
            mPvSeatSelect = new OptionsPickerView(this);
            //座位数据初始化
            final ArrayList<String> seatData = mPresenter.getSeatData();
            mPvSeatSelect.setPicker(seatData);
            //不循环滚动
            mPvSeatSelect.setCyclic(false);
            mPvSeatSelect.setTitle("座位数");
            // 设置初始的item下标(index)
            mPvSeatSelect.setSelectOptions(0);
            mPvSeatSelect.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3) {
                    mTvSeatNumber.setText(seatData.get(options1));
                    // Stores index plus one: the first entry means 1 seat and index 2 means 3
                    // seats.
                    mPublishStrokeInfo.setSeatNum(options1 + 1);
                    // The publish bar appears only after a seat count is chosen.
                    mLlPublish.setVisibility(View.VISIBLE);
                }
            });
        }
        // Reopening shows the cached picker with its last state.
        mPvSeatSelect.show();
    }

    /**
     * 选择地址
     */
    private void toSelectAddress(int requestCode){
        // Until an origin city is known there is no city to hand the picker, so the tap only shows
        // a wait message.
        if (TextUtils.isEmpty(mPublishStrokeInfo.getOriginCity())){
            ToastSingleUtil.showShort(getApplicationContext(), "正在获取当前位置，请稍候...");
            return;
        }
        // Publish type 3 (from a common route) picks like a local trip; mode 3 would save a home address.
        if (requestCode == REQUEST_SELECT_START){
            // Types 1 and 2 pass through unchanged, and any larger type is sent as 1.
            SelectAddressActivity.actionStart(this, mPublishType <= 2 ? mPublishType : 1, mPublishStrokeInfo.getOriginCity(), requestCode);
        }else if (requestCode == REQUEST_SELECT_END){
            // With no destination yet, the picker opens on the origin's city.
            SelectAddressActivity.actionStart(this, mPublishType <= 2 ? mPublishType : 1, TextUtils.isEmpty(mPublishStrokeInfo.getDestinationCity()) ? mPublishStrokeInfo.getOriginCity() : mPublishStrokeInfo.getDestinationCity(), requestCode);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a selection is handled. Missing lat or lng extras read as 0.
        if ((requestCode == REQUEST_SELECT_START || requestCode == REQUEST_SELECT_END) && resultCode == SelectAddressActivity.RESULT_SELECTED) {
            //地址选择返回值
            double lat = data.getDoubleExtra("lat", 0);
            // The five text extras are read as they are and may be null if the picker did not
            // supply them.
            double lng = data.getDoubleExtra("lng", 0);
            String city = data.getStringExtra("city");
            String address = data.getStringExtra("address");
            String adCode = data.getStringExtra("adCode");
            // The origin path centres the map and marker as well as updating the text and the
            // record.
            if (requestCode == REQUEST_SELECT_START) {
                //出发地
                updateLocation(lat, lng);
                changeLocationAddress(city, address);
                setOriginInfo(lat, lng, city, data.getStringExtra("cityCode"),
                        data.getStringExtra("district"),
                        address,adCode);
            } else if (requestCode == REQUEST_SELECT_END) {
                //目的地
                if (TextUtils.isEmpty(mTvEndAddress.getText().toString())){//第一次设置目的地时
                    // An empty destination label marks the first choice: the time row is revealed
                    // and the time picker opens once; later choices only replace the destination.
                    mRlTimeAndSeat.setVisibility(View.VISIBLE);
                    //选择出发时间
                    showTimeSelectWindow();
                }
                // Text and record are updated together so the label and the published data agree.
                changeDestinationAddress(city, address);
                setDestinationInfo(lat, lng, city, data.getStringExtra("cityCode"),
                        data.getStringExtra("district"),
                        address,adCode);
            }
        }
    }

    // 填充出发地相关数据
    private void setOriginInfo(double lat, double lng, String city, String cityCode, String district, String address, String adCode) {
        // Overwrites every origin field together, so none keep values from an earlier origin.
        mPublishStrokeInfo.setOrigin(address);
        mPublishStrokeInfo.setOriginCity(city);
        mPublishStrokeInfo.setOriginCityCode(cityCode);
        mPublishStrokeInfo.setOriginDistrict(district);
        mPublishStrokeInfo.setOriginLon(lng);
        mPublishStrokeInfo.setOriginLat(lat);
        mPublishStrokeInfo.setOrigin_adcode(adCode);
    }

    // 填充目的地相关数据
    private void setDestinationInfo(double lat, double lng, String city, String cityCode, String district, String address, String adCode) {
        // Same full overwrite for the destination; the publish request takes these values as they
        // stand.
        mPublishStrokeInfo.setDestination(address);
        mPublishStrokeInfo.setDestinationCity(city);
        mPublishStrokeInfo.setDestinationCityCode(cityCode);
        mPublishStrokeInfo.setDestinationDistrict(district);
        mPublishStrokeInfo.setDestinationLon(lng);
        mPublishStrokeInfo.setDestinationLat(lat);
        mPublishStrokeInfo.setDestination_adcode(adCode);
    }
}
