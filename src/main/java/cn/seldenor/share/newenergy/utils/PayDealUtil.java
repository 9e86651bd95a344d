/*
 * Starts a payment through either the Alipay or the WeChat SDK for one Activity and reports the
 * Alipay outcome back to it. dealAliPay runs PayTask.payV2 on a new thread and posts the result
 * map to mHandler. mHandler wraps the map in a PayResult and either sends an app broadcast or
 * shows a failure toast. dealWxPay parses a JSON charge string into a PayReq and hands it to the
 * IWXAPI made in the constructor; no WeChat result is handled here.
 */
package cn.seldenor.share.newenergy.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import vellanix.ezcx.net.apublic.model.entity.WXPayBean.DataBean.ChargeBean;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import vellanix.ezcx.net.apublic.model.entity.PayResult;
import vellanix.ezcx.net.apublic.utils.LUtil;

public class PayDealUtil {
    private Activity mActivity;
    private IWXAPI api;

    public PayDealUtil(Activity activity) {
        mActivity = activity;
        // Bound to the application context rather than the Activity, and reused by every dealWxPay
        // call on this instance.
        api = WXAPIFactory.createWXAPI(mActivity.getApplicationContext(), "YOUR_WX_APP_ID");
    }

    public void dealAliPay(final String charge) {
        LUtil.e("charge = " + charge);

        // payV2 waits for the payment UI to return, so it runs off the calling thread; its map
        // comes back through mHandler tagged with SDK_PAY_FLAG.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(mActivity);
                Map<String, String> result = alipay.payV2(charge, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    public void dealWxPay(String wxChargeInfo) {
        Gson gson = new Gson();
        // The JSON must hold a datas object; every PayReq field except extData is copied from it
        // unchanged.
        ChargeBean bean = gson.fromJson(wxChargeInfo, ChargeBean.class);
        ChargeBean.DatasBean datasBean = bean.getDatas();

        PayReq req = new PayReq();
        req.appId = datasBean.getAppid();
        req.partnerId = datasBean.getPartnerid();
        req.prepayId = datasBean.getPrepayid();
        req.nonceStr = datasBean.getNoncestr();
        req.timeStamp = datasBean.getTimestamp();
        req.packageValue = datasBean.getPackageX();
        req.sign = datasBean.getSign();
        req.extData = "app data";

        LUtil.e("req.appId = " + req.appId + "\n"
                + "req.partnerId = " + req.partnerId + "\n"
                + "req.prepayId = " + req.prepayId + "\n"
                + "req.nonceStr = " + req.nonceStr + "\n"
                + "req.timeStamp = " + req.timeStamp + "\n"
                + "req.packageValue = " + req.packageValue + "\n"
                + "req.sign = " + req.sign + "\n"
                + "req.extData = " + req.extData + "\n");

        api.sendReq(req);
    }

    /**
     * 被调起支付后的结果handle
     */
    private static final int SDK_PAY_FLAG = 1;

    /**
     * The no-argument Handler binds to the Looper of the thread constructing this object, so build
     * PayDealUtil on a thread that has one, such as the main thread; handleMessage then runs
     * there.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();

                    LUtil.e("resultStatus = " + resultStatus + " ," +
                            "resultInfo = " + resultInfo);

                    // Only a status exactly equal to the string "9000" counts as success; any
                    // other status, null included, shows the toast. Success is reported only by
                    // this broadcast action, so receivers must register for it.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Intent intent = new Intent("cn.seldenor.share.ALI_PAY_SUCCESS");
                        mActivity.sendBroadcast(intent);
                    } else {
                        Toast.makeText(mActivity.getApplicationContext(), "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };

}
