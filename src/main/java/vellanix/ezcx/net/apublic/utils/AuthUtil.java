/*
 * Runs Alipay's authV2 on a new thread, because that call blocks. It then posts the parsed result
 * to handler, so the AuthView callback runs on handler's thread instead of the worker thread. A
 * callback arrives with true, the user id and the auth code only when both status checks pass, and
 * with false and empty strings otherwise.
 */
package vellanix.ezcx.net.apublic.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.AuthTask;

import java.util.Map;

/**
 * 支付宝认证工具
 */


public class AuthUtil {

    /**
     * This binds to the looper of the thread that first initialises the class, and every getRusult
     * callback runs on that thread.
     */
    static Handler handler = new Handler(Looper.myLooper());

    public static void zhifubao(final Activity activity, final String authInfo, final AuthView authView) {
        Runnable authRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造AuthTask 对象
                AuthTask authTask = new AuthTask(activity);
                // 调用授权接口，获取授权结果
                Map<String, String> result = authTask.authV2(authInfo, true);
                AuthUtil.getResult(authView, result);
            }
        };
        // 在子线程中调用
        Thread authThread = new Thread(authRunnable);
        authThread.start();
    }


    /**
     * The result map is parsed by AuthResult inside the posted Runnable, so parsing also happens
     * on handler's thread.
     */
    private static void getResult(final AuthView authView, Map<String, String> result) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                AuthResult authResult = new AuthResult(result, true);
                String resultStatus = authResult.getResultStatus();
                String resultCode = authResult.getResultCode();

                // resultStatus 为“9000”且result_code 为“200”则代表授权成功
                if (resultStatus.equals("9000") && resultCode.equals("200")) {
                    String userId = authResult.getUserId();
                    String authCode = authResult.getAuthCode();
                    authView.getRusult(true, userId, authCode);

                } else {
                    // 其他状态值则为授权失败
                    authView.getRusult(false, "", "");
                }
            }
        });
    }


    public interface AuthView {
        void getRusult(boolean success, String userId, String authCode);
    }
}
