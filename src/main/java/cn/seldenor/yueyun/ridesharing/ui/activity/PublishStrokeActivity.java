/*
 * Runs a map-based form where a passenger sets a pickup and drop-off point, an earliest and latest
 * departure time, a seat count, and an optional remark, tip and coupon, then publishes the trip.
 * Every handler reads and writes one shared PublishStrokeInfoBean. The presenter does location,
 * reverse geocoding, pricing and publishing, and reports back through the public on... callbacks.
 * The pickup comes from the launch intent or a location fix, and later from moving the map under a
 * screen-centred marker. Each endpoint or seat change asks for a price, whose reply fills the two
 * fare buttons and reveals the publish row.
 */
package cn.seldenor.yueyun.ridesharing.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.bean.CommonrouteBean;
import cn.seldenor.yueyun.ridesharing.bean.GetStrokePriceBean;
import cn.seldenor.yueyun.ridesharing.bean.PublishStrokeInfoBean;
import cn.seldenor.yueyun.ridesharing.bean.StrokeBean;
import cn.seldenor.yueyun.ridesharing.presenter.PublishStrokePresenter;
import cn.seldenor.yueyun.ridesharing.widget.StrokeRemarkWindow;
import cn.seldenor.yueyun.ridesharing.widget.StrokeTipWindow;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.TranslateAnimation;
import com.bigkoo.pickerview.OptionsPickerView;

import ezcx.seldenor.thirdlibrary.router.Router;

import java.util.ArrayList;
import java.util.List;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.ui.SelectAddressActivity;
import vellanix.ezcx.net.apublic.utils.DateTimeUtil;
import vellanix.ezcx.net.apublic.utils.DensityUtils;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.SpannableUtil;
import vellanix.ezcx.net.apublic.utils.StringTimePickerUtil;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

/**
 * Acts as the click listener for every control, so onClick dispatches on view id.
 */
public class PublishStrokeActivity extends BaseActivity<PublishStrokeActivity, PublishStrokePresenter> implements View.OnClickListener {

    /**
     * Intent keys written by actionStart and read back in initData and the two init methods;
     * PARAM_STROKE holds a StrokeBean for type 3 and a route bean for type 4.
     */
    private static final String PARAM_TYPE = "type";
    private static final String PARAM_STROKE = "stroke";

    /**
     * Request codes for startActivityForResult; onActivityResult tells the returns apart by these
     * values, so all four must stay distinct.
     */
    private static int REQUEST_CHANGE_PASSENGER = 1;
    private static int REQUEST_SELECT_START = 2;
    private static int REQUEST_SELECT_END = 3;
    private static final int REQUEST_COUPONS = 4;
    private MapView mMapView;
    private TextView mTvStartAddress;
    private TextView mTvEndAddress;
    private ImageView mIvLocation;
    private RelativeLayout mRlTimeAndSeat;
    private TextView mTvStartTime;
    private TextView mTvEndTime;
    private TextView mTvSeatNumber;
    private TextView mTvStrokeRemark;
    private TextView mTvStrokeTip;
    private LinearLayout mLlStrokeRemark;
    private LinearLayout mLlStrokeTip;
    private TextView mTvCarpool;
    private TextView mTvNotCarpool;
    private TextView mTvDiscountCard;
    private TextView mTvPublish;
    private AMap aMap;

    /**
     * The first camera-settle event is swallowed so it neither bounces the marker nor starts a
     * reverse geocode; every later settle does both.
     */
    private boolean isFirstCameraChange = true;
    /**
     * Last device location fix; it stays null until onLocationChangedSuccess, and the locate
     * button does nothing while it is null.
     */
    private LatLng mLocationLatLng;

    /**
     * Added once, on the first delayed run of updateLocation, and pinned to the screen centre by
     * pixels, so its position tracks the map centre as the camera moves.
     */
    private Marker mLocationMarker;
    /**
     * Created lazily on the first bounce and reused for every later one.
     */
    private MarkerAnimInterpolator mMarkerAnimInterpolator;
    /**
     * 1：原始位置地址查询
     * 2：目的地地址查询
     */
    private int mGeoQueryType;

    /**
     * Read from the intent with default 1: 3 republishes an existing trip, 4 starts from a saved
     * route, and anything else starts from a location fix. toSelectAddress forwards it to the
     * address picker only when it is 2 or less.
     */
    private int mPublishType;           //发布类型
    /**
     * The form model shared by all handlers; it goes whole to the presenter for pricing and
     * publishing, and is copied into a StrokeBean after success.
     */
    private PublishStrokeInfoBean mPublishStrokeInfo;

    /**
     * Copied from the passenger-change result and mirrored into the form model.
     */
    private int is_inform = 0;     //是否通知乘客
    private LinearLayout mLlPrice;
    private LinearLayout mLlPublish;
    private OptionsPickerView mPvSeatSelect;
    /**
     * Latest price reply; changeCarpool reads both the carpool and the full price from it.
     */
    private GetStrokePriceBean.DataBean mPriceBean;
    /**
     * Reused across price replies and cleared before each rebuild, so label text never
     * accumulates.
     */
    private StringBuilder mCarPoolBuilder;
    private StringBuilder mNotCarPoolBuilder;
    /**
     * Built on first open and kept, so remark choices and tags persist between openings.
     */
    private StrokeRemarkWindow mStrokeRemarkWindow;
    private StrokeTipWindow mStrokeTipWindow;
    private StringTimePickerUtil stringTimePickerUtil;//时间选择弹出框（开始时间和结束时间）
    /**
     * Chosen earliest departure in milliseconds, used by the latest-time check; it starts at 0.
     */
    long startTime = 0L;

    /**
     * Launches the form. pubType 3 attaches the StrokeBean and 4 attaches the route bean; other
     * types attach neither, so the bean argument that goes unused may be null.
     */
    public static void actionStart(Context context, int pubType, StrokeBean stroke, CommonrouteBean.DataBean.RouteBean routeBean) {
        Intent intent = new Intent(context, PublishStrokeActivity.class);
        intent.putExtra(PARAM_TYPE, pubType);
        if (pubType == 3) {
            intent.putExtra(PARAM_STROKE, stroke);
        } else if (pubType == 4) {
            intent.putExtra(PARAM_STROKE, routeBean);
        }
        context.startActivity(intent);
    }

    @Override
    protected PublishStrokePresenter initPresenter() {
        return new PublishStrokePresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ride_publish_stroke;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Because mMapView is assigned only in initView, that hook must already have run when
        // super.onCreate returns; the MapView then needs onCreate before its map is used.
        super.onCreate(savedInstanceState);
        mMapView.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        mMapView = (MapView) findViewById(R.id.map);

        mTvStartAddress = (TextView) findViewById(R.id.tv_start_address);
        mTvEndAddress = (TextView) findViewById(R.id.tv_end_address);

        mRlTimeAndSeat = (RelativeLayout) findViewById(R.id.rl_time_and_seat);
        mTvStartTime = (TextView) findViewById(R.id.tv_start_time);
        mTvEndTime = (TextView) findViewById(R.id.tv_end_time);
        mTvSeatNumber = (TextView) findViewById(R.id.tv_seat_number);

        mTvStrokeRemark = (TextView) findViewById(R.id.tv_stroke_remark);
        mTvStrokeTip = (TextView) findViewById(R.id.tv_stroke_tip);

        mLlStrokeRemark = (LinearLayout) findViewById(R.id.ll_stroke_remark);
        mLlStrokeTip = (LinearLayout) findViewById(R.id.ll_stroke_tip);

        mTvCarpool = (TextView) findViewById(R.id.tv_carpool);
        mTvNotCarpool = (TextView) findViewById(R.id.tv_not_carpool);

        mTvDiscountCard = (TextView) findViewById(R.id.tv_discount_card);
        mTvPublish = (TextView) findViewById(R.id.tv_publish_stroke);

        mLlPrice = (LinearLayout) findViewById(R.id.ll_price);
        mLlPublish = (LinearLayout) findViewById(R.id.ll_publish);

        mIvLocation = (ImageView) findViewById(R.id.iv_location);

        // Every clickable control routes to onClick on this activity.
        mTvStartAddress.setOnClickListener(this);
        mTvEndAddress.setOnClickListener(this);

        mTvStartTime.setOnClickListener(this);
        mTvEndTime.setOnClickListener(this);
        mTvSeatNumber.setOnClickListener(this);

        mLlStrokeRemark.setOnClickListener(this);
        mLlStrokeTip.setOnClickListener(this);

        mTvCarpool.setOnClickListener(this);
        mTvNotCarpool.setOnClickListener(this);
        mTvDiscountCard.setOnClickListener(this);
        mTvPublish.setOnClickListener(this);
        mIvLocation.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();

        // 初始化地图控制器对象
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setLogoBottomMargin(-50);
        // The geocoder has to be ready before any reverse geocode, which the location fix or a
        // camera settle below can start.
        mPresenter.initGeocoderSearch();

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

                // 说明地图已经加载显示出来了
                if (mLocationMarker != null) {
                    // Before the marker exists, settles are ignored; afterwards each one bounces
                    // it and reverse-geocodes the new centre as the pickup.
                    markerJumpAndGetLocation();
                }
            }
        });

        // A fresh form model per launch; the branches below fill it from the intent or leave it
        // for the location callback.
        mPublishStrokeInfo = new PublishStrokeInfoBean();
        // Falls back to 1 when the extra is absent.
        mPublishType = getIntent().getIntExtra(PARAM_TYPE, 1);
        if (mPublishType == 3) {
            // 重新发布
           initStrokeInfo();
        } else if (mPublishType == 4) {
            // 从常用路线到当前页面
            initCommonStrokeInfo();
        } else {
            // This branch has no stored endpoints, so the pickup comes from
            // onLocationChangedSuccess.
            mPresenter.initLocationClient();
        }

    }

    private void initCommonStrokeInfo() {
        // actionStart stored this extra for pubType 4. Coordinates arrive as strings, and
        // Double.parseDouble throws if one is null or not numeric.
        CommonrouteBean.DataBean.RouteBean stroke = (CommonrouteBean.DataBean.RouteBean) getIntent().getSerializableExtra(PARAM_STROKE);
        //标记上车点地址
        mPublishStrokeInfo.setOrigin(stroke.getOrigin());
        mPublishStrokeInfo.setOriginLat(Double.parseDouble(stroke.getOrigin_lat()));
        mPublishStrokeInfo.setOriginLon(Double.parseDouble(stroke.getOrigin_lon()));
        mPublishStrokeInfo.setOriginCity(stroke.getOrigin_city());
        mPublishStrokeInfo.setOriginCityCode(stroke.getOrigin_citycode());
        mPublishStrokeInfo.setOriginDistrict(stroke.getOrigin_district());

        mPublishStrokeInfo.setDestination(stroke.getDestination());
        mPublishStrokeInfo.setDestinationLat(Double.parseDouble(stroke.getDestination_lat()));
        mPublishStrokeInfo.setDestinationLon(Double.parseDouble(stroke.getDestination_lon()));
        mPublishStrokeInfo.setDestinationCity(stroke.getDestination_city());
        mPublishStrokeInfo.setDestinationCityCode(stroke.getDestination_citycode());
        mPublishStrokeInfo.setDestinationDistrict(stroke.getDestination_district());
        mPublishStrokeInfo.setDestination_adcode(stroke.getDestination_adcode());
        mPublishStrokeInfo.setOrigin_adcode(stroke.getOrigin_adcode());

        // Labels come straight from the stored route, without geocoding.
        changeLocationAddress(stroke.getOrigin_city(), stroke.getOrigin());
        changeDestinationAddress(stroke.getDestination_city(), stroke.getDestination());

        mRlTimeAndSeat.setVisibility(View.VISIBLE);

        // Compares in seconds and keeps the route's start time only if it lies more than five
        // minutes ahead. With now at 1000 s, a start of 1400 passes (1300 < 1400) but 1200 does
        // not, so the user must pick it. The latest time is never prefilled here.
        if ((System.currentTimeMillis() / 1000 + 5 * 60) < stroke.getStart_time()) {
            // 当前出发时间大于5分钟才设置起始出发时间
            mPublishStrokeInfo.setStartTime(Long.toString(stroke.getStart_time()));
            // Kept in milliseconds to match the values the time picker returns, which the
            // latest-time check compares against.
            startTime = stroke.getStart_time() * 1000L;
            mTvStartTime.setText(DateTimeUtil.getDateTime(mPublishStrokeInfo.getStartTime()));
        }

        // Centres the map on the pickup, and the marker appears a second later; no price is
        // requested here, unlike the republish path.
        updateLocation(mPublishStrokeInfo.getOriginLat(), mPublishStrokeInfo.getOriginLon());
    }

    /**
     * 如果是修改行程，则使用已有行程数据
     */
    private void initStrokeInfo() {
        // The republish path copies the old trip's id, endpoints, seats, price, tip, coupon and
        // passenger-change data, so the form starts as a copy of that trip.
        StrokeBean stroke = (StrokeBean) getIntent().getSerializableExtra(PARAM_STROKE);
        mPublishStrokeInfo.setStrokeId(stroke.getStroke_id());
        mPublishStrokeInfo.setOrigin(stroke.getOrigin());
        mPublishStrokeInfo.setOriginLat(Double.parseDouble(stroke.getOrigin_lat()));
        mPublishStrokeInfo.setOriginLon(Double.parseDouble(stroke.getOrigin_lon()));
        mPublishStrokeInfo.setOriginCity(stroke.getOrigin_city());
        mPublishStrokeInfo.setOriginCityCode(stroke.getOrigin_citycode());
        mPublishStrokeInfo.setOriginDistrict(stroke.getOrigin_district());

        mPublishStrokeInfo.setDestination(stroke.getDestination());
        mPublishStrokeInfo.setDestinationLat(Double.parseDouble(stroke.getDestination_lat()));
        mPublishStrokeInfo.setDestinationLon(Double.parseDouble(stroke.getDestination_lon()));
        mPublishStrokeInfo.setDestinationCity(stroke.getDestination_city());
        mPublishStrokeInfo.setDestinationCityCode(stroke.getDestination_citycode());
        mPublishStrokeInfo.setDestinationDistrict(stroke.getDestination_district());

        mPublishStrokeInfo.setSeatNum(stroke.getSeat_num());
        mPublishStrokeInfo.setIsPooling(stroke.getIs_pooling());
        mPublishStrokeInfo.setRemark(stroke.getRemark());       //备注说明
        mPublishStrokeInfo.setPrice(stroke.getPrice());
        mPublishStrokeInfo.setThankFee(stroke.getThank_fee());     //小费
        mPublishStrokeInfo.setCouponId(stroke.getCoupon_id());

        mPublishStrokeInfo.setIsChange(stroke.getIs_change());
        mPublishStrokeInfo.setChangeName(stroke.getNickname());
        mPublishStrokeInfo.setChangeMobile(stroke.getMobile());
        mPublishStrokeInfo.setTollFee(stroke.getToll_fee());
        mPublishStrokeInfo.setDestination_adcode(stroke.getDestination_adcode());
        mPublishStrokeInfo.setOrigin_adcode(stroke.getOrigin_adcode());

        changeLocationAddress(stroke.getOrigin_city(), stroke.getOrigin());
        changeDestinationAddress(stroke.getDestination_city(), stroke.getDestination());

        mRlTimeAndSeat.setVisibility(View.VISIBLE);

        // Seat label is the count followed by the person suffix.
        mTvSeatNumber.setText(mPublishStrokeInfo.getSeatNum() + getString(R.string.person));

        // The remark row shows the have-remark text when a remark exists or tollFee equals 1.
        if (!TextUtils.isEmpty(mPublishStrokeInfo.getRemark()) || mPublishStrokeInfo.getTollFee() == 1) {
            mTvStrokeRemark.setText(getString(R.string.have_remark));
        }
        // The tip label is set only when a tip string exists.
        if (!TextUtils.isEmpty(mPublishStrokeInfo.getThankFee())) {
            mTvStrokeTip.setText(mPublishStrokeInfo.getThankFee() + getString(R.string.rmb_yuan));
        }

        updateLocation(mPublishStrokeInfo.getOriginLat(), mPublishStrokeInfo.getOriginLon());
        // Endpoints and seat count are already filled, so a price can be requested at once,
        // provided seat_num was nonzero.
        getPrice();
    }

    /**
     * 设置地址信息
     */
    private void initAddressInfo() {
        // 地址填写控件显示
        mRlTimeAndSeat.setVisibility(View.VISIBLE);
        // Shows placeholder labels, then reverse-geocodes the origin already in the form; query
        // type 1 routes the reply to the pickup fields.
        mTvStartAddress.setText(R.string.getting_origin_location);
        mTvEndAddress.setText(R.string.getting_destination_location);

        mGeoQueryType = 1;
        queryLocationByLatlng(new LatLng(mPublishStrokeInfo.getOriginLat(), mPublishStrokeInfo.getOriginLon()));
    }

    /**
     * Finds the screen point 50 dp above the marker, converts it back to map coordinates and
     * animates toward it for 500 ms with the bounce curve. Then it reverse-geocodes the marker's
     * position from before the animation, which is the map centre.
     */
    private void markerJumpAndGetLocation() {
        LatLng currentMapCenter = mLocationMarker.getPosition();
        Point markerPoint = aMap.getProjection().toScreenLocation(currentMapCenter);

        // Screen y grows downward, so subtracting moves the target up.
        markerPoint.y -= DensityUtils.dpTopx(getApplicationContext(), 50);
        LatLng position = aMap.getProjection().fromScreenLocation(markerPoint);
        Animation animation = new TranslateAnimation(position);

        if (mMarkerAnimInterpolator == null) {
            mMarkerAnimInterpolator = new MarkerAnimInterpolator();
        }
        animation.setInterpolator(mMarkerAnimInterpolator);
        animation.setDuration(500);
        mLocationMarker.setAnimation(animation);
        mLocationMarker.startAnimation();

        // Marks the coming geocode reply as the pickup.
        mGeoQueryType = 1;
        queryLocationByLatlng(currentMapCenter);
    }

    private void queryLocationByLatlng(LatLng positionLatLng) {
        mPresenter.queryLocationAsyn(positionLatLng);
    }

    /**
     * 地址信息查询经纬度回调
     */
    public void onQueryLocationAsynSuccess(double latitude, double longitude, String province, String cityCode, String district, String address, String adCode) {
        // mGeoQueryType picks which endpoint this shared callback fills: 1 is the pickup, 2 the
        // drop-off, and any other value only triggers the price check.
        if (mGeoQueryType == 1) {
            // 上车点
            setOriginInfo(latitude, longitude, province, cityCode, district, address, adCode);
            changeLocationAddress(province, address);
        } else if (mGeoQueryType == 2) {
            // 下车点
            setDestinationInfo(latitude, longitude, province, cityCode, district, address, adCode);
            changeDestinationAddress(province, address);
        }
        // Runs in every case, so a changed endpoint refreshes the price once a destination and
        // seat count exist.
        getPrice();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The MapView receives each lifecycle call from the activity, so its resume, pause, state
        // saving and teardown stay in step.
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    /**
     * 定位成功后更新地图位置
     */
    public void onLocationChangedSuccess(double locLatitude, double locLongitude, String province, String cityCode, String district, String address, String adCode) {

        // Saved for the locate button, which re-centres here.
        mLocationLatLng = new LatLng(locLatitude, locLongitude);
        updateLocation(locLatitude, locLongitude);

        // An empty address from the fix falls back to a reverse geocode of the same point;
        // otherwise the fix's own address is used directly.
        if (TextUtils.isEmpty(address)) {
            mGeoQueryType = 1;
            mPresenter.queryLocationAsyn(mLocationLatLng);
        } else {
            setOriginInfo(locLatitude, locLongitude, province, cityCode, district, address, adCode);
            changeLocationAddress(province, address);
        }
    }

    private void updateLocation(double latitude, double longitude) {
        LatLng latLng = new LatLng(latitude, longitude);
        // Zooms to two levels below the map's maximum; a maximum of 20 gives zoom 18.
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, aMap.getMaxZoomLevel() - 2));

        // The marker is added one second after the camera move, and only if none exists; later
        // calls just move the camera, and the pinned marker follows.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (mLocationMarker == null) {
                    mLocationMarker = aMap.addMarker(new MarkerOptions()
                            .position(latLng)
                            .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),
                                    R.mipmap.starting_address))));

                    // Pins the marker to the screen pixel of the camera target, so it stays
                    // centred while the map pans and getPosition reports the map centre.
                    Point markerPoint = aMap.getProjection().toScreenLocation(aMap.getCameraPosition().target);
                    mLocationMarker.setPositionByPixels(markerPoint.x, markerPoint.y);
                }
            }
        }, 1000);
    }

    public void changeLocationAddress(String province, String address) {
        // Also saves the pickup city in shared preferences under the "city" key; the label reads
        // "city · address".
        SPUtils.put(this, "city", province);
        mTvStartAddress.setText(province + " · " + address);
    }

    public void changeDestinationAddress(String city, String address) {
        // Unlike the pickup, the drop-off city is not saved to preferences.
        mTvEndAddress.setText(city + " · " + address);
    }


    @Override
    public void onClick(View v) {
        // Ids not listed below do nothing.
        int id = v.getId();
        if (id == R.id.tv_start_address) {
            // 更改上车点地址
            toSelectAddress(REQUEST_SELECT_START);
        } else if (id == R.id.tv_end_address) {
            // 更改下车点地址
            toSelectAddress(REQUEST_SELECT_END);
        } else if (id == R.id.tv_start_time) {
            // 更改开始出发时间
            showTimeSelectWindow(1);
        } else if (id == R.id.tv_end_time) {
            // 更改结束出发时间
            showTimeSelectWindow(2);
        } else if (id == R.id.tv_seat_number) {
            // 选中乘客数
            showSeatSelectWindow();
        } else if (id == R.id.ll_stroke_remark) {
            // 备注按钮被点击
            showStrokeRemarkWindow();
        } else if (id == R.id.ll_stroke_tip) {
            // 小费按钮被点击
            showStrokeTipWindow();
        } else if (id == R.id.tv_carpool) {
            // 拼车按钮被点击
            changeCarpool(1);
        } else if (id == R.id.tv_not_carpool) {
            // 非拼车按钮被点击
            changeCarpool(0);
        } else if (id == R.id.tv_discount_card) {
            // 优惠卡被点击
            Intent intent = (Intent) Router.invoke(this, "activity://app.VailableCouponActivity");
            // The current form price is passed along, and the coupon screen's reply comes back
            // under REQUEST_COUPONS.
            intent.putExtra("serviceType", 11);
            intent.putExtra("price", mPublishStrokeInfo.getPrice());
            startActivityForResult(intent, REQUEST_COUPONS);
        } else if (id == R.id.tv_publish_stroke) {
            // 发布按钮被点击
            if (checkParams()) {
                // Runs only once both departure times are set.
                publish();
            }
        } else if (id == R.id.iv_location) {
            // Does nothing until a location fix has arrived.
            if (mLocationLatLng != null) {
                // 重新中心定位
                updateLocation(mLocationLatLng.latitude, mLocationLatLng.longitude);
            }
        }
    }

    private void publish() {
        // The loading indicator shows before the asynchronous publish, whose success lands in
        // onPublishStrokeSuccess.
        showLoading();
        mPresenter.publishStroke(mPublishStrokeInfo);
    }

    /**
     * Copies the form into a StrokeBean with the server's new id, opens the waiting screen with
     * it, and finishes this activity so it leaves the back stack.
     */
    public void onPublishStrokeSuccess(int strokeId) {
        StrokeBean strokeBean = new StrokeBean();
        strokeBean.setStroke_id(strokeId);
        // Times are 10-digit second strings, which fit an int: "1600000000" is below 2147483647.
        strokeBean.setStart_time(Integer.parseInt(mPublishStrokeInfo.getStartTime()));
        strokeBean.setLatest_time(Integer.parseInt(mPublishStrokeInfo.getLatestTime()));
        strokeBean.setOrigin(mPublishStrokeInfo.getOrigin());
        strokeBean.setOrigin_city(mPublishStrokeInfo.getOriginCity());
        strokeBean.setOrigin_citycode(mPublishStrokeInfo.getOriginCityCode());
        strokeBean.setOrigin_district(mPublishStrokeInfo.getOriginDistrict());
        strokeBean.setOrigin_lat(Double.toString(mPublishStrokeInfo.getOriginLat()));
        strokeBean.setOrigin_lon(Double.toString(mPublishStrokeInfo.getOriginLon()));
        strokeBean.setDestination(mPublishStrokeInfo.getDestination());
        strokeBean.setDestination_city(mPublishStrokeInfo.getDestinationCity());
        strokeBean.setDestination_citycode(mPublishStrokeInfo.getDestinationCityCode());
        strokeBean.setDestination_district(mPublishStrokeInfo.getDestinationDistrict());
        strokeBean.setDestination_lat(Double.toString(mPublishStrokeInfo.getDestinationLat()));
        strokeBean.setDestination_lon(Double.toString(mPublishStrokeInfo.getDestinationLon()));
        strokeBean.setSeat_num(mPublishStrokeInfo.getSeatNum());
        strokeBean.setIs_pooling(mPublishStrokeInfo.getIsPooling());
        strokeBean.setRemark(mPublishStrokeInfo.getRemark());
        strokeBean.setPrice(mPublishStrokeInfo.getPrice());
        // An unset tip is sent on as "0".
        strokeBean.setThank_fee(TextUtils.isEmpty(mPublishStrokeInfo.getThankFee()) ? "0" : mPublishStrokeInfo.getThankFee());
        strokeBean.setCoupon_id(mPublishStrokeInfo.getCouponId());
        strokeBean.setIs_change(mPublishStrokeInfo.getIsChange());
        strokeBean.setNickname(mPublishStrokeInfo.getChangeName());
        strokeBean.setMobile(mPublishStrokeInfo.getChangeMobile());
        strokeBean.setToll_fee(mPublishStrokeInfo.getTollFee());
        strokeBean.setDestination_adcode(mPublishStrokeInfo.getDestination_adcode());
        strokeBean.setOrigin_adcode(mPublishStrokeInfo.getOrigin_adcode());

        WaitAcceptOrderActivity.actionStart(this, strokeBean);

        strokeBean.setDestination_adcode(mPublishStrokeInfo.getDestination_adcode());
        strokeBean.setOrigin_adcode(mPublishStrokeInfo.getOrigin_adcode());

        finish();
    }

    /**
     * Checks the earliest time first, so when both are missing only its toast shows; returns true
     * once both strings are non-empty.
     */
    private boolean checkParams() {

        if (TextUtils.isEmpty(mPublishStrokeInfo.getStartTime())) {
            ToastSingleUtil.showShort(getApplicationContext(), getString(R.string.please_select_earliest_set_out_time));
            return false;
        }
        if (TextUtils.isEmpty(mPublishStrokeInfo.getLatestTime())) {
            ToastSingleUtil.showShort(getApplicationContext(), getString(R.string.please_select_latest_set_out_time));
            return false;
        }
        return true;
    }

    /**
     * 备注
     */
    private void showStrokeRemarkWindow() {
        // The window is built and seeded once; later calls reshow it with whatever state it kept.
        if (mStrokeRemarkWindow == null) {
            mStrokeRemarkWindow = new StrokeRemarkWindow(this);

            // Seeds the toll choice and, when a remark or passenger change exists, the tags the
            // presenter rebuilds from them.
            mStrokeRemarkWindow.setPaySelected(mPublishStrokeInfo.getTollFee());
            if (!TextUtils.isEmpty(mPublishStrokeInfo.getRemark()) || mPublishStrokeInfo.getIsChange() == 1) {
                List<StrokeRemarkWindow.TagBean> tagBeanList = mPresenter.getTagList(mPublishStrokeInfo.getRemark(), mPublishStrokeInfo.getIsChange());
                mStrokeRemarkWindow.setTags(tagBeanList);
            }

            mStrokeRemarkWindow.setOnRemarkSelectedCompleteListener(new StrokeRemarkWindow.OnRemarkSelectedCompleteListener() {
                @Override
                public void onChangePassenger() {
                    // Opens the passenger screen with the current name and phone; its reply
                    // arrives in onActivityResult under REQUEST_CHANGE_PASSENGER.
                    CallForOtherPersonActivity.actionStart(PublishStrokeActivity.this, mPublishStrokeInfo.getChangeName(), mPublishStrokeInfo.getChangeMobile(), REQUEST_CHANGE_PASSENGER);
                }

                @Override
                public void onConfirm(String remark, int payType) {
                    mPublishStrokeInfo.setRemark(remark);
                    // The window's pay type is stored as the toll fee, the same field
                    // initStrokeInfo checks against 1.
                    mPublishStrokeInfo.setTollFee(payType);
                    // 对行程进行了备注
                    mTvStrokeRemark.setText(getString(R.string.have_remark));
                }
            });
        }

        mStrokeRemarkWindow.show();
    }

    /**
     * 小费
     */
    private void showStrokeTipWindow() {
        // Same build-once pattern as the remark window.
        if (mStrokeTipWindow == null) {
            mStrokeTipWindow = new StrokeTipWindow(this);
            mStrokeTipWindow.setOnConfirmListener(new StrokeTipWindow.OnConfirmListener() {
                @Override
                public void onConfirm(String tip) {
                    // The tip string is stored as given and shown with the currency suffix.
                    mTvStrokeTip.setText(tip + getString(R.string.rmb_yuan));
                    mPublishStrokeInfo.setThankFee(tip);
                }
            });
        }

        mStrokeTipWindow.show();
    }

    /**
     * Type 1 picks the earliest time, any other type the latest. Picks chain: an earliest pick
     * opens the latest picker, and a latest pick opens the seat picker if no seat is set. Asking
     * for the latest with no earliest opens the earliest picker instead.
     */
    private void showTimeSelectWindow(final int type) {
        if (type == 1) {
            // 展示开始的时间选择框
            new StringTimePickerUtil(this)
                    .setTitle("最早出发时间")
                    .setDayCount(30)
                    .setDelayedTime(30)
                    .setTimeInterval(10)
                    .isShowAbbreviation(true)
                    .setOnOptionsSelectListener(new StringTimePickerUtil.OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(String mString, long time) {
                            Log.i("qqjjbb", "onOptionsSelect: " + time);
                            // Picker time is in milliseconds; the form stores seconds by keeping
                            // the first 10 digits, so 1600000000123 becomes "1600000000". This
                            // holds while millisecond values have 13 digits.
                            startTime = time;
                            mTvStartTime.setText(mString);
                            mPublishStrokeInfo.setStartTime(Long.toString(time).substring(0, 10));

                            // A new earliest time clears the latest, so no earlier stale latest
                            // time survives.
                            mTvEndTime.setText("");
                            mPublishStrokeInfo.setLatestTime(null);

                            showTimeSelectWindow(2);
                        }
                    }).show();
        } else {
            // 展示结束时间选择框
            if (TextUtils.isEmpty(mPublishStrokeInfo.getStartTime())) {
                showTimeSelectWindow(1);
            } else {
                // Held in a field so the listener below can reach it.
                stringTimePickerUtil = new StringTimePickerUtil(this);
                stringTimePickerUtil.setTitle("最晚出发时间").setDayCount(30).setDelayedTime(30).setTimeInterval(10).isShowAbbreviation(true).setOnOptionsSelectListener(new StringTimePickerUtil.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(String s, long time) {

                        // Compares in milliseconds against the chosen earliest time; equal times
                        // pass. On rejection isDisMiss is cleared, a toast shows and nothing is
                        // stored.
                        if (startTime > time) {
                            stringTimePickerUtil.isDisMiss=false;
                            ToastSingleUtil.showShort(PublishStrokeActivity.this, "最晚出发时间不能早于最早出发时间");
                            return;
                        }
                        mTvEndTime.setText(s);
                        mPublishStrokeInfo.setLatestTime(Long.toString(time).substring(0, 10));

                        // An empty seat label means no count was chosen yet, so the chain moves on
                        // to the seat picker.
                        if (TextUtils.isEmpty(mTvSeatNumber.getText().toString())) {
                            showSeatSelectWindow();
                        }
                    }

                }).show();
            }
        }
    }

    /**
     * Built once from the presenter's seat labels, starting at the first entry.
     */
    private void showSeatSelectWindow() {
        if (mPvSeatSelect == null) {
            mPvSeatSelect = new OptionsPickerView(this);
            final ArrayList<String> seatData = mPresenter.getSeatData();
            mPvSeatSelect.setPicker(seatData);
            mPvSeatSelect.setCyclic(false);
            mPvSeatSelect.setTitle(getString(R.string.number_of_passengers));
            mPvSeatSelect.setSelectOptions(0);

            mPvSeatSelect.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3) {
                    mTvSeatNumber.setText(seatData.get(options1));//人数
                    // The picker index is zero-based and the stored count is index plus one, so
                    // index 2 gives 3 seats.
                    mPublishStrokeInfo.setSeatNum(options1 + 1);
                    // A new seat count re-requests the price.
                    getPrice();
                }
            });
        }

        mPvSeatSelect.show();
    }

    /**
     * Asks for a price only when a destination address exists and the seat count is nonzero;
     * otherwise nothing happens. A reply lands in onGetStrokePriceSuccess.
     */
    private void getPrice() {
        if (!TextUtils.isEmpty(mPublishStrokeInfo.getDestination()) && mPublishStrokeInfo.getSeatNum() != 0) {
            mPresenter.getStrokePrice(mPublishStrokeInfo);
        }
    }

    /**
     * Builds "label, newline, price, suffix" for each fare button and has SpannableUtil restyle
     * the price part.
     */
    public void onGetStrokePriceSuccess(GetStrokePriceBean.DataBean data) {
        mPriceBean = data;

        if (mCarPoolBuilder == null) {
            mCarPoolBuilder = new StringBuilder();
        }
        mCarPoolBuilder.delete(0, mCarPoolBuilder.length());
        mCarPoolBuilder.append(getString(R.string.car_pooling))
                .append("\n")
                .append(mPriceBean.getPinzuo_price())
                .append(getString(R.string.rmb_yuan));

        mTvCarpool.setText(SpannableUtil.changePartText(this, 2, 26, mCarPoolBuilder.toString(), new String[]{mPriceBean.getPinzuo_price()}));

        if (mNotCarPoolBuilder == null) {
            mNotCarPoolBuilder = new StringBuilder();
        }
        mNotCarPoolBuilder.delete(0, mNotCarPoolBuilder.length());
        mNotCarPoolBuilder.append(getString(R.string.not_car_pooling))
                .append("\n")
                .append(mPriceBean.getPrice())
                .append(getString(R.string.rmb_yuan));

        mTvNotCarpool.setText(SpannableUtil.changePartText(this, 2, 26, mNotCarPoolBuilder.toString(), new String[]{mPriceBean.getPrice()}));

        // Every price reply reselects carpooling, resetting an earlier non-carpool choice and
        // setting the form price to the carpool price.
        changeCarpool(1);
        // The price and publish rows stay hidden until the first price reply.
        mLlPrice.setVisibility(View.VISIBLE);
        mLlPublish.setVisibility(View.VISIBLE);
    }

    /**
     * 1 selects carpooling and its price, 0 the full price, with exactly one button marked
     * selected. Any other value deselects both buttons and still takes the carpool price.
     */
    private void changeCarpool(int isCarPool) {
        mPublishStrokeInfo.setIsPooling(isCarPool);
        mTvCarpool.setSelected(isCarPool == 1);
        mTvNotCarpool.setSelected(isCarPool == 0);

        mPublishStrokeInfo.setPrice(isCarPool == 0 ? mPriceBean.getPrice() : mPriceBean.getPinzuo_price());
    }

    /**
     * 选中地址
     */
    private void toSelectAddress(int requestCode) {
        // Picking either address needs the pickup city, which stays empty until a location fix or
        // stored trip fills it.
        if (TextUtils.isEmpty(mPublishStrokeInfo.getOriginCity())) {
            ToastSingleUtil.showShort(getApplicationContext(), getString(R.string.gettting_current_location));
            return;
        }

        if (requestCode == REQUEST_SELECT_START) {
            // Types 3 and 4 reach the picker as 1.
            SelectAddressActivity.actionStart(this, mPublishType <= 2 ? mPublishType : 1, mPublishStrokeInfo.getOriginCity(), requestCode);
        } else if (requestCode == REQUEST_SELECT_END) {
            // The drop-off search starts in the drop-off city if one is set, else in the pickup
            // city.
            SelectAddressActivity.actionStart(this, mPublishType <= 2 ? mPublishType : 1, TextUtils.isEmpty(mPublishStrokeInfo.getDestinationCity()) ? mPublishStrokeInfo.getOriginCity() : mPublishStrokeInfo.getDestinationCity(), requestCode);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Missing coordinates default to 0.
        if ((requestCode == REQUEST_SELECT_START || requestCode == REQUEST_SELECT_END) && resultCode == SelectAddressActivity.RESULT_SELECTED) {
            // The picker's "city" extra is passed as the province argument, so it lands in the
            // form's city fields.
            double lat = data.getDoubleExtra("lat", 0);//纬度
            double lng = data.getDoubleExtra("lng", 0);//经度

            String province = data.getStringExtra("city");//城市
            String adCode = data.getStringExtra("adCode");//编码

            String address = data.getStringExtra("address");//地址
            if (requestCode == REQUEST_SELECT_START) {
                // Moving the camera drags the pinned marker along; if the move raises a camera
                // settle, markerJumpAndGetLocation's reverse geocode then replaces these pickup
                // fields.
                updateLocation(lat, lng);
                changeLocationAddress(province, address);
                setOriginInfo(lat, lng, province, data.getStringExtra("cityCode"), data.getStringExtra("district"), address, adCode);
            } else if (requestCode == REQUEST_SELECT_END) {
                // A drop-off pick while no earliest time is shown opens the earliest picker,
                // starting the time-and-seat chain.
                if (TextUtils.isEmpty(mTvStartTime.getText().toString())) {
                    mRlTimeAndSeat.setVisibility(View.VISIBLE);
                    showTimeSelectWindow(1);
                }
                changeDestinationAddress(province, address);
                setDestinationInfo(lat, lng, province, data.getStringExtra("cityCode"), data.getStringExtra("district"), address, adCode);
            }

            // Any endpoint change refreshes the price when possible.
            getPrice();
        } else if (requestCode == REQUEST_CHANGE_PASSENGER && resultCode == RESULT_OK) {
            mTvStrokeRemark.setText(R.string.have_remark);
            // Records that someone else rides, with their name, phone and notify flag.
            mPublishStrokeInfo.setIsChange(1);
            mPublishStrokeInfo.setChangeName(data.getStringExtra(CallForOtherPersonActivity.NAME));
            mPublishStrokeInfo.setChangeMobile(data.getStringExtra(CallForOtherPersonActivity.PHONE));
            is_inform = data.getIntExtra("is_inform", 0);
            mPublishStrokeInfo.setIs_inform(is_inform);
            // mStrokeRemarkWindow is non-null here, because this request is started only from that
            // window's listener.
            mStrokeRemarkWindow.setCallForOtherPersonSelected();
        } else if (requestCode == REQUEST_COUPONS && resultCode == RESULT_OK) {
            //优惠券返回
            mPublishStrokeInfo.setCouponId(data.getIntExtra("couponsId", 0));
            // Coupon type 5 gets the second deductible text and the rmb_zhe suffix, and any other
            // type the yuan suffix; a missing coupon id becomes 0.
            int type = data.getIntExtra("couponsType", 0);
            if (type == 5) {
                mTvDiscountCard.setText(getString(R.string.discount_deductible2) + data.getStringExtra("couponsPrice") + getString(R.string.rmb_zhe));
            } else {
                mTvDiscountCard.setText(getString(R.string.discount_deductible) + data.getStringExtra("couponsPrice") + getString(R.string.rmb_yuan));
            }
        }
    }

    /**
     * Writes one pickup into the form, putting the province argument in the origin city field;
     * nothing on screen changes here.
     */
    private void setOriginInfo(double locLatitude, double locLongitude, String province, String cityCode, String district, String address, String adCode) {
        mPublishStrokeInfo.setOrigin(address);
        mPublishStrokeInfo.setOriginCity(province);
        mPublishStrokeInfo.setOriginCityCode(cityCode);
        mPublishStrokeInfo.setOriginDistrict(district);
        mPublishStrokeInfo.setOriginLon(locLongitude);
        mPublishStrokeInfo.setOriginLat(locLatitude);
        mPublishStrokeInfo.setOrigin_adcode(adCode);
    }

    /**
     * Drop-off counterpart of setOriginInfo, with the province argument going into the destination
     * city field.
     */
    private void setDestinationInfo(double locLatitude, double locLongitude, String province, String cityCode, String district, String address, String adCode) {
        mPublishStrokeInfo.setDestination(address);
        mPublishStrokeInfo.setDestinationCity(province);
        mPublishStrokeInfo.setDestinationCityCode(cityCode);
        mPublishStrokeInfo.setDestinationDistrict(district);
        mPublishStrokeInfo.setDestinationLon(locLongitude);
        mPublishStrokeInfo.setDestinationLat(locLatitude);
        mPublishStrokeInfo.setDestination_adcode(adCode);
    }

    /**
     * 滑动Marker图标动画
     */
    private static class MarkerAnimInterpolator implements Interpolator {
        /**
         * Up-and-back curve: the first half is 0.5 - 2(0.5 - t)^2 and the second half 0.5 -
         * sqrt((t - 0.5)(1.5 - t)). t = 0 gives 0, 0.25 gives 0.375, 0.5 gives 0.5, 0.75 about
         * 0.067 and 1 gives 0. The marker travels halfway toward its raised target and returns to
         * its start.
         */
        @Override
        public float getInterpolation(float input) {
            if (input <= 0.5) {
                return (float) (0.5f - 2 * (0.5 - input) * (0.5 - input));
            } else {
                return (float) (0.5f - Math.sqrt((input - 0.5f) * (1.5f - input)));
            }
        }
    }

}
