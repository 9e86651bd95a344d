/*
 * Lets the user add a commonly used route, or edit one passed in as routeBean, by choosing an
 * origin, a destination, a departure time and a required remark. The map centre follows the
 * device: the presenter reports fixes through onLocationChangedSuccess and reverse-geocoding
 * results through onQueryLocationAsynSuccess, and both fill the origin. Picks returned from
 * SelectAddressActivity fill either end. Two parallel sets of fields are kept. The plain ones are
 * committed when adding, and the ones ending in 2 are committed with the route id when editing.
 * setOriginInfo and setDestinationInfo write both sets, so a new pick counts in either mode. A
 * mid-screen marker hops and re-geocodes when the user pans the map.
 */
package cn.seldenor.yueyun.ridesharing.ui.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.bean.CommonrouteBean;
import cn.seldenor.yueyun.ridesharing.presenter.AddCommonRoutePresenter;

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
import com.bigkoo.pickerview.TimePickerView;

import java.util.Date;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.ui.SelectAddressActivity;
import vellanix.ezcx.net.apublic.utils.DateTimeUtil;
import vellanix.ezcx.net.apublic.utils.DensityUtils;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.TimeUtil;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;
import vellanix.ezcx.net.apublic.widget.HeadLayout;

public class AddCommonRouteAty extends BaseActivity<AddCommonRouteAty, AddCommonRoutePresenter> implements View.OnClickListener {


    HeadLayout mHlhead;
    TextView tvStartAddress;
    TextView tvEndAddress;
    TextView tvTime;
    EditText tvRemark;
    ImageView routeReversing;
    TextView addRouteCommit;

    /**
     * Request codes for SelectAddressActivity; onActivityResult uses them to tell an origin pick
     * from a destination pick.
     */
    private static int REQUEST_SELECT_START = 2;
    private static int REQUEST_SELECT_END = 3;
    MapView mMapView;
    private AMap aMap;
    private Marker mLocationMarker;
    private MarkerAnimInterpolator mMarkerAnimInterpolator;
    private TimePickerView mTimePickerWindow;

    String originCity;

    /**
     * Lets the first onCameraChangeFinish pass without a hop or geocode, since that one comes from
     * the screen setting its own camera rather than from the user.
     */
    private boolean isFirstCameraChange = true;
    // 起始点参数
    String originName;
    String originCityCode;
    String origindistrict;
    double originlocationLat;
    double originlocationLng;
    // 目的地参数
    String destinationName;
    String destinationCity;
    String destinationCityCode;
    String destinationdistrict;
    double destinationlocationLat;
    double destinationlocationLng;
    //编辑传过来的参数
    CommonrouteBean.DataBean.RouteBean routeBean;
    String originName2;
    double originlocationLat2;
    double originlocationLng2;
    String destinationName2;
    double destinationlocationLat2;
    double destinationlocationLng2;
    /**
     * Departure time sent on commit; taken from routeBean when editing, from the picker otherwise,
     * and left at 0 if the user never picks one while adding.
     */
    long starttime;
    int is_driver = 0;
    String origin_adcode;
    String destination_adcode;

    @Override
    protected AddCommonRoutePresenter initPresenter() {
        return new AddCommonRoutePresenter();
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_add_common_route;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The AMap MapView must receive each activity lifecycle call; this one forwards the saved
        // state, and onResume, onPause and onDestroy below forward the rest.
        super.onCreate(savedInstanceState);
        mMapView = findViewById(R.id.map);
        mMapView.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        super.initData();
        // The stored value is cast straight to int, defaulting to 0 when absent.
        is_driver = (int) SPUtils.get(AddCommonRouteAty.this, "is_driver", 0);
        routeBean = (CommonrouteBean.DataBean.RouteBean) getIntent().getSerializableExtra("routeBean");

        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        // A negative bottom margin of 50 moves the map logo downward past its usual place.
        aMap.getUiSettings().setLogoBottomMargin(-50);

        mPresenter.initLocationClient();
        mPresenter.initGeocoderSearch();


        //地图中心点在移动过程中调用
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {

            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                if (isFirstCameraChange) {
                    isFirstCameraChange = false;
                    return;
                }
                // The hop needs a marker, which exists only after updateLocation has placed one.
                if (mLocationMarker != null) {
                    markerJumpAndGetLocation();
                }
            }
        });

        if (routeBean != null) {
            mHlhead.setTitle("修改常用路线");
            addRouteCommit.setText("确认修改");
            tvStartAddress.setText(routeBean.getOrigin());
            tvEndAddress.setText(routeBean.getDestination());
            tvTime.setText(TimeUtil.getDateToString2(routeBean.getStart_time()));
            starttime = routeBean.getStart_time();
            tvRemark.setText(routeBean.getLabel());
            originName2 = routeBean.getOrigin();
            // Coordinates arrive as strings; parseDouble throws if any is null or not numeric.
            // originCity is not filled here, so address selection still waits for a location fix.
            originlocationLat2 = Double.parseDouble(routeBean.getOrigin_lat());
            originlocationLng2 = Double.parseDouble(routeBean.getOrigin_lon());
            destinationName2 = routeBean.getDestination();
            destinationlocationLat2 = Double.parseDouble(routeBean.getDestination_lat());
            destinationlocationLng2 = Double.parseDouble(routeBean.getDestination_lon());

            origin_adcode = routeBean.getOrigin_adcode();
            destination_adcode = routeBean.getDestination_adcode();
        } else {
            mHlhead.setTitle("添加常用路线");
        }
    }

    @Override
    protected void initView() {
        super.initView();
        // initData, which the base screen runs right after this, already draws on the map.
        mMapView = findViewById(R.id.map);
        mHlhead = (HeadLayout) findViewById(R.id.hl_head);
        tvStartAddress = findViewById(R.id.tv_start_address);
        tvEndAddress = findViewById(R.id.tv_end_address);
        tvTime = findViewById(R.id.tv_time);
        tvRemark = (EditText) findViewById(R.id.tv_remark);
        routeReversing = findViewById(R.id.route_reversing);
        addRouteCommit = findViewById(R.id.add_route_commit);

        tvStartAddress.setOnClickListener(this);
        tvEndAddress.setOnClickListener(this);
        tvTime.setOnClickListener(this);
        routeReversing.setOnClickListener(this);
        addRouteCommit.setOnClickListener(this);
        tvRemark.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // When the remark loses focus it asks for it straight back, so the field keeps
                // focus.
                if (!hasFocus) {

                    // 重新获得焦点
                    tvRemark.setFocusable(true);
                    tvRemark.setFocusableInTouchMode(true);
                    tvRemark.requestFocus();

                }
            }
        });


    }


    public void onGetAddrouteSuccess() {
        finish();
    }


    /**
     * Result of reverse geocoding a point; it becomes the origin and the origin text.
     */
    public void onQueryLocationAsynSuccess(double lat, double lng, String region, String city, String district, String formatedAddress) {
        setOriginInfo(lat, lng, region, city, district, formatedAddress);
        changeLocationAddress(region, formatedAddress);
    }

    public void onLocationChangedSuccess(double lat, double lng, String region, String city, String district, String formatedAddress) {
        updateLocation(lat, lng);
        // A fix without a formatted address is reverse geocoded, and the answer then arrives
        // through onQueryLocationAsynSuccess.
        if (TextUtils.isEmpty(formatedAddress)) {
            // 做逆地址解析获取地址
            mPresenter.queryLocationAsyn(new LatLng(lat, lng));
        } else {
            setOriginInfo(lat, lng, region, city, district, formatedAddress);
            changeLocationAddress(region, formatedAddress);
        }

    }

    //更新地图地址
    private void updateLocation(double lat, double lng) {
        LatLng latLng = new LatLng(lat, lng); //新建经纬度对
        // 移动屏幕中心
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, aMap.getMaxZoomLevel() - 2));
        // clear removes every marker, so the reference is reset and a fresh marker is always
        // created.
        aMap.clear();
        mLocationMarker = null;
        if (mLocationMarker == null) {
            mLocationMarker = aMap.addMarker(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.starting_address))));
            Point point = aMap.getProjection().toScreenLocation(aMap.getCameraPosition().target);
            // Pinning the marker to the screen pixel of the camera target keeps it at the centre
            // while the map pans; its position then tracks the map centre.
            mLocationMarker.setPositionByPixels(point.x, point.y);
        }


        mLocationMarker.showInfoWindow();
    }

    //改变当前位置 出发地地址
    public void changeLocationAddress(String region, String address) {
        // With an empty region only originCity is shown; otherwise region "A" and address "B" give
        // "A · B".
        tvStartAddress.setText(TextUtils.isEmpty(region) ? originCity : region + " · " + address);
    }

    //改变目的地地址
    public void changeDestinationAddress(String region, String address) {
        // No empty check here, so a null region prints as "null · " followed by the address.
        tvEndAddress.setText(region + " · " + address);
    }


    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }


    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }


    private void setOriginInfo(double lat, double lng, String region, String city, String district, String formatedAddress) {
        // Also stores originCity, which toSelectAddress needs before it lets the user pick
        // addresses.
        this.originName = formatedAddress;
        this.originCity = region;
        this.originCityCode = city;
        this.origindistrict = district;
        this.originlocationLat = lat;
        this.originlocationLng = lng;
        originName2 = formatedAddress;
        originlocationLat2 = lat;
        originlocationLng2 = lng;
    }

    private void setDestinationInfo(double lat, double lng, String region, String city, String district, String formatedAddress) {
        this.destinationName = formatedAddress;
        this.destinationCity = region;
        this.destinationCityCode = city;
        this.destinationdistrict = district;
        this.destinationlocationLat = lat;
        this.destinationlocationLng = lng;
        destinationName2 = formatedAddress;
        this.destinationCity = region;
        destinationlocationLat2 = lat;
        destinationlocationLng2 = lng;
    }


    /**
     * 大头针跳动
     */
    private void markerJumpAndGetLocation() {
        // The position read here, the map centre before the hop, is also the point sent for
        // geocoding.
        final LatLng latLng = mLocationMarker.getPosition();
        Point point = aMap.getProjection().toScreenLocation(latLng);
        // Subtracting 50 dp, converted to pixels, moves the target point upward on screen.
        point.y -= DensityUtils.dpTopx(getApplicationContext(), 50);
        LatLng target = aMap.getProjection().fromScreenLocation(point);
        //使用TranslateAnimation,填写一个需要移动的目标点
        Animation animation = new TranslateAnimation(target);
        if (mMarkerAnimInterpolator == null) {
            mMarkerAnimInterpolator = new MarkerAnimInterpolator();
        }
        animation.setInterpolator(mMarkerAnimInterpolator);
        // The hop lasts 500 ms; the interpolator brings the marker back to its start by the end.
        animation.setDuration(500);
        mLocationMarker.setAnimation(animation);

        //开始动画
        mLocationMarker.startAnimation();

        //定位解析

        // 1.需要对动画中的大头针逆地址解析获取地址
        mPresenter.queryLocationAsyn(latLng);
    }


    @Override
    public void onClick(View view) {
        // Clicks are dispatched by view id; all five views register this activity as their
        // listener.
        if (view.getId() == R.id.tv_start_address) {//路线出发地
            toSelectAddress(REQUEST_SELECT_START);
        } else if (view.getId() == R.id.tv_end_address) {//路线到达地
            toSelectAddress(REQUEST_SELECT_END);

        } else if (view.getId() == R.id.tv_time) {//路线时间
            showDatePicker();

        } else if (view.getId() == R.id.route_reversing) {//路线反转，无操作


        } else if (view.getId() == R.id.add_route_commit) {
            // Only the remark is checked; origin, destination and time go to the presenter
            // unchecked.
            if (TextUtils.isEmpty(tvRemark.getText().toString())) {
                ToastSingleUtil.showShort(getBaseContext(), "请输入常用路线备注");
                return;
            }
            //添加常用路线提交
            showLoading();
            // Editing sends the fields ending in 2 and the route's id; adding sends the plain
            // fields with id -1.
            if (routeBean != null) {
                mPresenter.getAddRouteCommit(originlocationLat2, originlocationLng2, originName2, destinationlocationLat2, destinationlocationLng2, destinationName2, starttime, tvRemark.getText().toString(), is_driver, routeBean.getId(), origin_adcode, destination_adcode);
            } else {
                mPresenter.getAddRouteCommit(originlocationLat, originlocationLng, originName, destinationlocationLat, destinationlocationLng, destinationName, starttime, tvRemark.getText().toString(), is_driver, -1, origin_adcode, destination_adcode);

            }
        }
    }

    /**
     * 选择时间对话框
     */
    private void showDatePicker() {
        if (mTimePickerWindow == null) {
            // The picker is built once with hours and minutes only, then reused on later clicks.
            mTimePickerWindow = new TimePickerView(this, TimePickerView.Type.HOURS_MINS);
            mTimePickerWindow.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date) {
                    tvTime.setText(TimeUtil.getDateToString2(date));
                    // Only the shown time text is kept; the picked date's day is dropped and a
                    // fixed date is put in front before DateTimeUtil converts it, whose result
                    // must be a numeric string for parseLong.
                    String dd = "2017-01-01 " + tvTime.getText().toString();

                    starttime = Long.parseLong(DateTimeUtil.changeTimeSeconds(dd));
                    Log.i("starttime", "onTimeSelect:dd== " + dd);
                    Log.i("starttime", "onTime Select:starttime== " + starttime);
                }
            });
        }
        mTimePickerWindow.show();
    }

    private void toSelectAddress(int requestCode) {
        // Both pickers stay locked until a location or geocode has set originCity.
        if (TextUtils.isEmpty(originCity)) {
            ToastSingleUtil.showShort(getApplicationContext(), "正在获取当前位置，请稍候...");
            return;
        }
        if (requestCode == REQUEST_SELECT_START) {
            SelectAddressActivity.actionStart(this, 2, originCity, requestCode);
        } else if (requestCode == REQUEST_SELECT_END) {
            // The destination search starts in the destination's city if one was picked, otherwise
            // in the origin's.
            SelectAddressActivity.actionStart(this, 2, TextUtils.isEmpty(destinationCity) ? originCity : destinationCity, requestCode);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SELECT_START || requestCode == REQUEST_SELECT_END) {
            // Results are read only when SelectAddressActivity reports a selection; a cancelled
            // pick changes nothing.
            if (resultCode == SelectAddressActivity.RESULT_SELECTED) {
                double lat = data.getDoubleExtra("lat", 0);
                double lng = data.getDoubleExtra("lng", 0);
                String city = data.getStringExtra("city");
                String name = data.getStringExtra("address");
                if (requestCode == REQUEST_SELECT_START) {
                    // An origin pick recentres the map and marker, which a destination pick does
                    // not.
                    updateLocation(lat, lng);
                    changeLocationAddress(city, name);
                    setOriginInfo(lat, lng, city, data.getStringExtra("cityCode"), data.getStringExtra("district"), name);
                    originName2 = name;
                    originlocationLat2 = lat;
                    originlocationLng2 = lng;
                    origin_adcode = data.getStringExtra("adCode");
                } else if (requestCode == REQUEST_SELECT_END) {
                    changeDestinationAddress(city, name);
                    setDestinationInfo(lat, lng, city, data.getStringExtra("cityCode"), data.getStringExtra("district"), name);
                    destination_adcode = data.getStringExtra("adCode");

                }
            }
        }
    }

    /**
     * Drives the marker hop: progress 0 gives 0, 0.5 gives 0.5, 0.75 gives 0.5 - sqrt(0.25 * 0.75)
     * ≈ 0.067, and 1 gives 0. The marker therefore rises to halfway toward the target and falls
     * back to where it started.
     */
    private static class MarkerAnimInterpolator implements Interpolator {
        @Override
        public float getInterpolation(float input) {
            double value = 0;
            if (input <= 0.5) {
                value = 0.5 - 2 * (0.5 - input) * (0.5 - input);
            } else {
                value = 0.5 - Math.sqrt((input - 0.5f) * (1.5f - input));
            }
            return (float) value;
        }
    }


}
