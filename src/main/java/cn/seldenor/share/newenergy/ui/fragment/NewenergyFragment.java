/*
 * Shows a map with the user's position, markers for single cars and parking sites, and a swipeable
 * strip of car cards, and lets the user reserve the car on the selected card. initData must run
 * after initView, because it uses the bound map view, and before startLocation or onResume, which
 * use mCarDevicesList and mShakeUtil. The public methods onLocationChangedSuccess,
 * onGetCarDataSuccess, onRouteSearchSuccess and onAppointmentSuccess take in results and update
 * the map and cards. mCarDevicesList and mCurrentItemPosition link a marker tap, the visible card
 * and the route query. The bottom continue button is shown or hidden only by posting
 * MainActivityEvent on the default EventBus.
 */
package cn.seldenor.share.newenergy.ui.fragment;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.seldenor.share.newenergy.R;
import cn.seldenor.share.newenergy.data.bean.ParkingCarBean;
import cn.seldenor.share.newenergy.presenter.NewenergyPresenter;
import cn.seldenor.share.newenergy.ui.activity.SelectAddressActivity;
import cn.seldenor.share.newenergy.ui.activity.ToGetCarActivity;
import cn.seldenor.share.newenergy.ui.activity.WebActivity;
import cn.seldenor.share.newenergy.ui.adapter.CarPagerAdapter;
import cn.seldenor.share.newenergy.widget.NormalPopupSingleWindow;
import cn.seldenor.share.newenergy.widget.RadarWindow;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;

import ezcx.seldenor.thirdlibrary.router.Router;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import vellanix.ezcx.net.apublic.base.BasicFragment;
import vellanix.ezcx.net.apublic.event.MainActivityEvent;
import vellanix.ezcx.net.apublic.model.entity.UserEntry;
import vellanix.ezcx.net.apublic.utils.DensityUtils;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.ShakeUtil;
import vellanix.ezcx.net.apublic.utils.TTSController;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

/**
 * <p>Description：新能源共享</p>
 */

public class NewenergyFragment extends BasicFragment<NewenergyFragment, NewenergyPresenter>
        implements View.OnClickListener, AMap.OnMarkerClickListener, AMap.OnMapClickListener {


    /**
     * 请求雷达窗口中的选择地址界面的请求码
     */
    private static final int REQUEST_RADAR_SELECT_ADDRESS = 101;

    /**
     * 地图控件
     */
    private TextureMapView mMapView;

    /**
     * 地图对象
     */
    private AMap aMap;

    /**
     * 客服
     */
    private ImageView mIvService;

    /**
     * 定位按钮
     */
    private ImageView mIvLocation;

    /**
     * 雷达按钮
     */
    private ImageView mIvRadar;

    /**
     * 车辆信息展示的ViewPager
     */
    private ViewPager mVpCarInfo;

    /**
     * Built once, on the first non-empty car result, from mCarDevicesList itself. Later results
     * change that list in place and call notifyDataSetChanged instead of making a new adapter.
     */
    private CarPagerAdapter mCarPagerAdapter;

    /**
     * 车辆信息集合
     */
    private List<ParkingCarBean.DataBean.DevicesBean> mCarDevicesList;

    /**
     * ViewPager当前显示的页面位置
     */
    private int mCurrentItemPosition;

    /**
     * 定位的纬度
     */
    private double mLocationLat;

    /**
     * 定位的经度
     */
    private double mLocationLng;

    /**
     * 定位的城市
     */
    private String mLocationCity;

    /**
     * 定位的城市的cityCode
     */
    private String mLocationCityCode;

    /**
     * 定位返回的地址
     */
    private String mLocationAddress;

    /**
     * 晃一晃的提示
     */
    private TextView mTvShake;

    /**
     * 摇一摇工具类
     */
    private ShakeUtil mShakeUtil;

    /**
     * 雷达窗口
     */
    private RadarWindow mRadarWindow;

    /**
     * 引导认证的PopupWindow
     */
    private NormalPopupSingleWindow mAuthPromptWindow;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_new_energy;
    }

    @Override
    protected NewenergyPresenter initPresenter() {
        return new NewenergyPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the returned view is attached by the fragment manager.
        View rootView = inflater.inflate(getLayoutResId(), container, false);
        // Views are bound before mMapView.onCreate, which would otherwise run on a null field; the
        // saved state is the bundle that onSaveInstanceState filled through the map view.
        initView(rootView);
        mMapView.onCreate(savedInstanceState);
        return rootView;
    }

    @Override
    protected void initView(View rootView) {
        mMapView = (TextureMapView) rootView.findViewById(R.id.map);
        mIvService = (ImageView) rootView.findViewById(R.id.iv_service);
        mIvLocation = (ImageView) rootView.findViewById(R.id.iv_location);
        mIvRadar = (ImageView) rootView.findViewById(R.id.iv_radar);
        mVpCarInfo = (ViewPager) rootView.findViewById(R.id.vp_car_info);
        mTvShake = (TextView) rootView.findViewById(R.id.tv_shake);

        // The fragment is the one click listener for all three buttons; onClick tells them apart
        // by view id.
        mIvService.setOnClickListener(this);
        mIvLocation.setOnClickListener(this);
        mIvRadar.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // The list must exist before startLocation runs below, because startLocation clears it.
        // The presenter's location client is set up before locating starts, and route search is
        // set up last.
        mCarDevicesList = new ArrayList<>();
        // 初始化地图
        if (aMap == null) {
            // The map object is fetched only while the field is null, so a second initData reuses
            // it.
            aMap = mMapView.getMap();
        }
        // 负的底部边距，隐藏高德LOGO
        aMap.getUiSettings().setLogoBottomMargin(-50);
        //地图放大缩小图标
        aMap.getUiSettings().setZoomControlsEnabled(false);
        //地图设置禁止旋转
        aMap.getUiSettings().setRotateGesturesEnabled(false);

        // Taps on a marker go to onMarkerClick and taps on empty map go to onMapClick.
        aMap.setOnMarkerClickListener(this);
        aMap.setOnMapClickListener(this);

        mShakeUtil = new ShakeUtil(getActivity().getApplicationContext());
        mShakeUtil.setOnShakeListener(new ShakeUtil.OnShakeListener() {
            @Override
            public void onShake() {
                //晃一晃的时候执行方法
                dealShakeEvent();
            }
        });
        //初始化定位
        mPresenter.initLocationClient();
        //开始定位
        startLocation();
        //初始化路线搜索
        mPresenter.initRouteSearch();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Map view lifecycle calls are forwarded in step with the fragment's own lifecycle.
        mMapView.onResume();
        // No null check here, so initData must have created mShakeUtil before the first resume.
        // Shake detection is registered only while the fragment is resumed.
        mShakeUtil.register();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
        if (mShakeUtil != null)
            mShakeUtil.unRegister();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Forwarded so the map view can restore its state in onCreateView.
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // onDestroyView runs the same teardown first and nulls aMap, so this block is skipped then
        // and the map view is destroyed once.
        if (mMapView != null && aMap != null) {
            // aMap is nulled here or in onDestroyView, so any later location or data callback that
            // touches aMap has to arrive before that point.
            aMap.clear();
            aMap = null;
            mMapView.onDestroy();
        }
    }

    /**
     * Returns null once onDestroyView or onDestroy has torn the map down.
     */
    public AMap getMap() {
        return aMap;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Car and parking markers carry their CarBean through setObject. The user's own position
        // marker from updateLocation carries none, so getObject gives null for it.
        ParkingCarBean.DataBean.CarBean carBean = (ParkingCarBean.DataBean.CarBean) marker.getObject();
        if (carBean == null) {// 自己的位置
            return true;
        }
        // Type 1 is matched by device id and type 2 by site id, which is passed as a string so
        // matchData takes one signature for both.
        if (carBean.getType() == 1) {//设备  单个车
            matchData(carBean.getType(), carBean.getDevice_id());
        } else if (carBean.getType() == 2) {//停车点
            matchData(carBean.getType(), Integer.toString(carBean.getSite_id()));
        }
        // Returning true consumes the tap, so the map SDK does not run its default marker
        // handling.
        return true;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // A tap on empty map hides the cards and the route and brings back the continue button.
        changeCarViewPagerVisibility(false);
        //显示继续按钮
        changeContinueBtnVisibility(true);
    }

    /**
     * 开始定位
     */
    public void startLocation() {
        // Resets the screen before a new fix: cards and route hidden, continue button hidden,
        // pager back to page 0, list emptied, shake enabled again.
        changeCarViewPagerVisibility(false);
        //隐藏继续按钮
        changeContinueBtnVisibility(false);
        //回到第一页
        changePagerItem(0);
        mCarDevicesList.clear();
        //打开摇一摇功能
        mShakeUtil.setEnable(true);
        mPresenter.startLocation();
        // The icon keeps spinning until onSucceed or onError clears the animation.
        mIvLocation.startAnimation(mPresenter.getRotateAnimation());
    }

    /**
     * 高德定位结果返回
     *
     * @param lat
     * @param lng
     * @param city
     * @param cityCode
     * @param address
     */
    public void onLocationChangedSuccess(double lat, double lng, String city, String cityCode, String address) {
        // Kept for later use: lat and lng are the route start in queryRoute, city goes to address
        // selection, cityCode to the appointment, and address to the radar window when it is first
        // made.
        this.mLocationLat = lat;
        this.mLocationLng = lng;
        this.mLocationCity = city;
        this.mLocationCityCode = cityCode;
        this.mLocationAddress = address;
        updateLocation(lat, lng);
    }

    /**
     * 更新定位
     *
     * @param lat
     * @param lng
     */
    private void updateLocation(double lat, double lng) {
        // clear removes every overlay, car markers included, so only the new position marker is
        // left; car markers come back in onGetCarDataSuccess.
        aMap.clear();
        com.amap.api.maps.model.LatLng latLng = new com.amap.api.maps.model.LatLng(lat, lng);
        // Zooms five levels below the map's maximum. With a reported maximum of 20 the camera goes
        // to level 15.
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, aMap.getMaxZoomLevel() - 5));
        // No object is set on this marker, which is how onMarkerClick knows it is the user's own
        // position.
        aMap.addMarker(new com.amap.api.maps.model.MarkerOptions()
                .position(latLng)
                .icon(BitmapDescriptorFactory
                        .fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.my_position)))
                .title(""));
    }

    /**
     * 改变底部继续按钮显示
     *
     * @param visible
     */
    public void changeContinueBtnVisibility(boolean visible) {
        // The fragment does not hold the button; it posts SHOW or HIDDEN on the default EventBus
        // for whatever subscribes.
        EventBus.getDefault().post(new MainActivityEvent(visible
                ? MainActivityEvent.EventType.SHOW_CONTINUE_BTN
                : MainActivityEvent.EventType.HIDDEN_CONTINUE_BTN));
    }

    /**
     * 改变车辆信息显示
     *
     * @param visible
     */
    public void changeCarViewPagerVisibility(boolean visible) {
        // Cards are shown only when the list has entries. With an empty list a toast appears and
        // the pager stays hidden, just as on a hide request.
        if (visible) {
            if (mCarDevicesList != null && mCarDevicesList.size() > 0) {
                mVpCarInfo.setVisibility(View.VISIBLE);
                // The stored position is applied again before the route query, so the page shown
                // and the route drawn refer to the same car.
                changePagerItem(mCurrentItemPosition);
                queryRoute(mCurrentItemPosition);
            } else {
                ToastSingleUtil.showShort(mActivity.getApplicationContext(), getString(R.string.there_is_no_car_can_use));
                mVpCarInfo.setVisibility(View.GONE);
                //删除路线
                mPresenter.removeRouteOverlay();
            }
        } else {
            // Hiding the cards also removes the drawn route through the presenter.
            mVpCarInfo.setVisibility(View.GONE);
            //删除路线
            mPresenter.removeRouteOverlay();
        }
    }


    @Override
    public void onSucceed() {
        super.onSucceed();
        // Stops the location icon spin started in startLocation; onError does the same.
        mIvLocation.clearAnimation();
    }

    @Override
    public void onError() {
        super.onError();
        mIvLocation.clearAnimation();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The location button runs the full reset and relocation in startLocation.
        if (id == R.id.iv_location) {//定位
            startLocation();
        } else if (id == R.id.iv_service) {//客服
            Intent customerIntent;
            // The login flag is read from SharedPreferences and is false when absent. Logged-out
            // users get the login screen with logintype 1 instead of customer service.
            if ((boolean) SPUtils.get(mActivity, "isLogin", false)) {//已登录的状态
                customerIntent = (Intent) Router.invoke(mActivity, "activity://app.CustomerServiceAty");
            } else {//未登录的状态
                //打开登录界面
                customerIntent = (Intent) Router.invoke(mActivity, "activity://app.LoginActivity");
                customerIntent.putExtra("logintype", 1);
            }
            startActivity(customerIntent);
        } else if (id == R.id.iv_radar) {//雷达
            showRadarWindow();
        }
    }

    /**
     * 显示雷达窗口
     */
    private void showRadarWindow() {
        // The window, its listener and its address label are set only on first creation. After
        // that the label changes only through onActivityResult, not through new location fixes.
        if (mRadarWindow == null) {
            mRadarWindow = new RadarWindow(mActivity);
            //设置雷达的事件监听
            mRadarWindow.setOnRadarStateListener(new RadarWindow.OnRadarStateListener() {
                @Override
                public void onOpen() {
                    // Opening the radar just closes the window; onClose does nothing.
                    mRadarWindow.dismiss();
                }

                @Override
                public void onLocationClick() {
                    // The request code lets onActivityResult pick out this screen's result; the
                    // located city is passed in.
                    SelectAddressActivity.actionStart(mActivity, mLocationCity, REQUEST_RADAR_SELECT_ADDRESS);
                }

                @Override
                public void onClose() {

                }
            });
            mRadarWindow.setLocation(mLocationAddress);
        }
        mRadarWindow.show();
    }

    /**
     * 拿到数据成功
     *
     * @param carInfo
     */
    public void onGetCarDataSuccess(ParkingCarBean.DataBean carInfo) {
        // A null result skips the list and adapter update, but markers are still handled and the
        // continue button is still shown at the end.
        if (carInfo != null) {
            // Cleared and refilled in place, so an existing adapter sees the new contents when
            // notified.
            mCarDevicesList.clear();
            if (carInfo.getDevices() != null)
                mCarDevicesList.addAll(carInfo.getDevices());
            if (mCarDevicesList.size() > 0) {
                //显示车辆信息的ViewPager
                if (mCarPagerAdapter == null) {
                    // The page listener and the adapter's click listener are attached once,
                    // together with the first adapter.
                    mCarPagerAdapter = new CarPagerAdapter(getActivity(), mCarDevicesList);
                    mVpCarInfo.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        }

                        @Override
                        public void onPageSelected(int position) {
                            // Swiping keeps mCurrentItemPosition in step and redraws the route to
                            // the newly shown car.
                            mCurrentItemPosition = position;
                            queryRoute(mCurrentItemPosition);
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {
                        }
                    });
                    mCarPagerAdapter.setOnClickListener(new CarPagerAdapter.OnClickListener() {
                        @Override
                        public void onRegulationClick() {
                            //共享用车规则的点击
                            WebActivity.actionStart(mActivity, getString(R.string.accounting_rules), "https://app.example/api/content/app/page?id=37");
                        }

                        // Not logged in leads to login. Logged in with shared_certify other than 1
                        // shows the auth prompt. Certified with pay state or zm state equal to 1
                        // reserves the current card's device with the city code; otherwise the
                        // deposit screen opens. For example, certify 1, pay 0 and zm 1 goes to
                        // appointment.
                        @Override
                        public void onUseCarClick() {
                            //用车按钮点击
                            //判断是否登录
                            if ((boolean) SPUtils.get(mActivity, "isLogin", false)) {//已经登录
                                // 从sp中去拿用户的信息
                                UserEntry.DataBean.UserBean userEntity = (UserEntry.DataBean.UserBean) SPUtils.getBean(getContext(), "user");
                                //判断是否已经认证
                                if (userEntity.getShared_certify() == 1) {
                                    //判断是否已经缴纳押金和芝麻信用已经认证
                                    if (userEntity.getShared_certify_pay_state() == 1 || userEntity.getShared_certify_zm_state() == 1) {
                                        //开始预约
                                        mPresenter.appointment(mCarDevicesList.get(mCurrentItemPosition).getDevice_id(), mLocationCityCode);
                                    } else {
                                        //跳转到交纳押金界面
                                        Intent depositIntent = (Intent) Router.invoke(mActivity, "activity://app.DepositActivity");
                                        // The deposit screen is reached through the router and
                                        // started right away.
                                        startActivity(depositIntent);
                                    }
                                } else {
                                    //显示认证提醒
                                    showAuthPromptWindow();
                                }
                            } else {
                                //打开登录界面
                                final Intent loginIntent = (Intent) Router.invoke(mActivity, "activity://app.LoginActivity");
                                // Same login route and logintype 1 extra as the service button
                                // uses.
                                loginIntent.putExtra("logintype", 1);
                                startActivity(loginIntent);
                            }
                        }
                    });
                    // setAdapter runs only with the first adapter; later results take the
                    // notifyDataSetChanged branch.
                    mVpCarInfo.setAdapter(mCarPagerAdapter);
                } else {
                    mCarPagerAdapter.notifyDataSetChanged();
                }
            } else {
                // An empty device list hides the card strip, but map markers below are still
                // added.
                mVpCarInfo.setVisibility(View.GONE);
            }
        }

        //单个车辆位置marker
        List<ParkingCarBean.DataBean.CarBean> singleCar = carInfo != null ? carInfo.getSingle() : null;
        // One marker per single car, drawn from an inflated layout. The bean is attached so that
        // onMarkerClick can find the matching card.
        if (singleCar != null && singleCar.size() > 0) {
            for (ParkingCarBean.DataBean.CarBean singleCarBean : singleCar) {
                View customMarkerSingleCar = getActivity().getLayoutInflater().inflate(R.layout.layout_ne_custom_marker_car, null);
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.position(new LatLng(singleCarBean.getLat(), singleCarBean.getLng()))
                        .icon(BitmapDescriptorFactory.fromView(customMarkerSingleCar));
                // Markers are added on top of what the map already holds; clearing happens only in
                // updateLocation.
                Marker marker = aMap.addMarker(markerOptions);
                marker.setObject(singleCarBean);
            }
        }

        //停车点车辆位置 doubleX代表停车点
        List<ParkingCarBean.DataBean.CarBean> parkingCarList = carInfo != null ? carInfo.getDoubleX() : null;
        if (parkingCarList != null && parkingCarList.size() > 0) {
            for (ParkingCarBean.DataBean.CarBean parkingSiteCarBean : parkingCarList) {
                //只显示停车点停车数大于0的
                if (parkingSiteCarBean.getPark_count() > 0) {
                    View customMarkerParkingPoint = getActivity().getLayoutInflater().inflate(R.layout.layout_ne_custom_marker_parking, null);
                    TextView tvParkingCarNum = (TextView) customMarkerParkingPoint.findViewById(R.id.tv_number_of_parking_car);
                    tvParkingCarNum.setText(Integer.toString(parkingSiteCarBean.getPark_count()));
                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.position(new LatLng(parkingSiteCarBean.getLat(), parkingSiteCarBean.getLng()))
                            .icon(BitmapDescriptorFactory.fromView(customMarkerParkingPoint));
                    Marker marker = aMap.addMarker(markerOptions);
                    marker.setObject(parkingSiteCarBean);
                }
            }
        }

        //显示继续按钮
        EventBus.getDefault().post(new MainActivityEvent(MainActivityEvent.EventType.SHOW_CONTINUE_BTN));
    }

    /**
     * 显示认证提醒窗口
     */
    private void showAuthPromptWindow() {
        if (mAuthPromptWindow == null) {
            // Built once. Outside touches do not close it, and confirming dismisses it before
            // going to the auth screens.
            mAuthPromptWindow = (NormalPopupSingleWindow) new NormalPopupSingleWindow(mActivity)
                    .setPromptTitle(getString(R.string.auth_prompt_title))
                    .setConfirmText(getString(R.string.auth_now))
                    .setConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mAuthPromptWindow.dismiss();
                            toAuth();
                        }
                    }).setPopOutsideTouchable(false);
        }
        mAuthPromptWindow.show();
    }

    /**
     * 跳转到认证界面
     */
    private void toAuth() {
        // 从sp中去拿用户的信息
        UserEntry.DataBean.UserBean userEntity = (UserEntry.DataBean.UserBean) SPUtils.getBean(getContext(), "user");
        // shared_certify 3 opens the waiting screen, and 0 or 2 opens the identity screen with
        // index 1. Any other value, such as 1, opens nothing.
        if (userEntity.getShared_certify() == 3) {//审核中
            startActivity((Intent) Router.invoke(mActivity, "activity://app.WaitingVerifyActivity"));
        } else if (userEntity.getShared_certify() == 0 || userEntity.getShared_certify() == 2) {//0为继续认证  2：被拒绝

            final Intent authIntent = (Intent) Router.invoke(mActivity, "activity://app.ModifyIdentityAuthenticationActivity");
            authIntent.putExtra("index", 1);
            startActivity(authIntent);
        }
    }


    /**
     * 预约成功
     *
     * @param orderId
     */
    public void onAppointmentSuccess(final int orderId) {
        // 从sp中去拿用户的信息
        UserEntry.DataBean.UserBean userEntity = (UserEntry.DataBean.UserBean) SPUtils.getBean(getContext(), "user");
        //预约成功 修改订单的状态，然后跳转界面
        userEntity.setShared_order_state(0);
        // Order state 0 is written back to SharedPreferences before the prompt, so later reads of
        // the user bean see it.
        SPUtils.putBean(getActivity().getApplicationContext(), "user", userEntity);

        // When this flag is 1, the prompt uses the second description with every "3" in it
        // replaced by the free-appointment count; for example, a count of 2 turns each "3" into
        // "2".
        int isReChargeAppointment = userEntity.getShared_is_recharge_appointment();
        //免费预约次数
        String count = Integer.toString(userEntity.getShared_free_appointment_count());

        //显示预约成功的提示窗口
        final NormalPopupSingleWindow mPromptWindow = (NormalPopupSingleWindow) new NormalPopupSingleWindow(mActivity)
                .setPromptTitle(getString(R.string.appointment_success_title))
                .setPromptDesc(isReChargeAppointment == 1
                        ? getString(R.string.appointment_success_desc_two).replace("3", count)
                        : getString(R.string.appointment_success_desc))
                .setConfirmText(getString(R.string.to_get_car))
                .setPopOutsideTouchable(false);

        // Confirm only dismisses; the pickup screen opens in the dismiss listener, so it opens
        // whichever way the window is closed.
        mPromptWindow.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPromptWindow.dismiss();
            }
        }).setPopDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //跳转取车界面
                ToGetCarActivity.actionStart(mActivity, orderId);
            }
        });
        mPromptWindow.show();
    }

    /**
     * ViewPager底部信息和点击的Marker的数据
     *
     * @param type
     * @param deviceIDOrSiteID
     */
    private void matchData(int type, String deviceIDOrSiteID) {
        // Linear scan that compares the type first and then the id for that type; the first match
        // wins. For type 2, "12" is parsed to 12 and compared with site_id. With no match nothing
        // changes.
        for (int i = 0, size = mCarDevicesList.size(); i < size; i++) {
            if (type == mCarDevicesList.get(i).getType()) {
                if ((type == 1 && deviceIDOrSiteID.equals(mCarDevicesList.get(i).getDevice_id()))
                        || (type == 2 && Integer.parseInt(deviceIDOrSiteID) == mCarDevicesList.get(i).getSite_id())) {
                    // The page is set before showing, so changeCarViewPagerVisibility queries the
                    // route for this index.
                    changePagerItem(i);
                    //关闭继续按钮
                    changeContinueBtnVisibility(false);
                    //显示ViewPager
                    changeCarViewPagerVisibility(true);
                    break;
                }
            }
        }
    }

    /**
     * 改变ViewPager显示位置
     *
     * @param position
     */
    private void changePagerItem(int position) {
        // Does nothing before the pager is bound; mCurrentItemPosition changes only together with
        // the pager.
        if (mVpCarInfo != null) {
            mCurrentItemPosition = position;
            mVpCarInfo.setCurrentItem(position);
        }
    }

    /**
     * 搜索路线
     *
     * @param position
     */
    private void queryRoute(int position) {
        // Routes from the stored fix to the car on that card. Before the first fix the start is
        // 0,0, the fields' default values.
        mPresenter.queryRoute(new LatLonPoint(mLocationLat, mLocationLng), new LatLonPoint(mCarDevicesList.get(position).getLat(), mCarDevicesList.get(position).getLng()));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The list is nulled here; dealShakeEvent and changeCarViewPagerVisibility check for null
        // before using it.
        if (mCarDevicesList != null) {
            mCarDevicesList.clear();
            mCarDevicesList = null;
        }
        mCarPagerAdapter = null;
        // Same teardown as onDestroy; whichever runs first nulls aMap, so the other skips it.
        if (mMapView != null && aMap != null) {
            aMap.clear();
            aMap = null;
            mMapView.onDestroy();
        }
    }

    /**
     * 处理晃动事件
     */
    private void dealShakeEvent() {
        // A shake acts only when cars are loaded. It turns off further shakes and shows loading
        // until onRouteSearchSuccess undoes both, and speech starts only if none is already
        // playing.
        if (mCarDevicesList != null && mCarDevicesList.size() > 0) {
            //关闭摇一摇功能
            mShakeUtil.setEnable(false);
            showLoading();
            if (!TTSController.getInstance(mActivity.getApplicationContext()).isPlaying()) {
                TTSController.getInstance(mActivity.getApplicationContext()).startSpeaking(getString(R.string.get_the_car_info_and_recommend_for_you));
            }
            // A shake always jumps to the first car, then shows the cards and queries the route to
            // it.
            changePagerItem(0);
            //关闭继续按钮
            changeContinueBtnVisibility(false);
            //显示ViewPager
            changeCarViewPagerVisibility(true);
        } else {
            if (!TTSController.getInstance(mActivity.getApplicationContext()).isPlaying()) {
                TTSController.getInstance(mActivity.getApplicationContext()).startSpeaking(getString(R.string.there_is_no_car_can_use));
            }
        }
    }

    /**
     * 搜索路线成功
     *
     * @param start
     * @param end
     */
    public void onRouteSearchSuccess(LatLonPoint start, LatLonPoint end) {
        // Frames start and end in view, with 60dp left and right, 65dp top, and the pager height
        // minus 20dp at the bottom so the route sits above the cards. For example, a 600px pager
        // at 3x density leaves 540px of bottom padding.
        hideLoading();
        //打开摇一摇功能
        mShakeUtil.setEnable(true);
        //移动相机位置，把所有的点显示在屏幕的范围内
        aMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(new LatLngBounds.Builder()
                        .include(new LatLng(start.getLatitude(), start.getLongitude()))
                        .include(new LatLng(end.getLatitude(), end.getLongitude())).build(),
                DensityUtils.dpTopx(mActivity.getApplicationContext(), 60),
                DensityUtils.dpTopx(mActivity.getApplicationContext(), 60),
                DensityUtils.dpTopx(mActivity.getApplicationContext(), 65),
                mVpCarInfo.getHeight() - DensityUtils.dpTopx(mActivity.getApplicationContext(), 20))
        );
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a selection on the address screen opened from the radar window is handled. The
        // radar label is then shown as "city · address".
        if (requestCode == REQUEST_RADAR_SELECT_ADDRESS && resultCode == SelectAddressActivity.RESULT_SELECTED) {
            String city = data.getStringExtra("city");
            String address = data.getStringExtra("address");
            // Replaces the located address that was set when the window was created.
            mRadarWindow.setLocation(city + " · " + address);
        }
    }
}
