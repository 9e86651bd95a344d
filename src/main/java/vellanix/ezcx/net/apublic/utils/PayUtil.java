/*
 * Starts payments through two SDKs and reports the outcome to a PayView. zhifubao runs
 * PayTask.payV2 on a new thread; getResult then posts back through the shared handler and calls
 * getRusult with true only for status "9000". WxPay copies the server-issued charge fields into a
 * PayReq and hands it to IWXAPI, with no result callback in this class.
 */
package vellanix.ezcx.net.apublic.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import vellanix.ezcx.net.apublic.model.entity.PayResult;
import vellanix.ezcx.net.apublic.model.entity.WXPayBean;
import vellanix.ezcx.net.apublic.presenter.view.PayView;

public class PayUtil {
    /**
     * Holds the last view passed to zhifubao; it is cleared after its result is delivered unless a
     * newer call replaced it.
     */
    private static PayView payView1;

    /**
     * Bound to the looper of the thread that first loads this class, so results run on that
     * thread; when that is the main thread, they run on the UI thread.
     */
    static Handler handler = new Handler(Looper.myLooper());

    public static void zhifubao(final Activity activity, final String orderInfo, final PayView payView) {
        payView1 = payView;
        final Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                getResult(payView, result);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private static void getResult(final PayView payView, final Map<String, String> result) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                PayResult payResult = new PayResult(result);
                String resultStatus = payResult.getResultStatus();

                // 判断resultStatus 为9000则代表支付成功
                LUtil.e("resultStatus = " + resultStatus+" ,resultInfo = "+payResult.getResult());

                if (resultStatus.equals("9000")) {
                    payView.getRusult(true);
                } else {
                    payView.getRusult(false);
                }
                // Compares references so that a result from an earlier payment does not clear a
                // newer payment's view.
                if (payView1 == payView) {
                    payView1 = null;
                }
            }
        });
    }

    public static void WxPay(WXPayBean.DataBean.ChargeBean data, Context activity) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID");

       WXPayBean.DataBean.ChargeBean.DatasBean datasBean=  data.getDatas();

        Log.e("---",datasBean.toString());
        // Every field is copied verbatim from the charge data; the signature is not computed here.
        PayReq req = new PayReq();
        req.appId = datasBean.getAppid();
        req.partnerId = datasBean.getPartnerid();
        req.prepayId = datasBean.getPrepayid();
        req.nonceStr = datasBean.getNoncestr();
        req.timeStamp = datasBean.getTimestamp();
        req.packageValue = datasBean.getPackageX();
        req.sign = datasBean.getSign();
        req.extData = "app data"; // optional
        api.sendReq(req);
    }
}
