/*
 * Starts payments for one Activity through the Alipay and WeChat SDKs. dealAliPay runs the
 * blocking Alipay PayTask on a new thread and posts the result map to a Handler, which broadcasts
 * a success intent or shows a failure toast. dealWxPay parses a charge JSON into a WeChat PayReq
 * and sends it through the IWXAPI created in the constructor. Construct this class on a thread
 * with a Looper, normally the main thread, because mHandler is a field initializer and binds to
 * the looper of the constructing thread.
 */
package cn.seldenor.yunda.carrental.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import vellanix.ezcx.net.apublic.model.entity.PayResult;
import vellanix.ezcx.net.apublic.model.entity.WXPayBean;
import vellanix.ezcx.net.apublic.utils.LUtil;

public class PayDealUtil {

    private IWXAPI api;
    private Activity mActivity;

    private static final int SDK_PAY_FLAG = 1;

    public PayDealUtil(Activity activity) {
        this.mActivity = activity;
        // Created once per instance; every dealWxPay request is sent through this object.
        api = WXAPIFactory.createWXAPI(this.mActivity.getApplicationContext(), "WX_APP_ID");
    }


    // 支付宝支付
    public void dealAliPay(final String charge){
        LUtil.e("charge = " + charge);
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(mActivity);
                // payV2 blocks until the user finishes or leaves the payment flow, which is why
                // this runs off the main thread; true asks the SDK to show its loading indicator.
                Map<String, String> result = alipay.payV2(charge, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // The result goes back through the Handler so that the toast and broadcast run on
                // the Handler's thread, not on the worker.
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {

                    // msg.obj is the Map returned by payV2, hence the unchecked cast.
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    LUtil.e("resultStatus = " + resultStatus + " ,resultInfo = " + resultInfo);
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Success is announced only by this broadcast; a screen must register for
                        // this action to react to it.
                        mActivity.sendBroadcast(new Intent("cn.seldenor.share.ALI_PAY_SUCCESS"));
                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        Toast.makeText(mActivity.getApplicationContext(), "支付失败", Toast.LENGTH_SHORT).show();

                    }
                    break;
                }
            }
        }
    };


    // 微信支付
    public void dealWxPay(String wx_result){
        // wx_result must be JSON for a ChargeBean holding a datas object with the signed fields;
        // malformed JSON makes Gson throw, and a missing datas gives null and a
        // NullPointerException on the next lines.
        WXPayBean.DataBean.ChargeBean.DatasBean wxPayBean =
                new Gson().fromJson(wx_result, WXPayBean.DataBean.ChargeBean.class).getDatas();

        PayReq request = new PayReq();

        request.appId = wxPayBean.getAppid(); // appId
        request.partnerId = wxPayBean.getPartnerid(); // 商家id
        request.prepayId= wxPayBean.getPrepayid(); // 预付款id
        request.nonceStr= wxPayBean.getNoncestr(); // 随机字符串
        request.timeStamp= wxPayBean.getTimestamp(); // 时间戳
        request.packageValue = wxPayBean.getPackageX();
        request.sign= wxPayBean.getSign(); // 签名
        request.extData  = "app data"; // optional

        LUtil.e("req.appId = " + request.appId + "\n" +
                "req.partnerId = " + request.partnerId + "\n" +
                "req.prepayId = " + request.prepayId + "\n" +
                "req.nonceStr = " + request.nonceStr + "\n" +
                "req.timeStamp = " + request.timeStamp + "\n" +
                "req.packageValue = " + request.packageValue + "\n" +
                "req.sign = " + request.sign + "\n" +
                "req.extData = " + request.extData + "\n");

        // The payment outcome is not reported through this class; nothing here waits for it.
        api.sendReq(request);

    }

}
