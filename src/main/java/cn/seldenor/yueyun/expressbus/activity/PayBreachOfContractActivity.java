/*
 * Charges a cancellation fee for an order. The BaseActivity hooks supply the layout and presenter,
 * then initView and initData bind the views and show the price from the Intent. Each payment
 * option calls the presenter's pay with the order id and a type code. Results come back two ways:
 * WeChat Pay as a WxPayResult posted on EventBus, and Alipay through the AliPay callback. Either
 * success ends in paySuccess. The activity stays subscribed to EventBus from onCreate until
 * onDestroy.
 */
package cn.seldenor.yueyun.expressbus.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.seldenor.yueyun.expressbus.R;
import cn.seldenor.yueyun.expressbus.presenter.PayBreachOfContractPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.model.entity.WxPayResult;
import vellanix.ezcx.net.apublic.presenter.view.PayView;
import vellanix.ezcx.net.apublic.utils.ActivityController;
import vellanix.ezcx.net.apublic.utils.PayUtil;
import vellanix.ezcx.net.apublic.utils.SpannableUtil;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

public class PayBreachOfContractActivity extends BaseActivity<PayBreachOfContractActivity, PayBreachOfContractPresenter> implements View.OnClickListener {

    private int orderId;
    private TextView tvCancelDesc;
    private TextView tvPrice;

    @Override
    protected PayBreachOfContractPresenter initPresenter() {
        return new PayBreachOfContractPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.paybreachofcontract_activity;
    }

    @Override
    protected void initView() {
        super.initView();
        tvPrice = findViewById(R.id.tv_price);
        tvCancelDesc = findViewById(R.id.tv_cancel_desc);
        findViewById(R.id.tv_payment_weixin).setOnClickListener(this);
        findViewById(R.id.tv_payment_alipay).setOnClickListener(this);
        findViewById(R.id.tv_payment_yue).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // price defaults to 0 if the Intent lacks it. Since it is concatenated as a double, 5 is
        // shown as "5.0" between the total and unit strings.
        double price = getIntent().getDoubleExtra("price", 0);
        orderId = getIntent().getIntExtra("order_id", 0);
        String promptText = getString(R.string.pay_breach_of_contract_prompt_one);
        tvPrice.setText(getString(R.string.total) + price + getString(R.string.yuan));
        tvCancelDesc.setText(SpannableUtil.changePartText(this, 1, R.color.gray_999, promptText + "\n"
                , ""));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered here and unregistered in onDestroy, so the bus stops delivering pay events to
        // this activity once it is destroyed.
        EventBus.getDefault().register(this);
    }

    /**
     * MAIN thread mode lets the toasts and paySuccess touch the UI. errCode 0 means success, -1 an
     * error and -2 a user cancel; any other code is ignored silently.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWxPayEvent(WxPayResult wxPayResult) {
        int errCode = wxPayResult.errCode;
        if (errCode == 0) {
            paySuccess();
        } else if (errCode == -1) {
            ToastSingleUtil.showShort(getBaseContext(), getString(R.string.wx_pay_error));
        } else if (errCode == -2) {
            ToastSingleUtil.showShort(getBaseContext(), getString(R.string.user_cancel_pay));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_payment_alipay) {
            // The tv_payment_yue option below sends type 4.
            mPresenter.pay(orderId, 2); //"type": 1 微信支付 ,2 支付宝
        }
        if (view.getId() == R.id.tv_payment_weixin) {
            mPresenter.pay(orderId, 1); //"type": 1 微信支付 ,2 支付宝
        }
        if (view.getId() == R.id.tv_payment_yue) {
            mPresenter.pay(orderId, 4);
        }
    }

    /**
     * Public so it can be called from outside with the order info string. PayUtil reports true or
     * false through PayView, and only true reaches paySuccess.
     */
    public void AliPay(String orderInfo) {
        PayUtil.zhifubao(this, orderInfo, new PayView() {
            @Override
            public void getRusult(boolean b) {
                if (b) {
                    paySuccess();
                } else {
                    ToastSingleUtil.showShort(PayBreachOfContractActivity.this, getString(R.string.pay_error));
                }
            }
        });
    }

    public void paySuccess() {
        ToastSingleUtil.showShort(this, getString(R.string.cancel_order_success));
        // Instead of finish(), asks ActivityController to close its tracked activities except the
        // one matching this tag, so the screens above it are closed together.
        ActivityController.finishIgnoreTag("com.quaralix.bailiangclient.ui.activity.MainActivity");
    }
}
