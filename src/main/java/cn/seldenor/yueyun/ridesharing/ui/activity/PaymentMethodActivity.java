/*
 * Lets the passenger pay for a ride, optionally with a coupon, and returns RESULT_OK to the caller
 * on success. On start it reads the order id, price and coupon id, then asks the presenter for the
 * coupon-adjusted price. onGetCouponPriceSuccess redraws the total, stores the coupon id the
 * server returned and switches between the paid buttons and a free-order button. Picking a coupon
 * in a separate screen repeats that price query. A payment click sends the current mCouponId with
 * pay code 1, 2, 4 or 6; WeChat results return through DynamicReceiver and Alipay results through
 * mHandler.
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
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.bean.CouponPriceBean;
import cn.seldenor.yueyun.ridesharing.presenter.PaymentMethodPresenter;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import ezcx.seldenor.thirdlibrary.router.Router;

import java.util.Map;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.model.entity.PayResult;
import vellanix.ezcx.net.apublic.model.entity.WXPayBean;
import vellanix.ezcx.net.apublic.utils.LUtil;
import vellanix.ezcx.net.apublic.utils.SpannableUtil;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

public class PaymentMethodActivity extends BaseActivity<PaymentMethodActivity,PaymentMethodPresenter>
            implements View.OnClickListener {

    private TextView mTvStrokePrice;
    private TextView mTvShowDetail;
    private TextView mTvDiscountPrice;
    private TextView mTvPaymentWeixin;
    private TextView mTvPaymentAlipay;
    private TextView mTvPaymentYue;
    private Button btn_discount;

    /**
     * Extra keys read back in initData; they differ from the keys in PayBreachOfContractActivity,
     * so each screen has to be started through its own actionStart.
     */
    private static final String PARAM_ORDER_ID = "orderId";
    private static final String PARAM_ORDER_PRICE = "orderPrice";
    private static final String PARAM_COUPON_ID = "couponId";
    private int mOrderId;
    private int mCouponId;

    /**
     * Request code for the coupon picker, matched again in onActivityResult.
     */
    private static final int REQUEST_COUPONS = 1;
    private String price;
    /**
     * Activity启动入口
     * @param context
     */
    public static void actionStart(Context context, int orderId,String orderPrice,int couponId,int requestCode){
        // Requires an Activity context. couponId is only a starting value, and the coupon price
        // response may replace it.
        Intent intent = new Intent(context,PaymentMethodActivity.class);
        intent.putExtra(PARAM_ORDER_ID,orderId);
        intent.putExtra(PARAM_ORDER_PRICE,orderPrice);
        intent.putExtra(PARAM_COUPON_ID,couponId);
        ((Activity)context).startActivityForResult(intent,requestCode);
    }

    @Override
    protected PaymentMethodPresenter initPresenter() {
        return new PaymentMethodPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ride_payment_method;
    }

    @Override
    protected void initView() {
        super.initView();

        mTvStrokePrice = (TextView) findViewById(R.id.tv_stroke_price);
        mTvShowDetail = (TextView) findViewById(R.id.tv_show_detail);
        mTvDiscountPrice = (TextView) findViewById(R.id.tv_discount_price);
        mTvPaymentWeixin = (TextView) findViewById(R.id.tv_payment_weixin);
        mTvPaymentAlipay = (TextView) findViewById(R.id.tv_payment_alipay);
        mTvPaymentYue = (TextView) findViewById(R.id.tv_payment_yue);
        btn_discount = (Button) findViewById(R.id.btn_discount);
        mTvShowDetail.setOnClickListener(this);
        mTvDiscountPrice.setOnClickListener(this);
        mTvPaymentWeixin.setOnClickListener(this);
        mTvPaymentAlipay.setOnClickListener(this);
        mTvPaymentYue.setOnClickListener(this);
        btn_discount.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();

        // WeChat handle used by onBoardingAndPayWXSuccess.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        mOrderId = getIntent().getIntExtra(PARAM_ORDER_ID,0);
        price = getIntent().getStringExtra(PARAM_ORDER_PRICE);
        // Shows the undiscounted price until the coupon price response redraws this view.
        mTvStrokePrice.setText(SpannableUtil.changePartText(this,2,20,getString(R.string.total)+price+getString(R.string.rmb_yuan),new String[]{price}));
        // A missing coupon id reads as 0 and is still sent to getCouponPrice.
        mCouponId = getIntent().getIntExtra(PARAM_COUPON_ID,0);
        // 2. 实例化
        dynamicReceiver =  new DynamicReceiver();
        // 3. 绑定
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.quaralix.bailiangclient.WX_PAY_SECCSESS");// 匹配一个开启接收器的action
        // 4. 开启接收器
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From TIRAMISU on, RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out of this
            // receiver.
            registerReceiver(dynamicReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(dynamicReceiver, filter);
        }
        // The price query runs last. Until its callback arrives, the WeChat, Alipay and free-order
        // buttons keep the visibility set by the layout.
        mPresenter.getCouponPrice(mOrderId,mCouponId);
    }

    /**
     * Maps the WeChat errCode: 0 (also when the extra is absent) ends through WXPaySuccess, -1 and
     * -2 each show a toast, and other codes are ignored.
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

    private static final int SDK_PAY_FLAG = 1;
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
                        Toast.makeText(PaymentMethodActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        Toast.makeText(PaymentMethodActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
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
        if (id == R.id.tv_show_detail) {
            // PriceDetailAty reads its order id from this "order_id" key.
            Intent intent = new Intent(this,PriceDetailAty.class);
            intent.putExtra("order_id",mOrderId);
            startActivity(intent);
        } else if (id == R.id.tv_discount_price) {
            // Router returns the coupon picker's Intent, which gets serviceType 11 and the current
            // price; its reply is handled in onActivityResult.
            Intent intent = (Intent) Router.invoke(this, "activity://app.VailableCouponActivity");
            intent.putExtra("serviceType", 11);
            intent.putExtra("price",price);
            startActivityForResult(intent,REQUEST_COUPONS);
        } else if (id == R.id.tv_payment_weixin) {
            // Codes 1, 2 and 4 pay by WeChat, Alipay and balance. Code 6 is the free-order path,
            // reachable only while btn_discount is shown.
            mPresenter.boardingAndPayWX(mOrderId,1,mCouponId);
        } else if (id == R.id.tv_payment_alipay) {
            mPresenter.boardingAndPay(mOrderId,2,mCouponId);
        } else if (id == R.id.tv_payment_yue) {
            mPresenter.boardingAndPay(mOrderId,4,mCouponId);
        } else if (id == R.id.btn_discount) {
            mPresenter.boardingAndPay(mOrderId,6,mCouponId);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply from the coupon picker counts; any other reply keeps the current
        // coupon.
        if (requestCode == REQUEST_COUPONS && resultCode == RESULT_OK){
            // A missing couponsId reads as 0. couponsPrice is only logged, because the shown
            // amount always comes from the server through getCouponPrice.
            int couponsId = data.getIntExtra("couponsId",0);
            String couponsPrice = data.getStringExtra("couponsPrice");
            LUtil.e("couponsId = "+couponsId+",couponsPrice = "+couponsPrice);
            mPresenter.getCouponPrice(mOrderId,couponsId);
        }
    }

    /**
     * respond is the Alipay order string handed to payV2.
     */
    public void onBoardingAndPaySuccess(final String respond) {
        LUtil.e("charge = "+respond);
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(PaymentMethodActivity.this);
                // payV2 blocks until the Alipay flow ends, so it runs on the worker thread started
                // below.
                Map<String, String> result = alipay.payV2(respond, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // Hands the result to mHandler so the UI reaction runs on the main thread.
                mHandler.sendMessage(msg);

            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private IWXAPI api;
    /**
     * Copies the server-signed fields into a PayReq and hands it to WeChat; the outcome comes back
     * through DynamicReceiver.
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

    public void onGetCouponPriceSuccess(CouponPriceBean.DataBean respond) {
        // Worked example: "0.00" parses to 0.0, so WeChat and Alipay are hidden and btn_discount
        // is shown; "12.5" gives the reverse. The balance button is left as it is in both cases.
        double dicsountPrice = Double.parseDouble(respond.getDiscount_price());
        mTvPaymentWeixin.setVisibility(dicsountPrice == 0 ? View.GONE : View.VISIBLE);
        mTvPaymentAlipay.setVisibility(dicsountPrice == 0 ? View.GONE : View.VISIBLE);
        btn_discount.setVisibility(dicsountPrice == 0 ? View.VISIBLE : View.GONE);

        // The coupon id from the server replaces the local one, so later payment clicks send the
        // coupon the server applied.
        mCouponId = respond.getCoupon_id();
        mTvDiscountPrice.setText(getString(R.string.discount_deductible)+respond.getCoupon_value()+getString(R.string.rmb_yuan));
        // Redraws the total from the discounted price and restyles that price within the text.
        mTvStrokePrice.setText(SpannableUtil.changePartText(this,2,20,getString(R.string.total)+respond.getDiscount_price()+getString(R.string.rmb_yuan),new String[]{respond.getDiscount_price()}));
    }

    /**
     * Common end of the WeChat path: toast, RESULT_OK, close.
     */
    public void WXPaySuccess() {
        ToastSingleUtil.showShort(getBaseContext(),"支付成功");
        setResult(RESULT_OK);
        finish();
    }

    DynamicReceiver dynamicReceiver;
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before initData has registered the
        // receiver.
        if (dynamicReceiver != null){
            unregisterReceiver(dynamicReceiver);
        }
    }
}
