/*
 * Shows one driver route with its time, seats, endpoints and the passenger orders riding along,
 * and lets the driver cancel the route or single orders, share it, call for help and add
 * passengers. Every resume asks the presenter for the route detail by driverstoreId.
 * onGetDetailedSuccess rebuilds mList, the same list the adapter holds, and other callbacks edit
 * that list in place and write it back into mstrokeListBean, which the back button returns to the
 * caller. A receiver registered in initView and removed in onDestroy refetches the detail when a
 * passenger boards. The share and cancel popups are built lazily and dropped after use.
 */
package cn.seldenor.yueyun.ridesharing.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.adapter.OrderDetailedAdapter;
import cn.seldenor.yueyun.ridesharing.bean.DriverRouteDetailedBean;
import cn.seldenor.yueyun.ridesharing.bean.MeethimBean;
import cn.seldenor.yueyun.ridesharing.presenter.DriverOrderDetailedPresenter;

import com.umeng.socialize.bean.SHARE_MEDIA;

import ezcx.seldenor.thirdlibrary.permissionlib.PermissionActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.common.decoration.DividerItemDecoration;
import vellanix.ezcx.net.apublic.utils.ActivityController;
import vellanix.ezcx.net.apublic.utils.CallDialogUtil;
import vellanix.ezcx.net.apublic.utils.SpannableUtil;
import vellanix.ezcx.net.apublic.utils.StringUtils;
import vellanix.ezcx.net.apublic.utils.TimeUtil;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;
import vellanix.ezcx.net.apublic.utils.UmengUtil;
import vellanix.ezcx.net.apublic.widget.CustomPopupWindow;
import vellanix.ezcx.net.apublic.widget.HeadLayout;

public class DriverOrderDeailedAty extends BaseActivity<DriverOrderDeailedAty, DriverOrderDetailedPresenter> implements View.OnClickListener {

    TextView passengernum;
    ImageView ivSwich;
    TextView tvHelp, tvShare, tvInvite, tvCancel, tvAdd;
    TextView routeTime, routeStartaddress, routeEndaddress;
    private CustomPopupWindow popShare;
    RecyclerView rvFellow;
    HeadLayout mHeadLayout;
    LinearLayout kkkk;
    /**
     * Toggled only by the switch icon click, which swaps the icon between on and off.
     */
    boolean isSwich = true;
    private OrderDetailedAdapter mAdapter;
    private CustomPopupWindow mInviteWindow;
    Drawable top;
    private static final int REQUEST_NAVI_ORIGIN = 0;
    private static final int REQUEST_NAVI_DESTINATION = 1;
    /**
     * Last position reported by the presenter's location client; both stay 0.0 until the first fix
     * arrives, and Navigation uses them as the start point.
     */
    double mLocationLat;
    double mLocationLng;
    String PassengerName;
    int driverstoreId;
    /**
     * This same instance is handed to OrderDetailedAdapter, so it is cleared and refilled in place
     * rather than replaced, which keeps the adapter bound to it.
     */
    List<DriverRouteDetailedBean.DataBean.OrdersBean> mList = new ArrayList<>();
    /**
     * Latest route detail from the server; its order list is overwritten with mList after local
     * edits, so the result returned on exit reflects them.
     */
    DriverRouteDetailedBean.DataBean mstrokeListBean;
    private DynamicReceiver dynamicReceiver;

    @Override
    protected void initView() {
        super.initView();
        mHeadLayout = (HeadLayout) findViewById(R.id.hl_head);
        ivSwich = (ImageView) findViewById(R.id.iv_swich);
        routeTime = (TextView) findViewById(R.id.route_time);//路线时间
        routeStartaddress = (TextView) findViewById(R.id.route_startaddress);//起点
        routeEndaddress = (TextView) findViewById(R.id.route_endaddress);//终点
        tvInvite = (TextView) findViewById(R.id.tv_invite);//邀请乘客
        kkkk = (LinearLayout) findViewById(R.id.kkkk);
        tvHelp = (TextView) findViewById(R.id.tv_help);//紧急呼叫
        tvShare = (TextView) findViewById(R.id.tv_share);//分享
        tvCancel = (TextView) findViewById(R.id.tv_cancel);//取消
        tvAdd = (TextView) findViewById(R.id.tv_add);//添加
        passengernum = (TextView) findViewById(R.id.passengernum);//乘客人数
        rvFellow = (RecyclerView) findViewById(R.id.rv_fellow);//列表
        ivSwich.setOnClickListener(this);
        tvHelp.setOnClickListener(this);
        tvShare.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        tvAdd.setOnClickListener(this);
        //隐藏 邀请乘客功能
        tvInvite.setVisibility(View.GONE);
        mHeadLayout.setBackClickListener(new HeadLayout.OnBackClickListener() {
            @Override
            public void onBackClick() {
                Intent intent = new Intent();
                intent.putExtra("mstrokeListBean", mstrokeListBean);
                // Returns the possibly edited route detail to whichever screen started this one
                // for a result.
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        // Both actions are filtered, but the receiver below refetches only for the boarding
        // action.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.quaralix.bailiangclient.PASSENGER_GET_ON");
        filter.addAction("DriverCancelorder");
        dynamicReceiver = new DynamicReceiver();
        registerReceiver(dynamicReceiver, filter);
    }

    @Override
    protected void initData() {
        super.initData();
        // The route id defaults to 0 when the extra is absent; it drives the detail fetch,
        // sharing, route cancellation and adding passengers.
        driverstoreId = getIntent().getIntExtra("driver_store_id", 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only on creation, so coming back from the cancel-reason screen
        // or others reloads the order list.
        mPresenter.initLocationClient();
        mPresenter.getDriverDetailed(driverstoreId);
    }

    @Override
    protected DriverOrderDetailedPresenter initPresenter() {
        return new DriverOrderDetailedPresenter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops location updates and unregisters the receiver registered in initView.
        mPresenter.stopLocation();
        unregisterReceiver(dynamicReceiver);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ride_driver_store_detailed;
    }

    public void onGetDetailedSuccess(DriverRouteDetailedBean bean) {
        // Cleared in place because the adapter holds this same list.
        if (mList != null && mList.size() > 0) {
            mList.clear();
        }
        mstrokeListBean = bean.getData();
        String string = getString(R.string.seat);
        //线路日期
        routeTime.setText(SpannableUtil.changePartText(DriverOrderDeailedAty.this, 3, R.color.gray_999, 10,
                TimeUtil.formatDate2(mstrokeListBean.getDriver_stroke().getStart_time()) + " " + mstrokeListBean.getDriver_stroke().getSeat_num()
                        + string, mstrokeListBean.getDriver_stroke().getSeat_num() + string));

        routeStartaddress.setText(mstrokeListBean.getDriver_stroke().getOrigin());
        routeEndaddress.setText(mstrokeListBean.getDriver_stroke().getDestination());
        if (bean != null) {
            if (mstrokeListBean.getOrders().size() > 0) {
                mList.addAll(mstrokeListBean.getOrders());
            }
        }
        // Cancel stays enabled only while no order has reached stroke status 105 or higher. For
        // example, statuses 3 and 104 keep it enabled, while one order at 105 greys the icon and
        // text and disables the view.
        boolean b = true;
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).getStroke_status() >= 105) {
                b = false;
            }
        }
        if (!b) {
            top = getResources().getDrawable(R.mipmap.icon_xc_cancel);
            tvCancel.setTextColor(getResources().getColor(R.color.gray_999));
            tvCancel.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
        } else {
            top = getResources().getDrawable(R.mipmap.icon_xc_cancel_ysuj);
            tvCancel.setTextColor(getResources().getColor(R.color.gray_666));
            tvCancel.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
        }
        tvCancel.setEnabled(b);

        // The count is mList's size; for example, three orders show 顺路乘客（3位） with the 3 restyled
        // in the pressed-blue color.
        passengernum.setText(SpannableUtil.changePartText(getBaseContext(), 1, R.color.btn_blue_pressed,
                "顺路乘客（" + (mList != null && mList.size() > 0 ? mList.size() : 0) + "位）",
                String.valueOf(mList != null && mList.size() > 0 ? mList.size() : 0 + "")));
        // The layout manager, divider and adapter are set up only on the first response; later
        // responses just notify the existing adapter.
        if (mAdapter == null) {
            rvFellow.setLayoutManager(new LinearLayoutManager(getBaseContext()));
            // 1: 竖向分割线
            rvFellow.addItemDecoration(new DividerItemDecoration(getBaseContext(), 1,
                    R.drawable.shape_rect_stroke));
            mAdapter = new OrderDetailedAdapter(DriverOrderDeailedAty.this, R.layout.layout_ride_passenger_route, mList);
            rvFellow.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 点击接乘客和送乘客
     *
     * @param orderId
     * @param strokestatus
     */

    public void TVinvite(int orderId, int strokestatus) {
        // Maps the order's stroke status to the code sent with it: 3 sends 1, 4 sends 2 and 5
        // sends 3. Any other status sends nothing.
        if (strokestatus == 3) {
            mPresenter.getArriveOrigin(orderId, 1);
        } else if (strokestatus == 4) {
            mPresenter.getArriveOrigin(orderId, 2);
        } else if (strokestatus == 5) {
            mPresenter.getArriveOrigin(orderId, 3);
        }
    }

    /**
     * 接乘客结果通知
     *
     * @param orderbean
     * @param mstrokestatus
     */
    public void onGetPickUpSuccess(MeethimBean.DataBean.OrderBean orderbean, int mstrokestatus) {
        // Copies the server's new status into the matching order and refreshes the list; when
        // mstrokestatus is 3 it also opens NotEvaluateAty with that order.
        for (int i = 0; i < mList.size(); i++) {
            if (orderbean.getOrder_id() == mList.get(i).getOrder_id()) {
                DriverRouteDetailedBean.DataBean.OrdersBean order = mList.get(i);
                order.setStroke_status(orderbean.getStroke_status());
                mAdapter.notifyDataSetChanged();
                if (mstrokestatus == 3) {
                    Intent intent = new Intent(this.getBaseContext(), NotEvaluateAty.class);
                    intent.putExtra("ordersBean", order);
                    startActivity(intent);
                }
            }
        }
        // Writes the edited list back so the back-button result carries the new status.
        mstrokeListBean.setOrders(mList);
    }

    @Override
    public void callMobile(final String phone) {
        // Dials only after CALL_PHONE is granted through the permission helper.
        checkPermission(new PermissionActivity.CheckPermListener() {
            @Override
            public void superPermission() {
                CallDialogUtil.call(phone);
            }
        }, R.string.permission_call, "android.permission.CALL_PHONE");
    }

    public void onGetCancelrouteSuccess() {
        // Runs after the whole route is cancelled and passes the main activity's class name to
        // ActivityController.finishIgnoreTag.
        ActivityController.finishIgnoreTag("com.quaralix.bailiangclient.ui.activity.MainActivity");
    }

    /**
     * 订单取消，距出发时间不超过30分钟时先弹窗确认
     *
     * @param orderId
     * @param startTime 出发时间（秒）
     */
    public void clickCancelOrder(int orderId, long startTime) {
        // Minutes until departure are startTime in seconds minus the current time divided by 1000,
        // then divided by 60 with truncation. For example, a start 1,850 s away gives 30 and shows
        // the confirm popup, while 1,860 s gives 31 and goes straight to the reason screen. A
        // start that has already passed gives a negative value and also shows the popup.
        long l = (startTime - (TimeUtil.dateToLong(new Date()) / 1000)) / 60;
        if (l <= 30) {
            showCancelRouteWindow(orderId);
        } else {
            DriverCancelOrderActivity.actionStart(this, orderId);
            // The order leaves the local list as soon as the reason screen is started; the next
            // resume refetches the detail from the server.
            onGetCancelorderSuccess(orderId);
        }
    }

    /**
     * 取消订单成功通知
     *
     * @param orderId
     */
    public void onGetCancelorderSuccess(int orderId) {
        // Matches by order id, then removes the match, refreshes the adapter, writes the list back
        // and closes the confirm popup if it exists. The passenger count label is refreshed
        // afterwards even when no order matched.
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).getOrder_id() == orderId) {
                mList.remove(mList.get(i));
                mAdapter.notifyDataSetChanged();
                mstrokeListBean.setOrders(mList);
                if (mInviteWindow != null) {
                    mInviteWindow.dismiss();
                    mInviteWindow = null;
                }
            }
        }
        passengernum.setText(SpannableUtil.changePartText(getBaseContext(), 1, R.color.btn_blue_pressed,
                "顺路乘客（" + (mList != null && mList.size() > 0 ? mList.size() : 0) + "位）",
                String.valueOf(mList != null && mList.size() > 0 ? mList.size() : 0 + "")));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_swich) {
            if (isSwich) {
                isSwich = false;
                ivSwich.setBackgroundResource(R.mipmap.switch_off);
            } else {
                isSwich = true;
                ivSwich.setBackgroundResource(R.mipmap.switch_on);
            }
        } else if (v.getId() == R.id.tv_help) {
            mPresenter.getEmergencycalling();
        } else if (v.getId() == R.id.tv_share) {
            mPresenter.getStrokesharelink(driverstoreId);
        } else if (v.getId() == R.id.tv_cancel) {
            // The whole route can be cancelled only when no passenger orders remain; otherwise a
            // toast asks the driver to cancel passenger pickups first.
            if (mList.size() <= 0) {
                mPresenter.getCancelroute(driverstoreId);
            } else {
                ToastSingleUtil.showShort(getBaseContext(), "暂时不能取消该行程，请先取消接乘客");
            }
        } else if (v.getId() == R.id.tv_add) {
            Intent intent = new Intent(this, PassingPassengerAty.class);
            intent.putExtra("from", "addPassenger");//从哪个界面跳转过来的
            intent.putExtra("driverstore_id", driverstoreId);//司机行程id
            startActivity(intent);
            // This screen finishes after starting the add-passenger screen.
            finish();
        }
    }

    /**
     * 取消订单弹窗
     *
     * @param order_id
     */
    private void showCancelRouteWindow(final int order_id) {
        // Built once and reused. The commit listener captures order_id at build time, and both
        // dismissing paths null the field so a later call builds a popup for the new order.
        if (mInviteWindow == null) {
            mInviteWindow = new CustomPopupWindow(this).setPopLayoutId(R.layout.pop_ride_driver_cancel)
                    .setPopGravity(Gravity.CENTER)
                    .create();
            View contentView = mInviteWindow.getContentView();
            TextView cancelAction = (TextView) contentView.findViewById(R.id.cancel_action);
            TextView cancelCommit = (TextView) contentView.findViewById(R.id.cancel_commit);
            cancelAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mInviteWindow.dismiss();
                    mInviteWindow = null;
                }
            });
            cancelCommit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DriverCancelOrderActivity.actionStart(DriverOrderDeailedAty.this, order_id);
                    // Also dismisses and nulls this popup when the order is found in mList.
                    onGetCancelorderSuccess(order_id);
                }
            });
        }
        mInviteWindow.show();
    }

    /**
     * 导航
     *
     * @param selectedItemTitle
     * @param startLat
     * @param startLng
     * @param endLat
     * @param endLng
     */
    public void Navigation(String selectedItemTitle, double startLat, double startLng, double endLat, double endLng) {
        // 判断导航去接ＴＡ
        if ("导航去接TA".equals(selectedItemTitle)) {
            // Starts from the last known location and heads to the passenger's origin; the
            // trailing 1, 0 here and 2, 1 below are passed unchanged to NavigateActivity.
            NavigateActivity.actionStart(this, mLocationLat, mLocationLng,
                    startLat, startLng, 1, 0);
        }
        // 判断导航去送ＴＡ
        if ("导航去送TA".equals(selectedItemTitle)) {
            NavigateActivity.actionStart(this, mLocationLat, mLocationLng, endLat, endLng,
                    2, 1);
        }
    }

    /**
     * 定位获取的各种信息
     *
     * @param lat
     * @param lng
     */
    public void onLocationChangedSuccess(double lat, double lng, String cityCode, String where, String bearing, String cityname) {
        mLocationLat = lat;
        mLocationLng = lng;
    }

    public void onGetStrokesharelinkSuccess(String shareurl) {
        PassengerName = "";
        // Joins nicknames with 、 in list order, so A, B and C give A、B、C. An empty list leaves the
        // name empty and the title is just the fixed prefix.
        if (mList.size() > 0) {
            boolean b = true;
            for (int i = 0; i < mList.size(); i++) {
                if (b) {
                    PassengerName = mList.get(i).getNickname();
                    b = false;
                } else {
                    PassengerName = PassengerName + "、" + mList.get(i).getNickname();
                }
            }
        }
        String title = "我正在使用星途顺风车,搭载顺风乘客" + PassengerName;
        share(title, "点击可查看行程动态", shareurl);
    }

    /**
     * 紧急呼叫结果
     *
     * @param phone
     */
    public void ongGetEmergencycallingSuccess(String phone) {
        StringUtils.callPhone(DriverOrderDeailedAty.this, phone);
    }

    /**
     * 分享
     *
     * @param title
     * @param content
     * @param jumpUrl
     */
    private void share(String title, String content, String jumpUrl) {
        // Each target listener captures this call's title, content and jumpUrl, so every
        // dismissing path also nulls the popup and the next share rebuilds it with fresh values.
        if (popShare == null) {
            popShare = new CustomPopupWindow(this)
                    .setPopLayoutId(R.layout.pop_share).setPopGravity(Gravity.BOTTOM).create();
            View contentView = popShare.getContentView();
            LinearLayout tvWeixinFriend = (LinearLayout) contentView.findViewById(R.id.tv_weixin_friend);
            LinearLayout tvQQ = (LinearLayout) contentView.findViewById(R.id.tv_qq);
            LinearLayout tvQQFriend = (LinearLayout) contentView.findViewById(R.id.tv_qq_friend);
            LinearLayout tvWeixin = (LinearLayout) contentView.findViewById(R.id.tv_weixin);
            LinearLayout tvSMS = (LinearLayout) contentView.findViewById(R.id.tv_sms);
            TextView cancelShare = (TextView) contentView.findViewById(R.id.cancel_share);

            tvWeixinFriend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UmengUtil.share(DriverOrderDeailedAty.this, SHARE_MEDIA.WEIXIN_CIRCLE, title, content, jumpUrl);
                    popShare.dismiss();
                    popShare = null;
                }
            });
            tvQQ.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UmengUtil.share(DriverOrderDeailedAty.this, SHARE_MEDIA.QQ, title, content, jumpUrl);
                    popShare.dismiss();
                    popShare = null;
                }
            });
            tvQQFriend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UmengUtil.share(DriverOrderDeailedAty.this, SHARE_MEDIA.QZONE, title, content, jumpUrl);
                    popShare.dismiss();
                    popShare = null;
                }
            });
            tvWeixin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UmengUtil.share(DriverOrderDeailedAty.this, SHARE_MEDIA.WEIXIN, title, content, jumpUrl);
                    popShare.dismiss();
                    popShare = null;
                }
            });
            tvSMS.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // SMS goes through share4 rather than share.
                    UmengUtil.share4(DriverOrderDeailedAty.this, SHARE_MEDIA.SMS, title, content, jumpUrl);
                    popShare.dismiss();
                    popShare = null;
                }
            });
            cancelShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popShare.dismiss();
                    popShare = null;
                }
            });
        }
        popShare.show();
    }

    /**
     * An inner, non-static class, so it can reach mPresenter and driverstoreId.
     */
    public class DynamicReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // 接乘客操作
            if ("com.quaralix.bailiangclient.PASSENGER_GET_ON".equals(intent.getAction())) {
                // The refetch rebuilds mList through onGetDetailedSuccess, refreshing statuses and
                // the cancel button after a passenger boards.
                mPresenter.getDriverDetailed(driverstoreId);
            }
        }
    }
}
