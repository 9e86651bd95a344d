/*
 * Starts Alipay and WeChat payments for an Activity. dealAliPay runs the Alipay SDK's blocking
 * payV2 call on a new thread and posts the result map to mHandler, which runs on the thread that
 * built this object. There a "9000" status sends a success broadcast, and any other status shows a
 * toast. dealWxPay parses the server's charge JSON, copies its fields into a PayReq and hands it
 * to the IWXAPI created in the constructor, so no payment method may be called before construction
 * finishes.
 */
package cn.seldenor.share.util;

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

public class PayDealUtil
{
    /**
     * Tags messages from the Alipay worker thread so handleMessage can tell them apart; dealAliPay
     * is the only sender.
     */
    private static final int SDK_PAY_FLAG = 1;

    private IWXAPI api;

    private Activity mActivity;

    public PayDealUtil(Activity activity)
    {
        mActivity = activity;

        //注册到微信
        api = WXAPIFactory.createWXAPI(mActivity.getApplicationContext(), "YOUR_WX_APP_ID");
    }


    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so PayDealUtil must
     * be built on a thread with a Looper, normally the UI thread, for the toast and broadcast to
     * run there.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case SDK_PAY_FLAG: {
                    // msg.obj is the Map returned by payV2, which is why the unchecked cast holds
                    // for SDK_PAY_FLAG messages.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    LUtil.e("resultStatus = " + resultStatus + " ,resultInfo = " + resultInfo);

                    // TextUtils.equals accepts a null status, which falls into the failure branch.
                    if (TextUtils.equals(resultStatus, "9000"))
                    {
                        // Success is announced by broadcast so any registered receiver can react;
                        // failure only shows a toast and sends nothing.
                        mActivity.sendBroadcast(new Intent("cn.seldenor.share.ALI_PAY_SUCCESS"));
                    }
                    else
                    {
                        Toast.makeText(mActivity.getApplicationContext(), "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    public void dealAliPay(final String charge)
    {
        LUtil.e("charge = " + charge);
        Runnable payRunnable = new Runnable()
        {
            @Override
            public void run()
            {
                PayTask alipay = new PayTask(mActivity);
                // payV2 blocks until the user finishes paying, which is why it runs on this
                // separate thread and not on the UI thread.
                Map<String, String> result = alipay.payV2(charge, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // Moves the result back onto mHandler's thread, where UI work is allowed.
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    public void dealWxPay(String charge)
    {
        // Gson returns null for null or empty input, so bean.getDatas() would then throw
        // NullPointerException; malformed JSON throws JsonSyntaxException.
        WXPayBean.DataBean.ChargeBean bean = new Gson().fromJson(charge, WXPayBean.DataBean.ChargeBean.class);
        WXPayBean.DataBean.ChargeBean.DatasBean datasBean = bean.getDatas();
        PayReq req = new PayReq();
        req.appId = datasBean.getAppid();
        req.partnerId = datasBean.getPartnerid();
        req.prepayId = datasBean.getPrepayid();
        req.nonceStr = datasBean.getNoncestr();
        req.timeStamp = datasBean.getTimestamp();
        req.packageValue = datasBean.getPackageX();
        req.sign = datasBean.getSign();
        req.extData = "app data";
        LUtil.e("req.appId = " + req.appId
                + "\nreq.partnerId = " + req.partnerId
                + "\nreq.prepayId = " + req.prepayId
                + "\nreq.nonceStr = " + req.nonceStr
                + "\nreq.timeStamp = " + req.timeStamp
                + "\nreq.packageValue = " + req.packageValue
                + "\nreq.sign = " + req.sign
                + "\nreq.extData = " + req.extData
                + "\n");
        // Only sends the request; the payment outcome does not come back through this method.
        api.sendReq(req);
    }
}
