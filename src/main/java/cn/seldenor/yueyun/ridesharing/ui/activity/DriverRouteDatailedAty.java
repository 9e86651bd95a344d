/*
 * Shows one carpool trip from the driver's side: a map with the selected passenger's
 * pickup-to-drop-off driving route, that passenger's profile and fare, and a bottom action bar
 * whose buttons and voice prompts follow the order's stroke_status. Loading starts in initData,
 * which asks the presenter for the trip by stroke id. The reply reaches onGetDetailedSuccess,
 * which starts LocationService once, stores the order list shared with a horizontal passenger
 * adapter, and calls refresh for the first order. refresh fills the views, starts a route search
 * answered in onDriveRouteSearched, and calls setStatus. Later status changes come from presenter
 * callbacks and from broadcasts handled by the inner DynamicReceiver, which update or remove
 * entries in the same list and redraw.
 */
package cn.seldenor.yueyun.ridesharing.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.adapter.RoutePassengerListAdapter;
import cn.seldenor.yueyun.ridesharing.bean.DriverRouteDetailedBean;
import cn.seldenor.yueyun.ridesharing.bean.MeethimBean;
import cn.seldenor.yueyun.ridesharing.presenter.DriverRouteDetailedPresenter;
import cn.seldenor.yueyun.ridesharing.service.LocationService;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.amap.util.AMapUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.tencent.imsdk.TIMConversationType;

import ezcx.seldenor.thirdlibrary.router.Router;

import java.util.ArrayList;
import java.util.List;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.common.constant.NetConfig;
import vellanix.ezcx.net.apublic.common.transformer.GlideCircleTransformer;
import vellanix.ezcx.net.apublic.ui.ComplainAty;
import vellanix.ezcx.net.apublic.utils.BigDecimalUtil;
import vellanix.ezcx.net.apublic.utils.DensityUtils;
import vellanix.ezcx.net.apublic.utils.SpannableUtil;
import vellanix.ezcx.net.apublic.utils.TTSController;
import vellanix.ezcx.net.apublic.utils.TimeUtil;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;
import vellanix.ezcx.net.apublic.widget.CustomPopupWindow;
import vellanix.ezcx.net.apublic.widget.DrivingRouteOverlay;
import vellanix.ezcx.net.apublic.widget.HeadLayout;

/**
 * 司机行程详情
 */
public class DriverRouteDatailedAty extends BaseActivity<DriverRouteDatailedAty, DriverRouteDetailedPresenter> implements AMap.OnMapClickListener, AMap.OnMarkerClickListener, RouteSearch.OnRouteSearchListener, View.OnClickListener {
    MapView mapView;
    ImageView ivAvatar;
    TextView tvName;
    ImageView ivGender;
    TextView tvCredit;
    TextView tvAge;
    ImageView ivTel;
    ImageView ivChat;
    TextView tvPrice;
    TextView tvThankFee;
    TextView tvReleaseTime;
    TextView tvRouteSimilar;
    TextView tvStart;
    TextView tvOriginDistrictAndDistance;
    TextView tvEnd;
    TextView tvDestinationDistrictAndDistance;
    LinearLayout stroke_function;
    TextView tv_navigation;
    TextView tv_complain;
    TextView tv_cancel;
    TextView tvInvite;
    TextView routeRemark;
    ImageView markedStatusRemark;
    TextView markedStatusRemark2;
    private CustomPopupWindow mRemarkWindow;
    LinearLayout passenger_list;
    RecyclerView rv_passenger;
    private RoutePassengerListAdapter mAdapter;
    private RouteSearch mRouteSearch;
    /**
     * Route type code compared in searchRouteResult; refresh always passes it, so a drive query is
     * the only kind issued.
     */
    private final int ROUTE_TYPE_DRIVE = 2;
    /**
     * LatLonPoint form of the selected order's origin, used for the route query and the start
     * marker; refresh sets it and searchRouteResult stops with a toast while it is null.
     */
    private LatLonPoint mStartPoint;//起点，
    private LatLonPoint mEndPoint;//终点，
    private AMap aMap;
    /**
     * user_id, order_id, stroke_status and is_service all describe the order most recently passed
     * to refresh, and onClick sends user_id and order_id with calls and complaints.
     */
    int user_id = 0;
    double mOriginLat;
    double mOriginLng;
    double mDestinationLat;
    double mDestinationLng;
    int order_id = 0;
    int stroke_status = 0;
    int is_service = 0;
    /**
     * Picks the text of the remark popup in showAuthenticationWindow (1 to 5); setStatus sets it
     * to 5 once stroke_status reaches 130 or more.
     */
    int status = 1;//出示指引弹窗状态值
    /**
     * Same list instance that the passenger adapter displays, so entries changed or removed here
     * show up after notifyDataSetChanged; when seats remain it ends with one empty OrdersBean.
     */
    List<DriverRouteDetailedBean.DataBean.OrdersBean> ordersBeen;

    /**
     * Latest location fix as a LatLng; written by onLocationChangedSuccess.
     */
    private LatLng mLocatPoint;
    long start_time;
    String ss;

    Drawable top;
    Drawable top2;
    HeadLayout hl_head;
    /**
     * Shadowed by the local intents built in onClick and the header listener.
     */
    Intent intent;
    /**
     * Position of the location marker, set by updateLocationMarker.
     */
    private LatLng mLocationLatLng;


    private CustomPopupWindow mInviteWindow;
    /**
     * Passenger number from the selected order; iv_tel uses it when axbMobile is empty, and the
     * chat intent sends it as the identify extra.
     */
    String phone = "";
    private String axbMobile;
    protected TTSController mTtsManager;

    private LinearLayoutManager mLayoutManager;
    /**
     * Stroke id: first read from the launch intent (0 if absent), then replaced by the id inside
     * each loaded detail, and passed to the adapter and the order-detail screen.
     */
    int driverstoreId;

    /**
     * Seat count from the driver's stroke. Above zero, the order list carries an empty trailing
     * entry, and each removal path raises this value by one.
     */
    int driver_seat;

    public DriverRouteDatailedAty() {
        // Starts as an empty list so the broadcast and pickup loops have something to walk before
        // the first detail load arrives.
        ordersBeen = new ArrayList<>();
    }

    /**
     * Called from outside this class with the route distance and duration; nothing here uses them.
     */
    public void onDriveRouteSearchedSuccess(float distance, int duration) {

    }

    @Override
    protected DriverRouteDetailedPresenter initPresenter() {
        return new DriverRouteDetailedPresenter();
    }

    @Override
    protected int getLayoutResId() {
        // The layout is shared with the passenger route screen; initView shows the driver-only
        // parts (action bar, passenger list) and hides the route remark.
        return R.layout.activity_ride_passenger_route;
    }

    @Override
    protected void initView() {
        // Binds every view and wires click handling to this activity's onClick, which tells
        // sources apart by view id.
        super.initView();
        mapView = findViewById(R.id.map);
        ivAvatar = findViewById(R.id.iv_avatar);
        tvName = findViewById(R.id.tv_name);
        ivGender = findViewById(R.id.iv_gender);
        tvCredit = findViewById(R.id.tv_credit);
        tvAge = findViewById(R.id.tv_age);
        ivTel = findViewById(R.id.iv_tel);
        ivChat = findViewById(R.id.iv_chat);
        tvPrice = findViewById(R.id.tv_price);
        tvThankFee = findViewById(R.id.tv_thank_fee);
        tvReleaseTime = findViewById(R.id.tv_release_time);
        tvRouteSimilar = findViewById(R.id.tv_route_similar);
        tvStart = findViewById(R.id.tv_start);
        tvOriginDistrictAndDistance = findViewById(R.id.tv_origin_district_and_distance);
        tvEnd = findViewById(R.id.tv_end);
        tvDestinationDistrictAndDistance = findViewById(R.id.tv_destination_district_and_distance);
        routeRemark = findViewById(R.id.route_remark);
        markedStatusRemark = findViewById(R.id.marked_status_remark);
        markedStatusRemark2 = findViewById(R.id.marked_status_remark2);
        markedStatusRemark.setVisibility(View.VISIBLE);
        markedStatusRemark2.setVisibility(View.GONE);
        ivTel.setOnClickListener(this);
        // The chat icon is hidden when NetConfig.isOpenTim is false and is never given a listener,
        // so the iv_chat branch of onClick cannot run.
        if (!NetConfig.isOpenTim) {//隐藏聊天
            ivChat.setVisibility(View.GONE);
        } else {
            ivChat.setOnClickListener(this);
        }


        tvInvite = findViewById(R.id.tv_invite);
        routeRemark.setVisibility(View.GONE);
        stroke_function = findViewById(R.id.stroke_function);
        stroke_function.setVisibility(View.VISIBLE);
        tv_navigation = findViewById(R.id.tv_navigation);
        tv_complain = findViewById(R.id.tv_complain);
        tv_cancel = findViewById(R.id.tv_cancel);

        markedStatusRemark.setOnClickListener(this);
        tv_navigation.setOnClickListener(this);
        tv_complain.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        tvInvite.setOnClickListener(this);
        ivAvatar.setOnClickListener(this);

        passenger_list = findViewById(R.id.passenger_list);
        passenger_list.setVisibility(View.VISIBLE);

        rv_passenger = findViewById(R.id.rv_passenger);

        hl_head = findViewById(R.id.hl_head);
        hl_head.setTitle("接乘客");
        hl_head.getRightTextView().setVisibility(View.VISIBLE);
        hl_head.getRightTextView().setText("订单详情");

        // The header's right text opens the order detail screen for a result;
        // REQUEST_NAVI_DETAILED in onActivityResult reads a possibly changed trip back from it.
        hl_head.getRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DriverRouteDatailedAty.this, DriverOrderDeailedAty.class);
                intent.putExtra("driver_store_id", driverstoreId);
                startActivityForResult(intent, REQUEST_NAVI_DETAILED);
            }
        });


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The AMap MapView must get its lifecycle calls forwarded; onCreate with the saved state
        // comes first, matched by onResume, onPause and onDestroy below.
        mapView.onCreate(savedInstanceState);
        // Shared text-to-speech instance used by setStatus for the spoken status prompts; released
        // in onDestroy.
        mTtsManager = TTSController.getInstance(getApplicationContext());
    }


    @Override
    protected void initData() {
        super.initData();
        // Fetch the map only once, since addMarker, clear and the route overlay all need the same
        // AMap instance.
        if (aMap == null) {
            aMap = mapView.getMap();
        }


        // A negative bottom margin moves the map logo down past the bottom edge.
        aMap.getUiSettings().setLogoBottomMargin(-50);

        // The route search listener must be in place before getDriverDetailed, because the detail
        // reply goes to refresh, which starts a drive route search right away.
        mRouteSearch = new RouteSearch(this);
        mRouteSearch.setRouteSearchListener(this);
        mPresenter.initMapNavi();
        mPresenter.initLocationClient();
        mPresenter.initTrace();
        mPresenter.initTts();
        // Without a driver_store_id extra the request goes out with stroke id 0.
        driverstoreId = getIntent().getIntExtra("driver_store_id", 0);
        mPresenter.getDriverDetailed(driverstoreId);

        // Listens for two actions: the passenger-event action, which carries order_id and
        // event_type extras, and DriverCancelorder, which DynamicReceiver treats as a cancellation
        // of the order on screen.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.quaralix.bailiangclient.PASSENGER_GET_ON");
        intentFilter.addAction("DriverCancelorder");
        dynamicReceiver = new DynamicReceiver();
        registerReceiver(dynamicReceiver, intentFilter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();//onResume()必须要执行，不然不会显示地图
    }

    @Override
    protected void onDestroy() {
        // isStartService is true until onGetDetailedSuccess starts LocationService, so the service
        // is stopped here only if this screen started it.
        if (!isStartService) {
            stopService(new Intent(DriverRouteDatailedAty.this, LocationService.class));
            isStartService = true;
        }
        mapView.onDestroy();
        super.onDestroy();
        // Pairs with the registerReceiver call in initData.
        if (dynamicReceiver != null) {
            unregisterReceiver(dynamicReceiver);
        }
        //释放语音合成
        if (mTtsManager != null) {
            mTtsManager.stopSpeaking();
            mTtsManager.destroy();
            mTtsManager = null;
        }


    }

    /**
     * Reads as "service not yet started": starts true, becomes false after startService in
     * onGetDetailedSuccess.
     */
    boolean isStartService = true;

    @Override
    protected void onStop() {
        super.onStop();
    }

    private Marker mMarker;

    /**
     * Draws one marker for the current location: created on the first call and moved on later
     * calls, with the camera following it. After onDriveRouteSearched clears the map, mMarker is
     * null again, so the next call makes a new marker.
     */
    public void updateLocationMarker(LatLng latLng) {
        this.mLocationLatLng = latLng;
        if (mMarker == null) {
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(mLocationLatLng)
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.location_marker2))
                    .title("");
            mMarker = aMap.addMarker(markerOptions);
        } else {
            mMarker.setPosition(mLocationLatLng);
        }
        //移动到指定坐标
        aMap.animateCamera(CameraUpdateFactory.newLatLng(mLocationLatLng));
    }

    double mLocationLat;
    double mLocationLng;

    /**
     * Only records the fix; bearing, speed, accuracy and time are ignored. mLocationLat and
     * mLocationLng stay 0 until the first call, and the navigation buttons use them as the trip
     * start.
     */
    public void onLocationChangedSuccess(double lat, double lng, final String bearing, String speed, String accracy, String time) {
        mLocationLat = lat;
        mLocationLng = lng;
        mLocatPoint = new LatLng(mLocationLat, mLocationLng);

    }


    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

    }


    /**
     * Adds the start and end icons for mStartPoint and mEndPoint; both must be set, so it is
     * called only after refresh fills them. onDriveRouteSearched calls it again because aMap.clear
     * removes every marker.
     */
    private void setfromandtoMarker() {
        aMap.addMarker(new MarkerOptions()
                .position(AMapUtil.convertToLatLng(mStartPoint))
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.route_staring_point)));
        aMap.addMarker(new MarkerOptions()
                .position(AMapUtil.convertToLatLng(mEndPoint))
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.route_end_point)));
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

    }

    /**
     * Exposes the AMap instance to code outside this class.
     */
    public AMap getMap() {
        return aMap;
    }

    /**
     * LatLng copy of the origin, set in refresh.
     */
    private LatLng mStartpoint;

    /**
     * Checks the endpoints, shows the loading indicator and, for ROUTE_TYPE_DRIVE, sends an
     * asynchronous drive query with the given mode; the reply arrives in onDriveRouteSearched,
     * which hides the indicator.
     */
    public void searchRouteResult(int routeType, int mode) {
        if (mStartPoint == null) {
            ToastSingleUtil.showShort(this, "起点未设置");
            return;
        }
        if (mEndPoint == null) {
            ToastSingleUtil.showShort(this, "终点未设置");
        }
        showLoading();
        final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                mStartPoint, mEndPoint);
        if (routeType == ROUTE_TYPE_DRIVE) {
            RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, mode,
                    null, null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
            mRouteSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
            return;
        }
    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
        hideLoading();
        // Clearing the map also removes the location marker, so mMarker is dropped and
        // updateLocationMarker builds a fresh one; the start and end icons are drawn again right
        // after.
        aMap.clear();
        mMarker = null;
        setfromandtoMarker();
        // 1000 is the AMap route search success code; any other code is shown to the user as a
        // toast.
        if (errorCode == 1000) {
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {
                    // Only the first returned path is drawn, with node icons hidden, a single
                    // textured line instead of traffic colours, and the camera zoomed to fit it.
                    final DrivePath drivePath = result.getPaths()
                            .get(0);
                    DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(
                            this, aMap, drivePath,
                            result.getStartPos(),
                            result.getTargetPos(), null);
                    drivingRouteOverlay.setNodeIconVisibility(false);
                    drivingRouteOverlay.setIsColorfulline(false); //是否用颜色展示交通拥堵情况
                    drivingRouteOverlay.setPolylineTexture(vellanix.ezcx.net.apublic.R.mipmap.map_alr); //设置线路纹理
                    drivingRouteOverlay.removeFromMap();
                    drivingRouteOverlay.addToMap();
                    drivingRouteOverlay.zoomToSpan();
                } else {
                    ToastSingleUtil.showShort(getApplicationContext(), "未查询到路线");
                }
            }
        } else {
            ToastSingleUtil.showShort(this, errorCode);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }


    /**
     * Builds the remark popup above markedStatusRemark on first use and shows it. The text comes
     * from mState only when the window is built; it is kept until dismissed, after which the
     * listener drops it so the next tap builds it again with the current status.
     */
    private void showAuthenticationWindow(int mState) {
        if (mRemarkWindow == null) {
            mRemarkWindow = new CustomPopupWindow(this)
                    .setPopLayoutId(R.layout.pop_remark)
                    .setPopAnchor(markedStatusRemark)
                    .setPopBackgroundAlpha(1.0f)
                    .setPopHeight(WindowManager.LayoutParams.WRAP_CONTENT)
                    .setPopGravity(Gravity.TOP).create();
            TextView remark = (TextView) mRemarkWindow.getContentView()
                    .findViewById(R.id.remark);

            if (mState == 1) {
                remark.setText(getString(R.string.wait_passenger_arrive));
            } else if (mState == 2) {
                remark.setText(getString(R.string.remind_passenger_pay));
            } else if (mState == 3) {
                remark.setText(getString(R.string.open_stroke));
            } else if (mState == 4) {
                remark.setText(getString(R.string.passenger_money_arrive));
            } else if (mState == 5) {
                remark.setText(getString(R.string.passenger_arrive_and_get_off));
            }


            // The popup is raised by the anchor height plus its own height, less 20dp of overlap.
            // For example, with a 60px anchor, a 200px popup and 20dp equal to 60px, the y offset
            // is -(60 + 200 - 60) = -200.
            int[] height = mRemarkWindow.getContentViewSize();
            mRemarkWindow.setOffset(0, -(markedStatusRemark.getHeight()
                    + height[1] - DensityUtils.dpTopx(this, 20)));

            mRemarkWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    mRemarkWindow.dismiss();
                    mRemarkWindow = null;
                }
            });
        }
        mRemarkWindow.show();
    }

    /**
     * Request codes for onActivityResult. The final arguments passed to
     * NavigateActivity.actionStart in onClick, 2 and 3, match the origin and destination codes,
     * and the order detail screen is opened with REQUEST_NAVI_DETAILED.
     */
    private static final int REQUEST_NAVI_ORIGIN = 2;
    private static final int REQUEST_NAVI_DESTINATION = 3;
    private static final int REQUEST_NAVI_DETAILED = 1;
    private static final int REQUEST_NAVI_FINISH = 4;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_NAVI_ORIGIN && resultCode == RESULT_OK) {
            // After navigation returns, onClick has already called destoryNavi, so after a
            // one-second delay the presenter's navigator is set up again and queried toward the
            // origin or the destination.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPresenter.initMapNavi();
                    mPresenter.queryRoute(mOriginLat, mOriginLng);
                }
            }, 1000);
        } else if (requestCode == REQUEST_NAVI_DESTINATION && resultCode == RESULT_OK) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPresenter.initMapNavi();
                    mPresenter.queryRoute(mDestinationLat, mDestinationLng);
                }
            }, 1000);
        } else if (requestCode == REQUEST_NAVI_DETAILED && resultCode == RESULT_OK) {
            // The detail screen returns the whole trip as a serializable extra, and it is replayed
            // through onGetDetailedSuccess, which rebuilds the list and adapter. LocationService
            // is not started again because isStartService is already false.
            DriverRouteDetailedBean.DataBean mstrokeListBean = (DriverRouteDetailedBean.DataBean) data.getSerializableExtra("mstrokeListBean");
            if (mstrokeListBean != null) {
                onGetDetailedSuccess(mstrokeListBean);
            }
        }
    }

    @Override
    public void onMapClick(LatLng latLng) {

    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false leaves the map's default marker-click handling in place.
        return false;
    }

    /**
     * Makes ordersBean the order on screen: copies its coordinates, contacts and ids into fields,
     * draws its markers and route, fills the profile and fare views, and applies its status to the
     * bottom bar. Pass s = 1 only once mAdapter exists; onGetDetailedSuccess passes 0 because on
     * the first load the adapter is built after this call.
     */
    public void refresh(DriverRouteDetailedBean.DataBean.OrdersBean ordersBean, int s) {
        if (s == 1) {
            mAdapter.notifyDataSetChanged();
        }


        mOriginLat = ordersBean.getOrigin_lat();
        mOriginLng = ordersBean.getOrigin_lon();
        mDestinationLat = ordersBean.getDestination_lat();
        mDestinationLng = ordersBean.getDestination_lon();

        mStartPoint = new LatLonPoint(ordersBean.getOrigin_lat(), ordersBean.getOrigin_lon());
        mEndPoint = new LatLonPoint(ordersBean.getDestination_lat(), ordersBean.getDestination_lon());
        mStartpoint = new LatLng(ordersBean.getOrigin_lat(), ordersBean.getOrigin_lon());
        phone = ordersBean.getMobile();
        axbMobile = ordersBean.getAxb_mobile();
        setfromandtoMarker();
        searchRouteResult(ROUTE_TYPE_DRIVE, 0);

        user_id = ordersBean.getUser_id();
        order_id = ordersBean.getOrder_id();

        // Loads the avatar through a circular transform and skips Glide's memory cache, so each
        // refresh loads the image again instead of reusing a cached bitmap.
        Glide.with(this).load(ordersBean.getAvatar()).transform(new BitmapTransformation[]{new GlideCircleTransformer(this)}).skipMemoryCache(true).into(ivAvatar);

        tvName.setText(ordersBean.getNickname());
        ivGender.setImageResource(ordersBean.getGender() == 1 ? R.mipmap.male_sex : R.mipmap.girl_sex);
        tvCredit.setText(getString(R.string.credit_value) + ordersBean.getCredit() + getString(R.string.score));
        tvAge.setVisibility(View.VISIBLE);
        tvAge.setText(ordersBean.getDecade() + getString(R.string.after));
        tvPrice.setText(ordersBean.getPrice() + getString(R.string.rmb_yuan));
        tvThankFee.setText(getString(R.string.tip) + "  " + ordersBean.getThank_fee() + getString(R.string.rmb_yuan));
        start_time = ordersBean.getStart_time();
        tvReleaseTime.setText(TimeUtil.formatDate2(ordersBean.getStart_time()));
        // Any is_pooling value other than 0 or 1 leaves ss as it was, which is null before the
        // first match.
        if (ordersBean.getIs_pooling() == 0) {
            ss = getString(R.string.not_car_pooling);
        } else if (ordersBean.getIs_pooling() == 1) {
            ss = getString(R.string.car_pooling);
        }
        // The whole line joins seat count, pooling text and similarity; key is the similarity part
        // on its own, passed with R.color.btn_blue_pressed so that part of the text can be styled.
        String sesav = ordersBean.getSeat_num() + getString(R.string.person) + "  " + ss + "   " + getString(R.string.the_way_similar) + ordersBean.getSimilarity();
        String key = getString(R.string.the_way_similar) + ordersBean.getSimilarity();
        tvRouteSimilar.setText(SpannableUtil.changePartText(this, 1, R.color.btn_blue_pressed, sesav, new String[]{key}));
        tvStart.setText(ordersBean.getOrigin_city() + "·" + ordersBean.getOrigin());
        // Distance divided by 1000 with 1 as the scale argument and shown with "km", so an
        // origin_distance of 2500 displays as 2.5km.
        tvOriginDistrictAndDistance.setText(ordersBean.getOrigin_district() + "  " + BigDecimalUtil.div(ordersBean.getOrigin_distance(), 1000.0, 1) + "km");
        tvEnd.setText(ordersBean.getDestination_city() + "·" + ordersBean.getDestination());
        tvDestinationDistrictAndDistance.setText(ordersBean.getDestination_district() + "  " + BigDecimalUtil.div(ordersBean.getDestination_distance(), 1000.0, 1) + "km");
        stroke_status = ordersBean.getStroke_status();
        is_service = ordersBean.getIs_service();

        setStatus(stroke_status);

    }

    //改变底部样式
    private void setStatus(int stroke_status) {
        // Sets the invite button, cancel and navigation buttons, and a spoken prompt for a stroke
        // status: up to 90, exactly 100, exactly 105, 106 to 129, and 130 or more. Statuses 91 to
        // 99 and 101 to 104 match no branch and leave the bar as it was. Each spoken branch except
        // the last calls stopSpeaking first so the new prompt is not queued behind the old one.
        if (stroke_status <= 90) {
            mTtsManager.stopSpeaking();
            mTtsManager.startSpeaking(NetConfig.sfcStart);
            // onClick compares the invite button's text to choose the arrive request, so every
            // text set in this method is also a command key there.
            tvInvite.setText(getString(R.string.driver_arrive2));
            tvInvite.setBackgroundResource(R.drawable.bg_rectangle_a4);
            tvInvite.setEnabled(true);
            top = getResources().getDrawable(R.mipmap.icon_xc_cancel_ysuj);
            tv_cancel.setTextColor(getResources().getColor(R.color.gray_666));
            tv_cancel.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
            tv_cancel.setEnabled(true);
            tv_navigation.setText(getString(R.string.navigation_join_passenger));
            top2 = getResources().getDrawable(R.mipmap.icon_avigation);
            tv_navigation.setTextColor(getResources().getColor(R.color.gray_666));
            tv_navigation.setCompoundDrawablesWithIntrinsicBounds(null, top2, null, null);
            tv_navigation.setEnabled(true);
        } else if (stroke_status == 100) {
            //等待乘客支付
            mTtsManager.stopSpeaking();
            mTtsManager.startSpeaking(NetConfig.remindPassengerPay);
            // The button is disabled at status 100; the same text is enabled at 105, where a tap
            // sends arrive type 2.
            tvInvite.setText(getString(R.string.passenger_confirm_and_pay));
            tvInvite.setBackgroundResource(R.drawable.bg_rectangle_gray2);
            tvInvite.setEnabled(false);

            top = getResources().getDrawable(R.mipmap.icon_xc_cancel_ysuj);
            tv_cancel.setTextColor(getResources().getColor(R.color.gray_666));
            tv_cancel.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
            tv_cancel.setEnabled(true);
            tv_navigation.setText(getString(R.string.navigation_join_passenger));
            top2 = getResources().getDrawable(R.mipmap.icon_avigation);
            tv_navigation.setTextColor(getResources().getColor(R.color.gray_666));
            tv_navigation.setCompoundDrawablesWithIntrinsicBounds(null, top2, null, null);
            tv_navigation.setEnabled(true);
        } else if (stroke_status == 105) {
            //前往乘客终点
            mTtsManager.stopSpeaking();
            mTtsManager.startSpeaking(NetConfig.sfcPay);
            tvInvite.setText(getString(R.string.passenger_confirm_and_pay));
            tvInvite.setBackgroundResource(R.drawable.bg_rectangle_a4);
            tvInvite.setEnabled(true);
            top = getResources().getDrawable(R.mipmap.icon_xc_cancel);
            tv_cancel.setTextColor(getResources().getColor(R.color.gray_999));
            tv_cancel.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
            tv_cancel.setEnabled(false);
            // The navigation text also chooses the target in onClick: navigation_join_passenger
            // heads to the origin, navigation_connect_passenger to the destination.
            tv_navigation.setText(getString(R.string.navigation_connect_passenger));
            top2 = getResources().getDrawable(R.mipmap.icon_avigation);
            tv_navigation.setTextColor(getResources().getColor(R.color.gray_666));
            tv_navigation.setCompoundDrawablesWithIntrinsicBounds(null, top2, null, null);
            tv_navigation.setEnabled(true);
        } else if (stroke_status > 105 && stroke_status < 130) {
            //到达乘客终点
            mTtsManager.stopSpeaking();
            mTtsManager.startSpeaking(NetConfig.passengerMoneyArrive);
            tvInvite.setText(getString(R.string.arrive_passenger_destination));
            tvInvite.setBackgroundResource(R.drawable.bg_rectangle_a4);
            tvInvite.setEnabled(true);
            top = getResources().getDrawable(R.mipmap.icon_xc_cancel);
            tv_cancel.setTextColor(getResources().getColor(R.color.gray_999));
            tv_cancel.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
            tv_cancel.setEnabled(false);
            tv_navigation.setText(getString(R.string.navigation_connect_passenger));
            top2 = getResources().getDrawable(R.mipmap.icon_avigation);
            tv_navigation.setTextColor(getResources().getColor(R.color.gray_666));
            tv_navigation.setCompoundDrawablesWithIntrinsicBounds(null, top2, null, null);
            tv_navigation.setEnabled(true);
        } else if (stroke_status >= 130) {
            //完成
            if (stroke_status != 130) {
                mTtsManager.startSpeaking(getString(R.string.passenger_arrive_and_get_off));
            }
            tvInvite.setText(getString(R.string.passenger_arrive_and_get_off));
            tvInvite.setBackgroundResource(R.drawable.bg_rectangle_gray2);
            tvInvite.setEnabled(false);
            top = getResources().getDrawable(R.mipmap.icon_xc_cancel);
            tv_cancel.setTextColor(getResources().getColor(R.color.gray_999));
            tv_cancel.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
            tv_cancel.setEnabled(false);
            tv_navigation.setText(getString(R.string.navigation));
            top2 = getResources().getDrawable(R.mipmap.icon_avigation);
            tv_navigation.setTextColor(getResources().getColor(R.color.gray_999));
            tv_navigation.setCompoundDrawablesWithIntrinsicBounds(null, top2, null, null);
            tv_navigation.setEnabled(false);
            status = 5;


        }
    }

    /**
     * Finds the order with the returned id, copies its new stroke status, and redraws the bar and
     * list. The bar is set from this order even if another passenger is selected. With mLiveType 3
     * the evaluation screen for that order opens as well.
     */
    public void onGetPickUpSuccess(MeethimBean.DataBean.OrderBean mOrderBean, int mLiveType) {

        for (int i = 0; i < ordersBeen.size(); i++) {

            if (mOrderBean.getOrder_id() == ordersBeen.get(i).getOrder_id()) {
                DriverRouteDetailedBean.DataBean.OrdersBean ordersBean = ordersBeen.get(i);
                ordersBean.setStroke_status(mOrderBean.getStroke_status());

                setStatus(ordersBean.getStroke_status());
                mAdapter.notifyDataSetChanged();
                if (mLiveType == 3) {
                    Intent evaluateIntent = new Intent(getBaseContext(), NotEvaluateAty.class);
                    evaluateIntent.putExtra("ordersBean", ordersBean);
                    startActivity(evaluateIntent);
                }

            }

        }


    }


    /**
     * Removes the cancelled order and shows the first remaining one, or closes the screen if none
     * would remain. With seats left, the list ends in an empty entry, so a size of 2 or less means
     * one real order. Example with driver_seat 0 and orders [A, B]: cancelling A leaves [B],
     * driver_seat becomes 1, an empty entry is added giving [B, empty], and refresh shows B.
     */
    public void onGetCancelorderSuccess(int order_id) {

        if (driver_seat > 0) {
            if (ordersBeen.size() <= 2) {
                finish();
            } else if (ordersBeen.size() > 2) {

                for (int i = 0; i < ordersBeen.size(); i++) {
                    if (ordersBeen.get(i).getOrder_id() == order_id) {
                        ordersBeen.remove(ordersBeen.get(i));
                    }
                }
                driver_seat++;
                refresh(ordersBeen.get(0), 1);
            }
        } else if (driver_seat == 0) {

            if (ordersBeen.size() == 1) {
                finish();
            } else if (ordersBeen.size() > 1) {
                for (int i = 0; i < ordersBeen.size(); i++) {
                    if (ordersBeen.get(i).getOrder_id() == order_id) {
                        ordersBeen.remove(ordersBeen.get(i));
                    }
                }
                driver_seat++;
                ordersBeen.add(new DriverRouteDetailedBean.DataBean.OrdersBean());
                refresh(ordersBeen.get(0), 1);
            }

        }


    }


    /**
     * Handles the loaded trip. It starts LocationService once with the stroke id as a string
     * extra, takes the order list and seat count, adds the empty trailing entry when seats remain,
     * shows the first order, and gives the same list to a new passenger adapter. A null order list
     * closes the screen.
     */
    public void onGetDetailedSuccess(DriverRouteDetailedBean.DataBean mstrokeListBean) {
        if (isStartService) {
            int stroke_id = mstrokeListBean.getDriver_stroke().getStroke_id();
            Intent service = new Intent(DriverRouteDatailedAty.this, LocationService.class);
            service.putExtra("stroke_id", "" + stroke_id);
            startService(service);
            isStartService = false;
        }

        ordersBeen = mstrokeListBean.getOrders();
        driver_seat = mstrokeListBean.getDriver_stroke().getSeat_num();

        if (ordersBeen == null) {
            finish();
            return;
        } else if (driver_seat > 0) {
            // Appended to the server's list, so refresh and the adapter below see the extra entry
            // in the same list.
            ordersBeen.add(new DriverRouteDetailedBean.DataBean.OrdersBean());
        }
        driverstoreId = mstrokeListBean.getDriver_stroke().getStroke_id();

        refresh(mstrokeListBean.getOrders().get(0), 0);
        // The layout manager is set up only on the first load; later loads, such as a result from
        // the detail screen, just replace the adapter with one for the new list.
        if (mAdapter == null) {

            mLayoutManager = new LinearLayoutManager(this);
            rv_passenger.setLayoutManager(mLayoutManager);
            mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

            mAdapter = new RoutePassengerListAdapter(DriverRouteDatailedAty.this, ordersBeen, driverstoreId);
            rv_passenger.setAdapter(mAdapter);


        } else {
            mAdapter = new RoutePassengerListAdapter(DriverRouteDatailedAty.this, ordersBeen, driverstoreId);
            rv_passenger.setAdapter(mAdapter);
        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_avatar) {
            MyHomepageAty.actionStart(this, user_id, 2);
        } else if (v.getId() == R.id.tv_invite) {
            // Chooses the arrive step from the text setStatus put on the button: 1 for
            // driver_arrive2, 2 for passenger_confirm_and_pay, 3 for arrive_passenger_destination,
            // all for the order on screen.
            if (getString(R.string.driver_arrive2).equals(tvInvite.getText().toString())) {

                mPresenter.getArriveOrigin(order_id, 1);

            } else if (getString(R.string.passenger_confirm_and_pay).equals(tvInvite.getText().toString())) {
                mPresenter.getArriveOrigin(order_id, 2);
            } else if (getString(R.string.arrive_passenger_destination).equals(tvInvite.getText().toString())) {

                mPresenter.getArriveOrigin(order_id, 3);


            }

        } else if (v.getId() == R.id.tv_cancel) {
            DriverCancelOrderActivity.actionStart(DriverRouteDatailedAty.this, order_id);
        } else if (v.getId() == R.id.marked_status_remark) {
            showAuthenticationWindow(status);
        } else if (v.getId() == R.id.tv_navigation) {

            // The presenter's navigator is released before NavigateActivity starts;
            // onActivityResult sets it up again when navigation returns with RESULT_OK.
            mPresenter.destoryNavi();
            if (getString(R.string.navigation_join_passenger).equals(tv_navigation.getText().toString())) {
                // Starts from the last recorded fix, which is 0,0 until onLocationChangedSuccess
                // has run.
                NavigateActivity.actionStart(DriverRouteDatailedAty.this, mLocationLat, mLocationLng, mOriginLat, mOriginLng, 1, 2);
            }
            if (getString(R.string.navigation_connect_passenger).equals(tv_navigation.getText().toString())) {
                NavigateActivity.actionStart(DriverRouteDatailedAty.this, mLocationLat, mLocationLng, mDestinationLat, mDestinationLng, 2, 3);
            }



        } else if (v.getId() == R.id.iv_tel) {
            // A non-empty axb_mobile from the order is dialled in preference to the passenger's
            // own number.
            callMobile(TextUtils.isEmpty(axbMobile) ? phone : axbMobile);

        } else if (v.getId() == R.id.iv_chat) {
            // Router.invoke returns the chat screen's Intent, which is cast and filled with a
            // one-to-one conversation for the passenger's number.
            Intent intent = (Intent) Router.invoke(this, "activity://app.ChatActivity");
            intent.putExtra("identify", phone);
            intent.putExtra("nickName", tvName.getText().toString());
            intent.putExtra("type", TIMConversationType.C2C);//会话类型：单聊
            startActivity(intent);
        } else if (v.getId() == R.id.tv_complain) {

            Intent intent = new Intent(this, ComplainAty.class);
            // The complaint targets the order on screen, with type 1.
            intent.putExtra("user_id", user_id);
            intent.putExtra("order_id", order_id);
            intent.putExtra("type", 1);
            startActivity(intent);

        }

    }

    /**
     * Builds a confirmation popup on first use; its cancel button dismisses it and drops the
     * reference so the next call rebuilds it, and its confirm button opens
     * DriverCancelOrderActivity for the given order.
     */
    private void showCancelRouteWindow(final int order_id) {
        if (mInviteWindow == null) {
            mInviteWindow = new CustomPopupWindow(this)
                    .setPopLayoutId(R.layout.pop_ride_driver_cancel).setPopGravity(17).create();
            View view = mInviteWindow.getContentView();

            TextView action = (TextView) view.findViewById(R.id.cancel_action);
            TextView commit = (TextView) view.findViewById(R.id.cancel_commit);
            action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mInviteWindow.dismiss();
                    mInviteWindow = null;
                }
            });

            commit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DriverCancelOrderActivity.actionStart(DriverRouteDatailedAty.this, order_id);
                }
            });
        }
        mInviteWindow.show();

    }

    //订单状态广播
    DynamicReceiver dynamicReceiver;

    /**
     * Updates the trip from order broadcasts while the activity is registered. Passenger-event
     * actions are handled by event_type: 16 marks the order as picked up, 5 or 17 remove it, and
     * 15 opens an evaluation screen. Any other registered action is handled as a cancellation.
     */
    public class DynamicReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.quaralix.bailiangclient.PASSENGER_GET_ON".equals(intent.getAction())) {
                Log.i("收到广播", "onReceive: 收到广播");
                int order_id = intent.getIntExtra("order_id", 0);
                int event_type = intent.getIntExtra("event_type", 0);
                if (event_type == 16) {
                    //对应订单置为状态105，若为当前选中订单则刷新底部样式
                    for (int i = 0; i < ordersBeen.size(); i++) {

                        if (order_id == ordersBeen.get(i).getOrder_id()) {
                            DriverRouteDetailedBean.DataBean.OrdersBean ordersBean = ordersBeen.get(i);
                            ordersBean.setStroke_status(105);
                            // Every matching order gets status 105, but the bottom bar and list
                            // are redrawn only when it is the passenger currently selected in the
                            // adapter.
                            int selectPosition = mAdapter.getSelectPosition();
                            if (order_id == ordersBeen.get(selectPosition).getOrder_id()) {
                                setStatus(ordersBean.getStroke_status());
                                mAdapter.notifyDataSetChanged();
                            }
                        }


                    }


                } else if (event_type == 5 || event_type == 17) {
                    //从列表中移除该订单，无剩余订单时关闭页面
                    if (driver_seat > 0) {
                        // Same size rules as onGetCancelorderSuccess: with seats left, the
                        // trailing empty entry means a size of 2 or less holds one real order and
                        // the screen closes.
                        if (ordersBeen.size() <= 2) {
                            finish();
                        } else if (ordersBeen.size() > 2) {

                            for (int i = 0; i < ordersBeen.size(); i++) {
                                if (order_id == ordersBeen.get(i).getOrder_id()) {
                                    ordersBeen.remove(ordersBeen.get(i));
                                }
                            }
                            driver_seat++;
                            refresh(ordersBeen.get(0), 1);
                        }
                    } else if (driver_seat == 0) {

                        if (ordersBeen.size() == 1) {
                            finish();
                        } else if (ordersBeen.size() > 1) {
                            for (int i = 0; i < ordersBeen.size(); i++) {
                                if (ordersBeen.get(i).getOrder_id() == order_id) {
                                    ordersBeen.remove(ordersBeen.get(i));
                                }
                            }
                            driver_seat++;
                            // After removing an order from a full car, an empty entry is added and
                            // driver_seat goes up, so the list keeps the shape
                            // onGetDetailedSuccess gives a trip with seats left.
                            ordersBeen.add(new DriverRouteDetailedBean.DataBean.OrdersBean());
                            refresh(ordersBeen.get(0), 1);
                        }

                    }
                } else if (event_type == 15) {
                    //按订单状态打开评价页面
                    for (int i = 0; i < ordersBeen.size(); i++) {

                        if (order_id == ordersBeen.get(i).getOrder_id()) {


                            int order_status = ordersBeen.get(i).getOrder_status();
                            // Order statuses 5 and 7 open the finished-evaluation screen with ids;
                            // 4 and 6 open the evaluating screen with the whole order; other
                            // statuses open nothing.
                            if (order_status == 5 || order_status == 7) {
                                Intent finishIntent = new Intent(getBaseContext(), EvaluateFinishAty.class);
                                finishIntent.putExtra("order_id", order_id);
                                finishIntent.putExtra("user_id", ordersBeen.get(i).getUser_id());
                                startActivity(finishIntent);
                            } else if (order_status == 4 || order_status == 6) {
                                Intent evaluatingIntent = new Intent(getBaseContext(), EvaluatingAty.class);
                                evaluatingIntent.putExtra("ordersBean", ordersBeen.get(i));
                                startActivity(evaluatingIntent);


                            }

                        }
                    }

                }


            } else {   // 取消订单
                // This order_id is the activity's field, set by refresh for the order on screen,
                // because the broadcast's order_id extra is read only in the other branch.
                onGetCancelorderSuccess(order_id);
            }
        }
    }


}
