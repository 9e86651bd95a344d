/*
 * Shows a passenger's published trip to a driver and lets the driver join it. The trip arrives as
 * the serializable extra "stroke", which fills the profile, price and place views and supplies the
 * start and end points. Those points are marked on the map and sent to an asynchronous
 * driving-route search, whose callback draws the first returned path. Tapping the invite button
 * branches on the "from" extra: "driverMain" opens a confirmation popup, while "nearby" and
 * "search" open a seat picker and then a confirmation popup. Each path sends a request through the
 * presenter, which reports back through onGetInviteSuccess or onGetInviteFail.
 */
package cn.seldenor.yueyun.ridesharing.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.bean.FellowtravelerBean;
import cn.seldenor.yueyun.ridesharing.bean.InviteBean;
import cn.seldenor.yueyun.ridesharing.presenter.DriverRequestPassengerpeerPresenter;

import com.amap.api.maps.AMap;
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
import com.bigkoo.pickerview.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.tencent.imsdk.TIMConversationType;

import ezcx.seldenor.thirdlibrary.router.Router;

import java.util.ArrayList;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.common.transformer.GlideCircleTransformer;
import vellanix.ezcx.net.apublic.utils.BigDecimalUtil;
import vellanix.ezcx.net.apublic.utils.SpannableUtil;
import vellanix.ezcx.net.apublic.utils.TimeUtil;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;
import vellanix.ezcx.net.apublic.widget.CustomPopupWindow;
import vellanix.ezcx.net.apublic.widget.DrivingRouteOverlay;

/**
 * Listens for map clicks, marker clicks, route-search results and view clicks itself, so all taps
 * on the invite button, avatar, phone and chat icons arrive in the single onClick below.
 */
public class PassengerRouteDetailedAty extends BaseActivity<PassengerRouteDetailedAty, DriverRequestPassengerpeerPresenter>
        implements AMap.OnMapClickListener, AMap.OnMarkerClickListener, RouteSearch.OnRouteSearchListener, View.OnClickListener {
    /**
     * View references are bound in initView by findViewById and are null until that method has
     * run.
     */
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
    TextView routeRemark;
    ImageView markedStatusRemark;
    TextView markedStatusRemark2;
    TextView tvInvite;
    LinearLayout stroke_function;

    private AMap aMap;
    /**
     * Created in initData with this activity as listener, so results come back to
     * onDriveRouteSearched.
     */
    private RouteSearch mRouteSearch;
    /**
     * The only route type searchRouteResult acts on; any other value shows the loading state but
     * starts no query.
     */
    private final int ROUTE_TYPE_DRIVE = 2;
    private LatLonPoint mStartPoint;//起点，
    private LatLonPoint mEndPoint;//终点，
    private CustomPopupWindow mInviteWindow;
    private CustomPopupWindow mShowInviteWindow;
    /**
     * Built lazily on the first seat-picker request and then reused, so its select listener keeps
     * the "from" value of that first call.
     */
    private OptionsPickerView mPvSeatSelect = null;
    Drawable left;

    /**
     * Overwritten in initView by the "from" extra; if that extra is absent this becomes null and
     * the invite tap matches no branch.
     */
    String from = "driverMain";
    /**
     * Seat count chosen in the picker, stored as picker index plus one; stays 0 on the
     * "driverMain" path, which never opens the picker.
     */
    int seat_num = 0;
    /**
     * Pooling label built in initView and reused in the "driverMain" confirmation text.
     */
    String ss;
    /**
     * Read from the "driver_store_id" extra, defaulting to 0 when the extra is missing.
     */
    int driverstoreId;

    /**
     * Binds every view, reads the trip and ids from the launching intent, and fills the detail
     * card; the map points must be set here because initData reads them when it places markers and
     * starts the route search.
     */
    @Override
    protected void initView() {
        super.initView();
        mapView = (MapView) findViewById(R.id.map);
        ivAvatar = (ImageView) findViewById(R.id.iv_avatar);
        tvName = (TextView) findViewById(R.id.tv_name);
        ivGender = (ImageView) findViewById(R.id.iv_gender);
        tvCredit = (TextView) findViewById(R.id.tv_credit);
        tvAge = (TextView) findViewById(R.id.tv_age);
        ivTel = (ImageView) findViewById(R.id.iv_tel);
        ivChat = (ImageView) findViewById(R.id.iv_chat);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        tvThankFee = (TextView) findViewById(R.id.tv_thank_fee);
        tvReleaseTime = (TextView) findViewById(R.id.tv_release_time);
        tvRouteSimilar = (TextView) findViewById(R.id.tv_route_similar);
        tvStart = (TextView) findViewById(R.id.tv_start);
        tvOriginDistrictAndDistance = (TextView) findViewById(R.id.tv_origin_district_and_distance);
        tvEnd = (TextView) findViewById(R.id.tv_end);
        tvDestinationDistrictAndDistance = (TextView) findViewById(R.id.tv_destination_district_and_distance);
        routeRemark = (TextView) findViewById(R.id.route_remark);
        markedStatusRemark = (ImageView) findViewById(R.id.marked_status_remark);
        markedStatusRemark2 = (TextView) findViewById(R.id.marked_status_remark2);
        tvInvite = (TextView) findViewById(R.id.tv_invite);
        stroke_function = (LinearLayout) findViewById(R.id.stroke_function);
        markedStatusRemark.setVisibility(View.GONE);
        markedStatusRemark2.setVisibility(View.VISIBLE);
        tvInvite.setOnClickListener(this);
        stroke_function.setVisibility(View.GONE);
        ivTel.setOnClickListener(this);
        ivChat.setOnClickListener(this);
        // A disabled view receives no clicks, so the phone branch of onClick does not run while
        // this stays false, even with the listener attached.
        ivTel.setEnabled(false);
        from = getIntent().getStringExtra("from");
        strokeBean = (FellowtravelerBean.DataBean.StrokeBean) getIntent().getSerializableExtra("stroke");
        Log.i("qqjjbb", "dianhua ==: " + strokeBean.getMobile());
        driverstoreId = getIntent().getIntExtra("driver_store_id", 0);
        // Points are built from latitude then longitude, the order LatLonPoint expects.
        mStartPoint = new LatLonPoint(strokeBean.getOrigin_lat(), strokeBean.getOrigin_lon());
        mEndPoint = new LatLonPoint(strokeBean.getDestination_lat(), strokeBean.getDestination_lon());

        if (strokeBean != null) {
            Glide.with(this).load(strokeBean.getAvatar())
                    .transform(new GlideCircleTransformer(this)).skipMemoryCache(true).into(ivAvatar);
            tvName.setText(strokeBean.getNickname());
            // Only gender value 1 shows the male icon; every other value, including 0, shows the
            // other icon.
            ivGender.setImageResource(strokeBean.getGender() == 1 ? R.mipmap.male_sex : R.mipmap.girl_sex);
            tvCredit.setText(getString(R.string.credit_value) + strokeBean.getCredit() + getString(R.string.score));
            if (TextUtils.isEmpty(strokeBean.getDecade())) {
                tvAge.setVisibility(View.GONE);
            } else {
                tvAge.setVisibility(View.VISIBLE);
                tvAge.setText(strokeBean.getDecade() + getString(R.string.after));
            }
            tvPrice.setText(strokeBean.getPrice() + getString(R.string.rmb_yuan));
            tvThankFee.setText(getString(R.string.tip) + "  " + strokeBean.getThank_fee() + getString(R.string.rmb_yuan));
            tvReleaseTime.setText(TimeUtil.formatDate2(strokeBean.getStart_time()));

            // Only values 0 and 1 set a label; any other value leaves ss unchanged, so on the
            // first pass it stays null and the concatenation below prints "null".
            if (strokeBean.getIs_pooling() == 0) {
                ss = "不拼座";
            } else if (strokeBean.getIs_pooling() == 1) {
                ss = "愿拼座";
            }
            // For example 2 seats, pooling 1 and similarity 85 give "2" + person text + "  愿拼座   "
            // + similar-way text + "85"; s1 is that trailing similarity part, passed to
            // SpannableUtil with the blue colour resource.
            String s = strokeBean.getSeat_num() + getString(R.string.person) + "  " + ss + "   "
                    + getString(R.string.the_way_similar) + strokeBean.getSimilarity();
            String s1 = getString(R.string.the_way_similar) + strokeBean.getSimilarity();
            tvRouteSimilar.setText(SpannableUtil.changePartText(this, 1, R.color.btn_blue_pressed,s,new String[]{s1}));
            tvStart.setText(strokeBean.getOrigin_city() + "·" + strokeBean.getOrigin());
            // Distances are divided by 1000 to show kilometres with one decimal place, so an
            // origin distance of 2300 shows as "2.3km".
            tvOriginDistrictAndDistance.setText(strokeBean.getOrigin_district() + "  " + BigDecimalUtil.div(strokeBean.getOrigin_distance(), 1000.0F, 1) + "km");
            tvEnd.setText(strokeBean.getDestination_city() + "·" + strokeBean.getDestination());
            tvDestinationDistrictAndDistance.setText(strokeBean.getDestination_district() + "  " + BigDecimalUtil.div(strokeBean.getDestination_distance(), 1000.0F, 1) + "km");
            // An empty or null remark hides the remark row instead of showing a blank line.
            if (TextUtils.isEmpty(strokeBean.getRemark())) {
                routeRemark.setVisibility(View.GONE);
            } else {
                routeRemark.setVisibility(View.VISIBLE);
                routeRemark.setText(strokeBean.getRemark());
            }
            markedStatusRemark2.setText("乘客正在寻找司机");
            tvInvite.setText("立即同行");
            // The avatar listener is attached only when a trip is present, because its handler
            // reads the trip's user id.
            ivAvatar.setOnClickListener(this);
        }
    }

    @Override
    protected DriverRequestPassengerpeerPresenter initPresenter() {
        return new DriverRequestPassengerpeerPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ride_passenger_route;
    }

    /**
     * mapView is assigned only in initView, so mapView.onCreate here relies on super.onCreate
     * having already run initView; the MapView must receive onCreate, onResume, onPause and
     * onDestroy from the matching activity callbacks.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mapView.onCreate(savedInstanceState);
        // The receiver is registered here and unregistered in onDestroy, so the pair covers the
        // whole life of the activity.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.quaralix.bailiangclient.SEND_ORDERS");
        dynamicReceiver = new DynamicReceiver();
        registerReceiver(dynamicReceiver, intentFilter);

    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    /**
     * Unregisters the receiver before tearing down the map and the base activity, balancing the
     * registration in onCreate.
     */
    @Override
    protected void onDestroy() {
        unregisterReceiver(dynamicReceiver);
        mapView.onDestroy();
        super.onDestroy();
    }

    /**
     * On any broadcast with the registered action, re-reads "from" and the trip from the
     * activity's own launching intent, not from the broadcast intent passed in.
     */
    public class DynamicReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i("收到广播", "onReceive: 收到广播");
            from = getIntent().getStringExtra("from");
            strokeBean = (FellowtravelerBean.DataBean.StrokeBean) getIntent().getSerializableExtra("stroke");
        }
    }

    /**
     * Gets the map once, wires the route search to this activity, places the start and end
     * markers, then requests a driving route with mode 0.
     */
    @Override
    protected void initData() {
        super.initData();
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        mRouteSearch = new RouteSearch(this);
        mRouteSearch.setRouteSearchListener(this);

        setfromandtoMarker();
        searchRouteResult(ROUTE_TYPE_DRIVE, 0);
    }

    DynamicReceiver dynamicReceiver;

    /**
     * Adds one marker at each end of the trip; onDriveRouteSearched later clears the map, so these
     * markers stay only until the route result arrives.
     */
    private void setfromandtoMarker() {
        aMap.addMarker(new MarkerOptions()
                .position(AMapUtil.convertToLatLng(mStartPoint))
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.route_staring_point)));
        aMap.addMarker(new MarkerOptions()
                .position(AMapUtil.convertToLatLng(mEndPoint))
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.route_end_point)));
    }

    /**
     * Starts an asynchronous search and returns at once; the result arrives in
     * onDriveRouteSearched, which also hides the loading indicator shown here.
     */
    public void searchRouteResult(int routeType, int mode) {
        // A missing start point shows a toast and returns before the loading indicator appears.
        if (mStartPoint == null) {
            ToastSingleUtil.showShort(this, "起点未设置");
            return;
        }
        if (mEndPoint == null) {
            ToastSingleUtil.showShort(this, "终点未设置");
        }
        showLoading();
        // The trip's start and end points are passed as the query's origin and destination.
        final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                mStartPoint, mEndPoint);
        if (routeType == ROUTE_TYPE_DRIVE) {// 驾车路径规划
            RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, mode,
                    null, null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
            mRouteSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
        }
    }

    /**
     * Hides loading, clears the map, and on success draws only the first of the returned paths
     * with plain styling and node markers hidden.
     */
    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
        hideLoading();
        // Clearing also removes the two markers from setfromandtoMarker, so after this callback
        // the map holds only what the overlay adds.
        aMap.clear();// 清理地图上的所有覆盖物
        // 1000 is the success code of the route search
        if (rCode == 1000) {
            if (result != null && result.getPaths() != null) {
                // An empty path list shows nothing, and the "no route" toast below runs only when
                // the path list is null.
                if (result.getPaths().size() > 0) {
                    final DrivePath drivePath = result.getPaths()
                            .get(0);
                    DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(
                            this, aMap, drivePath,
                            result.getStartPos(),
                            result.getTargetPos(), null);
                    drivingRouteOverlay.setNodeIconVisibility(false);//设置节点marker是否显示
                    drivingRouteOverlay.setIsColorfulline(false);//是否用颜色展示交通拥堵情况
                    drivingRouteOverlay.setPolylineTexture(vellanix.ezcx.net.apublic.R.mipmap.map_alr);
                    drivingRouteOverlay.removeFromMap();
                    drivingRouteOverlay.addToMap();
                    drivingRouteOverlay.zoomToSpan();
                } else if (result != null && result.getPaths() == null) {
                    ToastSingleUtil.showShort(getApplicationContext(), "未查询到路线");
                }

            }
        } else {
            // Any code other than 1000 is passed straight to the toast helper.
            ToastSingleUtil.showShort(this, rCode);
        }
    }

    /**
     * Only driving queries are issued here, so the bus, walk and ride callbacks have nothing to
     * handle.
     */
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
     * Called by the presenter after a successful join; opens the driver route detail screen with
     * the returned stroke id under the "driver_store_id" key and finishes this screen so Back does
     * not return to it.
     */
    public void onGetInviteSuccess(InviteBean bean) {
        Intent intent = new Intent(this, DriverRouteDatailedAty.class);
        intent.putExtra("driver_store_id", bean.getData().getStroke_id());
        startActivity(intent);
        finish();
    }

    /**
     * A failed join also closes this screen, so both presenter outcomes end with finish().
     */
    public void onGetInviteFail() {
        finish();
    }

    /**
     * Returning false leaves AMap's default marker-click handling in place.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_invite) {
            // "nearby" and "search" both open the seat picker; the chosen source is carried
            // through so the confirmation popup can pick the matching presenter call.
            if ("driverMain".equals(from)) {
                showCancelRouteWindow();
            } else if ("nearby".equals(from)) {
                showSeatSelectWindow(from);
            } else if ("search".equals(from)) {
                showSeatSelectWindow(from);
            }
        } else if (view.getId() == R.id.iv_avatar) {
            MyHomepageAty.actionStart(this, strokeBean.getUser_id(), 2);
        } else if (view.getId() == R.id.iv_tel) {
            callMobile(strokeBean.getMobile());
        } else if (view.getId() == R.id.iv_chat) {
            // Router.invoke resolves the route string to an Intent, which is filled with the
            // passenger's mobile as the chat identity, the shown nickname and a one-to-one
            // conversation type.
            Intent chatAty = (Intent) Router.invoke(this, "activity://app.ChatActivity");
            chatAty.putExtra("identify", strokeBean.getMobile());
            chatAty.putExtra("nickName", tvName.getText().toString());
            chatAty.putExtra("type", TIMConversationType.C2C);
            startActivity(chatAty);
        }
    }

    /**
     * The passenger trip read from the "stroke" extra in initView and read again by the broadcast
     * receiver.
     */
    FellowtravelerBean.DataBean.StrokeBean strokeBean;

    /**
     * Builds the "driverMain" confirmation popup once and reuses it; the prompt text combines the
     * start time, seat count, pooling label and remark.
     */
    private void showCancelRouteWindow() {
        if (mInviteWindow == null) {
            mInviteWindow = new CustomPopupWindow(this).setPopLayoutId(R.layout.pop_ride_driver_invite).create();
            View contentView = mInviteWindow.getContentView();
            TextView passenger_remark = (TextView) contentView.findViewById(R.id.passenger_remark);
            TextView cancel_action = (TextView) contentView.findViewById(R.id.cancel_action);
            TextView cancel_commit = (TextView) contentView.findViewById(R.id.cancel_commit);
            passenger_remark.setText("乘客"
                    + TimeUtil.formatDate2(strokeBean.getStart_time()) + "出发,"
                    + strokeBean.getSeat_num() + "人" + ss + ","
                    + strokeBean.getRemark()
                    + ",是否确认同行？");
            // Cancelling dismisses the popup and drops it, so the next invite tap rebuilds it from
            // the current trip.
            cancel_action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mInviteWindow.dismiss();
                    mInviteWindow = null;
                }
            });
            // Confirming does not dismiss the popup; it sends the trip id, the driver's stroke id
            // and a seat count of 0, and the presenter's callback then finishes the activity.
            cancel_commit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.getPublishStrokeList(strokeBean.getId(), driverstoreId, 0);
                }
            });

        }
        mInviteWindow.show();
    }

    /**
     * Shows the seat picker, built on first use from the presenter's seat list with the first
     * entry preselected and no wrap-around.
     */
    private void showSeatSelectWindow(final String from) {
        if (mPvSeatSelect == null) {
            //条件选择器初始化
            mPvSeatSelect = new OptionsPickerView<String>(this);
            ArrayList<String> msgBeen = mPresenter.getSeatData();
            /*条件选择器设置数据*/
            mPvSeatSelect.setPicker(msgBeen);
            mPvSeatSelect.setCyclic(false);
            mPvSeatSelect.setTitle("剩余座位数");
            mPvSeatSelect.setSelectOptions(0);
            mPvSeatSelect.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3) {
                    // Picker index 0 becomes 1 seat, index 1 becomes 2, and so on, which lines up
                    // when the seat list starts at one seat.
                    seat_num = options1 + 1;
                    showInviteRouteWindow(from);
                }
            });

        }
        mPvSeatSelect.show();

    }


    /**
     * Builds the trip confirmation popup once, filling time, seats, pooling, both endpoints,
     * price, tip and remark; cancelling drops it so the next selection rebuilds it.
     */
    private void showInviteRouteWindow(final String from) {
        if (mShowInviteWindow == null) {
            mShowInviteWindow = new CustomPopupWindow(this).setPopLayoutId(R.layout.pop_ride_invite_confirm).create();
            View contentView = mShowInviteWindow.getContentView();
            ((TextView) contentView.findViewById(R.id.pop_invite_title)).setText("请确认行程信息");
            ((TextView) contentView.findViewById(R.id.tv_release_time)).setText(TimeUtil.formatDate2(strokeBean.getStart_time()));
            ((TextView) contentView.findViewById(R.id.tv_seat_number)).setText(strokeBean.getSeat_num() + "人" + "·" + (strokeBean.getIs_pooling() == 0 ? "不拼座" : "拼座"));
            ((TextView) contentView.findViewById(R.id.tv_start)).setText(SpannableUtil.changePartText(getBaseContext(), 3, R.color.gray_999, 10,
                    strokeBean.getOrigin() + "  " + strokeBean.getOrigin_district() + "  " + BigDecimalUtil.div(strokeBean.getOrigin_distance(), 1000.0F, 1) + "km",
                    new String[]{strokeBean.getOrigin_district() + "  " + BigDecimalUtil.div(strokeBean.getOrigin_distance(), 1000.0F, 1) + "km"}));
            ((TextView) contentView.findViewById(R.id.tv_end)).setText(SpannableUtil.changePartText(getBaseContext(), 3, R.color.gray_999, 10,
                    strokeBean.getDestination() + "  " + strokeBean.getDestination_district() + "  " + BigDecimalUtil.div(strokeBean.getDestination_distance(), 1000.0F, 1) + "km",
                    new String[]{strokeBean.getDestination_district() + "  " + BigDecimalUtil.div(strokeBean.getDestination_distance(), 1000.0F, 1) + "km"}));
            ((TextView) contentView.findViewById(R.id.tv_stroke_price)).setText(strokeBean.getPrice());
            TextView tv_stroke_tip = (TextView) contentView.findViewById(R.id.tv_stroke_tip);
            tv_stroke_tip.setVisibility(View.VISIBLE);
            tv_stroke_tip.setText(getString(R.string.tip) + "   " + strokeBean.getThank_fee() + getString(R.string.rmb_yuan));
            TextView pop_ride_remark = (TextView) contentView.findViewById(R.id.pop_ride_remark);
            // The remark check toggles the detail card's remark row, while the popup's own remark
            // view is filled with an icon and text only when a remark exists.
            if (TextUtils.isEmpty(strokeBean.getRemark())) {
                routeRemark.setVisibility(View.GONE);
            } else {
                routeRemark.setVisibility(View.VISIBLE);
                left = getResources().getDrawable(R.mipmap.order_remarks);
                pop_ride_remark.setCompoundDrawablesWithIntrinsicBounds(left, null, null, null);
                pop_ride_remark.setText("  " + strokeBean.getRemark());
            }
            TextView cancel_action = (TextView) contentView.findViewById(R.id.tv_cancel);
            TextView cancel_commit = (TextView) contentView.findViewById(R.id.tv_confirm_invite);
            cancel_action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mShowInviteWindow.dismiss();
                    mShowInviteWindow = null;
                }
            });
            // The popup keeps the "from" value it was built with, and its confirm handler uses it
            // to pick one of two presenter calls.
            cancel_commit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("nearby".equals(from)) {//附近的人
                        // For "nearby", the arguments are the trip id, a driver stroke id of 0 and
                        // the chosen seat count.
                        mPresenter.getPublishStrokeList(strokeBean.getId(), 0, seat_num);
                    } else if ("search".equals(from)) {//搜索
                        // For "search", the second method takes the driver's stroke id first, then
                        // the trip id and the chosen seat count.
                        mPresenter.getPublishStrokeList2(driverstoreId, strokeBean.getId(), seat_num);
                    }

                }
            });
        }
        mShowInviteWindow.show();
    }

    @Override
    public void onMapClick(LatLng latLng) {

    }
}
