/*
 * Takes the breach-of-contract fee for a cancelled order, by WeChat, Alipay or pay code 4, and
 * returns RESULT_OK to the caller once a payment reports success. The order id, amount and order
 * number arrive as extras. A button click asks the presenter for a charge, and the presenter calls
 * back into onBoardingAndPayWXSuccess or onPayBreachOfContractSuccess. WeChat results come back as
 * a broadcast that DynamicReceiver catches, and Alipay results come back as a message to mHandler.
 * Both success paths open PassengerCancelOrderActivity, set the result and close this screen.
 */
package cn.seldenor.yueyun.ridesharing.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.presenter.PayBreachOfContractPresenter;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.model.entity.PayResult;
import vellanix.ezcx.net.apublic.model.entity.WXPayBean;
import vellanix.ezcx.net.apublic.utils.LUtil;
import vellanix.ezcx.net.apublic.utils.SpannableUtil;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

public class PayBreachOfContractActivity extends BaseActivity<PayBreachOfContractActivity, PayBreachOfContractPresenter>
        implements View.OnClickListener {

    /**
     * Extra keys shared by actionStart and initData; changing a key on one side only loses that
     * value.
     */
    private static final String PARAM_ORDER_ID = "order_id";
    private static final String PARAM_AMOUNT = "amount";
    private static final String PARAM_OrderSn = "orderSn";
    private TextView mTvPrice;
    private TextView mTvCancelDesc;
    private TextView mTvPaymentWeixin;
    private TextView mTvPaymentAlipay;
    private TextView mTvPaymentBankCard;
    /**
     * Tags Alipay result messages so mHandler can tell them apart from any other message.
     */
    private static final int SDK_PAY_FLAG = 1;
    private int mOrderId;
    private String mPrice;
    private String mOrderSn;
    /**
     * Activity启动入口
     *
     * @param context
     */
    public static void actionStart(Context context, String amount, int orderId,String orderSn, int requestCode) {
        // The context must be an Activity because of the cast below; the caller receives this
        // screen's result under requestCode, with RESULT_OK after a successful payment.
        Intent intent = new Intent(context, PayBreachOfContractActivity.class);
        intent.putExtra(PARAM_AMOUNT, amount);
        intent.putExtra(PARAM_ORDER_ID, orderId);
        intent.putExtra(PARAM_OrderSn, orderSn);
        ((Activity) context).startActivityForResult(intent, requestCode);

    }

    @Override
    protected PayBreachOfContractPresenter initPresenter() {
        return new PayBreachOfContractPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_pay_breach_of_contract;
    }

    @Override
    protected void initView() {
        super.initView();
        mTvPrice = (TextView) findViewById(R.id.tv_price);
        mTvCancelDesc = (TextView) findViewById(R.id.tv_cancel_desc);
        mTvPaymentWeixin = (TextView) findViewById(R.id.tv_payment_weixin);
        mTvPaymentAlipay = (TextView) findViewById(R.id.tv_payment_alipay);
        mTvPaymentBankCard = (TextView) findViewById(R.id.tv_payment_yue);
        mTvPaymentWeixin.setOnClickListener(this);
        mTvPaymentAlipay.setOnClickListener(this);
        mTvPaymentBankCard.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // WeChat API handle used later by onBoardingAndPayWXSuccess, so it is created before any
        // payment button can reach that callback.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // A missing order id reads as 0, and a missing amount or order number reads as null; all
        // three are passed unchanged to the presenter on every payment click.
        mOrderId = getIntent().getIntExtra(PARAM_ORDER_ID, 0);
        mPrice = getIntent().getStringExtra(PARAM_AMOUNT);
        mOrderSn =getIntent().getStringExtra(PARAM_OrderSn);
        String titleOne = getString(R.string.pay_breach_of_contract_prompt_one);
        String titleTwo = getString(R.string.pay_breach_of_contract_prompt_two);
        // Joins the two prompts with a newline and passes the second one to SpannableUtil as the
        // part to restyle with gray_999.
        mTvCancelDesc.setText(SpannableUtil.changePartText(this, 1, R.color.gray_999, titleOne + '\n' + titleTwo, new String[]{titleTwo}));
        // Shows the total with the unit string and passes mPrice as the part to restyle; the same
        // mPrice is later sent with each payment request.
        mTvPrice.setText(SpannableUtil.changePartText(this, 2, 20, getString(R.string.total) + mPrice + getString(R.string.rmb_yuan), new String[]{mPrice}));

        // 2. 实例化
        dynamicReceiver = new DynamicReceiver();
        // 3. 绑定
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.quaralix.bailiangclient.WX_PAY_SECCSESS");// 匹配一个开启接收器的action
        // 4. 开启接收器
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From TIRAMISU on, the export flag can be passed, and RECEIVER_NOT_EXPORTED keeps
            // broadcasts from other apps out of this receiver.
            registerReceiver(dynamicReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(dynamicReceiver, filter);
        }
    }

    /**
     * Turns the WeChat payment broadcast into UI. errCode 0 ends through WXPaySuccess, -1 and -2
     * each show a toast, and any other code is ignored. An intent without an errCode extra reads
     * as 0 and is therefore handled as success.
     */
    public class DynamicReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i("收到广播", "onReceive: 收到广播");
            // 当Intent指定的action发生时,会回调这里.
            int errCode = intent.getIntExtra("errCode", 0);
            if (errCode == 0) {
                WXPaySuccess();
            } else if (errCode == -1) {
                ToastSingleUtil.showShort(getBaseContext(),"支付失败，请检查签名或者APPID异常");
            } else if (errCode == -2) {
                ToastSingleUtil.showShort(getBaseContext(),"用户取消支付");
            }
        }
    }


    /**
     * Created with the activity on the main thread, so handleMessage runs there and may show
     * toasts and call finish. It receives the map that payV2 returned on the worker thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    LUtil.e("resultStatus = "+resultStatus+" ,resultInfo = "+resultInfo);
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        Toast.makeText(PayBreachOfContractActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        // Opens the cancel-order screen with request code 2 before this screen
                        // finishes, so that screen follows directly.
                        PassengerCancelOrderActivity.actionStart(PayBreachOfContractActivity.this,mOrderId,2);
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        Toast.makeText(PayBreachOfContractActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Pay codes sent to the presenter: 1 for WeChat, 2 for Alipay and 4 for the third button;
        // PriceDetailAty labels code 4 as balance payment.
        if (id == R.id.tv_payment_weixin) {
            mPresenter.boardingAndPayWX(mOrderId,1,mPrice,mOrderSn);
        } else if (id == R.id.tv_payment_alipay) {
            mPresenter.payBreachOfContract(mOrderId,2,mPrice,mOrderSn);
        } else if (id == R.id.tv_payment_yue) {
            mPresenter.payBreachOfContract(mOrderId,4,mPrice,mOrderSn);
        }
    }

    /**
     * Copies the server-signed fields one-to-one into a PayReq and hands it to WeChat; the outcome
     * arrives later through DynamicReceiver, not here.
     */
    public void onBoardingAndPayWXSuccess(WXPayBean.DataBean.ChargeBean respond) {
        WXPayBean.DataBean.ChargeBean.DatasBean datas = respond.getDatas();
        PayReq request = new PayReq();
        request.appId = datas.getAppid();
        request.partnerId = datas.getPartnerid();
        request.prepayId = datas.getPrepayid();
        request.nonceStr = datas.getNoncestr();
        request.timeStamp = datas.getTimestamp();
        request.packageValue = datas.getPackageX();
        request.sign = datas.getSign();
        request.extData = "app data"; // optional
        api.sendReq(request);
    }

    /**
     * charge is the order string that is passed straight to Alipay's payV2.
     */
    public void onPayBreachOfContractSuccess(final String charge) {
        LUtil.e("charge = "+charge);
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(PayBreachOfContractActivity.this);
                // payV2 blocks until the Alipay flow ends, which is why it runs on a new thread;
                // true asks the SDK to show its loading view.
                Map<String, String> result = alipay.payV2(charge, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // Sends the result back to the main thread through mHandler, because toasts and
                // finish must not run on this worker thread.
                mHandler.sendMessage(msg);

            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();

    }

    private IWXAPI api;

    /**
     * Common end of the WeChat path, matching the Alipay success branch in mHandler.
     */
    public void WXPaySuccess() {
        ToastSingleUtil.showShort(getBaseContext(),"支付成功");
        PassengerCancelOrderActivity.actionStart(this,mOrderId,2);
        setResult(RESULT_OK);
        finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before initData has registered the
        // receiver.
        if (dynamicReceiver != null){
            unregisterReceiver(dynamicReceiver);
        }
    }

    DynamicReceiver dynamicReceiver;
}
