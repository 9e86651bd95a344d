/*
 * Runs the ride-hailing map screen where a passenger picks a start point on the map, picks a
 * destination, sees a price and calls a car. A one-shot location fix or a map drag sets the start:
 * addMarkerInScreenCenter redraws the centre pin and the pulsing circles and starts SyncThread,
 * which re-queries nearby cars every 5000 ms, and onNearbyInfoSearched animates their markers
 * inside nearByMarker. A destination chosen through StartSelectInterface arrives in getResultData,
 * which asks GetPricePresenterImpl for a price. getPriceData then requests a driving route, and
 * onDriveRouteSearched draws it and swaps the address card for the price panel. callCar sends the
 * order and opens WaitAnswerActivity, while EventBus geofence events turn a scan-to-call path on
 * or off.
 */
package cn.seldenor.yueyun.expressbus.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galtenex.seldenor.shake.manager.ShakeManager;
import cn.galtenex.seldenor.shake.presenter.PublishFriendshakePresenter;
import cn.galtenex.seldenor.shake.view.ShakeView;
import cn.seldenor.yueyun.expressbus.R;
import cn.seldenor.yueyun.expressbus.activity.WaitAnswerActivity;
import cn.seldenor.yueyun.expressbus.model.bean.ExpressbussNearinfo;
import cn.seldenor.yueyun.expressbus.presenter.CallCarPresenter;
import cn.seldenor.yueyun.expressbus.presenter.Impl.CallCarPresenterImpl;
import cn.seldenor.yueyun.expressbus.presenter.Impl.GetPricePresenterImpl;
import cn.seldenor.yueyun.expressbus.presenter.interfaceview.CallCarView;
import cn.seldenor.yueyun.expressbus.presenter.interfaceview.PriceView;
import cn.seldenor.yueyun.expressbus.weight.DrivingRouteOverLay;

import com.amap.api.fence.GeoFence;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.animation.AlphaAnimation;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.TranslateAnimation;
import com.amap.api.maps.utils.SpatialRelationUtil;
import com.amap.api.maps.utils.overlay.SmoothMoveMarker;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.nearby.NearbyInfo;
import com.amap.api.services.nearby.NearbySearch;
import com.amap.api.services.nearby.NearbySearchFunctionType;
import com.amap.api.services.nearby.NearbySearchResult;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.quaralix.bailiangclient.pickerView.OptionsPickerView;
import com.google.zxing.integration.android.IntentIntegrator;

import ezcx.seldenor.thirdlibrary.router.Router;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import vellanix.ezcx.net.apublic.common.constant.Constant;
import vellanix.ezcx.net.apublic.model.entity.CallCarBean;
import vellanix.ezcx.net.apublic.model.entity.GeoFenceBean;
import vellanix.ezcx.net.apublic.model.entity.PirceBean;
import vellanix.ezcx.net.apublic.service.GeoFenceService;
import vellanix.ezcx.net.apublic.ui.ScanActivity;
import vellanix.ezcx.net.apublic.utils.AnimationUtil;
import vellanix.ezcx.net.apublic.utils.DensityUtils;
import vellanix.ezcx.net.apublic.utils.JsonUtils;
import vellanix.ezcx.net.apublic.utils.LUtil;
import vellanix.ezcx.net.apublic.utils.PoiSearchUtil;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.SelectTimeUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

/**
 * The fragment is itself the listener for every asynchronous source it uses: nearby search,
 * location, reverse geocoding, route search, price and order presenters, POI search, shake
 * detection and map touches. Its fields act as shared state between those callbacks, so the order
 * in which replies arrive decides what is shown.
 */
public class ExpressbusFragment extends Fragment implements NearbySearch.NearbyListener, AMap.InfoWindowAdapter,
        AMap.OnMapTouchListener, AMapLocationListener, View.OnClickListener, RouteSearch.OnRouteSearchListener,
        PriceView, CallCarView, PoiSearchUtil.PoiSearchListener, ShakeManager.ShakerListener {
    public static int step;
    private View view;
    private TextureMapView mMapView;
    private AMap aMap;
    private AMapLocationClient mLocationClient;
    /**
     * 当前(起始点)位置经纬度
     */
    private LatLng mStartLatLng;
    /**
     * 目的地(终点)位置经纬度
     */
    private LatLng mEndLatLng;

    /**
     * Periodic nearby-car poll. addMarkerInScreenCenter creates it lazily and stopSearch sets it
     * to null, so the next recentre builds a fresh one.
     */
    private SyncThread thread;
    /**
     * 当前城市
     */
    private String mLocationCity;

    /**
     * Start pin kept at the map's pixel centre. startJumpAnimationAndAsynLocation reads its
     * position as the new start point and does nothing while it is still null.
     */
    private Marker mMarker;

    private View bu_pinche;
    private View pinche;
    private TextView mPincheprice;
    private TextView tx_pinche;
    private TextView tx_need_num;
    private TextView mPrice;
    private TextView tx_price;
    private View mExressBussInfo;
    private TextView mTvNopinche;
    /**
     * Last price reply. callCar reads its price field for non-pooled orders, and the seat picker
     * reads its pooled prices, so both need getPriceData to have run first.
     */
    private PirceBean pirceBean;
    private RouteSearch mRouteSearch;
    private ImageView iv_location;
    private TextView tv_start, tv_end;
    private TextView tx_now, tx_before;
    private TextView tv_time, tv_time_2;
    private LinearLayout select_address_rl;

    private View ll_yuyue;
    private View ll_select;
    private TextView tx_1, tx_2;
    private Circle outerCircle, innerCircle;
    private CardView cardview;
    private RelativeLayout help_others_rl;
    private TextView tx_help_others;
    private TextView car_type;
    private RelativeLayout car_type_rl;
    private Button callcar;
    private final Interpolator interpolator1 = new LinearInterpolator();
    private Timer mTimer;
    private TimerTask mTimerTask;
    private long start;
    private boolean isNow = true;

    /**
     * Stays 0 until the first global layout has recorded the map size, then becomes 1, so the size
     * is measured only once.
     */
    private int draw;
    private String startCityCode;
    private String adCode;
    private String startLat;
    private String startLon;
    private String startAddress;
    private String endLat;
    private String endLon;
    private String endAddress;
    /**
     * Set to true once a driving route reply has arrived. While it is true, map drags still move
     * the pin but no longer overwrite startLat, startLon or mStartLatLng. A drag that ends with no
     * destination chosen sets it back to false.
     */
    private boolean isCall = false;
    private TextView tx_text;
    OptionsPickerView mOptionsPickerView;
    private OptionsPickerView mOptionsPickerView_1;
    private LinearLayout ll_before_call;
    private TextView tx_line;
    /**
     * Coordinates of the latest successful location fix, kept in a static field.
     */
    public static LatLonPoint mlat;
    private ShakeView shakeview;
    private boolean openShake;
    /**
     * Set back to 0 whenever the circles are recentred, and incremented by each circleTask tick.
     */
    private int init_circle;
    /**
     * The only route type that searchRouteResult acts on.
     */
    private final int ROUTE_TYPE_DRIVE = 2;

    /**
     * Measured map size. The centre pin is placed at half of each value, so both must be set
     * before the pin is added.
     */
    private int mMapWidth, mMapHeight;

    private ImageView iv_scan;
    private View view_line;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registers the fragment so showSacn receives GeoFence events. onDestroy unregisters it.
        EventBus.getDefault().register(this);
        view = LayoutInflater.from(getContext()).inflate(R.layout.activity_publish_express, container, false);
        // The user id and token are read once here and sent with every price and order request.
        uid = (int) SPUtils.get(getContext(), "uid", 0);
        token = (String) SPUtils.get(getContext(), "token", "");
        openShake = (boolean) SPUtils.get(getContext(), "openShake", false);
        NearbySearch.getInstance(getActivity().getApplicationContext());
        // onStart removes this listener and adds it again after 1 s, so the fragment ends up
        // registered once even though it is added here first.
        NearbySearch.getInstance(getActivity().getApplicationContext()).addNearbyListener(this);
        initView();
        addListener();
        // The map view is given onCreate before getMap is called. The other lifecycle methods are
        // passed on the same way in onResume, onPause, onSaveInstanceState and onDestroy.
        mMapView.onCreate(savedInstanceState);
        aMap = mMapView.getMap();
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setRotateGesturesEnabled(false);
        aMap.getUiSettings().setLogoBottomMargin(-50);
        aMap.getUiSettings().setTiltGesturesEnabled(false);
        aMap.setMyLocationEnabled(false);
        // Records the map size on the first layout pass. The listener is removed only when
        // hasSelectedEnd is set. Otherwise it stays attached, but the draw flag stops any further
        // measuring.
        mMapView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (draw == 0) {
                    mMapWidth = mMapView.getMeasuredWidth();
                    mMapHeight = mMapView.getMeasuredHeight();
                    if (hasSelectedEnd) {
                        mMapView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                    draw = 1;
                }

            }
        });

        aMap.setInfoWindowAdapter(this);
        aMap.setOnMapTouchListener(this);
        // The geocoder and route search are created before location starts, because the first fix
        // can call asynLocation, and that call needs mGeocoderSearch.
        initGeocoderSearch();
        initLocationClient();
        return view;
    }

    /**
     * Binds every widget field from the inflated layout. addListener and setPinche use these
     * fields, so this method has to run first.
     */
    private void initView() {
        mMapView = (TextureMapView) view.findViewById(R.id.mapview);
        iv_location = (ImageView) view.findViewById(R.id.iv_location);
        iv_location.setSelected(false);
        tv_start = (TextView) view.findViewById(R.id.tv_start);
        tv_end = (TextView) view.findViewById(R.id.tv_end);
        tx_now = (TextView) view.findViewById(R.id.tx_now);
        tx_before = (TextView) view.findViewById(R.id.tx_before);
        tv_time = (TextView) view.findViewById(R.id.tv_time);
        tv_time_2 = (TextView) view.findViewById(R.id.tv_time2);
        select_address_rl = (LinearLayout) view.findViewById(R.id.select_address_RL);

        bu_pinche = view.findViewById(R.id.ll_nopinche);
        pinche = view.findViewById(R.id.ll_pinche);
        tx_need_num = (TextView) view.findViewById(R.id.tx_need_num);
        mExressBussInfo = view.findViewById(R.id.expressbus_info);
        mPincheprice = (TextView) view.findViewById(R.id.pinche_price);
        tx_pinche = (TextView) view.findViewById(R.id.tx_pinche);
        mPrice = (TextView) view.findViewById(R.id.price);
        tx_price = (TextView) view.findViewById(R.id.tx_price);
        mTvNopinche = (TextView) view.findViewById(R.id.tx_nopinche);
        ll_yuyue = view.findViewById(R.id.ll_yuyue);
        tx_1 = (TextView) view.findViewById(R.id.tx_1);
        tx_2 = (TextView) view.findViewById(R.id.tx_2);

        cardview = (CardView) view.findViewById(R.id.cardview);
        tx_help_others = (TextView) view.findViewById(R.id.help_others);
        car_type = (TextView) view.findViewById(R.id.car_type);
        help_others_rl = (RelativeLayout) view.findViewById(R.id.help_others_RL);
        car_type_rl = (RelativeLayout) view.findViewById(R.id.car_type_RL);
        callcar = (Button) view.findViewById(R.id.callcar);
        tx_text = (TextView) view.findViewById(R.id.tx_text);
        tx_line = (TextView) view.findViewById(R.id.tx_line);
        shakeview = (ShakeView) view.findViewById(R.id.shakeview);
        iv_scan = (ImageView) view.findViewById(R.id.iv_scan);
        view_line = view.findViewById(R.id.view_line);
        ll_select = view.findViewById(R.id.ll_select);


        tx_now.setSelected(true);
        // Starts in single-rider mode. pirceBean is still null here, so no price is written yet.
        setPinche(false);
        shakeview.setVisibility(openShake ? View.VISIBLE : View.GONE);
    }

    /**
     * Switches between pooled ordering (is_pooling 1) and single-rider ordering (0). Leaving
     * pooled mode resets the seat count to 1 and restores the one-seat pooled price, so switching
     * back shows a consistent figure. Entering pooled mode keeps needNum and pay_price as they
     * were. The selected states are flipped in pairs, so exactly one option of each pair is
     * highlighted.
     */
    private void setPinche(boolean pinche) {
        if (pinche) {
            is_pooling = 1;

        } else {
            is_pooling = 0;
            needNum = 1;
            tx_need_num.setText("1人乘车");
            if (pirceBean != null) {
                pay_price = pirceBean.data.pinche_price;
                mPincheprice.setText(pay_price);
            }
        }
        tx_need_num.setVisibility(pinche ? View.VISIBLE : View.GONE);
        tx_text.setVisibility(pinche ? View.GONE : View.VISIBLE);
        tx_1.setSelected(pinche);
        tx_2.setSelected(!pinche);
        mPincheprice.setSelected(pinche);
        mPrice.setSelected(!pinche);
        tx_price.setSelected(pinche);
        mTvNopinche.setSelected(!pinche);
        tx_pinche.setSelected(pinche);
    }

    private void addListener() {

        iv_location.setOnClickListener(this);
        tx_now.setOnClickListener(this);
        tx_before.setOnClickListener(this);
        tv_start.setOnClickListener(this);
        tv_end.setOnClickListener(this);
        tv_time.setOnClickListener(this);
        tv_time_2.setOnClickListener(this);
        bu_pinche.setOnClickListener(this);
        pinche.setOnClickListener(this);
        help_others_rl.setOnClickListener(this);
        callcar.setOnClickListener(this);
        tx_need_num.setOnClickListener(this);
        iv_scan.setOnClickListener(this);
        car_type_rl.setOnClickListener(this);
    }

    /**
     * Creates the location client and starts it. With the one-shot option, each later call to
     * startLocation produces exactly one fix, which is delivered to onLocationChanged.
     */
    public void initLocationClient() {
        mLocationClient = new AMapLocationClient(getContext());
        mLocationClient.setLocationListener(this);
        initLocationOption();
        mLocationClient.startLocation();
    }

    /**
     * 初始化定位参数配置
     */
    private void initLocationOption() {
        // Options for a single high-accuracy fix per start. The relocate button,
        // showSelectAddressAndHideCallCar and cancelScan each start the client again to get a new
        // fix.
        AMapLocationClientOption locationOption = new AMapLocationClientOption();
        //设置定位模式为高精度模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //获取一次定位结果
        locationOption.setOnceLocation(true);
        //不取最近一段时间内精度最高的定位结果
        locationOption.setOnceLocationLatest(false);
        //设置定位间隔,单位毫秒
        locationOption.setInterval(2000);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(locationOption);
    }

    /**
     * Sets up one reverse geocoder, whose replies go to listener, and one route search, whose
     * driving results come back to onDriveRouteSearched.
     */
    private void initGeocoderSearch() {
        mGeocoderSearch = new GeocodeSearch(getContext());
        mGeocoderSearch.setOnGeocodeSearchListener(listener);
        mRouteSearch = new RouteSearch(getActivity());
        mRouteSearch.setRouteSearchListener(this);
    }

    /**
     * Fills in the start address from a reverse-geocode reply. It does this only for code 1000 and
     * only while tv_end still shows its placeholder, so a late reply cannot overwrite the start
     * once a destination is set. The first POI's title becomes the start name. The city code, ad
     * code and city name are stored for the price and order requests.
     */
    private GeocodeSearch.OnGeocodeSearchListener listener = new GeocodeSearch.OnGeocodeSearchListener() {
        @Override
        public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
            if (rCode == 1000) {
                if (tv_end.getText().toString().equals("到哪里去")) {
                    if (result != null && result.getRegeocodeAddress() != null && view != null) {
                        RegeocodeAddress regeocodeAddress = result.getRegeocodeAddress();
                        regeocodeAddress.getAois();
                        regeocodeAddress.getBuilding();
                        regeocodeAddress.getBusinessAreas();
                        regeocodeAddress.getCrossroads();
                        regeocodeAddress.getFormatAddress();
                        regeocodeAddress.getNeighborhood();
                        regeocodeAddress.getPois();
                        regeocodeAddress.getRoads();
                        regeocodeAddress.getStreetNumber();
                        regeocodeAddress.getTowncode();
                        regeocodeAddress.getTownship();
                        // An empty POI list leaves the start text unchanged, but the codes below
                        // are still updated.
                        if (!result.getRegeocodeAddress().getPois().isEmpty()) {
                            changeStart(result.getRegeocodeAddress().getPois().get(0).getTitle());
                        }
                        startCityCode = result.getRegeocodeAddress().getCityCode();
                        if (!result.getRegeocodeAddress().getPois().isEmpty()) {
                            result.getRegeocodeAddress().getPois().get(0).getLatLonPoint();
                        }
                        adCode = result.getRegeocodeAddress().getAdCode();
                        mLocationCity = result.getRegeocodeAddress().getCity();
                        Log.e("mLocationCity", mLocationCity);
                        LUtil.e("逆地理编码", "startLat=" + startLat + ";startLon=" + startLon);
                    } else {
                        ToastSingleUtil.showShort(getContext(), "未搜索到结果");
                    }
                }
            }
        }

        @Override
        public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

        }
    };
    private GeocodeSearch mGeocoderSearch;

    private boolean hasSelectedEnd;

    public int threadSymbol = 0;

    /**
     * Car markers currently on the map, one per driver user id, each holding its last known
     * coordinates. onNearbyInfoSearched rebuilds this list, and it is emptied whenever
     * aMap.clear() wipes the overlays.
     */
    private List<ExpressbussNearinfo> nearByMarker = new ArrayList<ExpressbussNearinfo>() {
    };

    //周期性查询附近车辆
    Handler handler = new Handler(Looper.myLooper());

    /**
     * Reused scratch list holding the drivers that pass the user-id filter.
     */
    List<NearbyInfo> temp1;

    /**
     * Brings the car markers in line with a nearby-search reply. Drivers already shown glide to
     * their new position, drivers no longer reported are removed at once, and new drivers get a
     * marker that fades in. An empty or null reply fades every marker out and drops it from
     * nearByMarker when its fade ends. A code other than 1000 leaves the markers untouched.
     */
    @Override
    public void onNearbyInfoSearched(final NearbySearchResult nearbySearchResult, int rCode) {

        // Locking on the class object means replies for any instance of this fragment are handled
        // one at a time.
        synchronized (ExpressbusFragment.class) {
            if (rCode == 1000) {
                if (nearbySearchResult != null && nearbySearchResult.getNearbyInfoList() != null && nearbySearchResult.getNearbyInfoList().size() > 0) {
                    final List<NearbyInfo> nearbyinfo_list = nearbySearchResult.getNearbyInfoList();

                    if (temp1 == null) {
                        temp1 = new ArrayList<>();
                    } else {
                        temp1.clear();
                    }

                    //只保留快车司机（用户ID后缀为2）
                    for (NearbyInfo nearbyInfo : nearbyinfo_list) {
                        String userID = nearbyInfo.getUserID();
                        String[] s = userID.split("-");
                        if (s.length == 2) {
                            String express = s[1];
                            if (!TextUtils.isEmpty(express) && express.equals("2")) {
                                temp1.add(nearbyInfo);
                            }
                        }

                    }
                    // The reply's own list is replaced with the filtered drivers, so the matching
                    // and adding below only see those drivers.
                    nearbyinfo_list.clear();
                    nearbyinfo_list.addAll(temp1);


                    Log.e("车辆个数", nearbyinfo_list.size() + "");
                    for (NearbyInfo nearbyInfo : nearbyinfo_list) {
                        Log.e("车辆个数", nearbyInfo.getUserID());
                    }



                    List<ExpressbussNearinfo> temp = new ArrayList<>();
                    Log.e("nearbySearchResult", nearbySearchResult.getNearbyInfoList().size() + "");
                    // Each driver whose user id matches an existing marker has that marker
                    // animated from its stored point to the new one, is collected in temp, and is
                    // taken out of nearbyinfo_list so it is not added twice. Example: markers A
                    // and B are shown and the reply has A and C. A glides, B is removed, and C is
                    // added through addNearCar.
                    for (int i = 0; i < temp1.size(); i++) {
                        for (int j = 0; j < nearByMarker.size(); j++) {
                            if (nearbySearchResult.getNearbyInfoList().size() > 0) {

                                if (temp1.get(i).getUserID().equals(nearByMarker.get(j).getUser_id())) {
                                    MovePoint(temp1.get(i).getPoint().getLongitude(), temp1
                                            .get(i).getPoint().getLatitude(), nearByMarker.get(j).getLon(), nearByMarker.get(j)
                                            .getLat(), nearByMarker.get(j).getMarker(), j);
                                    temp.add(nearByMarker.get(j));
                                    nearbyinfo_list.remove(temp1.get(i));
                                }

                            }

                        }
                    }
                    // After this line nearByMarker holds only the markers that found no match,
                    // which are the drivers that have left.
                    nearByMarker.removeAll(temp);

                    Log.e("nearByMarker", nearByMarker.size() + "");
                    //移除已不在附近的车辆
                    for (int i = 0; i < nearByMarker.size(); i++) {
                        Log.e("nearByMarker", nearByMarker.get(i).getUser_id());
                        nearByMarker.get(i).getMarker().getMarker().remove();
                    }
                    nearByMarker.clear();

                    // The matched markers become the new list. New drivers are appended to it by
                    // addNearCar below.
                    nearByMarker.addAll(temp);


                    for (int i = 0; i < nearbyinfo_list.size(); i++) {
                        NearbyInfo nearbyInfo = nearbyinfo_list.get(i);
                        addNearCar(nearbyInfo.getPoint().getLatitude(), nearbyInfo.getPoint().getLongitude(), nearbyInfo.getUserID());

                    }

                } else {
                    // Markers are removed inside the fade callback, which runs after this loop, so
                    // the index-based loop is not disturbed by the removals.
                    for (int i = 0; i < nearByMarker.size(); i++) {
                        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
                        alphaAnimation.setDuration(500);
                        final ExpressbussNearinfo finalInfo = nearByMarker.get(i);
                        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart() {

                            }

                            @Override
                            public void onAnimationEnd() {
                                finalInfo.getMarker().getMarker().remove();
                                nearByMarker.remove(finalInfo);
                            }
                        });
                        nearByMarker.get(i).getMarker().getMarker().setAnimation(alphaAnimation);
                        nearByMarker.get(i).getMarker().getMarker().startAnimation();
                    }
                }
            }
        }
    }

    /**
     * Builds a two-point path from the old position to the new one and starts a glide with total
     * duration 3. The new coordinates are then stored in nearByMarker[i], so the next reply starts
     * from there. Coordinates are passed as longitude, latitude pairs to match readLatLngs. The
     * index i must still refer to the same entry, which holds because this method runs before
     * nearByMarker is reshaped.
     */
    public void MovePoint(double newLon, double newLat, double oldLon, double oldLat, SmoothMoveMarker smoothMarker, final
    int i) {

        List<LatLng> poiItems = readLatLngs(new double[]{oldLon, oldLat, newLon, newLat});
        LatLng drivePoint = poiItems.get(0);
        Pair<Integer, LatLng> pair = SpatialRelationUtil.calShortestDistancePoint(poiItems, drivePoint);
        poiItems.set(pair.first, drivePoint);
        List<LatLng> subList = poiItems.subList(pair.first, poiItems.size());
        smoothMarker.setPoints(subList);
        smoothMarker.setTotalDuration(3);
        smoothMarker.startSmoothMove();
        nearByMarker.get(i).setLat(newLat);
        nearByMarker.get(i).setLon(newLon);
    }

    /**
     * Adds a marker for a newly reported car using a one-point path, so it appears in place. It
     * fades in before startSmoothMove is called, and it is recorded with its user id so later
     * replies can match it.
     */
    public void addNearCar(double lat,double lon,String user_id) {
        List<LatLng> poiItems2 = readLatLngs(new double[]{lon, lat});
        final SmoothMoveMarker nearmarker = new SmoothMoveMarker(aMap);
        nearmarker.setDescriptor(BitmapDescriptorFactory.fromResource(R.drawable.seldenor_express));
        LatLng drivePoint2 = poiItems2.get(0);
        Pair<Integer, LatLng> pair2 = SpatialRelationUtil.calShortestDistancePoint(poiItems2, drivePoint2);
        poiItems2.set(pair2.first, drivePoint2);
        List<LatLng> subList2 = poiItems2.subList(pair2.first, poiItems2.size());
        nearmarker.setPoints(subList2);
        nearmarker.setTotalDuration(3);
        initAppear(nearmarker);
        ExpressbussNearinfo spNearCarinfo = new ExpressbussNearinfo();
        spNearCarinfo.setMarker(nearmarker);
        spNearCarinfo.setUser_id(user_id);
        spNearCarinfo.setLat(lat);
        spNearCarinfo.setLon(lon);
        nearByMarker.add(spNearCarinfo);
    }

    /**
     * Reads a flat array as (longitude, latitude) pairs and builds LatLng(latitude, longitude)
     * from each. Example: {113.3, 23.1, 113.4, 23.2} gives LatLng(23.1, 113.3) and LatLng(23.2,
     * 113.4). The array length must be even.
     */
    private List<LatLng> readLatLngs(double[] points) {
        List<LatLng> latLonPoints = new ArrayList<LatLng>();
        for (int i = 0; i < points.length; i += 2) {
            latLonPoints.add(new LatLng(points[i + 1], points[i]));
        }
        return latLonPoints;
    }

    /**
     * Fades a marker from alpha 0 to 1 over 500 ms. The smooth move starts only in the end
     * callback, so a new car does not move while it is still invisible.
     */
    public void initAppear(final SmoothMoveMarker nearmarker) {
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(500);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart() {

            }

            @Override
            public void onAnimationEnd() {
                nearmarker.startSmoothMove();
            }
        });
        nearmarker.getMarker().setAnimation(alphaAnimation);
        nearmarker.getMarker().startAnimation();
    }

    /**
     * Both adapter methods inflate a fresh copy of the same layout each time they are called.
     * showInfoWindow on the centre pin is what displays it.
     */
    @Override
    public View getInfoWindow(Marker marker) {
        View infoWindow = getActivity().getLayoutInflater().inflate(
                R.layout.layout_info_window_publish_sfc, null);
        return infoWindow;
    }

    /**
     * 监听自定义infowindow窗口的infocontents事件回调
     */
    @Override
    public View getInfoContents(Marker marker) {
        View infoContent = getActivity().getLayoutInflater().inflate(
                R.layout.layout_info_window_publish_sfc, null);
        return infoContent;
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    /**
     * Asks for a new fix each time the view is created. The client was already started once in
     * onCreateView.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mLocationClient != null) {
            mLocationClient.startLocation();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // After a 1 s delay, re-registers the nearby listener by removing it and adding it again,
        // so it is registered exactly once. The geofence service is started only for a logged-in
        // user. The null check covers the case where the fragment was detached during the delay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    NearbySearch.getInstance(getActivity().getApplicationContext()).removeNearbyListener(ExpressbusFragment.this);
                    NearbySearch.getInstance(getActivity().getApplicationContext()).addNearbyListener(ExpressbusFragment.this);
                    //开启围栏
                    if ((boolean) SPUtils.get(getActivity(), "isLogin", false))
                        getActivity().startService(new Intent(getActivity(), GeoFenceService.class));
                }
            }
        }, 1000);

        openShake = (boolean) SPUtils.get(getContext(), "openShake", false);
        // The shake control is shown, and shake detection registered, only when shake is enabled
        // and the user is logged in.
        shakeview.setVisibility(openShake && (boolean) SPUtils.get(getActivity(), "isLogin", false) ? View.VISIBLE : View.GONE);
        if (openShake) {
            if ((boolean) SPUtils.get(getActivity(), "isLogin", false)) {
                ShakeManager.getInstace().regist(this);
            }
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        // Undoes the shake registration from onStart whenever shake is enabled.
        if (openShake) {
            ShakeManager.getInstace().unregist();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
        threadSymbol = 2;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mMapView != null) {
            aMap = null;
            mMapView.onDestroy();
            mMapView = null;
        }
        // A location fix still on its way is then ignored (see onLocationChanged).
        view = null;
        // Cancels the circle timer so circleTask stops changing a map that no longer exists.
        if (mTimer != null) {
            mTimer.cancel();
        }
        // Stops the 5000 ms poll and releases the nearby-search instance.
        stopSearch(false);
        // Posts a new GeoFence event to the other subscribers before this fragment unregisters
        // itself.
        EventBus.getDefault().post(new GeoFence());
        getActivity().stopService(new Intent(getActivity(), GeoFenceService.class));
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * Each touch replaces the camera and click listeners, so their closures see the most recent
     * MotionEvent. When camera movement finishes after an ACTION_UP while the address card is
     * shown, the start moves to the new centre. A map tap while the price panel is shown returns
     * to address selection.
     */
    @Override
    public void onTouch(final MotionEvent motionEvent) {
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            public void onCameraChange(CameraPosition cameraposition) {
            }

            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP && select_address_rl.getVisibility() == View.VISIBLE) {
                    // With no destination chosen, isCall is set back to false so the drag updates
                    // the start coordinates.
                    if ("到哪里去".equals(tv_end.getText().toString())) {
                        isCall = false;
                    }
                    startJumpAnimationAndAsynLocation();
                }
            }
        });

        aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                if (mExressBussInfo.getVisibility() == View.VISIBLE) {
                    showSelectAddressAndHideCallCar();
                }
            }
        });
    }

    /**
     * 监听幕刚刚完成/屏幕触摸抬起（Touch ACTION_UP）时触发的地图中心点坐标
     */
    private void startJumpAnimationAndAsynLocation() {
        // Returns while the pin has not been placed yet, and while scan mode is active so the
        // geofence start is not overwritten.
        if (null == mMarker || is_scan) {
            return;
        }
        /***
         * 屏幕中心marker 跳动
         */
        LatLng markerLatlng = mMarker.getPosition();
        // Target is the point 30 dp above the pin on screen. The interpolator goes up and comes
        // back down, which makes the pin hop: input 0 gives 0, 0.25 gives 0.375, 0.5 gives 0.5,
        // 0.75 gives about 0.067, and 1 gives 0, so the pin ends where it started.
        Point markerPoint = aMap.getProjection().toScreenLocation(markerLatlng);
        markerPoint.y -= DensityUtils.dpTopx(getActivity(), 30);
        LatLng target = aMap.getProjection().fromScreenLocation(markerPoint);
        //使用TranslateAnimation,填写一个需要移动的目标点
        Animation animation = new TranslateAnimation(target);
        animation.setInterpolator(new Interpolator() {
            public float getInterpolation(float input) {
                // 模拟重加速度的interpolator
                if (input <= 0.5) {
                    return (float) (0.5f - 2 * (0.5 - input) * (0.5 - input));
                } else {
                    return (float) (0.5f - Math.sqrt((input - 0.5f) * (1.5f - input)));
                }
            }
        });
        //整个移动所需要的时间
        animation.setDuration(500);
        //设置动画
        mMarker.setAnimation(animation);
        //开始动画
        mMarker.startAnimation();

        // Start coordinates follow the pin only until a route has been drawn.
        if (!isCall) {
            startLat = String.valueOf(mMarker.getPosition().latitude);
            startLon = String.valueOf(mMarker.getPosition().longitude);

            LUtil.e("startJumpAnimationAndAsynLocation", "startLat=" + startLat + ";startLon=" + startLon);
            mStartLatLng = new LatLng(mMarker.getPosition().latitude, mMarker.getPosition().longitude);
        }
        // The circles restart their pulse at the start point. The nearby query below is centred on
        // target, 30 dp above the pin, while the reverse geocode uses mStartLatLng.
        init_circle = 0;
        initCircle(mStartLatLng);
        //查询附近车辆并反查当前地址
        initNearbyQuery(target);
        asynLocation(mStartLatLng);
    }

    /**
     * Queries, for driving distance, drivers within radius 200 of the point that uploaded within
     * time range 20. The reply arrives in onNearbyInfoSearched. Both
     * startJumpAnimationAndAsynLocation and SyncThread call this method.
     */
    public void initNearbyQuery(LatLng start) {
        NearbySearch.NearbyQuery query = new NearbySearch.NearbyQuery();
        query.setCenterPoint(new LatLonPoint(start.latitude, start.longitude));
        query.setCoordType(NearbySearch.AMAP);
        query.setRadius(200);
        query.setTimeRange(20);
        query.setType(NearbySearchFunctionType.DRIVING_DISTANCE_SEARCH);
        NearbySearch.getInstance(getActivity().getApplicationContext()).searchNearbyInfoAsyn(query);
    }

    /**
     * 移动的时候地址反编译出来 当前位置
     *
     * @param sp
     */
    private void asynLocation(LatLng sp) {
        // Reverse-geocodes the point with radius 200. The result goes to listener, which updates
        // the start name only while no destination is set.
        LatLonPoint llp = new LatLonPoint(sp.latitude, sp.longitude);
        RegeocodeQuery query = new RegeocodeQuery(llp, 200, GeocodeSearch.AMAP);
        mGeocoderSearch.getFromLocationAsyn(query);
    }


    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (null != aMapLocation && view != null) {
            // The city code and ad code always follow the fix. The start coordinates follow it
            // only while tv_end shows its placeholder, so a fix after a destination is chosen does
            // not move the trip start.
            if (aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                startCityCode = aMapLocation.getCityCode();
                if ("到哪里去".equals(tv_end.getText().toString())) {
                    startLat = aMapLocation.getLatitude() + "";
                    startLon = aMapLocation.getLongitude() + "";
                    LUtil.e("onLocationChanged", "startLat=" + startLat + ";startLon=" + startLon);
                }
                mlat = new LatLonPoint(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                adCode = aMapLocation.getAdCode();
                onLocationChangedSuccess(new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude()), aMapLocation.getCity(), aMapLocation
                        .getPoiName());
            } else {
                //显示错误信息ErrCode是错误码，errInfo是错误信息
                Log.e("AmapError", "location Error, ErrCode:"
                        + aMapLocation.getErrorCode() + ", errInfo:"
                        + aMapLocation.getErrorInfo());
                // Clears the busy state of the relocate button so it can be tapped again after a
                // failed fix.
                iv_location.setSelected(false);
            }
        }
    }

    /**
     * Recentres the map on a fix and makes that point the start. When the fix carries no POI name,
     * the start name is taken from a reverse geocode instead.
     */
    public void onLocationChangedSuccess(LatLng point, String targetCityName, String address) {

        // 赋值当前位置
        updateMarkerPosition(point);
        this.mLocationCity = targetCityName;
        iv_location.setSelected(false);
        mStartLatLng = point;
        if (TextUtils.isEmpty(address)) {
            asynLocation(point);
        } else {
            tv_start.setText(address);
            startAddress = address;
        }
    }


    /**
     * 添加Marker至中心点上空
     */
    private void updateMarkerPosition(LatLng pointLatLng) {
        addMarkerInScreenCenter(pointLatLng);
    }

    /**
     * 添加Marker至中心点上空
     *
     * @param pointLatLng
     */
    private void addMarkerInScreenCenter(LatLng pointLatLng) {
        /**
         * 覆盖物移到中心
         */
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(pointLatLng));
        // Zooms to two levels below the maximum zoom around the new centre.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(aMap.getMaxZoomLevel() - 2));
        // clear() wipes every overlay: car markers, circles, the route, the pin and the POI
        // labels. nearByMarker is emptied to match, and the circles and pin are rebuilt below.
        aMap.clear();
        nearByMarker.clear();


        // Two circles, both radius 30, at the new centre. Only the inner circle is animated by
        // initCircle; the outer one marks the base size.
        outerCircle = aMap.addCircle(new CircleOptions().
                center(pointLatLng).
                fillColor(Color.argb(100, 255, 218, 185)).//背景渐变色
                radius(30).
                strokeColor(Color.argb(255, 255, 228, 185)).//边缘深一点
                strokeWidth(5));
        innerCircle = aMap.addCircle(new CircleOptions().
                center(pointLatLng).
                fillColor(Color.argb(70, 255, 218, 185)).//背景色浅一点
                radius(30).
                strokeColor(Color.argb(255, 255, 228, 185)).//边缘没有
                strokeWidth(0));
        init_circle = 0;
        initCircle(pointLatLng);

        // Restarts the poll centred on the new point. Removing pending callbacks first keeps a
        // single 5000 ms chain running.
        if (thread == null) {
            thread = new SyncThread();
        }
        thread.setLatLng(pointLatLng);
        handler.removeCallbacks(thread);
        handler.post(thread);

        // The pin is placed on a later message because it reads mMapWidth and mMapHeight, which
        // stay 0 until the first layout pass has stored them.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    //在定位中心点添加一个Marker
                    MarkerOptions markerOptions = new MarkerOptions();
                    BitmapDescriptor bitmap = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap
                            .route_staring_point));
                    markerOptions.icon(bitmap).title("").anchor(0.5f, 0.5f);
                    mMarker = aMap.addMarker(markerOptions);
                    //中心点定位
                    mMarker.setPositionByPixels(mMapWidth / 2, mMapHeight / 2);

                    mMarker.showInfoWindow();
                }
            }
        });
        LUtil.e("addMarkerInScreenCenter", "startLat=" + startLat + ";startLon=" + startLon);
    }


    public void startLocation() {
        Log.e("startLocation", "****");
        if (mLocationClient != null) {
            mLocationClient.startLocation();
        }
    }


    /**
     * Plays the shake animation and publishes the shake order only after the animation ends.
     */
    @Override
    public void shakeSuccess() {
        shakeview.startShakeAnimation(new ShakeView.ShakeAnimationListener() {
            @Override
            public void onAnimationEnd() {
                new PublishFriendshakePresenter().publishOrder(getActivity());
            }
        });
    }


    /**
     * Resets both circles to radius 30 at the new centre before starting the pulse, so growth
     * always starts from the base size. The circles must exist already, which
     * addMarkerInScreenCenter ensures.
     */
    private void initCircle(LatLng location) {
        outerCircle.setCenter(location);
        outerCircle.setRadius(30);

        innerCircle.setCenter(location);
        innerCircle.setRadius(30);
        Scalecircle(innerCircle);
    }


    /**
     * 启动圆圈扩散动画
     */
    public void Scalecircle(Circle circle) {
        // start is shared with circleTask, which measures elapsed time from it. Any running task
        // and timer are cancelled, so only one pulse runs at a time.
        start = SystemClock.uptimeMillis();
        if (mTimerTask != null) {
            mTimerTask.cancel();
        }
        mTimerTask = new circleTask(circle, 1000);
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new Timer();
        // Ticks every 30 ms from now on the timer's own thread.
        mTimer.schedule(mTimerTask, 0, 30);
    }

    /**
     * 圆圈
     */
    private class circleTask extends TimerTask {
        /**
         * Radius at construction time, which is 30 after initCircle; every tick scales from this
         * value.
         */
        private double baseRadius;
        private long duration = 1000;
        private Circle circle;

        /**
         * A non-positive duration keeps the 1000 ms default.
         */
        public circleTask(Circle circle, long duration) {
            this.circle = circle;
            baseRadius = circle.getRadius();
            if (duration > 0) {
                this.duration = duration;
            }
        }

        @Override
        public void run() {
            try {
                init_circle += 1;
                long elapsed = SystemClock.uptimeMillis() - start;
                float input = (float) elapsed / duration;
                double scale = interpolator1.getInterpolation(input) + 1;
                try {
                    circle.setRadius(scale * baseRadius);
                    if (input > 2) {
                        start = SystemClock.uptimeMillis();
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    boolean isShowScan = false;

    /**
     * 点击响应
     */
    @Override
    public void onClick(View v) {
        //重新定位
        if (v.getId() == R.id.iv_location) {
            // While the price panel is shown, this button goes back to address mode. Otherwise it
            // starts a new fix; the selected state marks a fix in progress and is cleared when the
            // fix arrives.
            if (cardview.getVisibility() != View.VISIBLE) {
                showSelectAddressAndHideCallCar();
                setPinche(false);
            } else {
                if (iv_location.isSelected()) {

                    ToastSingleUtil.showShort(getActivity(), "正在获取您的位置中，请勿点击");
                } else {
                    iv_location.setSelected(true);
                    mLocationClient.startLocation();
                }
            }
        }
        //现在呼叫的点击
        if (v.getId() == R.id.tx_now) {
            // Acts only when leaving appointment mode. It hides the time field and clears the
            // destination text.
            if (tx_before.isSelected()) {
                setCallCarTimeType(true);
                tv_time.setAnimation(AnimationUtil.moveToViewBottom());
                tv_time.setVisibility(View.GONE);
                tv_end.setText("到哪里去");
            }
            // Clearing both driver ids and the scan flag drops any scanned-driver choice.
            driver_id = "";
            driver_user_id = "";
            is_scan = false;
        }
        //提前呼叫按钮的点击
        if (v.getId() == R.id.tx_before) {
            if (tx_now.isSelected()) {
                setCallCarTimeType(false);
                tv_time.setAnimation(AnimationUtil.moveToViewLocation());
                tv_time.setVisibility(View.VISIBLE);
                tv_time.setText("出发时间");

            }
            driver_id = "";
            driver_user_id = "";
            is_scan = false;
        }
        // Tag 1 picks the start and tag 3 picks the end, matching the types handled in
        // getResultData.
        if (v.getId() == R.id.tv_start)
            onSelectStart(1);
        if (v.getId() == R.id.tv_end)
            onSelectStart(3);
        //选择出发时间
        if (v.getId() == R.id.tv_time) {
            // Choosing a time needs a destination first, because the chosen time triggers an
            // appointment price request.
            if (tv_end.getText().toString().equals("到哪里去")) {
                ToastSingleUtil.showShort(getContext(), "请先选择终点位置");
            } else {
                selectTime();
            }
        }

        //拼车/不拼车
        if (v.getId() == R.id.ll_nopinche) {
            // Acts only when the option is not already selected, so a repeated tap does not reset
            // seats or price.
            if (!tx_2.isSelected())
                setPinche(false);
        }
        if (v.getId() == R.id.ll_pinche) {
            if (!tx_1.isSelected())
                setPinche(true);
        }
        //车型选择
        if (v.getId() == R.id.car_type_RL || v.getId() == R.id.car_type_RL_2) {
            showUseTimePicker();
        }


        //帮我叫车/替人叫车
        if (v.getId() == R.id.help_others_RL || v.getId() == R.id.help_others_RL_2) {
            // Delegates to the host set through setOnItemSelect, which must be registered before
            // this tap.
            mStartSelectInterface.getPassengersInfo(10);
        }

        //修改预约时间
        if (v.getId() == R.id.tv_time2) {
            updataTime();
        }

        //呼叫车辆
        if (v.getId() == R.id.callcar) {
            LUtil.e("立即用车", "startLat=" + startLat + ";startLon=" + startLon);
            // Passes the current trip fields and 0 for the order type argument.
            callCar(is_appointment, is_pooling, needNum, car_Type, name, phone_number, 0);
        }
        //选择人数
        if (v.getId() == R.id.tx_need_num) {
            showSelectNumPicker();
        }
        if (v.getId() == R.id.iv_scan) {
            IntentIntegrator integrator = new IntentIntegrator(getActivity());
            integrator.setOrientationLocked(false);
            integrator.setCaptureActivity(ScanActivity.class);
            integrator.initiateScan();
        }
    }


    /**
     * is_appointment is 0 for immediate orders and 1 for reservations. needNum is 1 or 2 seats.
     * car_Type is an index into car_type_list. type is overwritten with the price buy type by
     * calculateExpressPrice.
     */
    int is_appointment = 0;
    int is_pooling = 0;
    int selectType = 0;
    int needNum = 1;
    int car_Type = 0;
    int type = 0;


    /**
     * Switches between immediate mode (true) and reservation mode (false). It sets type and
     * is_appointment together and shows either the seat count or the estimate and the
     * reservation-time fields.
     */
    private void setCallCarTimeType(boolean is_now) {
        if (is_now) {
            type = 0;
            is_appointment = 0;
        } else {
            is_appointment = 1;
            type = 1;
        }
        tx_now.setSelected(is_now);
        tx_before.setSelected(!is_now);
        tx_price.setVisibility(is_now ? View.GONE : View.VISIBLE);
        ll_yuyue.setVisibility(is_now ? View.VISIBLE : View.GONE);
        tx_need_num.setVisibility(is_now ? View.VISIBLE : View.GONE);
        tx_text.setVisibility(is_now ? View.GONE : View.VISIBLE);
        tv_time_2.setVisibility(is_now ? View.GONE : View.VISIBLE);
    }


    /**
     * Forces immediate, non-reservation mode. For the same flag it sets the opposite visibility to
     * setCallCarTimeType for four of the views, while tv_time_2 behaves the same.
     */
    private void setSelectScan(boolean is_now) {
        type = 0;
        is_appointment = 0;
        tx_price.setVisibility(is_now ? View.VISIBLE : View.GONE);
        ll_yuyue.setVisibility(is_now ? View.GONE : View.VISIBLE);
        tx_need_num.setVisibility(is_now ? View.GONE : View.VISIBLE);
        tx_text.setVisibility(is_now ? View.VISIBLE : View.GONE);
        tv_time_2.setVisibility(is_now ? View.GONE : View.VISIBLE);
    }

    /**
     * Pooled price shown in the panel and sent when is_pooling is 1. It depends on the seat count.
     */
    String pay_price = "";

    /**
     * Departure time in Unix seconds. It is set for reservations by the time pickers and for
     * immediate orders by callCar.
     */
    long call_time;
    String name = "";
    String phone_number = "";
    int is_inform = 0;

    /**
     * Sends the order only when logged in; otherwise isLogin opens the login screen and nothing is
     * sent. Immediate orders are stamped with the current time in seconds, while reservations keep
     * the time chosen earlier. The price is pirceBean's price for is_pooling 0 and pay_price for
     * pooled orders. The reply arrives in callCar(CallCarBean).
     */
    private void callCar(int is_appointment, int is_pooling, int needNum, int car_Type, String name, String phone_number, int type) {
        if (isLogin()) {
            if (is_appointment == 0) {
                call_time = System.currentTimeMillis() / 1000;
            }
            CallCarPresenter callCarPresenter = new CallCarPresenterImpl(this, getContext());
            LUtil.e("开始叫车", "startLat=" + startLat + ";startLon=" + startLon);
            callCarPresenter.callCar(uid, token, is_appointment, is_pooling, startLon, startLat, startAddress, startCityCode, endLon, endLat,
                    endAddress, call_time + "", needNum, is_pooling == 0 ? pirceBean.data.price : pay_price, 0, "android", car_Type, name,
                    phone_number, type, is_inform, driver_id, is_scan, driver_user_id, adCode);
        }
    }


    /**
     * Builds the seat picker once. Option 0 means 1 seat and option 1 means 2 seats. Two seats
     * switch pay_price to the two-seat pooled price, and one seat switches it to the one-seat
     * pooled price.
     */
    private void showSelectNumPicker() {

        if (mOptionsPickerView_1 == null) {
            mOptionsPickerView_1 = new OptionsPickerView(getActivity());
            ArrayList aa = new ArrayList();
            aa.add("需要1个座位");
            aa.add("需要2个座位");
            mOptionsPickerView_1.setPicker(aa);
            mOptionsPickerView_1.setCyclic(false);
            //初始化默认值
            mOptionsPickerView_1.setSelectOptions(0);
            mOptionsPickerView_1.setTitle("您需要几个座位");
            tx_need_num.setText("1人乘车");
            mOptionsPickerView_1.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3) {
                    needNum = options1 + 1;
                    tx_need_num.setText(needNum + "人乘车");

                    if (needNum == 2) {
                        pay_price = pirceBean.data.pinche_price_two;
                    } else {
                        pay_price = pirceBean.data.pinche_price;
                    }
                    mPincheprice.setText(pay_price);

                }
            });
        }
        mOptionsPickerView_1.show();
        LUtil.e("showSelectNumPicker", "startLat=" + startLat + ";startLon=" + startLon);

    }


    /**
     * Builds the car-type picker once. The picked index, 0 to 3, is stored directly as car_Type
     * and sent with the order.
     */
    private void showUseTimePicker() {

        if (mOptionsPickerView == null) {
            mOptionsPickerView = new OptionsPickerView(getActivity());
            List<String> car_name = new ArrayList<>();
            for (int i = 0; i < car_type_list.size(); i++) {
                car_name.add(car_type_list.get(i));
            }


            mOptionsPickerView.setPicker((ArrayList) car_name);
            mOptionsPickerView.setCyclic(false);
            //初始化默认值
            mOptionsPickerView.setSelectOptions(0);
            mOptionsPickerView.setTitle("选择车型");
            mOptionsPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3) {
                    car_Type = options1;
                    car_type.setText(car_type_list.get(options1));
                }
            });
        }
        mOptionsPickerView.show();
    }

    /**
     * Fixed list whose positions are the car_Type codes.
     */
    private List<String> car_type_list = Arrays.asList("普通型", "舒适型", "商务型", "豪华型");

    /**
     * After a time is picked and a destination exists, requests a reservation price (buy type 1)
     * for that time. Example: beginTimeLong 1,234,567,890,000 ms becomes call_time 1,234,567,890
     * s.
     */
    private void selectTime() {
        SelectTimeUtils selectTimeUtils = new SelectTimeUtils();
        selectTimeUtils.showChooseTimeDialog2(getContext());
        selectTimeUtils.setOnTimeSelectedListener(new SelectTimeUtils.OnTimeSelectedListener() {
            @Override
            public void onTimeSelected(long beginTimeLong, String beginTime) {
                tv_time.setText(beginTime);
                if (!tv_end.getText().toString().equals("到哪里去")) {
                    tv_time_2.setText(beginTime);
                    call_time = beginTimeLong / 1000;
                    calculateExpressPrice(1, call_time);
                }
            }
        });
    }

    /**
     * Changes the reservation time shown and sent, without asking for a new price.
     */
    private void updataTime() {
        SelectTimeUtils selectTimeUtils = new SelectTimeUtils();
        selectTimeUtils.showChooseTimeDialog2(getContext());
        selectTimeUtils.setOnTimeSelectedListener(new SelectTimeUtils.OnTimeSelectedListener() {
            @Override
            public void onTimeSelected(long beginTimeLong, String beginTime) {
                tv_time_2.setText(beginTime);
                tv_time.setText(beginTime);
                call_time = beginTimeLong / 1000;
            }
        });
    }


    /**
     * Address picking needs a first fix; until then only a toast is shown.
     */
    private void onSelectStart(int tag) {
        if (mStartLatLng != null)
            actionStartForResult(getActivity(), tag, mLocationCity, 1, 0);
        else
            ToastSingleUtil.showShort(getContext(), "定位中，请稍后");
    }

    /**
     * 起点终点选择
     *
     * @param context
     * @param tag
     * @param cityName
     */
    private void actionStartForResult(Context context, int tag, String cityName, int type, int tag_fenxing) {
        // The host receives 1 as its request code and the start or end tag as its tag; tag_fenxing
        // is not used.
        mStartSelectInterface.selectAddress(context, type, cityName, tag);
    }


    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
        // Wipes every overlay, including car markers and the pin, before drawing the route. The
        // zoom-out to level 1 is followed by zoomToSpan, which fits the route. On success the
        // first path is drawn and the price panel is shown; on failure the code is shown as a
        // toast. isCall is set in both cases.
        aMap.clear();
        nearByMarker.clear();
        mMarker.remove();
        aMap.moveCamera(CameraUpdateFactory.zoomTo(1));
        if (errorCode == 1000) {
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {
                    final DrivePath drivePath = result.getPaths().get(0);
                    DrivingRouteOverLay drivingRouteOverlay = new DrivingRouteOverLay(getActivity(), aMap, drivePath, new LatLonPoint(mStartLatLng
                            .latitude, mStartLatLng.longitude), new LatLonPoint(mEndLatLng.latitude, mEndLatLng.longitude), null);
                    drivingRouteOverlay.setIsColorfulline(false);//是否用颜色展示交通拥堵情况
                    drivingRouteOverlay.removeFromMap();
                    drivingRouteOverlay.setThroughPointIconVisibility(true);//设置是否显示途经点图标
                    drivingRouteOverlay.setNodeIconVisibility(false);//设置节点marker是否显示
                    drivingRouteOverlay.addToMap();
                    drivingRouteOverlay.zoomToSpan();
                    getPrice();
                }
            }
        } else {
            ToastSingleUtil.showShort(getActivity(), errorCode);
        }
        isCall = true;
    }

    /**
     * Receives an address picked by the host. Type 1 replaces the start and recentres the map;
     * type 3 sets the destination. lat and lon must be numeric strings, because Double.parseDouble
     * throws otherwise. In reservation mode without a scan, the time is asked for first and the
     * price follows it; otherwise an immediate price (buy type 0) is requested for the current
     * time.
     */
    public void getResultData(String address, String cityCode, String naddress, String lat, String lon, int type, String adCode) {

        if (type == 1) {
            tv_start.setText(naddress);
            startCityCode = cityCode;
            startLat = lat;
            startLon = lon;
            LUtil.e("getResultData", "startLat=" + startLat + ";startLon=" + startLon);
            startAddress = naddress;
            this.adCode = adCode;
            mStartLatLng = new LatLng(Double.parseDouble(startLat), Double.parseDouble(startLon));
            updateMarkerPosition(mStartLatLng);
        }
        if (type == 3) {
            tv_end.setText(naddress);
            endLat = lat;
            endLon = lon;
            endAddress = naddress;

            mEndLatLng = new LatLng(Double.parseDouble(endLat), Double.parseDouble(endLon));
            if (tx_before.isSelected() && !is_scan) {
                selectTime();
            } else {
                updateMarker_EndPosition();
                calculateExpressPrice(0, System.currentTimeMillis() / 1000);
            }

        }
    }

    private void updateMarker_EndPosition() {
        iv_location.setVisibility(View.VISIBLE);
    }


    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

    }

    /**
     * Requests a driving route from start to end. If the two points are identical, the end is
     * shifted by 0.001 degrees on each axis. Example: (23.1, 113.3) to the same point becomes
     * (23.1, 113.3) to (23.101, 113.301).
     */
    private void searchRouteResult(int routeType, int mode) {

        if (mStartLatLng == null) {
            ToastSingleUtil.showShort(getActivity(), "定位中，稍后再试...");
            return;
        }
        if (mEndLatLng == null) {
            ToastSingleUtil.showShort(getActivity(), "终点未设置");
        }
        if (mStartLatLng.latitude == mEndLatLng.latitude && mStartLatLng.longitude == mEndLatLng.longitude) {

            mEndLatLng = new LatLng(mEndLatLng.latitude + 0.001, mEndLatLng.longitude + 0.001);
        }
        final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                new LatLonPoint(mStartLatLng.latitude, mStartLatLng.longitude), new LatLonPoint(mEndLatLng.latitude, mEndLatLng.longitude));
        if (routeType == ROUTE_TYPE_DRIVE) {
            RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, mode, null, null, "");
            mRouteSearch.calculateDriveRouteAsyn(query);
        }
    }

    /**
     * Stores the buy type (0 immediate, 1 reservation) in type and asks for a price. The reply
     * arrives in getPriceData.
     */
    private void calculateExpressPrice(int buytype, long time) {
        type = buytype;
        new GetPricePresenterImpl(this, getContext())
                .getPrice(uid, token, startCityCode, startLon, startLat, endLon, endLat, buytype, time + "", adCode);
    }

    /**
     * Back handling for the host: while the price panel is shown, it returns to address mode and
     * reports the key as consumed.
     */
    public boolean onKeyDown() {
        if (cardview.getVisibility() != View.VISIBLE) {
            showSelectAddressAndHideCallCar();
            setPinche(false);
            return true;
        }
        return false;
    }

    /**
     * 呼叫快车/ 选择起始点
     */
    private void showSelectAddressAndHideCallCar() {
        // Resets every trip choice to its default. tv_end's placeholder text is what other methods
        // check to mean that no destination is chosen, so restoring it lets fixes and geocodes
        // move the start again.
        tv_end.setText("到哪里去");
        ll_select.setVisibility(View.VISIBLE);
        cardview.setAnimation(AnimationUtil.moveToViewLocation());
        cardview.setVisibility(View.VISIBLE);
        mExressBussInfo.setAnimation(AnimationUtil.moveToViewBottom());
        mExressBussInfo.setVisibility(View.GONE);
        iv_location.setVisibility(View.VISIBLE);
        name = "";
        phone_number = "";
        is_inform = 0;
        if (tx_before.isSelected())
            tv_time.setText("出发时间");
        startLocation();
        tx_help_others.setText("帮人叫车");
        car_Type = 0;
        car_type.setText("普通型");
        needNum = 1;
        tx_need_num.setText("1人乘车");
        call_time = 0;
        driver_id = "";
        driver_user_id = "";
        // Leaving a scanned order also switches the screen back to immediate mode.
        if (is_scan) {
            setCallCarTimeType(true);
            tv_time.setAnimation(AnimationUtil.moveToViewBottom());
            tv_time.setVisibility(View.GONE);
        }
        is_scan = false;
        LUtil.e("showSelectAddressAndHideCallCar", "startLat=" + startLat + ";startLon=" + startLon);
    }

    /**
     * Only swaps the panels; the price itself arrives through getPriceData.
     */
    public void getPrice() {
        if (mExressBussInfo.getVisibility() == View.GONE)
            showCallCarAndHideSelectAddress();
    }

    /**
     * 选择了终点后显示的布局
     */
    private void showCallCarAndHideSelectAddress() {
        cardview.setAnimation(AnimationUtil.moveToViewBottom());
        cardview.setVisibility(View.GONE);
        mExressBussInfo.setAnimation(AnimationUtil.moveToViewLocation());
        mExressBussInfo.setVisibility(View.VISIBLE);
        iv_location.setVisibility(View.VISIBLE);
        ll_select.setVisibility(View.GONE);
    }

    /**
     * Stores the price and shows both prices, with pay_price reset to the one-seat pooled price.
     * The first reply, which arrives while the panel is hidden, also starts the route search, and
     * the route reply then shows the panel. Replies that arrive while the panel is visible only
     * update the text.
     */
    @Override
    public void getPriceData(PirceBean pirceBean) {
        this.pirceBean = pirceBean;
        pay_price = pirceBean.data.pinche_price;
        mPincheprice.setText(pirceBean.data.pinche_price + "");
        mPrice.setText(pirceBean.data.price + "");
        tx_price.setText("约" + pirceBean.data.price + "元");
        if (mExressBussInfo.getVisibility() != View.VISIBLE) {
            searchRouteResult(ROUTE_TYPE_DRIVE, RouteSearch.DrivingDefault);
        }
    }

    /**
     * Stores the person being ordered for; callCar sends name, phone_number and is_inform.
     */
    public void getPhoneInfo(String userName, String mobile, int isinform) {
        tx_help_others.setText(userName);
        name = userName;
        phone_number = mobile;
        is_inform = isinform;
    }

    /**
     * Order accepted: stops car polling and opens the waiting screen with request code 11. Local
     * coordinate strings are preferred, and the order's own coordinates fill any empty ones; each
     * value must parse as a double. The form is then reset for the next order.
     */
    @Override
    public void callCar(CallCarBean callCarBean) {
        stopSearch(false);
        Intent intent = new Intent(getContext(), WaitAnswerActivity.class);
        intent.putExtra("startLat", Double.parseDouble(TextUtils.isEmpty(startLat) ? callCarBean.data.startLat : startLat));
        intent.putExtra("order_id", callCarBean.data.order_id);
        intent.putExtra("startLon", Double.parseDouble(TextUtils.isEmpty(startLon) ? callCarBean.data.startLon : startLon));
        intent.putExtra("endLat", Double.parseDouble(TextUtils.isEmpty(endLat) ? callCarBean.data.endLat : endLat));
        intent.putExtra("endLon", Double.parseDouble(TextUtils.isEmpty(endLon) ? callCarBean.data.endLon : endLon));
        intent.putExtra("state", callCarBean.data.state);
        intent.putExtra("stroke_status", 0);
        intent.putExtra("endAddress", callCarBean.data.endAddress);
        intent.putExtra("is_pooling", is_pooling);
        getActivity().startActivityForResult(intent, 11);
        showSelectAddressAndHideCallCar();


    }


    private void changeStart(String address) {
        tv_start.setText(address);
        startAddress = address;
    }

    StartSelectInterface mStartSelectInterface;

    /**
     * Host hooks for address picking and passenger info. The fragment keeps only the last one
     * registered.
     */
    public interface StartSelectInterface {
        void selectAddress(Context context, int requestCode, String cityName, int tag);

        void getPassengersInfo(int tag);
    }

    public void setOnItemSelect(StartSelectInterface startSelectInterface) {
        mStartSelectInterface = startSelectInterface;

    }

    /**
     * When not logged in, opens the login screen through the router with request code
     * Constant.TOLOGIN and returns false, so callers skip their request.
     */
    protected boolean isLogin() {
        boolean isLogin = (boolean) SPUtils.get(getActivity(), "isLogin", false);
        if (!isLogin) {
            Intent loginIntent = (Intent) Router.invoke(getActivity(), "activity://app.LoginActivity");
            loginIntent.putExtra("logintype", 1);
            getActivity().startActivityForResult(loginIntent, Constant.TOLOGIN);
        }
        return isLogin;
    }

    private int uid;
    private String token;

    /**
     * Takes a POI as the start point and its city details without moving the pin or the camera.
     */
    @Override
    public void onPoiSearched(PoiItem poi) {
        mStartLatLng = new LatLng(poi.getLatLonPoint().getLatitude(), poi.getLatLonPoint().getLongitude());
        tv_start.setText(poi.getTitle());
        startAddress = poi.getTitle();

        mLocationCity = poi.getCityName();
        startCityCode = poi.getCityCode();

        startLat = poi.getLatLonPoint().getLatitude() + "";
        startLon = poi.getLatLonPoint().getLongitude() + "";
        LUtil.e("onPoiSearched", "startLat=" + startLat + ";startLon=" + startLon);
    }

    /**
     * Replaces the previous POI label markers with one bitmap label per POI, each drawn from a
     * layout showing its title.
     */
    @Override
    public void onNearPoiItemSearched(List<PoiItem> nearPlacePoiItems) {
        if (markerList.size() > 0) {
            for (int i = 0; i < markerList.size(); i++) {
                markerList.get(i).remove();
            }
            markerList.clear();
        }
        for (int i = 0; i < nearPlacePoiItems.size(); i++) {
            View view = View.inflate(getActivity(), R.layout.item_marker_title, null);
            TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_name.setText(nearPlacePoiItems.get(i).getTitle());
            Bitmap bitmap = convertViewToBitmap(view);
            Marker marker = drawMarkerOnMap(new LatLng(nearPlacePoiItems.get(i).getLatLonPoint().getLatitude(), nearPlacePoiItems.get(i)
                    .getLatLonPoint().getLongitude()), bitmap, nearPlacePoiItems.get(i).getTitle());
            markerList.add(marker);
        }
    }

    List<Marker> markerList = new ArrayList<>();

    /**
     * Adds a marker anchored at its bottom centre. It returns null when the map or the point is
     * null.
     */
    private Marker drawMarkerOnMap(LatLng latLng, Bitmap bitmap, String title) {
        Marker marker = null;
        if (null != aMap && null != latLng) {
            marker = aMap.addMarker(new MarkerOptions()
                    .anchor(0.5f, 1)
                    .position(latLng)
                    .title(title)
                    .icon(BitmapDescriptorFactory.fromBitmap(bitmap)));
        }
        return marker;
    }

    /**
     * Measures the view at its natural size, lays it out and returns its drawing cache as a
     * bitmap.
     */
    public Bitmap convertViewToBitmap(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec
                .UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        return view.getDrawingCache();
    }

    /**
     * Queries nearby cars around latLng and then posts itself again after 5000 ms. The chain ends
     * only when stopSearch removes it from handler; a null latLng skips the query but keeps the
     * chain going.
     */
    class SyncThread implements Runnable {
        LatLng latLng;

        public void setLatLng(LatLng latLng) {
            this.latLng = latLng;
        }

        @Override
        public void run() {
            if (latLng != null)
                initNearbyQuery(latLng);
            handler.postDelayed(this, 5000);
        }
    }

    /**
     * Always stops the poll. The nearby-search instance is destroyed only when isScan is false.
     */
    private void stopSearch(boolean isScan) {
        if (!isScan)
            NearbySearch.destroy();
        if (thread != null) {
            handler.removeCallbacks(thread);
            thread = null;
        }
    }

    /**
     * Centre of the current geofence, set by showSacn and used as the start of a scanned order.
     */
    String scanLat = "";
    String scanLon = "";
    boolean is_scan = false;


    /**
     * Reads driver_id and driver_user_id from the scanned JSON. When both are present, it sends an
     * immediate single-seat, non-pooled order from the fence centre to the fence's end address at
     * price "0.01". customId must already hold the fence JSON from showSacn. If either id is
     * missing, only a failure toast is shown.
     */
    public void scanDriverInfo(String result) {
        driver_id = JsonUtils.getFieldValue(result, "driver_id");
        driver_user_id = JsonUtils.getFieldValue(result, "driver_user_id");
        if (!TextUtils.isEmpty(driver_id) && !TextUtils.isEmpty(driver_user_id)) {
            is_scan = true;
            GeoFenceBean.DataBean bean1 = (GeoFenceBean.DataBean) JsonUtils.parseJsonToBean(customId, GeoFenceBean.DataBean.class);
            startCityCode = (String) SPUtils.get(getActivity(), "citycode", "");
            CallCarPresenter callCarPresenter = new CallCarPresenterImpl(this, getContext());
            callCarPresenter.callCar(uid, token, 0, 0, scanLon, scanLat, bean1.formatted_address, startCityCode, bean1.end_lon, bean1.end_lat,
                    bean1.end_address, (System.currentTimeMillis() / 1000) + "", 1, "0.01", 0, "android", 0, "", "", 0, is_inform, driver_id,
                    is_scan, driver_user_id, adCode);

        } else {
            ToastSingleUtil.showShort(getActivity(), "扫码失败");
        }
    }


    /**
     * A fence with no centre hides the scan entry and clears all scan state. A fence with a centre
     * shows the entry and stores the centre and its custom id for scanDriverInfo.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showSacn(GeoFence fence) {
        if (fence.getCenter() == null) {
            view_line.setVisibility(View.GONE);
            iv_scan.setVisibility(View.GONE);
            is_scan = false;
            driver_id = "";
            driver_user_id = "";
            isShowScan = false;

        } else {
            view_line.setVisibility(View.VISIBLE);
            iv_scan.setVisibility(View.VISIBLE);
            scanLat = fence.getCenter().getLatitude() + "";
            scanLon = fence.getCenter().getLongitude() + "";
            customId = fence.getCustomId();
            isShowScan = true;
        }

    }

    /**
     * Leaves scan mode: switches back to immediate ordering, clears the driver ids and starts a
     * new fix.
     */
    public void cancelScan() {
        setCallCarTimeType(true);
        is_scan = false;
        driver_user_id = "";
        driver_id = "";
        startLocation();

    }

    /**
     * Fence JSON from the last GeoFence event; scanDriverInfo parses it for the formatted address
     * and the end point.
     */
    private String customId;
    String driver_user_id = "";
    String driver_id = "";

    @Override
    public void onNearbyInfoUploaded(int i) {

    }

    @Override
    public void onUserInfoCleared(int i) {

    }
}
