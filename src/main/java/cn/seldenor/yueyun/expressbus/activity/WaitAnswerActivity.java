/*
 * Tracks one ride order on an AMap map, from waiting for a driver through the trip to payment and
 * rating. onCreate reads the "state" intent extra to choose the starting screen, then two polling
 * loops keep the screen current. Handler runnables send JSON requests every 15 seconds over the
 * shared WebSocketUtils connection (waitCarTask while state is 0, locationTask otherwise), and the
 * replies return as EventBus EventData events handled in onDataSynEvent. A RediosTask on a
 * single-thread executor reads the driver's trail from a Redis list every 3 seconds and animates
 * the car marker. One-shot flags such as isToUser, isTolocation, isToPay, iscancel and type14 make
 * each stage change run once, presenter callbacks fill in driver, fare, coupon and payment
 * results, and onDestroy stops the handlers, the executor and the wake lock.
 */
package cn.seldenor.yueyun.expressbus.activity;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.seldenor.yueyun.expressbus.R;
import cn.seldenor.yueyun.expressbus.adapter.ImageAdpter;
import cn.seldenor.yueyun.expressbus.model.bean.DriverLocationBeans;
import cn.seldenor.yueyun.expressbus.model.bean.JedisBean;
import cn.seldenor.yueyun.expressbus.model.bean.LocactionBean;
import cn.seldenor.yueyun.expressbus.model.bean.UserInfoBean;
import cn.seldenor.yueyun.expressbus.model.bean.WaitInfoBean;
import cn.seldenor.yueyun.expressbus.presenter.EvaluateDriverCompletePresenter;
import cn.seldenor.yueyun.expressbus.presenter.GetDriverInfoPresenter;
import cn.seldenor.yueyun.expressbus.presenter.Impl.AddThankPresenterImpl;
import cn.seldenor.yueyun.expressbus.presenter.Impl.CancenOrderPresenterImpl;
import cn.seldenor.yueyun.expressbus.presenter.Impl.CommentPresenterImpl;
import cn.seldenor.yueyun.expressbus.presenter.Impl.EmergencycallePresenterImpl;
import cn.seldenor.yueyun.expressbus.presenter.Impl.GetDriverInfoPresenterImpl;
import cn.seldenor.yueyun.expressbus.presenter.Impl.GetpaymentamountPresenterImpl;
import cn.seldenor.yueyun.expressbus.presenter.Impl.NearbyQueryPresenterImpl;
import cn.seldenor.yueyun.expressbus.presenter.Impl.PayOrderPresenterImpl;
import cn.seldenor.yueyun.expressbus.presenter.Impl.SettingDestinationPresenter;
import cn.seldenor.yueyun.expressbus.presenter.Impl.StrokesharePresenterImpl;
import cn.seldenor.yueyun.expressbus.presenter.Impl.WxPayOrderPresenterImpl;
import cn.seldenor.yueyun.expressbus.presenter.interfaceview.CanceOrderView;
import cn.seldenor.yueyun.expressbus.presenter.interfaceview.CancelOrder_1View;
import cn.seldenor.yueyun.expressbus.presenter.interfaceview.CommentView;
import cn.seldenor.yueyun.expressbus.presenter.interfaceview.DriverInfoView;
import cn.seldenor.yueyun.expressbus.presenter.interfaceview.HelpCallView;
import cn.seldenor.yueyun.expressbus.presenter.interfaceview.PayMentAmountView;
import cn.seldenor.yueyun.expressbus.presenter.interfaceview.PayOrderView;
import cn.seldenor.yueyun.expressbus.presenter.interfaceview.PopWindowView;
import cn.seldenor.yueyun.expressbus.presenter.interfaceview.PopWindow_1View;
import cn.seldenor.yueyun.expressbus.presenter.interfaceview.SettingDestinationView;
import cn.seldenor.yueyun.expressbus.presenter.interfaceview.StrokeshareView;
import cn.seldenor.yueyun.expressbus.presenter.interfaceview.SubCommentView;
import cn.seldenor.yueyun.expressbus.presenter.interfaceview.ToPayView;
import cn.seldenor.yueyun.expressbus.presenter.interfaceview.XiaofeiView;
import cn.seldenor.yueyun.expressbus.weight.CancelOrderPopup;
import cn.seldenor.yueyun.expressbus.weight.CancelOrder_1Popup;
import cn.seldenor.yueyun.expressbus.weight.DrivingRouteOverLay;
import cn.seldenor.yueyun.expressbus.weight.PayPopwin;
import cn.seldenor.yueyun.expressbus.weight.StrokeTipWindow;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.utils.overlay.SmoothMoveMarker;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.nearby.NearbySearch;
import com.amap.api.services.nearby.NearbySearchResult;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.bumptech.glide.Glide;
import com.example.xlhratingbar_lib.XLHRatingBar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.imsdk.TIMConversationType;

import ezcx.seldenor.thirdlibrary.router.Router;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.constant.NetConfig;
import vellanix.ezcx.net.apublic.common.transformer.GlideCircleTransformer;
import vellanix.ezcx.net.apublic.model.entity.DriverInfoBeans;
import vellanix.ezcx.net.apublic.model.entity.EvaluatefinishBean;
import vellanix.ezcx.net.apublic.model.entity.EventData;
import vellanix.ezcx.net.apublic.model.entity.EventError;
import vellanix.ezcx.net.apublic.model.entity.NetWorkChangeBean;
import vellanix.ezcx.net.apublic.model.entity.PayMentAmountBean;
import vellanix.ezcx.net.apublic.model.entity.WxPayResult;
import vellanix.ezcx.net.apublic.presenter.EmergencyPresenterImpl;
import vellanix.ezcx.net.apublic.presenter.view.EmergencyView;
import vellanix.ezcx.net.apublic.presenter.view.PayView;
import vellanix.ezcx.net.apublic.ui.CallPoliceActivity;
import vellanix.ezcx.net.apublic.ui.SelectAddressActivity;
import vellanix.ezcx.net.apublic.utils.ActivityController;
import vellanix.ezcx.net.apublic.utils.AnimationUtil;
import vellanix.ezcx.net.apublic.utils.DensityUtils;
import vellanix.ezcx.net.apublic.utils.JsonUtils;
import vellanix.ezcx.net.apublic.utils.PayUtil;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.TTSController;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;
import vellanix.ezcx.net.apublic.utils.UmengUtil;
import vellanix.ezcx.net.apublic.utils.WebSocketUtil;
import vellanix.ezcx.net.apublic.utils.WebSocketUtils;
import vellanix.ezcx.net.apublic.widget.ProgressDialogs;

import redis.clients.jedis.Jedis;

public class WaitAnswerActivity extends BaseActivity implements
        AMap.InfoWindowAdapter, View.OnClickListener,
        CanceOrderView,
        PopWindowView, RouteSearch.OnRouteSearchListener,
        XiaofeiView,
        CancelOrder_1View,
        PayOrderView,
        PayView,
        CommentView,
        SubCommentView,
        DriverInfoView, StrokeshareView, HelpCallView, PayMentAmountView, ToPayView,
        PopWindow_1View,
        NearbySearch.NearbyListener, WebSocketUtil.ConnectSocketListener,
        WebSocketUtils.WebSocketConnectListener {

    /**
     * Start-point marker made by addMarkerInScreenCenter; onDriveRouteSearched removes it as soon
     * as any route result arrives, before the route overlay is drawn.
     */
    private Marker mMarker;
    private MapView mapView;
    private AMap aMap;
    private TextView txCouponNum, txCouponValue;
    /**
     * Created in onCreate with this activity as listener, so every search started by
     * searchRouteResult reports back asynchronously to onDriveRouteSearched.
     */
    RouteSearch mRouteSearch;
    /**
     * searchRouteResult only issues a query when given this value; no other route type is handled.
     */
    private final int ROUTE_TYPE_DRIVE = 2;
    /**
     * Both come from intent extras and default to (0, 0) when missing. A destination of exactly
     * (0, 0) means "no destination set" to searchRouteResult, onDriveRouteSearched,
     * setCarForMeLocationRoute and onActivityResult, and mEndLat is replaced once the user sets
     * one.
     */
    private LatLng mStartLat, mEndLat;
    /**
     * Toggled by iv_ritationAnimator to record which of the two driver panels is currently shown.
     */
    private boolean isShowDriverinfo = true;
    /**
     * Views inside the marker info window. They stay null until getInfoWindow inflates that window
     * for the first time, which is why the location handlers test for null before writing to them.
     */
    private LinearLayout window1, window2, window3, window4, ivBack;
    private TextView remainDistance, remainDuration, tvLocationTitle;
    private TextView totalPrice;
    private TextView distance, window2Duration;
    private CardView cancel, card_xiaofei;
    private ImageView ivShow;
    private LinearLayout llInfoDriver;
    private LinearLayout llDriverInfo;
    private TextView cancelOrder;
    private ImageView ivImg;
    private TextView txTitle, call_police;
    private LinearLayout llDriver;
    private TextView txDrivername, tx_carname;
    private TextView txDriverNum;
    private TextView txCarnum;
    private TextView txCarColor;
    private LinearLayout llShow;
    private LinearLayout llWindowCar;
    private ImageView ivSendmessage;
    private ImageView ivCall;
    /**
     * Acquired in onCreate through keepScreenOn(true) with no timeout, and released only by
     * keepScreenOn(false) in onDestroy.
     */
    PowerManager.WakeLock wakeLock;
    private TextView txShare;
    private TextView txHelpCall,window4Price;
    private RelativeLayout rlComment;
    private Button btnSub;
    private ImageView ivClose;
    private XLHRatingBar rating;
    private EditText edContent;
    private TextView txTitleComment;
    private LinearLayout llPay, llYhq;
    private Button btnTopay;
    private GetDriverInfoPresenter mDriverInfoPresenter;
    private ProgressDialogs progressDialogs;
    private SmoothMoveMarker smoothMarker;
    /**
     * CALL_PHONE is requested at startup on API 23 and later with request code 321; callPhone
     * checks the grant again before dialling.
     */
    String[] permissions = new String[]{Manifest.permission.CALL_PHONE};
    /**
     * Runs locationTask on the main thread; onDestroy clears and nulls it, and connectSuccess
     * skips posting once it is null.
     */
    Handler driverHander = new Handler();
    private CancelOrderPopup popCancel;
    private CancelOrder_1Popup popcancel1;
    private TextView txNoPeople;
    private TextView txLookdetails;
    private TextView txPayPirce;
    /**
     * The passenger's own id from SPUtils (0 if none saved); userId below is the driver uid taken
     * from the driver-info reply and is what the emergency call and order details receive.
     */
    private int uid;
    private int userId;
    String token;
    private RecyclerView recyclerView;
    private TextView txPinjia;
    private RelativeLayout pinjiaDetail;
    private XLHRatingBar pinjiaRating;
    private ImageView pinjiaClose;
    private TextView txHelp;
    private TextView pinjiaContent;
    private LinearLayout ll_window;
    private TextView tocomment;
    private ImageView ivDriver1, ivSex;
    private TextView txDriverCarnum1, txCarColor1, txCar1;
    private int order_id;
    /**
     * stroke_status extra; 130 together with state 3 disables the pay button in
     * getDriverInfo(DriverInfoBeans).
     */
    private int strokeStatus;
    /**
     * 0 for a non-pooled order and 1 for a pooled one; it selects how the passenger strip is shown
     * and whether a passenger-count change reloads driver info.
     */
    private int isPooling;
    private TextView tvSelectEnd;
    private boolean hasSelectedEnd;
    /**
     * Shared across RediosTask.polyline calls; each addAll appends to the same options object.
     */
    private PolylineOptions polylineOptions;
    private WaitCarTask waitCarTask;
    private DriverLocationTask locationTask;
    private ExecutorService mExecutorService;
    private RediosTask rediosTask;
    /**
     * Redis connection reused by every RediosTask run. It is created lazily, dropped after any
     * error so the next run reconnects, and closed on a background thread in onDestroy.
     */
    private Jedis jedis;
    /**
     * Drives TimeTask, the mm:ss elapsed-time counter in the info window.
     */
    Handler mHandler = new Handler();
    /**
     * state is the intent's screen selector: 0 just ordered, 1 driver on the way, 2 in trip, 3
     * ended awaiting payment, 4 ended with the comment panel, 6 and 7 ended and paid with a
     * read-only summary. orderState is passed to OrderDetailsActivity.
     */
    private int orderState = 1, state;
    private StrokeTipWindow mStrokeTipWindow;
    /**
     * Stays -1 until the first driver-location reply supplies stroke_id; RediosTask reads nothing
     * from Redis while it is -1.
     */
    private int strokeId = -1;
    /**
     * Set to 1 when waitCarTask sends and to 2 when locationTask sends.
     */
    private int connectState = 0;
    /**
     * The number comes back asynchronously through getHelpCall and is stored in phoneNum.
     */
    private void getHelpPhone() {
        new EmergencycallePresenterImpl(this,this).getEmergencycalle();
    }

    /**
     * Needs aMap, so initMap creates it only after the map exists; nearby search results are
     * forwarded to it.
     */
    private NearbyQueryPresenterImpl presenter;
    /**
     * Order creation time in seconds since the epoch (it is compared with currentTimeMillis /
     * 1000); 0 makes the timer start at 00:00.
     */
    private int createtime = 0;
    /**
     * Info-window view, inflated once and returned again on every later getInfoWindow call.
     */
    private View windowView;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // MapView keeps its own state and must be handed the lifecycle callbacks of its host
        // activity.
        mapView.onSaveInstanceState(outState);
    }

    private void startRequestPermission() {
        ActivityCompat.requestPermissions(this, permissions, 321);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only forwards to super; a refusal is not handled here, and callPhone reports the missing
        // permission when the user tries to call.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    private void initMap() {
        // Must run after initViews has found mapView.
        aMap = mapView.getMap();
        // The car marker driven by movePoint; the 3-second duration set next is replaced by 5
        // seconds on every movePoint call.
        smoothMarker = new SmoothMoveMarker(aMap);
        smoothMarker.setDescriptor(BitmapDescriptorFactory.fromResource(R.drawable.seldenor_express));
        //设置平滑移动的总时间
        smoothMarker.setTotalDuration(3);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setRotateGesturesEnabled(false);
        aMap.getUiSettings().setTiltGesturesEnabled(false);
        // A negative bottom margin moves the map logo below the visible edge.
        aMap.getUiSettings().setLogoBottomMargin(-50);
        // Does nothing on layout passes until hasSelectedEnd is true, then unregisters itself on
        // the next pass.
        mapView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (hasSelectedEnd) {
                    mapView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });

        aMap.setInfoWindowAdapter(this);
        // Returning true marks every marker click as handled, so the map's default marker-click
        // behaviour never runs.
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                return true;
            }
        });
        presenter = new NearbyQueryPresenterImpl(this, aMap);
    }

    /**
     * Called from onCreate after state, mEndLat and endAddress have been read, because the
     * destination button at the end depends on them.
     */
    private void initViews() {
        ll_window = (LinearLayout) findViewById(R.id.ll_window);
        mapView = (MapView) findViewById(R.id.bmapView);
        cancel = (CardView) findViewById(R.id.cancel);
        card_xiaofei = (CardView) findViewById(R.id.card_xiaofei);
        txTitle = (TextView) findViewById(R.id.tx_title);
        ivShow = (ImageView) findViewById(R.id.iv_show);
        ivShow.setVisibility(View.GONE);
        llShow = (LinearLayout) findViewById(R.id.ll_show);
        llDriverInfo = (LinearLayout) findViewById(R.id.ll_driver_info);
        llDriver = (LinearLayout) findViewById(R.id.ll_driver);
        llInfoDriver = (LinearLayout) findViewById(R.id.ll_info_driver);
        ivImg = (ImageView) findViewById(R.id.iv_img);
        txDrivername = (TextView) findViewById(R.id.tx_driver_name);
        txDriverNum = (TextView) findViewById(R.id.tx_driver_num);
        txCarnum = (TextView) findViewById(R.id.tx_carnum);
        txCarColor = (TextView) findViewById(R.id.tx_car_color);
        tx_carname = (TextView) findViewById(R.id.tx_carname);
        cancelOrder = (TextView) findViewById(R.id.cancel_order);
        ivSendmessage = (ImageView) findViewById(R.id.iv_sendmessage);
        // The chat icon appears only when NetConfig.isOpenTim is on.
        ivSendmessage.setVisibility(NetConfig.isOpenTim ? View.VISIBLE : View.GONE);
        ivCall = (ImageView) findViewById(R.id.iv_call);
        txShare = (TextView) findViewById(R.id.tx_share);
        txHelpCall = (TextView) findViewById(R.id.tx_help_call);
        call_police = (TextView) findViewById(R.id.call_police);
        rlComment = (RelativeLayout) findViewById(R.id.sweet2);
        btnSub = (Button) findViewById(R.id.btn_sub);
        ivClose = (ImageView) findViewById(R.id.iv_close);
        rating = (XLHRatingBar) findViewById(R.id.rating);
        edContent = (EditText) findViewById(R.id.ed_content);
        txTitleComment = (TextView) findViewById(R.id.tx_titles);
        // Must follow the lookups of rating, ivClose, btnSub and txTitleComment, which initComment
        // uses.
        initComment();
        llPay = (LinearLayout) findViewById(R.id.ll_pay);
        btnTopay = (Button) findViewById(R.id.btn_topay);
        txNoPeople = (TextView) findViewById(R.id.tx_no_people);
        txCouponValue = (TextView) findViewById(R.id.tx_coupon_value);
        txCouponNum = (TextView) findViewById(R.id.tx_coupon_num);
        txPayPirce = (TextView) findViewById(R.id.tx_pay_pirce);
        txLookdetails = (TextView) findViewById(R.id.tx_lookdetails);
        txPinjia = (TextView) findViewById(R.id.tx_pinjia);
        txHelp = (TextView) findViewById(R.id.tx_help);
        txDriverCarnum1 = (TextView) findViewById(R.id.tx_driver_carnum_1);
        txCarColor1 = (TextView) findViewById(R.id.tx_car_color_1);
        txCar1 = (TextView) findViewById(R.id.tx_car_1);
        ivBack = (LinearLayout) findViewById(R.id.iv_back);
        ivDriver1 = (ImageView) findViewById(R.id.iv_driver_1);
        ivSex = (ImageView) findViewById(R.id.iv_sex);
        llYhq = (LinearLayout) findViewById(R.id.ll_yhq);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        pinjiaRating = (XLHRatingBar) findViewById(R.id.pinjia_rating);
        pinjiaContent = (TextView) findViewById(R.id.pinjia_content);
        pinjiaClose = (ImageView) findViewById(R.id.pinjia_close);
        pinjiaDetail = (RelativeLayout) findViewById(R.id.pinjia_detail);
        tocomment = (TextView) findViewById(R.id.tocomment);
        tvSelectEnd = (TextView) findViewById(R.id.tvSelectEnd);
        tvSelectEnd.setOnClickListener(this);
        // For a driver already on the way the destination button is hidden; its text is still set
        // when a destination longitude exists, so the label is correct if the button is shown
        // later.
        if (state == 1) {
            tvSelectEnd.setVisibility(View.GONE);
            if (mEndLat.longitude != 0) {
                tvSelectEnd.setText(endAddress+"\n点击修改目的地");
            }
        }
    }

    /**
     * Preselects five stars and keeps txTitleComment in step with the rating. That title is sent
     * as comment text by btn_sub: choosing 3 stars shows generally_still_need_improvement, and
     * submitting sends rank 3 with that title.
     */
    private void initComment() {
        rating.setCountSelected(5);
        rating.setOnRatingChangeListener(new XLHRatingBar.OnRatingChangeListener() {
            @Override
            public void onChange(int markCount) {
                switch (markCount) {
                    case 1:
                    case 2:
                        txTitleComment.setText(R.string.not_satisfied_not_good);
                        break;
                    case 3:
                        txTitleComment.setText(R.string.generally_still_need_improvement);
                        break;
                    case 4:
                        txTitleComment.setText(R.string.more_satisfactory_still_can_improve);
                        break;
                    case 5:
                        txTitleComment.setText(R.string.very_satisfactory_no_fault);
                        break;
                    default:
                        break;
                }
            }
        });
        ivClose.setOnClickListener(this);
        btnSub.setOnClickListener(this);
    }

    /**
     * Last end point handed to movePoint. The next move() starts from here, so the car continues
     * from where its last animation stopped instead of from the second-to-last Redis point.
     */
    private LatLng endpoints;

    /**
     * Routes every listed view to onClick, which dispatches by view id; tvSelectEnd, ivClose and
     * btnSub are registered in initViews and initComment.
     */
    private void addLinsenter() {
        cancel.setOnClickListener(this);
        card_xiaofei.setOnClickListener(this);
        llShow.setOnClickListener(this);
        cancelOrder.setOnClickListener(this);
        ivSendmessage.setOnClickListener(this);
        ivCall.setOnClickListener(this);
        txShare.setOnClickListener(this);
        txHelpCall.setOnClickListener(this);
        btnTopay.setOnClickListener(this);
        txLookdetails.setOnClickListener(this);
        txHelp.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        txPinjia.setOnClickListener(this);
        pinjiaClose.setOnClickListener(this);
        tocomment.setOnClickListener(this);
        call_police.setOnClickListener(this);
        txCouponNum.setOnClickListener(this);
        txCouponValue.setOnClickListener(this);
    }

    /**
     * Centres the camera on latLng at zoom 14 and clears every overlay, then adds the start icon.
     * The icon is always placed at mStartLat, which is what every caller passes. showInfoWindow
     * makes the map call getInfoWindow, which builds the timer window.
     */
    private void addMarkerInScreenCenter(LatLng latLng) {
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
        aMap.moveCamera(CameraUpdateFactory.zoomTo(14));
        aMap.clear();
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.icon(BitmapDescriptorFactory
                .fromBitmap(BitmapFactory.decodeResource(getResources(),
                        R.mipmap.route_staring_point))).title("").anchor(0.5f, 0.5f);
        mMarker = aMap.addMarker(markerOptions);
        mMarker.setPosition(mStartLat);
        mMarker.showInfoWindow();
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                return true;
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        // This activity sets its layout itself with setContentView in onCreate and creates a
        // presenter for each request.
        return 0;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    /**
     * Elapsed seconds (0 to 59) and minutes of the wait, shown as mm:ss.
     */
    int time = 0, time_min = 0;

    /**
     * 0 until the info window is built for the first time, then 1, so the view and its field
     * lookups happen only once.
     */
    int infowindow = 0;

    private String phoneNum = "";

    @Override
    public View getInfoWindow(Marker marker) {
        // Seeds the timer from createtime. For an order created 125 seconds ago, stamp is 125,
        // time_min 2 and time 5, and the title reads "02:05".
        if (infowindow == 0) {
            infowindow = 1;
            windowView = getLayoutInflater().inflate(R.layout.layout_info_window_wait_answer, null);
            window1 = (LinearLayout) windowView.findViewById(R.id.window1);
            window2 = (LinearLayout) windowView.findViewById(R.id.window2);
            window3 = (LinearLayout) windowView.findViewById(R.id.window3);
            window4 = (LinearLayout) windowView.findViewById(R.id.ll_window4);
            window4Price = (TextView) windowView.findViewById(R.id.price);
            llWindowCar = (LinearLayout) windowView.findViewById(R.id.ll_window_car);
            tvLocationTitle = (TextView) windowView.findViewById(R.id.tv_location_title);
            totalPrice = (TextView) windowView.findViewById(R.id.total_price);
            remainDistance = (TextView) windowView.findViewById(R.id.remain_distance);
            remainDuration = (TextView) windowView.findViewById(R.id.remain_duration);
            distance = (TextView) windowView.findViewById(R.id.distance);
            window2Duration = (TextView) windowView.findViewById(R.id.duration);
            if (createtime > 0) {
                int stamp = (int) (System.currentTimeMillis() / 1000);
                stamp = stamp - createtime;
                time_min = stamp / 60;
                time = stamp - (time_min * 60);
            }
            // Pads minutes and seconds to two digits: 2 and 5 give "02:05", while 12 and 30 give
            // "12:30".
            tvLocationTitle.setText((time_min >= 10 ? "" : "0") + time_min + (time >= 10 ? ":" : ":0") + time);
            // Only the freshly ordered screen keeps counting; the other states show a static
            // value.
            if (state == 0) {
                mHandler.postDelayed(new TimeTask(), 1000);
            }
        }
        return windowView;
    }

    /**
     * Runs TTsTimerTask, waitCarTask and the delayed cancel popups; onDestroy nulls it.
     */
    Handler handler = new Handler();

    /**
     * Counts seconds while timeType is 0, meaning the driver has not yet arrived. When the count
     * reaches 300 (five minutes) and the title still says waiting_driver, it speaks a please-wait
     * prompt. The task keeps reposting itself after that and stops only once DriverToMeLocation or
     * onDestroy sets timeType to 1.
     */
    class TTsTimerTask implements Runnable {
        @Override
        public void run() {
            if (timeType == 0) {
                waitTime++;
                if (waitTime == 300) {
                    if (txTitle.getText().toString().equals(getString(R.string.waiting_driver))) {
                        TTSController.getInstance(WaitAnswerActivity.this).stopSpeaking();
                        TTSController.getInstance(WaitAnswerActivity.this).startSpeaking(getString(R.string.the_driver_is_speeding_up_please_wait_patiently));
                    }
                    // Removing this runnable before the postDelayed just below keeps a single
                    // pending copy; counting carries on past 300, so the prompt fires only on that
                    // exact count.
                    handler.removeCallbacks(this);
                }
                handler.postDelayed(this, 1000);
            }
        }
    }

    int waitTime=0;

    /**
     * Builds the isReceiving order-status request sent every 15 seconds while the order waits for
     * a driver. The TreeMap sorts keys, so Gson writes them in the order content, deviceno,
     * method, type, uid.
     */
    public String getWaitCarJsonData() {
        UserInfoBean userInfoBean = new UserInfoBean(order_id, uid, token);
        String deviceId = (String) SPUtils.get(this, "DeviceId", "");
        Map<String, Object> map = new TreeMap<>();
        map.put("content", userInfoBean);
        map.put("method", "isReceiving");
        map.put("type", "orderstatus");
        map.put("uid", uid);
        map.put("deviceno", deviceId);
        return new Gson().toJson(map);
    }

    /**
     * Advances the mm:ss timer once a second while isWait is true. At 0:59, time becomes 60, which
     * is over 59, so it resets to 0 and the minutes rise, giving "01:00". onDestroy stops it by
     * clearing isWait and the handler.
     */
    class TimeTask implements Runnable {
        @Override
        public void run() {
            if (isWait) {
                time++;
                if (time > 59) {
                    time = 0;
                    time_min++;
                }
                if (time_min < 10) {
                    if (time < 10) {
                        tvLocationTitle.setText("0" + time_min + ":" + "0" + time);
                    } else {
                        tvLocationTitle.setText("0" + time_min + ":" + time);
                    }
                } else {
                    if (time < 10) {
                        tvLocationTitle.setText(time_min + ":" + "0" + time);
                    } else {
                        tvLocationTitle.setText(time_min + ":" + time);
                    }
                }
                mHandler.postDelayed(this, 1000);
            }
        }
    }

    /**
     * Loop guards: iswaitcar keeps waitCarTask reposting and isgetLocation keeps locationTask
     * reposting; the first is cleared once a driver accepts and both are cleared in onDestroy.
     */
    boolean isgetLocation = true, iswaitcar = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_waitanswer);
        // The screen stays bright for as long as this activity exists.
        keepScreenOn(this, true);
        // Registered before any polling starts, so that no WebSocket reply or payment event is
        // missed.
        EventBus.getDefault().register(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, permissions[0]) != PackageManager.PERMISSION_GRANTED) {
                startRequestPermission();
            }
        }
        uid = (int) SPUtils.get(this, "uid", 0);
        token = (String) SPUtils.get(this, "token", "");
        Log.e("---", "uid:" + uid);
        Intent intent = getIntent();
        // Missing extras give 0, and a (0, 0) destination stands for "not chosen" throughout.
        mStartLat = new LatLng(intent.getDoubleExtra("startLat", 0), intent.getDoubleExtra("startLon", 0));
        mEndLat = new LatLng(intent.getDoubleExtra("endLat", 0), intent.getDoubleExtra("endLon", 0));
        order_id = intent.getIntExtra("order_id", 0);
        strokeStatus = intent.getIntExtra("stroke_status", 0);
        isPooling = intent.getIntExtra("is_pooling", 0);
        createtime = intent.getIntExtra("createtime", 0);
        endAddress = intent.getStringExtra("endAddress");
        Log.e("order_id", order_id + "");
        state = intent.getIntExtra("state", 0);
        polylineOptions = new PolylineOptions();
        initViews();
        initMap();
        getHelpPhone();
        // Starts Redis polling at once; it reads nothing until a location reply sets strokeId.
        initRedis();
        waitCarTask = new WaitCarTask();
        locationTask = new DriverLocationTask();
        // MapView must be handed the activity's onCreate along with its saved state.
        mapView.onCreate(savedInstanceState);
        mRouteSearch = new RouteSearch(this);
        mRouteSearch.setRouteSearchListener(this);
        addLinsenter();
        String deviceId = (String) SPUtils.get(this, "DeviceId", "");
        if (state == 0) {// 刚叫车
            addMarkerInScreenCenter(mStartLat);
        }
        // The trip has ended and awaits payment. Clearing isGetJedisData lets the running
        // RediosTask finish without rescheduling, and getpaymentamount(0) fetches the fare with no
        // coupon applied.
        if (state == 3) {
            txTitle.setText(R.string.end_the_trip);
            addMarkerInScreenCenter(mStartLat);
            searchRouteResult(ROUTE_TYPE_DRIVE, 0, mStartLat, mEndLat);
            card_xiaofei.setVisibility(View.GONE);
            isGetJedisData = false;
            cancel.setAnimation(AnimationUtil.moveToViewBottom());
            cancel.setAnimation(null);
            cancel.setVisibility(View.GONE);
            txShare.setVisibility(View.GONE);
            cancelOrder.setVisibility(View.GONE);
            getpaymentamount(0);
            getDriverInfo();
            txNoPeople.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            llPay.setVisibility(View.VISIBLE);
        }

        // A driver has accepted: show the driver info and start the five-minute voice reminder.
        if (state == 1) {
            addMarkerInScreenCenter(mStartLat);
            txTitle.setText(R.string.waiting_driver);
            getDriverInfo();
            handler.post(new TTsTimerTask());
        }

        // In trip: draw the route and hide the cancel, tip and cancel-order controls.
        if (state == 2) {
            addMarkerInScreenCenter(mStartLat);
            searchRouteResult(ROUTE_TYPE_DRIVE, 0, mStartLat, mEndLat);
            cancelOrder.setVisibility(View.GONE);
            txTitle.setText(R.string.the_trip);
            cancel.setVisibility(View.GONE);
            card_xiaofei.setVisibility(View.GONE);
            getDriverInfo();
        }
        // Ended with the rating panel open; pay = "1" records the order as paid for
        // OrderDetailsActivity.
        if (state == 4) {
            addMarkerInScreenCenter(mStartLat);
            searchRouteResult(ROUTE_TYPE_DRIVE, 0, mStartLat, mEndLat);
            isGetJedisData = false;
            txTitle.setText(R.string.end_the_trip);
            txShare.setVisibility(View.GONE);
            cancelOrder.setVisibility(View.GONE);
            cancel.setVisibility(View.GONE);
            card_xiaofei.setVisibility(View.GONE);
            rlComment.setVisibility(View.VISIBLE);
            getpaymentamount(0);
            getDriverInfo();
            txNoPeople.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            comment();
            pay = "1";
        }
        // States 6 and 7 set up the same read-only summary, with back navigation and the link to
        // the submitted evaluation, and with the pay button and coupon row hidden.
        if (state == 6) {
            addMarkerInScreenCenter(mStartLat);
            searchRouteResult(ROUTE_TYPE_DRIVE, 0, mStartLat, mEndLat);
            txTitle.setText(R.string.end_the_trip);
            cancelOrder.setVisibility(View.GONE);
            cancel.setVisibility(View.GONE);
            card_xiaofei.setVisibility(View.GONE);
            getpaymentamount(0);
            getDriverInfo();
            txNoPeople.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            ivBack.setVisibility(View.VISIBLE);
            btnTopay.setVisibility(View.GONE);
            llYhq.setVisibility(View.GONE);
            txPinjia.setVisibility(View.VISIBLE);
            pay = "1";
        }
        if (state == 7) {
            addMarkerInScreenCenter(mStartLat);
            searchRouteResult(ROUTE_TYPE_DRIVE, 0, mStartLat, mEndLat);
            txTitle.setText(R.string.end_the_trip);
            cancelOrder.setVisibility(View.GONE);
            cancel.setVisibility(View.GONE);
            card_xiaofei.setVisibility(View.GONE);
            getpaymentamount(0);
            getDriverInfo();
            txNoPeople.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            ivBack.setVisibility(View.VISIBLE);
            btnTopay.setVisibility(View.GONE);
            llYhq.setVisibility(View.GONE);
            txPinjia.setVisibility(View.VISIBLE);
            pay = "1";
        }
        // Schedules the first WebSocket poll one second from now: waitCarTask for state 0,
        // locationTask otherwise.
        connectSuccess();
    }

    /**
     * A (0, 0) end point is replaced by the start, and an end equal to the start is nudged by
     * 0.001 degrees on both axes. A start of (30.0, 120.0) with no destination therefore searches
     * to (30.001, 120.001). The result arrives asynchronously in onDriveRouteSearched; only the
     * drive type issues a query.
     */
    public void searchRouteResult(int routeType, int mode, LatLng startPoint, LatLng endPoint) {
        if (endPoint.longitude == 0 && endPoint.latitude == 0) {
            endPoint = startPoint;
        }
        // 起点终点重合时把终点稍作偏移
        if (startPoint.latitude == endPoint.latitude && startPoint.longitude == endPoint.longitude) {
            endPoint = new LatLng(endPoint.latitude + 0.001, endPoint.longitude + 0.001);
        }
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                new LatLonPoint(startPoint.latitude, startPoint.longitude), new LatLonPoint(endPoint.latitude, endPoint.longitude));

        if (routeType == ROUTE_TYPE_DRIVE) {// 驾车路径规划
            RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 0, null,
                    null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
            mRouteSearch.calculateDriveRouteAsyn(query);
        }
    }

    /**
     * coords holds longitude/latitude pairs and must contain at least two pairs, since index 1 is
     * read. It centres the camera on the new end point, draws a green textured segment and slides
     * the car marker along the points over 5 seconds.
     */
    public void movePoint(double[] coords) {
        List<LatLng> points = readLatLngs(coords);
        // Saved so the following move() starts from this point.
        endpoints = points.get(1);
        smoothMarker.setDescriptor(BitmapDescriptorFactory.fromResource(R.drawable.seldenor_express));
        if (aMap != null) {
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(endpoints));
        }
        aMap.addPolyline(new PolylineOptions().
                setCustomTexture(BitmapDescriptorFactory.fromResource(R.mipmap.grasp_trace_line1))
                .width(30)
                .addAll(points)
                .width(30)
                .color(Color.GREEN));
        smoothMarker.setPoints(points);
        smoothMarker.setTotalDuration(5);
        if (!smoothMarker.getMarker().isInfoWindowShown()) {
            smoothMarker.getMarker().showInfoWindow();
        }
        smoothMarker.startSmoothMove();
    }

    /**
     * The same instance is resubmitted to the single-thread executor every 3 seconds, so its
     * fields persist from run to run. Each run reads the full trail list for strokeId from Redis,
     * posts the newest entry to locationHandler, and animates the car when the last point changed.
     * The whole run, including the 3-second sleep, holds the WaitAnswerActivity.class lock.
     */
    class RediosTask extends Thread {
        private String auth;
        private String host = "";
        private int port;
        /**
         * Rebuilt from the complete Redis list on every run.
         */
        List<LatLng> latLngs = new ArrayList<>();
        /**
         * Last point from the previous run, used to tell whether the driver has moved since then.
         */
        private LatLng latLng;
        /**
         * One-shot flags: the first animation, the single-point placement and the first full trail
         * line each happen only once per activity.
         */
        private boolean isStartMove = true, isOnlyPoint = true;
        private boolean isStartLine = true;

        public RediosTask(String auth, String host, int port) {
            this.auth = auth;
            this.host = host;
            this.port = port;
        }

        @Override
        public void run() {
            super.run();
            synchronized (WaitAnswerActivity.class) {
                // Keeps the previous run's last point before the list is cleared; when that run
                // had fewer than two points, the older value stays.
                if (latLngs.size() >= 2) {
                    latLng = latLngs.get(latLngs.size() - 1);
                }
                latLngs.clear();
                try {
                    if (jedis == null) {
                        jedis = new Jedis(host, port);
                        jedis.auth(auth);
                        // The trail data lives in Redis database 3.
                        jedis.select(3);
                    }
                    if (strokeId != -1) {
                        // The range 0 to -1 returns the whole list, oldest entry first.
                        List<String> lrange = jedis.lrange(NetConfig.redis_perfix + "stroke_location_" + strokeId, 0, -1);
                        // List.toString joins the entries as "[a, b]"; because each entry is a
                        // JSON object, the result parses as a JSON array.
                        String list = lrange.toString();
                        Log.e("---", list);
                        List<JedisBean> jedisBeen = JsonUtils.parseJsonToList(list, new TypeToken<List<JedisBean>>() {

                        }.getType());
                        if (lrange != null && lrange.size() > 0) {
                            for (int i = 0; i < jedisBeen.size(); i++) {
                                if (jedisBeen.get(i) != null) {
                                    latLngs.add(new LatLng(jedisBeen.get(i).lat, jedisBeen.get(i).lon));
                                }
                            }
                            // Hands the newest entry to the main-thread handler, which writes its
                            // distance and duration text into the info window.
                            Message msg = Message.obtain();
                            msg.what = 1;
                            msg.obj = jedisBeen.get(jedisBeen.size() - 1);
                            locationHandler.sendMessage(msg);

                            // Once the title shows the end of the trip, the car is no longer
                            // animated.
                            if (!txTitle.getText().toString().equals(getString(R.string.end_the_trip))) {
                                if (latLngs.size() >= 2) {
                                    // The first time two or more points exist, the car moves from
                                    // the second-to-last point to the last. Later runs move it
                                    // only when the newest latitude differs from the previous
                                    // run's last point, so a change in longitude alone does not
                                    // start a move.
                                    if (isStartMove) {
                                        move();
                                        isStartMove = false;
                                    } else {
                                        if (latLng.latitude != latLngs.get(latLngs.size() - 1).latitude) {
                                            move();
                                        }
                                    }
                                } else if (latLngs.size() == 1) {
                                    if (isOnlyPoint) {
                                        LatLng latLngStart = latLngs.get(0);
                                        LatLng latLngEnd = latLngs.get(0);
                                        double[] doubles = new double[]{
                                                latLngStart.longitude,
                                                latLngStart.latitude,
                                                latLngEnd.longitude,
                                                latLngEnd.latitude};
                                        movePoint(doubles);
                                        isOnlyPoint = false;
                                    }
                                }
                            }
                            // The full trail is drawn in blue once; later points are shown only
                            // through the green segments from movePoint.
                            if (isStartLine) {
                                polyline(latLngs);
                                isStartLine = false;
                            }
                        }
                    }
                    // Reschedules itself after sleeping 3 seconds on the executor thread.
                    // rediosTask is checked again after the sleep because onDestroy may have
                    // nulled it in the meantime.
                    if (isGetJedisData) {
                        // 每 3 秒重新排队拉取一次轨迹
                        if (rediosTask != null) {
                            SystemClock.sleep(3000);
                            if (mExecutorService != null && rediosTask != null) {
                                mExecutorService.execute(rediosTask);
                            }
                        }
                    }
                } catch (Exception e) {
                    if (isGetJedisData) {
                        if (jedis != null) {
                            try {
                                jedis.close();
                            } catch (Exception ex) {

                            }
                            jedis = null;
                        }
                        if (rediosTask != null) {
                            SystemClock.sleep(3000);
                            if (mExecutorService != null && rediosTask != null) {
                                mExecutorService.execute(rediosTask);
                            }
                        }
                    }
                }
            }
        }

        /**
         * Adds the given points to the shared polylineOptions and draws it; an empty list draws
         * nothing.
         */
        private void polyline(List<LatLng> latLngs) {
            if (latLngs.size() > 0) {
                aMap.addPolyline(polylineOptions.
                        setCustomTexture(BitmapDescriptorFactory.fromResource(R.mipmap.grasp_trace_line1))
                        .width(30)
                        .addAll(latLngs)
                        .width(30)
                        .color(Color.BLUE));
            }
        }

        /**
         * Starts from endpoints once any move has run, otherwise from the second-to-last trail
         * point, and always ends at the newest point, packed as longitude/latitude pairs for
         * movePoint.
         */
        private void move() {
            LatLng latLngStart;
            if (endpoints == null) {
                latLngStart = latLngs.get(latLngs.size() - 2);
            } else {
                latLngStart = endpoints;
            }
            LatLng latLngEnd = latLngs.get(latLngs.size() - 1);
            double[] doubles = new double[]{
                    latLngStart.longitude,
                    latLngStart.latitude,
                    latLngEnd.longitude,
                    latLngEnd.latitude};
            movePoint(doubles);
        }
    }

    /**
     * Reads the array as longitude-then-latitude pairs: {120.1, 30.2, 120.3, 30.4} becomes
     * LatLng(30.2, 120.1) and LatLng(30.4, 120.3). An odd length overruns the array on the last
     * pair.
     */
    private List<LatLng> readLatLngs(double[] coords) {
        List<LatLng> points = new ArrayList<LatLng>();
        for (int i = 0; i < coords.length; i += 2) {
            points.add(new LatLng(coords[i + 1], coords[i]));
        }
        return points;
    }


    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
        // The start marker is removed whatever the result code.
        mMarker.remove();
        if (rCode == 1000) {
            if (result != null && result.getPaths() != null) {
                // The loop body runs exactly once: every path leaves through return or break, and
                // an exception just abandons drawing.
                while (true) {
                    try {
                        // With no destination, nothing is drawn (the search went to the nudged
                        // point), but isSHowDistance still becomes 2 so the info window shows
                        // window4 with the estimated price.
                        if (mEndLat.latitude == 0 && mEndLat.longitude == 0) {
                            if (tvSelectEnd.getVisibility() == View.VISIBLE) {
                                tvSelectEnd.setVisibility(View.GONE);
                            }
                            isSHowDistance = 2;
                            return;
                        }
                        if (result.getPaths().size() > 0) {
                            final DrivePath drivePath = result.getPaths()
                                    .get(0);
                            // Overlay ends are set to the real start and destination instead of
                            // the points sent to the search.
                            result.setStartPos(new LatLonPoint(mStartLat.latitude, mStartLat.longitude));
                            result.setTargetPos(new LatLonPoint(mEndLat.latitude, mEndLat.longitude));
                            DrivingRouteOverLay drivingRouteOverlay = new DrivingRouteOverLay(
                                    this,
                                    aMap, drivePath,
                                    result.getStartPos(),
                                    result.getTargetPos(), null);
                            drivingRouteOverlay.setIsColorfulline(false);//是否用颜色展示交通拥堵情况
                            drivingRouteOverlay.removeFromMap();
                            drivingRouteOverlay.setThroughPointIconVisibility(true);
                            drivingRouteOverlay.setNodeIconVisibility(false);//设置节点marker是否显示
                            drivingRouteOverlay.addToMap();
                            drivingRouteOverlay.zoomToSpan();
                            // 2 tells setCarForMeLocationRoute to switch the info window to
                            // window3 or window4.
                            isSHowDistance = 2;
                        }
                        break;
                    } catch (Exception e) {
                        break;
                    }
                }
            }
        } else {
            // Any other result code is shown to the user as a toast.
            ToastSingleUtil.showShort(this, rCode);
        }
    }

    @Override
    public void onBusRouteSearched(BusRouteResult result, int rCode) {

    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int rCode) {

    }

    @Override
    public void onRideRouteSearched(RideRouteResult result, int rCode) {

    }

    /**
     * SCREEN_BRIGHT_WAKE_LOCK keeps the screen on and bright, and ON_AFTER_RELEASE keeps it lit
     * briefly after release. Calling with false releases and nulls the lock, and does nothing when
     * no lock is held.
     */
    @SuppressLint("InvalidWakeLockTag")
    public void keepScreenOn(Context contex, boolean on) {
        if (on) {
            PowerManager pm = (PowerManager) contex.getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "==KeepScreenOn==");
            wakeLock.acquire();
        } else {
            if (null != wakeLock) {
                wakeLock.release();
                wakeLock = null;
            }
        }
    }

    @Override
    protected void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
        // Clearing these flags first makes any loop that is already running end on its next check.
        isWait = false;
        iswaitcar = false;
        isgetLocation = false;
        timeType = 1;
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (driverHander != null) {
            driverHander.removeCallbacksAndMessages(null);
            driverHander = null;
        }
        isShowCar = false;

        // Nulling the reference alone does not stop a NearCarTask; clearing isShowCar above ends
        // its loop.
        if (task != null) {
            task = null;
        }
        // Sends "1" over the shared WebSocket as this screen goes away.
        WebSocketUtils.getInstance().sendMsg("1");
        EventBus.getDefault().unregister(this);
        // Stops RediosTask from rescheduling; shutdown lets an already submitted run finish but
        // accepts no new ones.
        isGetJedisData = false;
        rediosTask = null;
        if (mExecutorService != null) {
            mExecutorService.shutdown();
        }
        // Closing the Redis connection is network I/O, which Android forbids on the main thread,
        // so it runs on a throwaway thread.
        new Thread() {
            @Override
            public void run() {
                super.run();
                if (jedis != null) {
                    try {
                        jedis.close();
                    } catch (Exception e) {
                    }
                    jedis = null;
                }
            }
        }.start();
        keepScreenOn(this, false);
    }

    @Override
    public void onBackPressed() {
        // Finishes in every state.
        if (state == 3) {
            finish();
        } else {
            finish();
        }
    }

    @Override
    public void onNearbyInfoSearched(NearbySearchResult nearbySearchResult, int resultCode) {
        // Nearby-car results are handed to the presenter, which owns the car markers.
        presenter.nearbyInfoSearch(nearbySearchResult, resultCode);
    }

    @Override
    public void onUserInfoCleared(int i) {

    }

    @Override
    public void onNearbyInfoUploaded(int i) {

    }

    @Override
    public View getInfoContents(Marker marker) {
        // Returns a fresh, unfilled copy of the info-window layout; getInfoWindow returns the
        // built view on every call.
        return getLayoutInflater().inflate(R.layout.layout_info_window_wait_answer, null);
    }

    @Override
    public void getDriverInfo(DriverInfoBeans driverInfoBeans) {
        // In state 4 the rating panel owns the bottom of the screen, so the driver panel is not
        // forced visible.
        if (state != 4) {
            cancel.setVisibility(View.GONE);
            llInfoDriver.setVisibility(View.VISIBLE);
        }
        // Fills both the expanded panel and the compact panel with the same driver data.
        DriverInfoBeans.DataBean.DriverInfoBean driverInfoBean = driverInfoBeans.data.driver_info;
        Glide.with(WaitAnswerActivity.this).load(driverInfoBean.driver_avatar)
                .transform(new GlideCircleTransformer(WaitAnswerActivity.this))
                .into(ivImg);
        driverNickname = driverInfoBean.driver_nickname;
        int driver_uid = driverInfoBean.driver_uid;
        userId = driver_uid;
        txDrivername.setText(driverNickname);
        txDriverNum.setText(driverInfoBean.order_num + getString(R.string.order));
        txCarnum.setText(driverInfoBean.license_plate);
        txCarColor.setText((driverInfoBean.car_color));
        tx_carname.setText((driverInfoBean.car_version));
        driverMobile = driverInfoBean.driver_mobile;
        axbMobile = driverInfoBean.axb_mobile;

        txDriverCarnum1.setText(driverInfoBean.license_plate);
        txCarColor1.setText(driverInfoBean.car_color);
        txCar1.setText(driverInfoBean.car_version);
        // A driver_gender of 0 picks the female icon; any other value picks the male icon.
        Glide.with(this).load(driverInfoBean.driver_gender == 0 ? R.mipmap.passenger_sex_female : R.mipmap.passenger_sex_male).
                into(ivSex);
        Glide.with(this).load(driverInfoBean.driver_avatar)
                .transform(new GlideCircleTransformer(this))
                .into(ivDriver1);
        // Non-pooled: only the header text changes. Pooled: the ck_info entries are listed in a
        // horizontal RecyclerView, or a second header is shown when there are none; states 3 and 4
        // leave both views as they are.
        if (isPooling == 0) {
            if (state == 1 || state == 2) {
                txNoPeople.setText(R.string.driver_window_title);
                txNoPeople.setVisibility(View.VISIBLE);
            }
            if (state == 0) {//等待接单
                txNoPeople.setVisibility(View.VISIBLE);
            }
        } else {
            if (driverInfoBeans.data.ck_info != null && driverInfoBeans.data.ck_info.size() > 0) {
                if (state == 3 || state == 4) {
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    txNoPeople.setVisibility(View.GONE);
                    recyclerView.setLayoutManager(new LinearLayoutManager(WaitAnswerActivity.this, LinearLayoutManager.HORIZONTAL, false));
                    recyclerView.setAdapter(new ImageAdpter(driverInfoBeans.data.ck_info));
                }
            } else {
                if (state == 3 || state == 4) {
                } else {
                    recyclerView.setVisibility(View.GONE);
                    txNoPeople.setVisibility(View.VISIBLE);
                    txNoPeople.setText(R.string.driver_window_title_2);
                }
            }
        }
        card_xiaofei.setVisibility(View.GONE);
        // Stroke status 130 at trip end leaves the pay button disabled until a later reply reports
        // 133 or 134.
        if (state == 3 && strokeStatus == 130) {//到达这个状态下按钮不可点击
            btnTopay.setEnabled(false);
            btnTopay.setBackgroundColor(getResources().getColor(R.color.gray_666));
        }
    }

    @Override
    public void getHelpCall(String phoneCall) {
        // Stored in phoneNum; the emergency dialog calls the police presenter instead of dialling
        // this number.
        this.phoneNum = phoneCall;
    }

    /**
     * Builds the strokeData request with the passenger's start coordinates as strings. The TreeMap
     * orders keys alphabetically for JsonUtils.
     */
    private String getDriverLocationInfo() {
        String deviceId = (String) SPUtils.get(this, "DeviceId", "");
        Map<String, Object> map = new TreeMap<>();
        LocactionBean locactionBean = new LocactionBean("" + mStartLat.latitude, "" + mStartLat.longitude, order_id, token, uid);
        map.put("content", locactionBean);
        map.put("deviceno", deviceId);
        map.put("method", "strokeData");
        map.put("type", "orderstatus");
        map.put("uid", uid);
        String s = JsonUtils.parseMapToJson(map);
        return s;
    }

    /**
     * Cleared by the first WebSocket reply; onResume resends only after that.
     */
    boolean isFirst = true;
    int count = 0;

    /**
     * Handles every WebSocket reply. The same JSON is parsed both as a wait-status reply and as a
     * driver-location reply, and each part that parsed is acted on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(EventData event) {
        if (progressDialogs != null) {
            progressDialogs.closeDialog();
            progressDialogs = null;
        }
        isRunning = false;
        String status = JsonUtils.getFieldValue(event.data, "status");
        // Status "16" broadcasts a forced-offline intent.
        if (status.equals("16")) {
            sendBroadcast(new Intent("com.quaralix.bailiangclient.FORCE_OFFLINE"));
        }
        isFirst = false;
        DriverLocationBeans driverLocationBeans = JsonUtils.parseJsonToBean(event.data, DriverLocationBeans.class);
        WaitInfoBean waitInfoBean = JsonUtils.parseJsonToBean(event.data, WaitInfoBean.class);
        Gson gson = new Gson();
        if (waitInfoBean != null) {
            whoCancel = waitInfoBean.data.who_cancel_order;
            int order_status = waitInfoBean.data.order_status;
            // order_status 8 opens the cancellation dialog once, and only while cancel dialogs are
            // allowed. Any other non-zero status means a driver accepted, so the screen switches
            // from waiting to tracking.
            if (order_status != 0) {
                if (order_status == 8 && !iscancel && isShowCandelWindow) {
                    showCancelOrderDialog(0);
                    iscancel = true;
                } else if (order_status != 8) {
                    // Stops waitCarTask from reposting; removeCallbacks below also drops its
                    // pending run, and location polling starts half a second later.
                    iswaitcar = false;
                    if (isShowCar) {
                        isShowCar = false;
                        presenter.removeAllCar();
                    }
                    // Reruns onResume's logic, which re-enables cancel dialogs and may resend the
                    // poll.
                    onResume();
                    txTitle.setText(R.string.waiting_driver);
                    handler.removeCallbacks(waitCarTask);
                    driverHander.postDelayed(locationTask, 500);
                    getDriverInfo();
                    handler.post(new TTsTimerTask());
                }
            }
        }
        if (driverLocationBeans != null) {
            if (driverLocationBeans.data.driver_location != null) {
                setCarForMeLocationRoute(driverLocationBeans);
                // Set only when the reply carries a driver location; it was reset to false at the
                // top of this handler.
                isRunning = true;

                // In a pooled order, a changed passenger count (for example 1 to 2) refetches
                // driver info so the ck_info list refreshes.
                int passengers_num = driverLocationBeans.data.order_info.passengers_num;
                if (passengersNum != passengers_num) {
                    passengersNum = passengers_num;
                    if (mDriverInfoPresenter != null && isPooling == 1) {
                        mDriverInfoPresenter.getDriverInfo(uid, token, order_id);
                    }
                }
            }

            if (driverLocationBeans.data.order_info != null) {
                if (driverLocationBeans.data.order_info.order_status == 8 && !iscancel && isShowCandelWindow) {
                    showCancelOrderDialog(1);
                    iscancel = true;
                }
                // Each stage below runs once, guarded by isToUser, isTolocation and isToPay
                // respectively.
                if (driverLocationBeans.data.order_info.order_status == 2 && !isToUser) {//司机到达乘客
                    isToUser = true;
                    DriverToMeLocation();
                    cancelOrder.setVisibility(View.GONE);
                    call_police.setVisibility(View.VISIBLE);
                    onResume();
                }
                // Arrival with stroke status 130 shows a disabled "wait for driver collection"
                // button.
                if (driverLocationBeans.data.order_info.order_status == 3 &&
                        driverLocationBeans.data.order_info.stroke_status == 130 && !isTolocation) {//司机到达目的地，行程结束
                    isTolocation = true;
                    btnTopay.setEnabled(false);
                    btnTopay.setBackgroundColor(getResources().getColor(R.color.gray_666));
                    btnTopay.setText(R.string.wait_driver_collection);
                    driverToAddress();
                }
                // Stroke status 133 or 134 enables payment.
                if (driverLocationBeans.data.order_info.order_status == 3 &&
                        (driverLocationBeans.data.order_info.stroke_status == 133 || driverLocationBeans.data.order_info.stroke_status == 134) && !isToPay) {
                    isToPay = true;
                    driverToAddress();
                    btnTopay.setBackgroundColor(getResources().getColor(R.color.btn_blue_pressed));    // 到达此状态按钮可点击
                    btnTopay.setEnabled(true);
                    btnTopay.setText(R.string.to_pay);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onErrorEvent(EventError eventError) {
        // Only the first error after showError was last set counts and closes the progress dialog;
        // onWxPayEvent sets showError back to true.
        if (showError) {
            count++;
            showError = false;
            if (progressDialogs != null) {
                progressDialogs.closeDialog();
                progressDialogs = null;
            }
        }
    }

    boolean isShowWindow3 = false;
    /**
     * Time of the last onPause, compared in onResume against a 20-second limit.
     */
    long onPauseTime;
    boolean voice_1 = true;
    /**
     * Starts at 1, so the first reply reporting a different count triggers a driver-info refetch.
     */
    int passengersNum = 1;

    /**
     * who_cancel_order from the latest wait reply; 0 suppresses the type-0 cancel dialog.
     */
    int whoCancel = 0;
    boolean showError = true;
    boolean isRunning;

    /**
     * Records strokeId, which enables Redis reads, and converts the distance from metres to
     * kilometres with "#.00". 1234 m gives "1.23"; 500 m gives ".50", which the leading-dot check
     * turns into "0.50". isSHowDistance 0 shows window2 once (not in state 2); 2 shows window3, or
     * window4 when there is no destination.
     */
    private void setCarForMeLocationRoute(DriverLocationBeans driverLocationBeans) {
        strokeId = driverLocationBeans.data.order_info.stroke_id;
        String format = df.format(driverLocationBeans.data.distance / 1000.0);
        Log.e("distance", driverLocationBeans.data.distance + "");
        Log.e("format", format);
        if (format.startsWith(".")) {
            format = "0" + format;
        }
        if (distance != null && isSHowDistance == 0 && state != 2) {
            distance.setText(format + getString(R.string.km));
            window1.setVisibility(View.GONE);
            window2.setVisibility(View.VISIBLE);
            llWindowCar.setVisibility(View.VISIBLE);
            isSHowDistance = 1;
        }
        if (remainDuration != null && remainDistance != null) {
            if (isSHowDistance == 2) {
                if (window3 != null) {
                    if (window3.getVisibility() == View.GONE) {
                        window1.setVisibility(View.GONE);
                        window2.setVisibility(View.GONE);
                        if (mEndLat.latitude == 0 && mEndLat.longitude == 0) {
                            window4.setVisibility(View.VISIBLE);
                        } else {
                            window3.setVisibility(View.VISIBLE);
                        }

                        llWindowCar.setVisibility(View.VISIBLE);
                    }
                }
                if (smoothMarker.getMarker() != null) {
                    // On the first pass after the route is drawn, the title switches to the trip
                    // and the camera centres on the driver's reported position.
                    if (!isShowWindow3) {
                        isShowWindow3 = true;
                        txTitle.setText(getString(R.string.the_trip));
                        aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(Double.parseDouble(driverLocationBeans.data.driver_location.lat), Double.parseDouble(driverLocationBeans.data.driver_location.lon))));
                        smoothMarker.getMarker().showInfoWindow();
                    }
                }
                totalPrice.setText(driverLocationBeans.data.price + "");
                window4Price.setText("预估价格"+ driverLocationBeans.data.price + "元");
                if (cancelOrder.getVisibility() != View.GONE)
                    cancelOrder.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Requests driver info only while the driver panel is still hidden, so repeated calls after
     * the first successful reply do nothing. In states 0 and 1 it also speaks the order-received
     * prompt once.
     */
    private void getDriverInfo() {
        if (llInfoDriver != null) {
            if (llInfoDriver.getVisibility() == View.GONE) {
                if (state == 0 || state == 1) {
                    if (voice_1) {
                        TTSController.getInstance(this).stopSpeaking();
                        TTSController.getInstance(this).startSpeaking(NetConfig.receive);
                        voice_1 = false;
                    }
                }
                // Kept in a field so onDataSynEvent can refetch when the passenger count changes.
                mDriverInfoPresenter = new GetDriverInfoPresenterImpl(this, this);
                mDriverInfoPresenter.getDriverInfo(uid, token, order_id);
            }
        }
    }

    private String endAddress = "";

    /**
     * Info-window stage: 0 nothing shown yet, 1 distance window shown, 2 route drawn and trip
     * window shown.
     */
    int isSHowDistance = 0;
    private String driverNickname, axbMobile, driverMobile;
    /**
     * "#.00" drops the integer zero, so values under 1 come out as ".50"; setCarForMeLocationRoute
     * adds the leading "0".
     */
    DecimalFormat df = new DecimalFormat("#.00");

    @Override
    public void cancelSuccess() {
        // Closes the cancel popup before the activity finishes.
        popCancel._rlClickAction();
        finish();
    }

    private boolean isShowCar = false;

    /**
     * Builds the tip window once and reuses it. The confirmed price string is parsed as a double
     * and sent to addthankfee; success comes back through giveXiaofei.
     */
    private void showStrokeTipWindow() {
        if (mStrokeTipWindow == null) {
            mStrokeTipWindow = new StrokeTipWindow(this);
            mStrokeTipWindow.setOnConfirmListener(new StrokeTipWindow.OnConfirmListener() {
                @Override
                public void onConfirm(String price) {
                    addthankfee(Double.parseDouble(price));
                }
            });
        }
        mStrokeTipWindow.show();
    }

    private void addthankfee(double price) {
        new AddThankPresenterImpl(this, this).addThank(price, order_id, token, uid);
    }

    @Override
    public void onClick(View view) {
        // Each branch checks its own id, so only the branch for the clicked view acts.
        if (view.getId() == R.id.cancel) {
            showCancel();
        }
        if (view.getId() == R.id.card_xiaofei) {
            showStrokeTipWindow();
        }
        if (view.getId() == R.id.cancel_order) {
            Intent intent = new Intent(this, CancelResultActivity.class);
            intent.putExtra("order_id", order_id);
            startActivity(intent);
        }
        // The axb_mobile number takes precedence over the driver's own number; a toast appears
        // when both are empty.
        if (view.getId() == R.id.iv_call) {
            if (!TextUtils.isEmpty(axbMobile)) {
                callPhone(axbMobile);
            } else {
                if (!TextUtils.isEmpty(driverMobile)) {
                    callPhone(driverMobile);
                } else {
                    ToastSingleUtil.showShort(this, "获取司机号码失败");
                }
            }
        }
        if (view.getId() == R.id.iv_sendmessage) {
            // Chat needs both the driver's mobile, used as the conversation identity, and the
            // nickname.
            if (!TextUtils.isEmpty(driverMobile) && !TextUtils.isEmpty(driverNickname)) {
                Intent intent = (Intent) Router.invoke(this, "activity://app.ChatActivity");
                intent.putExtra("identify", driverMobile);
                intent.putExtra("nickName", driverNickname);
                intent.putExtra("type", TIMConversationType.C2C);
                startActivity(intent);
            } else {
                ToastSingleUtil.showShort(this, "获取聊天信息失败");
            }
        }
        if (view.getId() == R.id.tx_share) {
            String url = "https://share.example/web/strokeshare/express/" + order_id;
            // The share text combines the plate number shown on screen with the driver's nickname.
            UmengUtil.sharePlane3(this, "我正在使用示例快车，车牌：" + txCarnum.getText().toString() + ",车主：" + driverNickname, "点击可查看行程状态", url);
        }
        if (view.getId() == R.id.tx_help_call) {
            showEmergencyWindow();
        }
        // Collapses the rating panel into the paid summary and shows the link that reopens it.
        if (view.getId() == R.id.iv_close) {
            rlComment.setAnimation(AnimationUtil.moveToViewBottom());
            rlComment.setVisibility(View.GONE);
            btnTopay.setVisibility(View.GONE);
            llYhq.setVisibility(View.GONE);
            llPay.setVisibility(View.VISIBLE);
            txPinjia.setVisibility(View.GONE);
            tocomment.setVisibility(View.VISIBLE);
            txShare.setVisibility(View.GONE);
        }
        if (view.getId() == R.id.btn_sub) {
            CommentPresenterImpl commentPresenter = new CommentPresenterImpl(this, this);
            // Sends the selected star count, the matching title text and the typed content;
            // success arrives in subCommentSucces.
            commentPresenter.subComment(uid, token, order_id, 0, rating.getCountSelected(), txTitleComment.getText().toString(), edContent.getText().toString());

        }
        if (view.getId() == R.id.btn_topay) {
            // couponsPrice is 0.1 at start, 0.01 after any fare reply, and the discounted price
            // once a coupon is chosen. It is exactly 0 only when a coupon brings the price to
            // "0.00", which pays directly with method code 6; any other value opens the payment
            // popup after 500 ms.
            if (couponsPrice == 0.00) {
                PayOrderPresenterImpl presenter = new PayOrderPresenterImpl(this, this);
                presenter.pay(uid, token, order_id, 6, couponsId);
            } else {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        PayPopwin payPopwin = new PayPopwin();
                        payPopwin._show(WaitAnswerActivity.this, ll_window, WaitAnswerActivity.this);
                    }
                }, 500);
            }

        }
        if (view.getId() == R.id.tx_lookdetails) {
            Intent intent = new Intent(this, OrderDetailsActivity.class);
            intent.putExtra("uid", uid);
            intent.putExtra("token", token);
            intent.putExtra("order_id", order_id);
            // The order details screen receives the coupon discount, the paid flag, the driver uid
            // and orderState.
            intent.putExtra("discount_price", discount_price);
            intent.putExtra("pay", pay);
            intent.putExtra("user_id", userId);
            intent.putExtra("order_state", orderState);
            startActivity(intent);

        }
        if (view.getId() == R.id.iv_back) {
            finish();
        }
        if (view.getId() == R.id.tx_help) {
            Intent intent = (Intent) Router.invoke(this, "activity://app.AboutAty");
            intent.putExtra("type", 8);
            startActivity(intent);
        }
        if (view.getId() == R.id.tx_pinjia) {
            new EvaluateDriverCompletePresenter().getEvaluation(order_id, this);
        }
        if (view.getId() == R.id.pinjia_close) {
            pinjiaDetail.setVisibility(View.GONE);
            pinjiaDetail.setAnimation(AnimationUtil.moveToViewBottom());
        }
        if (view.getId() == R.id.tocomment) {
            comment();
        }
        if (view.getId() == R.id.call_police) {
            startActivity(new Intent(this, CallPoliceActivity.class));
        }

        if (view.getId() == R.id.tvSelectEnd) {
            // Opens address selection with request code 2; the result is handled in
            // onActivityResult.
            SelectAddressActivity.actionStart(this, 1, (String) SPUtils.get(this, "city", ""), 2);
        }
        if (view.getId() == R.id.tx_coupon_num || view.getId() == R.id.tx_coupon_value) {
            // The coupon list needs the fare reply first, and a coupon_num of "0" only shows a
            // toast. The chosen coupon returns with request code 1.
            if (payMentAmountBean == null) {
                ToastSingleUtil.showShort(this, "优惠券信息加载中,请稍后再试");
                return;
            }
            if (payMentAmountBean.data.coupon_num.equals("0")) {
                ToastSingleUtil.showShort(this, getString(R.string.no_coupons_available));
            } else {
                Intent intent = (Intent) Router.invoke(this, "activity://app.MyCouponAty");
                intent.putExtra("orderId", order_id);
                startActivityForResult(intent, 1);
            }

        }
    }

    /**
     * A non-cancelable 300 dp wide dialog. Confirming reports an emergency for the driver uid and
     * order and dismisses the dialog on success; the cancel button and the back key dismiss it
     * too.
     */
    private void showEmergencyWindow() {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.tv_commit_emergency) {
                    new EmergencyPresenterImpl(new EmergencyView() {
                        @Override
                        public void callPoliceSuccess() {
                            ToastSingleUtil.showShort(WaitAnswerActivity.this, getString(R.string.help_successful_the_system_is_processing_for_you));
                            if (emergencyWindow != null) {
                                emergencyWindow.dismiss();
                                emergencyWindow = null;
                            }
                        }
                    }).call_police(userId, order_id);
                }
                if (view.getId() == R.id.tv_cancel_emergency) {
                    emergencyWindow.dismiss();
                    emergencyWindow = null;
                }
            }
        };
        View view = View.inflate(this, R.layout.dialog_emergency, null);
        emergencyWindow = new AlertDialog.Builder(this)
                .setView(view)
                .setCancelable(false)
                .create();
        emergencyWindow.show();
        view.findViewById(R.id.tv_cancel_emergency).setOnClickListener(onClickListener);
        view.findViewById(R.id.tv_commit_emergency).setOnClickListener(onClickListener);
        Window window = emergencyWindow.getWindow();
        WindowManager.LayoutParams p = window.getAttributes();
        // The width is applied after show(), through the dialog window's attributes.
        p.width = DensityUtils.dpTopx(WaitAnswerActivity.this, 300);
        window.setAttributes(p);
        emergencyWindow.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (emergencyWindow != null && emergencyWindow.isShowing()) {
                        emergencyWindow.dismiss();
                        emergencyWindow = null;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Nulled whenever the dialog is dismissed.
     */
    AlertDialog emergencyWindow;

    /**
     * Both cancel popups open 300 ms after the click, anchored to ll_window, and report back
     * through the listener methods of this activity.
     */
    private void showCancel_1() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                popcancel1 = new CancelOrder_1Popup();
                popcancel1._show(WaitAnswerActivity.this, ll_window, WaitAnswerActivity.this);
            }
        }, 300);
    }

    private void showCancel() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                popCancel = new CancelOrderPopup();
                popCancel._show(WaitAnswerActivity.this, ll_window, WaitAnswerActivity.this);
            }
        }, 300);
    }

    /**
     * "0" until payment succeeds or the screen opens in a paid state; sent to
     * OrderDetailsActivity.
     */
    private String pay = "0";

    /**
     * ACTION_CALL dials immediately and needs CALL_PHONE; without it a toast explains and nothing
     * is dialled. An empty number does nothing.
     */
    private void callPhone(String necessary_phone) {
        if (!TextUtils.isEmpty(necessary_phone)) {
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + necessary_phone));
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                ToastSingleUtil.showShort(WaitAnswerActivity.this, getString(R.string.no_call_permission));
                return;
            }
            startActivity(intent);
        }
    }

    private boolean isWait = true;
    /**
     * True between onPause and onResume.
     */
    boolean isonPause = false;

    @Override
    protected void onResume() {
        // Allows cancel dialogs again after the user returns from CancelResultActivity.
        isShowCandelWindow = true;
        // After the first reply has arrived and a pause longer than 20 seconds, resumes polling at
        // once: paused at t and resumed at t + 25 s calls connectSuccess.
        if (!isFirst && System.currentTimeMillis() - onPauseTime > 20000 && isonPause) {
            sendSocketMsg();
        }
        isonPause = false;
        super.onResume();
    }

    /**
     * 0 while the voice reminder may count; 1 once the driver has arrived or the screen is
     * destroyed.
     */
    private int timeType = 0;
    private boolean isToUser = false, isTolocation = false, isToPay = false;

    /**
     * Runs once, when a reply first reports order status 2. It ends the waiting reminder,
     * announces the arrival, and draws the route to the destination.
     */
    public void DriverToMeLocation() {//司机到达
        timeType = 1;
        TTSController.getInstance(this).stopSpeaking();
        TTSController.getInstance(this).startSpeaking(NetConfig.confirm);
        cancelOrder.setVisibility(View.GONE);
        txTitle.setText(getString(R.string.the_trip));
        txNoPeople.setText(getString(R.string.driver_window_title));
        searchRouteResult(ROUTE_TYPE_DRIVE, 0, mStartLat, mEndLat);
    }

    /**
     * 1 until driverToAddress has done its one-time work.
     */
    int type14 = 1;

    /**
     * The trip-end work runs only once: Redis polling stops rescheduling, the end is announced,
     * the route is drawn if only the distance window had appeared (isSHowDistance 1), and the car
     * marker is removed. The fare is fetched again on every call.
     */
    public void driverToAddress() {//司机到达目的地
        if (type14 == 1) {
            type14 = 0;
            isGetJedisData = false;
            txTitle.setText(getString(R.string.end_the_trip));
            if (cancelOrder.getVisibility() != View.GONE) {
                cancelOrder.setVisibility(View.GONE);
            }
            call_police.setVisibility(View.GONE);
            TTSController.getInstance(this).stopSpeaking();
            TTSController.getInstance(this).startSpeaking(NetConfig.arrive + "快车。");
            if (isSHowDistance == 1) {
                searchRouteResult(ROUTE_TYPE_DRIVE, 0, mStartLat, mEndLat);
            }
            if (smoothMarker.getMarker() != null && smoothMarker.getMarker().isInfoWindowShown()) {
                smoothMarker.getMarker().hideInfoWindow();
                smoothMarker.getMarker().remove();
            }
        }
        getpaymentamount(0);
    }

    //支付宝 sdk
    @Override
    public void getPayOrder(String orderInfo) {
        // Hands the order string from the pay presenter to the Alipay SDK through PayUtil; the
        // outcome comes back in getRusult.
        PayUtil.zhifubao(this, orderInfo, this);
    }

    /**
     * Set after the first cancellation dialog so that later replies with status 8 do not show
     * another.
     */
    boolean iscancel = false;

    @Override
    public void paySuccess() {
        ToastSingleUtil.showShort(this, getString(R.string.pay_success));
        llInfoDriver.setAnimation(AnimationUtil.moveToViewBottom());
        llInfoDriver.setVisibility(View.GONE);
        comment();
        pay = "1";
    }

    @Override
    public void getRusult(boolean result) {
        if (result == true) {
            ToastSingleUtil.showShort(this, getString(R.string.pay_success));
            llInfoDriver.setAnimation(AnimationUtil.moveToViewBottom());
            llInfoDriver.setVisibility(View.GONE);
            comment();
            pay = "1";
        } else {
            ToastSingleUtil.showShort(this, getString(R.string.pay_error));
        }
    }

    @Override
    public void setOnCancelOnclickLinsener() {
        // Confirmation from CancelOrderPopup; on success the presenter calls cancelSuccess.
        new CancenOrderPresenterImpl(WaitAnswerActivity.this, WaitAnswerActivity.this).cancelOrder(uid, token, order_id);
    }

    @Override
    public void setOnCancelOnclickLinsener_1() {
        // Suppresses the status-8 dialog while the user is on CancelResultActivity; onResume turns
        // it back on.
        isShowCandelWindow = false;
        Intent intent = new Intent(WaitAnswerActivity.this, CancelResultActivity.class);
        intent.putExtra("order_id", order_id);
        startActivity(intent);
    }

    @Override
    public void setOnCloseListener() {
        isShowCandelWindow = true;
    }

    boolean isShowCandelWindow = true;

    @Override
    public void cancel() {
        finish();
    }

    @Override
    public void showCancelWindow(int type, double mapTop_height) {

    }

    private void iv_ritationAnimator() {
        // Switches between the expanded and compact driver panels and rotates ivShow by 180
        // degrees in the matching direction.
        if (!isShowDriverinfo) {
            isShowDriverinfo = true;
            rotation = ObjectAnimator.ofFloat(ivShow, "rotation",
                    180f, 0f);
            llDriver.setAnimation(AnimationUtil.moveToViewBottom());
            llDriver.setVisibility(View.GONE);
            llDriverInfo.setAnimation(AnimationUtil.moveToViewLocation());
            llDriverInfo.setVisibility(View.VISIBLE);
        } else {
            isShowDriverinfo = false;
            llDriverInfo.setAnimation(AnimationUtil.moveToViewBottom());
            llDriverInfo.setVisibility(View.GONE);
            llDriver.setAnimation(AnimationUtil.moveToViewLocation());
            llDriver.setVisibility(View.VISIBLE);
            rotation = ObjectAnimator.ofFloat(ivShow, "rotation",
                    0f, 180f);
        }
        rotation.start();

    }

    ObjectAnimator rotation;

    @Override
    public void giveXiaofei() {
        ToastSingleUtil.showShort(this, getString(R.string.add_thanks_success));
        // The tip card is hidden after success, so a tip can be added only once.
        card_xiaofei.setVisibility(View.GONE);
    }

    @Override
    public void toCancelResult() {
        Intent intent = (Intent) Router.invoke(this, "activity://app.AboutAty");
        intent.putExtra("type", 9);
        startActivity(intent);
    }

    @Override
    public void cancelResult_1() {
        Intent intent = (Intent) Router.invoke(this, "activity://app.AboutAty");
        intent.putExtra("type", 9);
        startActivity(intent);
    }

    @Override
    public void subcomment(int type, String content) {
        CommentPresenterImpl commentPresenter = new CommentPresenterImpl(this, this);
        commentPresenter.subComment(uid, token, order_id, 0, type, content, "");
    }

    @Override
    public void subCommentSucces() {
        llYhq.setVisibility(View.GONE);
        btnTopay.setVisibility(View.GONE);
        txPinjia.setVisibility(View.VISIBLE);
        llPay.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        txNoPeople.setVisibility(View.GONE);
        rlComment.setAnimation(AnimationUtil.moveToViewLocation());
        rlComment.setVisibility(View.GONE);
        llInfoDriver.setAnimation(AnimationUtil.moveToViewLocation());
        llInfoDriver.setVisibility(View.VISIBLE);
    }

    /**
     * Opens the rating panel, hides chat and call, and sets orderState to 1 for the details
     * screen.
     */
    private void comment() {
        orderState = 1;
        ivBack.setVisibility(View.VISIBLE);
        rlComment.setVisibility(View.VISIBLE);
        ivSendmessage.setVisibility(View.INVISIBLE);
        ivCall.setVisibility(View.INVISIBLE);
        // Their words lie on their images, in the same RelativeLayouts.
        ((View) ivSendmessage.getParent()).setVisibility(View.INVISIBLE);
        ((View) ivCall.getParent()).setVisibility(View.INVISIBLE);
        tocomment.setVisibility(View.GONE);
        rlComment.setAnimation(AnimationUtil.moveToViewLocation());
    }

    /**
     * The share URL comes back asynchronously in getShrareUrl.
     */
    public void getStrokeshare() {
        new StrokesharePresenterImpl(this, this).getShareInfo(uid, token, order_id);
    }

    @Override
    public void getShrareUrl(String shrareurl) {
        UmengUtil.sharePlane3(this,"行程分享",  "行程分享", shrareurl);
    }

    /**
     * Latest fare reply; null until the first one arrives, which the coupon click checks.
     */
    private PayMentAmountBean payMentAmountBean;
    private int couponsId;
    private double couponsPrice = 0.1;
    private double discount_price = 0;

    /**
     * A couponsId of 0 asks for the fare without a coupon.
     */
    private void getpaymentamount(int couponsId) {
        new GetpaymentamountPresenterImpl(this, this).paymentamount(uid, token, order_id, couponsId);
    }

    private boolean isShowPayView = true;

    @Override
    public void getPayMentAmount(PayMentAmountBean payMentAmountBean) {//支付金额 优惠券信息
        // Any fare reply sets couponsPrice to 0.01, so without a coupon the pay button always
        // opens the payment popup.
        if (payMentAmountBean.data != null) {
            txCouponValue.setText(getString(R.string.have) + payMentAmountBean.data.coupon_num + getString(R.string.pieces) + getString(R.string.available_vouchers));
            txCouponNum.setText("选择优惠券");
            this.payMentAmountBean = payMentAmountBean;
            couponsPrice = 0.01;
        }
        // Reads the couponsId field set by onActivityResult. With discount_price "8.50" and
        // coupon_value "3", the price text shows 8.50, couponsPrice becomes 8.5 and discount_price
        // becomes 3.0.
        if (couponsId != 0) {
            txCouponNum.setText(getString(R.string.coupon_deduction) + payMentAmountBean.data.coupon_value + getString(R.string.yuan));
            this.couponsId = payMentAmountBean.data.coupon_id;
            txPayPirce.setText(payMentAmountBean.data.discount_price);
            couponsPrice = Double.parseDouble(payMentAmountBean.data.discount_price);
            double currrent = Double.parseDouble(payMentAmountBean.data.discount_price);
            double totalPrice = Double.parseDouble(payMentAmountBean.data.price);
            discount_price = Double.parseDouble(payMentAmountBean.data.coupon_value);
        } else {
            txPayPirce.setText(payMentAmountBean.data.price);
        }
        // The pay panel slides in only once, and never in state 4.
        if (state == 4 || !isShowPayView) {
            return;
        }
        isShowPayView = false;
        llPay.setVisibility(View.VISIBLE);
        llPay.setAnimation(AnimationUtil.moveToViewLocation());
        txNoPeople.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        txShare.setVisibility(View.GONE);
    }

    @Override
    public void aliPay() {
        PayOrderPresenterImpl presenter = new PayOrderPresenterImpl(this, this);
        presenter.pay(uid, token, order_id, 2, couponsId);
    }

    @Override
    public void Wxpay() {
        WxPayOrderPresenterImpl presenter = new WxPayOrderPresenterImpl(this, this);
        presenter.pay(uid, token, order_id, 1, couponsId);
    }

    @Override
    public void yuePay() {
        PayOrderPresenterImpl presenter = new PayOrderPresenterImpl(this, this);
        presenter.pay(uid, token, order_id, 4, couponsId);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 is coupon selection: refetch the fare with that coupon.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            couponsId = data.getIntExtra("couponsId", 0);
            getpaymentamount(couponsId);

        }
        // Request 2 is destination selection. The coordinates are turned into strings, so 30.25
        // becomes "30.25". The destination is set when none exists and changed otherwise, and only
        // on success are mEndLat and the button label updated.
        if (requestCode == 2 && resultCode == SelectAddressActivity.RESULT_SELECTED) {
            final String city = data.getStringExtra("city");
            final String cityCode = data.getStringExtra("cityCode");
            final String address = data.getStringExtra("address");
            final String lat = data.getDoubleExtra("lat", 0) + "";
            final String lon = data.getDoubleExtra("lng", 0) + "";
            final String adCode = data.getStringExtra("adCode");
            SettingDestinationPresenter settingDestinationPresenter = new SettingDestinationPresenter(new SettingDestinationView() {
                @Override
                public void setDestinationSuccess() {
                    mEndLat = new LatLng(Double.parseDouble(lat), Double.parseDouble(lon));
                    tvSelectEnd.setText(address + "\n点击修改目的地");
                }
            });
            if (mEndLat == null || (mEndLat.latitude == 0 && mEndLat.longitude == 0)) {
                settingDestinationPresenter.setDestination(lat, lon, address, cityCode, adCode, order_id + "");
            } else {
                settingDestinationPresenter.changeDestination(order_id, lon, lat, address);
            }
        }
    }

    /**
     * A single-thread executor keeps RediosTask runs one at a time. Redis host and port come from
     * NetConfig, and the port string is parsed as an int.
     */
    private void initRedis() {
        mExecutorService = Executors.newSingleThreadExecutor();
        rediosTask = new RediosTask("REDIS_PASSWORD", NetConfig.redis_host, Integer.parseInt(NetConfig.redis_port));
        mExecutorService.execute(rediosTask);
    }

    /**
     * When false, RediosTask finishes its current run without rescheduling; cleared at trip end
     * and in onDestroy.
     */
    boolean isGetJedisData = true;

    /**
     * Created on the main thread, so it can update info-window text sent from RediosTask. Empty
     * distance or duration strings leave the remaining fields unchanged, although window2Duration
     * and distance are always overwritten.
     */
    Handler locationHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                JedisBean jedisBean = (JedisBean) msg.obj;
                if (jedisBean != null) {
                    if (remainDistance != null && remainDuration != null && window2Duration != null) {
                        if (!TextUtils.isEmpty(jedisBean.tvDistance)) {
                            remainDistance.setText(jedisBean.tvDistance);
                        }
                        if (!TextUtils.isEmpty(jedisBean.tvDuration)) {
                            remainDuration.setText(jedisBean.tvDuration);
                        }
                        window2Duration.setText(jedisBean.tvDuration);
                    }
                    if (distance != null) {
                        distance.setText(jedisBean.tvDistance);
                    }
                }
            }
        }
    };

    /**
     * Posted as a Runnable on the main-thread handler. It sends the isReceiving request every 15
     * seconds until iswaitcar is cleared.
     */
    class WaitCarTask extends Thread {
        @Override
        public void run() {
            if (iswaitcar) {
                connectState = 1;
                WebSocketUtils.getInstance().sendMsg(getWaitCarJsonData());
                handler.postDelayed(this, 15000);
            }
        }
    }

    NearCarTask task;

    /**
     * Loops while isShowCar is true, asking the presenter for nearby cars around mStartLat every 5
     * seconds.
     */
    class NearCarTask extends Thread {
        LatLng latLng;

        public NearCarTask(LatLng latLng) {
            this.latLng = latLng;
        }

        @Override
        public void run() {
            super.run();
            while (isShowCar) {
                presenter.initNearbyQuery(mStartLat);
                try {
                    sleep(5000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * type 0 comes from a wait-status reply and is skipped when who_cancel_order is 0; type 1
     * comes from a location reply and keeps the layout's default text. The dialog is built on
     * ActivityController's current activity, and confirming asks ActivityController to finish
     * activities, passing the main activity's name as the tag to ignore.
     */
    private void showCancelOrderDialog(int type) {
        if (whoCancel == 0 && type == 0) return;
        Activity curr = ActivityController.getCurrActivity();
        View view = View.inflate(curr, R.layout.dialog_driver_cancel_order, null);
        final AlertDialog dialog = new AlertDialog.Builder(curr)
                .setView(view)
                .setCancelable(false)
                .create();
        TextView textView = (TextView) view.findViewById(R.id.tv_desc);
        if (type == 0) {
            textView.setText(getString(R.string.long_time_no_driver_to_receive_orders) + "\n" + getString(R.string.system_cancell_the_order_for_you));
        }
        view.findViewById(R.id.tv_ensure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ActivityController.finishIgnoreTag("com.quaralix.bailiangclient.ui.activity.MainActivity");
            }
        });
        dialog.show();
    }

    public void onGetEvaluationSuccess(EvaluatefinishBean.DataBean bean) {
        // Shows the rank and text the passenger submitted earlier.
        pinjiaRating.setCountSelected(bean.getMy_comment().getRank());
        pinjiaContent.setText(bean.getMy_comment().getContent());
        pinjiaDetail.setVisibility(View.VISIBLE);
        pinjiaDetail.setAnimation(AnimationUtil.moveToViewLocation());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWxPayEvent(WxPayResult wxPayResult) {
        showError = true;
        // errCode 0 is success, -1 an error and -2 a cancellation by the user, the WeChat Pay
        // result codes.
        switch (wxPayResult.errCode) {
            case 0://支付成功
                ToastSingleUtil.showShort(this, getString(R.string.pay_success));
                llInfoDriver.setAnimation(AnimationUtil.moveToViewBottom());
                llInfoDriver.setVisibility(View.GONE);
                comment();
                pay = "1";
                break;
            case -1:
                ToastSingleUtil.showShort(getBaseContext(), getString(R.string.wx_pay_error));
                break;
            case -2:
                ToastSingleUtil.showShort(getBaseContext(), getString(R.string.user_cancel_pay));
                break;
            default:
                break;
        }
    }

    /**
     * Posted on driverHander. It sends the strokeData request every 15 seconds while isgetLocation
     * holds, and the replies arrive as EventData in onDataSynEvent.
     */
    class DriverLocationTask implements Runnable {

        @Override
        public void run() {
            if (isgetLocation) {
                connectState = 2;
                WebSocketUtils.getInstance().sendMsg(getDriverLocationInfo());
                driverHander.postDelayed(this, 15000);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void netWorkChangeListener(NetWorkChangeBean netWorkChangeBean) {
        // A network change restarts the relevant poll.
        sendSocketMsg();
    }

    private void sendSocketMsg() {
        connectSuccess();
    }

    /**
     * Also the WebSocket listener's reconnect callback. Removing the pending run before posting
     * keeps a single copy of the loop, however often this is called. The loop is chosen by the
     * intent state, not by later status changes.
     */
    @Override
    public void connectSuccess() {
        if (state == 0) {
            if (waitCarTask != null && handler != null) {
                handler.removeCallbacks(waitCarTask);
                handler.postDelayed(this.waitCarTask, 1000);
            }
        } else {
            if (locationTask != null && driverHander != null) {
                driverHander.removeCallbacks(locationTask);
                driverHander.postDelayed(this.locationTask, 1000);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Recorded for onResume's 20-second resend check.
        onPauseTime = System.currentTimeMillis();
        isonPause = true;
    }
}
