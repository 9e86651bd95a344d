/*
 * Applies the shared threading and response handling to typed BaseBean results: subscription runs
 * on io and delivery on the Android main thread. A bean with a non-empty privDecrypts field is
 * replaced by a new bean of the same runtime class, parsed from the AES-decrypted text. Whether
 * that happened is recorded in the static EncryptUtil.isEncrypt flag, which
 * ResponseSchedulerMapTransformer reads to decide whether to decrypt raw bodies. The status of the
 * final bean then selects a targeted force-offline broadcast, a toast, or nothing, and the bean is
 * passed on.
 */
package vellanix.ezcx.net.apublic.common.transformer;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import vellanix.ezcx.net.apublic.base.BaseApplication;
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

/**
 * 统一处理请求
 */

public class SchedulerMapTransformer<T extends BaseBean> implements Observable.Transformer<T, T> {
    /**
     * Holds either BaseBean's static application reference or the argument's application context,
     * never the argument itself.
     */
    private Context context;

    public SchedulerMapTransformer(Context context) {
        // A null argument falls back to BaseApplication.context, so callers without a Context can
        // still build the transformer.
        if (context == null) {
            this.context = BaseApplication.context;
        } else
            this.context = context.getApplicationContext();
    }


    @Override
    public Observable<T> call(Observable<T> tObservable) {

        // Because map follows observeOn, decryption and re-parsing happen on the main thread.
        return tObservable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<T, T>() {
                    @Override
                    public T call(T t) {
                        String privDecrypts = t.privDecrypts;
                        // TextUtils.isEmpty treats null and "" alike, so in both cases t is used
                        // as received and the flag is cleared.
                        if (!TextUtils.isEmpty(privDecrypts)) {
                            // Same literal and default-charset conversion as in
                            // ResponseSchedulerMapTransformer, so both transformers use identical
                            // key bytes.
                            byte[] sKey = "AES_KEY_16_CHARS".getBytes();
                            String jsonStr;
                            jsonStr = AES.getInstance().decrypt(privDecrypts, sKey);
                            Log.e("decrypt", jsonStr);
                            // Parsing into t.getClass() keeps the runtime subclass, e.g. a
                            // UserEntry stays a UserEntry, which is why the unchecked cast holds.
                            // The original object is discarded and only the decrypted bean
                            // continues.
                            t = JsonUtils.parseJsonToBean(jsonStr, (Class<T>) t.getClass());
                            // The flag is static and rewritten on every emission, so whichever
                            // bean was processed last decides how later raw bodies are read.
                            EncryptUtil.isEncrypt = true;
                        } else {
                            EncryptUtil.isEncrypt = false;
                        }

                        // The status is read after any replacement, so for encrypted replies it
                        // comes from the decrypted payload.
                        int status = t.getStatus();
                        if (status == 16) {
                            Intent intent = new Intent("com.quaralix.bailiangclient.FORCE_OFFLINE");
                            // Setting the component makes the intent explicit, delivered only to
                            // that receiver class.
                            intent.setComponent(new ComponentName("com.quaralix.bailiangclient", "com.quaralix.bailiangclient.receiver.ForceOfflineReceiver"));
                            context.sendBroadcast(intent);
                            ToastSingleUtil.showShort(context, StatusCons.getString(status));
                        } else if (status != 53) {
                            if (status == -1) {
                                ToastSingleUtil.showShort(context, StatusCons.getString(status));
                            } else if (status != 200 && status != 7 && status != 11 && status != 137
                                    && status != 144 && status != 177) {
                                ToastSingleUtil.showShort(context, StatusCons.getString(status));
                            }
                        }
                        // Downstream receives the possibly replaced bean, never the encrypted
                        // original when privDecrypts was set.
                        return t;
                    }
                });
    }
}
