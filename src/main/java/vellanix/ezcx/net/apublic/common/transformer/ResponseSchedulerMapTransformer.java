/*
 * Turns a stream of raw HTTP response bodies into JSON text. It subscribes on the io scheduler and
 * delivers on the Android main thread. It then reads each body and AES-decrypts it when the static
 * EncryptUtil.isEncrypt flag is set. That flag is also written by SchedulerMapTransformer, so the
 * decryption choice follows the last value stored there. Finally it parses the status, shows a
 * toast or sends the force-offline broadcast, and emits the text.
 */
package vellanix.ezcx.net.apublic.common.transformer;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import okhttp3.ResponseBody;

import vellanix.ezcx.net.apublic.common.constant.StatusCons;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.utils.AES;
import vellanix.ezcx.net.apublic.utils.EncryptUtil;
import vellanix.ezcx.net.apublic.utils.JsonUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ResponseSchedulerMapTransformer
        implements Observable.Transformer<ResponseBody, String> {
    private Context context;

    public ResponseSchedulerMapTransformer(Context context) {
        // Only the application context is kept, so the transformer holds no Activity; unlike
        // SchedulerMapTransformer, a null argument throws here.
        this.context = context.getApplicationContext();
    }

    @Override
    public Observable<String> call(Observable<ResponseBody> tObservable) {
        // map comes after observeOn, so reading the body, decrypting and parsing JSON all run on
        // the main thread, not on io.
        return tObservable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<ResponseBody, String>() {
                    @Override
                    public String call(ResponseBody body) {
                        String jsonStr = "";
                        // Key bytes come from the literal using the platform default charset;
                        // SchedulerMapTransformer builds its key from the same literal, so both
                        // decrypt alike.
                        byte[] sKey = "AES_KEY_16_CHARS".getBytes();
                        String privDecrypts;
                        try {
                            // OkHttp's ResponseBody.string() reads and closes the body, so it can
                            // be consumed only once per response.
                            privDecrypts = body.string();
                            if (EncryptUtil.isEncrypt)
                                jsonStr = AES.getInstance().decrypt(privDecrypts, sKey);
                            else
                                jsonStr = privDecrypts;
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Rethrowing unchecked lets RxJava route the failure to onError
                            // instead of going on to parse an empty string.
                            throw new RuntimeException(e);
                        }

                        // The bean is parsed only to read the status; subscribers still get the
                        // whole JSON text, not the bean.
                        BaseBean baseBean = JsonUtils.parseJsonToBean(jsonStr, BaseBean.class);
                        int status = baseBean.getStatus();
                        // Status 16 both broadcasts and shows StatusCons.getString(16). Statuses
                        // 53 and 200 show nothing, and any other status toasts; e.g. 7 toasts here
                        // but is silent in SchedulerMapTransformer.
                        if (status == 16) {
                            // No component is set, so this is an implicit broadcast of the action,
                            // unlike the explicit one in SchedulerMapTransformer.
                            context.sendBroadcast(new Intent("com.quaralix.bailiangclient.FORCE_OFFLINE"));
                            ToastSingleUtil.showShort(context, StatusCons.getString(status));
                        } else if (status != 53 && status != 200) {
                            ToastSingleUtil.showShort(context, StatusCons.getString(status));
                        }
                        Log.e("---1", jsonStr);
                        // The returned text is the decrypted form when isEncrypt was set,
                        // otherwise the body exactly as received.
                        return jsonStr;
                    }
                });
    }
}
