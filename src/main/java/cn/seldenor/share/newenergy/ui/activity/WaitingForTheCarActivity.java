/*
 * Shows a booked car while the user waits to pick it up, and handles cancelling the order.
 * initData reads the order, starts either a seconds countdown or a per-minute usage counter, fills
 * the car details, and registers a payment-result receiver. When the countdown ends, it hands over
 * to the usage counter from zero. Cancel goes straight to the presenter while no minute has been
 * counted. Otherwise a payment method is chosen first, and a charge returned by the presenter is
 * paid through WeChat or Alipay. A success broadcast then closes the screen, and onDestroy
 * unregisters the receiver and stops both timers.
 */
package cn.seldenor.share.newenergy.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import cn.seldenor.share.newenergy.R;
import cn.seldenor.share.newenergy.data.bean.OrderDetailBean;
import cn.seldenor.share.newenergy.presenter.WaitingForTheCarPresenter;
import cn.seldenor.share.newenergy.utils.PayDealUtil;
import cn.seldenor.share.newenergy.widget.PaymentSelectWindow;

import java.util.Timer;
import java.util.TimerTask;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.model.entity.PayDataBean;
import vellanix.ezcx.net.apublic.utils.LUtil;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

/**
 * 等待用车
 */
public class WaitingForTheCarActivity extends BaseActivity<WaitingForTheCarActivity, WaitingForTheCarPresenter> implements View.OnClickListener {

    private static final String PARAM_ORDER_DATA = "orderData";

    /**
     * 获取本页面
     *
     * @param context   上下文对象
     * @param orderData 订单数据
     */
    public static void actionStart(Context context, OrderDetailBean.DataBean orderData) {
        Intent intent = new Intent(context, WaitingForTheCarActivity.class);
        intent.putExtra(PARAM_ORDER_DATA, orderData);
        context.startActivity(intent);
    }

    private TextView mTvCarModel;
    private TextView mTvPlateNumber;
    private TextView mTvTimeCount;
    private TextView mTvCarLocation;
    private TextView mTvTimeTitle;
    private TextView mTvCancel;
    // 倒计时
    private CountDownTimer mCountDownTimer;

    /**
     * A reused text buffer shared by the countdown tick and the per-minute task; each clears it
     * before writing.
     */
    private StringBuilder mTimeBuilder = new StringBuilder();

    // 获取订单数据
    private OrderDetailBean.DataBean mOrderData;

    // 计时器
    private Timer mCalculateAmountTimer;
    /**
     * Minutes counted so far. It stays 0 during the countdown, and onClick uses it to decide
     * whether cancelling needs a payment.
     */
    private int mUseTimeCount;
    private TimerTask mTimerTask;

    @Override
    protected WaitingForTheCarPresenter initPresenter() {
        return new WaitingForTheCarPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ne_waiting_for_the_car;
    }

    @Override
    protected void initView() {
        super.initView();
        mTvCarModel = findViewById(R.id.tv_model);
        mTvPlateNumber = findViewById(R.id.tv_plate_number);
        mTvTimeTitle = findViewById(R.id.tv_time_title);
        mTvTimeCount = findViewById(R.id.tv_time_count);
        mTvCarLocation = findViewById(R.id.tv_location);
        mTvCancel = findViewById(R.id.tv_cancel);

        mTvCancel.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // The extra must be present, since a null here throws at getOver_time. A positive
        // over_time gives a countdown of that many seconds; otherwise counting resumes from
        // billing_time minutes.
        mOrderData = (OrderDetailBean.DataBean) getIntent().getSerializableExtra(PARAM_ORDER_DATA);
        if (mOrderData.getOver_time() > 0) {
            startCountTimer(mOrderData.getOver_time());
            mTvTimeTitle.setText(getString(R.string.time_down_title));
        } else {
            startCalculateAmountTimer(mOrderData.getBilling_time());
            mTvTimeTitle.setText(getString(R.string.use_time_title));
        }
        mTvCarModel.setText(getString(R.string.car_model_title) + mOrderData.getCar_model());
        mTvPlateNumber.setText(getString(R.string.plate_title) + mOrderData.getPlate_number());
        mTvCarLocation.setText(getString(R.string.location_title) + mOrderData.getPick_car_address());


        // The receiver registered here is unregistered in onDestroy; until then it can finish the
        // screen when a payment succeeds.
        mPayDealUtil = new PayDealUtil(this);
        mPayReceiver = new DynamicReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("cn.seldenor.share.WX_PAY_SUCCESS");
        intentFilter.addAction("cn.seldenor.share.ALI_PAY_SUCCESS");
        registerReceiver(mPayReceiver, intentFilter);
    }

    private PayDealUtil mPayDealUtil;

    /**
     * 接受广播
     */
    public class DynamicReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LUtil.e("action = " + action);
            int code = intent.getIntExtra("errCode", 0);
            // An Alipay success is accepted as is. A WeChat broadcast counts only with errCode 0,
            // and a missing extra also reads as 0. Either way the payment completes the
            // cancellation, so the screen shows the cancel toast and finishes.
            if ("cn.seldenor.share.ALI_PAY_SUCCESS".equals(action) || ("cn.seldenor.share.WX_PAY_SUCCESS".equals(action) && code == 0)) {
                ToastSingleUtil.showShort(getApplicationContext(), getString(R.string.cancel_success));
                finish();
            }
        }
    }

    /**
     * 动态注册广播
     */
    private DynamicReceiver mPayReceiver;

    private void startCountTimer(int overTime) {
        // Ticks once a second. For example, 125000 ms left gives 125 seconds, shown as "2:5",
        // since neither part is zero-padded.
        mCountDownTimer = new CountDownTimer(overTime * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mTimeBuilder.delete(0, mTimeBuilder.length());
                long seconds = millisUntilFinished / 1000;
                mTimeBuilder.append(seconds / 60)
                        .append(":").append(seconds % 60);
                mTvTimeCount.setText(mTimeBuilder.toString());
            }

            @Override
            public void onFinish() {
                // When the countdown runs out, usage counting starts at 0 minutes and the title
                // switches to the usage label.
                startCalculateAmountTimer(0);
                mTvTimeTitle.setText(getString(R.string.use_time_title));
            }
        };
        mCountDownTimer.start();
    }

    private void startCalculateAmountTimer(int currentBillingTime) {
        // The task runs at once and then every 60 s, showing the current count before adding one.
        // Starting from 0, it shows 0 immediately and the count becomes 1; a minute later it shows
        // 1.
        mUseTimeCount = currentBillingTime;
        mCalculateAmountTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                mTimeBuilder.delete(0, mTimeBuilder.length());
                mTimeBuilder.append(mUseTimeCount).append(getString(R.string.minute_two));
                // TimerTask runs on the Timer's background thread, so the TextView is updated
                // through runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mTvTimeCount.setText(mTimeBuilder.toString());
                    }
                });
                mUseTimeCount++;
            }
        };
        mCalculateAmountTimer.schedule(mTimerTask, 0, 60 * 1000);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_cancel) {
            // Once any minute is counted, cancelling first asks for a payment method. With zero
            // minutes it cancels directly with type 0.
            if (mUseTimeCount > 0) {
                // 弹出支付方式选择
                showSelectWindow();
            } else {
                cancelOrder(0);
            }
        }
    }

    /**
     * 取消订单成功
     *
     * @param data data
     */
    public void onCancelOrderSuccess(PayDataBean.DataBean data, int payType) {
        // No charge means the cancellation is complete. With a charge, type 0 (no method chosen
        // yet) opens the selection window, while 1 and 2 start WeChat or Alipay payment, whose
        // result arrives in DynamicReceiver.
        if (data.getCharge() == null) {
            ToastSingleUtil.showShort(getApplicationContext(), getString(R.string.cancel_success));
            finish();
        } else {
            if (payType == 0) {
                // 呼出窗口
                showSelectWindow();
            } else if (payType == 1) {
                mPayDealUtil.dealWxPay(data.getCharge());
            } else if (payType == 2) {
                mPayDealUtil.dealAliPay(data.getCharge());
            }
        }

    }

    /**
     * 支付方式选择窗
     */
    private PaymentSelectWindow mPaymentTypeSelectWindow;

    private void showSelectWindow() {
        // Built once and reused. Its balance handler is empty, so choosing balance neither
        // dismisses the window nor sends a request.
        if (mPaymentTypeSelectWindow == null) {
            mPaymentTypeSelectWindow = new PaymentSelectWindow(this);
            mPaymentTypeSelectWindow.setOnSelectListener(new PaymentSelectWindow.OnSelectListener() {
                @Override
                public void onPaymentBalance() {
                }

                @Override
                public void onPaymentWx() {
                    mPaymentTypeSelectWindow.dismiss();
                    // 点击微信付款进行发起操作
                    cancelOrder(1);
                }

                @Override
                public void onPaymentAli() {
                    mPaymentTypeSelectWindow.dismiss();
                    // 点击支付宝付款进行发起操作
                    cancelOrder(2);
                }

                @Override
                public void onCancel() {
                    mPaymentTypeSelectWindow.dismiss();
                }
            });
        }
        mPaymentTypeSelectWindow.show();
    }

    /**
     * 取消订单
     */
    private void cancelOrder(int paymentType) {
        // Sends the order id with the payment type: 0 none, 1 WeChat, 2 Alipay, the same values
        // onCancelOrderSuccess checks.
        mPresenter.cancelOrder(mOrderData.getId(), paymentType);
    }

    @Override
    public void onDestroy() {
        // 注销广播并停止计时
        if (mPayReceiver != null) {
            // The receiver is only set in initData, so the null check covers a destroy before
            // initData ran.
            unregisterReceiver(mPayReceiver);
        }
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        if (mCalculateAmountTimer != null) {
            mCalculateAmountTimer.cancel();
        }
        super.onDestroy();
    }
}
