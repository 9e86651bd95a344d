/*
 * Shows the details of one car-sharing trip and takes the user through returning the car and then
 * paying for it. On start it asks the presenter for the order and listens for WeChat and Alipay
 * result broadcasts; the order reply fills the screen and enables the bottom button. While the
 * order is unpaid, the button checks the car's state and opens the return screen. Once the car is
 * returned, the same button opens a payment window. A coupon picked from that window feeds back
 * through onActivityResult, and any payment success clears the stored order state and closes the
 * trip screens.
 */
package cn.seldenor.share.newenergy.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import cn.seldenor.share.newenergy.R;
import cn.seldenor.share.newenergy.data.bean.CarStateBean;
import cn.seldenor.share.newenergy.data.bean.OrderDetailBean;
import cn.seldenor.share.newenergy.presenter.StrokeDetailPresenter;
import cn.seldenor.share.newenergy.utils.PayDealUtil;
import cn.seldenor.share.newenergy.widget.StrokePaymentSelectWindow;

import ezcx.seldenor.thirdlibrary.router.Router;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.event.MainActivityEvent;
import vellanix.ezcx.net.apublic.model.entity.UserEntry;
import vellanix.ezcx.net.apublic.utils.ActivityController;
import vellanix.ezcx.net.apublic.utils.FileUtil;
import vellanix.ezcx.net.apublic.utils.LUtil;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.SpannableUtil;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;
import vellanix.ezcx.net.apublic.widget.HeadLayout;

public class StrokeDetailActivity extends BaseActivity<StrokeDetailActivity, StrokeDetailPresenter> implements View.OnClickListener {
    private static final String PARAM_ORDER_ID = "orderId";
    private static final String PARAM_WAITING_PAY = "waitingPay";
    private static final int REQUEST_RETURN_CAR = 12;
    private static final int REQUEST_SELECT_COUPON = 13;

    private HeadLayout mHlHead;
    private TextView mTvDuration;
    private TextView mTvDistance;
    private TextView mTvUseEnergy;
    private TextView mTvAmount;
    private TextView mTvPlateNumber;
    private TextView mTvReturnCar;
    /**
     * False means the bottom button starts a car return; true means it opens the payment window.
     * The three payment callbacks only call the presenter while this is true.
     */
    private boolean mWaitingPay;
    private TextView mTvInfo;

    /**
     * One builder is reused for every text block on the screen; each block empties it first, so
     * nothing carries over between blocks or between refreshes.
     */
    private StringBuilder mBuilder;
    private int mOrderId;
    private OrderDetailBean.DataBean mOrderBean;
    private DynamicReceiver mPayReceiver;
    private PayDealUtil mPayDealUtil;
    private StrokePaymentSelectWindow mPaymentTypeSelectWindow;
    /**
     * Shown as the coupon discount until a coupon is picked; it and mCouponId (0 meaning none) are
     * sent with every payment request.
     */
    private String mCouponPrice = "0.00";
    private int mCouponId;
    private View mVLineEnergy;
    private TextView mTvFireState;
    private TextView mTvDoorState;
    private TextView mTvWindowState;

    public static void actionStart(Context context, int orderId, boolean waitingPay) {
        Intent intent = new Intent(context, StrokeDetailActivity.class);
        intent.putExtra(PARAM_ORDER_ID, orderId);
        intent.putExtra(PARAM_WAITING_PAY, waitingPay);
        context.startActivity(intent);
    }

    @Override
    protected StrokeDetailPresenter initPresenter() {
        return new StrokeDetailPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ne_stroke_detailed;
    }

    @Override
    protected void initView() {
        super.initView();
        mHlHead = (HeadLayout) findViewById(R.id.hl_head);
        mTvDuration = (TextView) findViewById(R.id.tv_user_duration);
        mTvDistance = (TextView) findViewById(R.id.tv_use_distance);
        mVLineEnergy = findViewById(R.id.v_line_energy);
        mTvUseEnergy = (TextView) findViewById(R.id.tv_use_energy);
        mTvAmount = (TextView) findViewById(R.id.tv_use_amount);
        mTvPlateNumber = (TextView) findViewById(R.id.tv_plate_number);
        mTvReturnCar = (TextView) findViewById(R.id.tv_commit);
        mTvInfo = (TextView) findViewById(R.id.tv_order_info);
        mTvFireState = (TextView) findViewById(R.id.tv_fire_state);
        mTvDoorState = (TextView) findViewById(R.id.tv_door_state);
        mTvWindowState = (TextView) findViewById(R.id.tv_window_state);

        mHlHead.setOnRightTextClickListener(new HeadLayout.OnRightTextClickListener() {
            @Override
            public void onRightTextClick() {
                Intent intent = (Intent) Router.invoke(StrokeDetailActivity.this, "activity://app.CustomerServiceAty");
                startActivity(intent);
            }
        });
        mTvReturnCar.setOnClickListener(this);
        // Disabled until the order detail arrives, so the button cannot act before mOrderBean is
        // set.
        mTvReturnCar.setEnabled(false);
    }

    @Override
    protected void initData() {
        super.initData();
        // Registers for the posted OrderDetailBean.DataBean updates handled in
        // onOrderDataUpdateEvent; it is unregistered in onDestroy.
        EventBus.getDefault().register(this);
        mPayDealUtil = new PayDealUtil(this);
        // Defaults to 0 when the extra is missing, and the request is still sent with that id.
        mOrderId = getIntent().getIntExtra(PARAM_ORDER_ID, 0);
        mPresenter.getOrderDetail(mOrderId);

        // Relies on initView having already bound mTvReturnCar, because it sets that view's text.
        changeWaitingPayState(getIntent().getBooleanExtra(PARAM_WAITING_PAY, false));

        // 注册支付广播接受者
        mPayReceiver = new DynamicReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("cn.seldenor.share.WX_PAY_SUCCESS");
        intentFilter.addAction("cn.seldenor.share.ALI_PAY_SUCCESS");
        // From Android 13 a runtime receiver must say whether it is exported;
        // RECEIVER_NOT_EXPORTED keeps other apps' broadcasts out, while older versions take no
        // flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mPayReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mPayReceiver, intentFilter);
        }
    }

    private void changeWaitingPayState(boolean waitingPay) {
        mWaitingPay = waitingPay;
        // The button's label follows the mode, either to pay or to return the car.
        mTvReturnCar.setText(getString(mWaitingPay ? R.string.to_pay : R.string.i_want_to_return_car));
    }

    @Override
    public void onClick(View v) {
        // Ignores clicks before the order detail has loaded, as a second guard beside the disabled
        // button.
        if (mOrderBean != null && v.getId() == R.id.tv_commit) {
            if (!mWaitingPay) {
                mPresenter.getCarState(mOrderId);
            } else {
                showSelectPaymentTypeWindow();
            }
        }
    }

    public void onGetCarStateSuccess(CarStateBean.DataBean data) {
        // The car must be switched off before the door is checked. For example, flameout 1 with
        // door 0 shows the close-the-door toast, and only nonzero values for both open the return
        // screen, whose result comes back as REQUEST_RETURN_CAR.
        if (data.getFlameout_state() == 0) {
            ToastSingleUtil.showShort(getApplicationContext(), getString(R.string.not_pull_the_handbrake));
        } else if (data.getDoor_state() == 0) {
            ToastSingleUtil.showShort(getApplicationContext(), getString(R.string.please_close_the_door_first));
        } else {
            ReturnCarActivity.actionStart(this, mOrderId, mOrderBean.getCurrent_address(), REQUEST_RETURN_CAR);
        }
    }

    /**
     * 支付方式选择弹窗
     */
    private void showSelectPaymentTypeWindow() {
        // The window is built only once, so the price shown at creation is refreshed later only by
        // the coupon branch of onActivityResult.
        if (mPaymentTypeSelectWindow == null) {
            mPaymentTypeSelectWindow = new StrokePaymentSelectWindow(this);
            mPaymentTypeSelectWindow.changePriceText(Double.toString(mOrderBean.getPrice()), mCouponPrice);
            mPaymentTypeSelectWindow.setOnSelectListener(new StrokePaymentSelectWindow.OnSelectListener() {

                @Override
                public void onFeeQuestionClick() {
                    WebActivity.actionStart(StrokeDetailActivity.this, getString(R.string.accounting_rules),
                            "https://app.carshare.example/api/content/app/page?id=37");
                }

                /**
                 * 选择优惠券
                 */
                @Override
                public void onCouponClick() {
                    // Passes the order price so the coupon screen can judge which coupons apply;
                    // the choice comes back as REQUEST_SELECT_COUPON.
                    UsefulCouponActivity.actionStart(StrokeDetailActivity.this, Double.toString(mOrderBean.getPrice()), REQUEST_SELECT_COUPON);
                }

                @Override
                public void onPaymentWx() {
                    mPaymentTypeSelectWindow.dismiss();
                    if (mWaitingPay) {
                        // Channel 1 is sent here for WeChat, 2 for Alipay and 4 for balance; the
                        // presenter's reply arrives in onGetPayDataSuccess.
                        mPresenter.payOrder(mOrderId, 1, mCouponId);
                    }
                }

                @Override
                public void onPaymentAli() {
                    mPaymentTypeSelectWindow.dismiss();
                    if (mWaitingPay) {
                        mPresenter.payOrder(mOrderId, 2, mCouponId);
                    }
                }

                @Override
                public void onPaymentBalance() {
                    mPaymentTypeSelectWindow.dismiss();
                    if (mWaitingPay) {
                        mPresenter.payOrderByBalance(mOrderId, 4, mCouponId);
                    }
                }

                @Override
                public void onCancel() {
                    mPaymentTypeSelectWindow.dismiss();
                }
            });
        }
        mPaymentTypeSelectWindow.show();
    }

    public void onGetOrderDetailSuccess(OrderDetailBean.DataBean data) {
        // Every refresh, including ones from the event bus, enables the button and replaces the
        // held order.
        mTvReturnCar.setEnabled(true);
        mOrderBean = data;
        if (mBuilder == null) {
            mBuilder = new StringBuilder();
        }

        // 时长
        mBuilder.delete(0, mBuilder.length()).append(mOrderBean.getUse_time()).append(getString(R.string.minute))
                .append("\n").append(getString(R.string.use_time));
        // The numeric value passed in the string array marks the part of the text restyled with
        // the accent colour and the 25sp size; the rest keeps the view's own style.
        mTvDuration.setText(SpannableUtil.changePartText(getApplicationContext(), 3, R.color.colorAccent,
                getResources().getDimension(R.dimen.dimen_25sp), mBuilder.toString(), new String[]{Integer.toString(data.getUse_time())}));

        // 里程
        mBuilder.delete(0, mBuilder.length()).append(mOrderBean.getTotal_mileage()).append(getString(R.string.kilometer))
                .append("\n").append(getString(R.string.use_distance));
        mTvDistance.setText(SpannableUtil.changePartText(getApplicationContext(), 3, R.color.colorAccent,
                getResources().getDimension(R.dimen.dimen_25sp), mBuilder.toString(), new String[]{Double.toString(data.getTotal_mileage())}));

        // 电量
        if ("E6S".equals(mOrderBean.getDevice_type())) {
            mBuilder.delete(0, mBuilder.length()).append(mOrderBean.getUse_energy()).append(getString(R.string.electricity_unit))
                    .append("\n").append(getString(R.string.use_electricity));
            mTvUseEnergy.setText(SpannableUtil.changePartText(getApplicationContext(), 3, R.color.colorAccent,
                    getResources().getDimension(R.dimen.dimen_25sp), mBuilder.toString(), new String[]{Double.toString(mOrderBean.getUse_energy())}));
        } else {
            mTvUseEnergy.setVisibility(View.GONE);
            mVLineEnergy.setVisibility(View.GONE);
        }

        // 金额
        mBuilder.delete(0, mBuilder.length()).append(data.getPrice()).append(getString(R.string.yuan)).append("\n")
                .append(getString(R.string.use_amount));
        mTvAmount.setText(SpannableUtil.changePartText(getApplicationContext(), 3, R.color.colorAccent,
                getResources().getDimension(R.dimen.dimen_25sp), mBuilder.toString(), new String[]{Double.toString(data.getPrice())}));

        mTvPlateNumber.setText(mOrderBean.getCar_model() + " | " + mOrderBean.getPlate_number());

        // Builds the multi-line info block: range (E6S only), pick-up time and address, distance,
        // the extra energy fee (E6S only), and, when location_state is 1, the return-area fee with
        // no trailing newline.
        mBuilder.delete(0, mBuilder.length());
        if ("E6S".equals(mOrderBean.getDevice_type())) {
            mBuilder.append(getString(R.string.electricity_endurance_title)).append(mOrderBean.getLife_mileage())
                    .append(getString(R.string.kilometer)).append("\n");
        }
        mBuilder.append(getString(R.string.pick_car_time_title)).append(mOrderBean.getPick_car_time()).append("\n")
                .append(getString(R.string.pick_car_address_title)).append(mOrderBean.getPick_car_address()).append("\n")
                .append(getString(R.string.use_distance_title)).append(mOrderBean.getTotal_mileage()).append(getString(R.string.kilometer)).append("\n");
        if ("E6S".equals(mOrderBean.getDevice_type())) {
            mBuilder.append(getString(R.string.extra_energy_title)).append("+" + mOrderBean.getExtra_energy_price()).append(getString(R.string.yuan)).append("\n");
        }
        if (mOrderBean.getLocation_state() == 1) {
            mBuilder.append(getString(R.string.return_optional_title)).append("+" + mOrderBean.getFreedom_price()).append(getString(R.string.yuan))
                    .append(getString(R.string.area_fee));
        }
        mTvInfo.setText(mBuilder.toString());

        // Selected marks the state as 1 in the order data; the window state is always shown as
        // selected.
        mTvFireState.setSelected((mOrderBean.getFlameout_state() == 1));
        mTvDoorState.setSelected((mOrderBean.getDoor_state() == 1));
        mTvWindowState.setSelected(true);
    }

    public void onPaySuccess() {
        // Sets the stored user's shared_order_state to -1 and writes it back to shared preferences
        // before closing the trip screens.
        UserEntry.DataBean.UserBean userBean = (UserEntry.DataBean.UserBean) SPUtils.getBean(getApplicationContext(), "user");
        userBean.setShared_order_state(-1);
        SPUtils.putBean(getApplicationContext(), "user", userBean);
        ToastSingleUtil.showShort(getApplicationContext(), getString(R.string.pay_success));
        // Removes both the car-use screen and this screen from the activity controller once
        // payment is done.
        ActivityController.removeActivity(ToUseCarActivity.class.getName(), StrokeDetailActivity.class.getName());
    }

    public void onGetPayDataSuccess(String payData, int payChannel, int payTarget) {
        // Channel 1 needs a third-party payment: target 1 goes to the WeChat handler, target 2 to
        // Alipay, and any other target does nothing. Any other channel, such as balance payment,
        // counts as paid at once.
        if (payChannel == 1) {
            if (payTarget == 1) {
                mPayDealUtil.dealWxPay(payData);
            } else if (payTarget == 2) {
                mPayDealUtil.dealAliPay(payData);
            }
        } else {
            onPaySuccess();
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters from the event bus and clears the default cache directory before the base
        // class tears down, then unregisters the broadcast receiver if one was registered.
        EventBus.getDefault().unregister(this);
        // 清空缓存区
        FileUtil.deleteDir(FileUtil.getDefaultCacheDir());
        super.onDestroy();
        // 注销广播
        if (mPayReceiver != null) {
            unregisterReceiver(mPayReceiver);
        }
    }


    /**
     * Updates posted on the event bus are delivered on the main thread and go through the same
     * rendering path as the presenter's reply.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderDataUpdateEvent(OrderDetailBean.DataBean data) {
        onGetOrderDetailSuccess(data);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful return switches the button to pay mode, drops the car-use screen, asks the
        // main screen to refresh car data, and opens the payment window right away.
        if (requestCode == REQUEST_RETURN_CAR && resultCode == RESULT_OK) {
            changeWaitingPayState(true);
            ActivityController.removeActivity(ToUseCarActivity.class.getName());
            EventBus.getDefault().post(new MainActivityEvent(MainActivityEvent.EventType.REFRESH_CAR_DATA));
            showSelectPaymentTypeWindow();
        } else if (requestCode == REQUEST_SELECT_COUPON && resultCode == RESULT_OK) {
            // 选择优惠券
            mCouponId = data.getIntExtra("coupon_id", 0);
            mCouponPrice = data.getStringExtra("coupon_amount");
            mPaymentTypeSelectWindow.changePriceText(Double.toString(mOrderBean.getPrice()), mCouponPrice);
        }
    }

    /**
     * 动态注册接受者（微信支付，支付宝支付回调广播)
     */
    public class DynamicReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LUtil.e("action = " + action);
            // A missing errCode counts as 0.
            int errCode = intent.getIntExtra("errCode", 0);
            // Because && binds tighter than ||, an Alipay action calls onPaySuccess whatever
            // errCode is, while a WeChat action does so only when errCode is 0.
            if ("cn.seldenor.share.ALI_PAY_SUCCESS".equals(action) || ("cn.seldenor.share.WX_PAY_SUCCESS".equals(action)) && errCode == 0) {
                // 支付成功
                onPaySuccess();
            }
        }

    }
}
