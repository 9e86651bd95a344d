/*
 * An RxJava map step that passes each item through unchanged. When the item, read as a BaseBean,
 * has status 16, it first calls LUtil.e() and broadcasts the force-offline action on the stored
 * context.
 */
package vellanix.ezcx.net.apublic.common.transformer;

import android.content.Context;
import android.content.Intent;

import vellanix.ezcx.net.apublic.R;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.utils.LUtil;

import rx.functions.Func1;

public class AuthiFailtureFunction<T>
        implements Func1<T, T> {

    private Context context;

    public AuthiFailtureFunction(Context context) {
        this.context = context;
    }

    @Override
    public T call(T t) {
        // The cast requires every emitted T to be a BaseBean; any other type throws
        // ClassCastException inside map and ends the stream with onError.
        BaseBean bean = (BaseBean) t;
        int status = bean.getStatus();
        if (status == 16) {
            LUtil.e();
            context.sendBroadcast(new Intent("com.quaralix.bailiangclient.FORCE_OFFLINE"));
        }
        // The same object is returned, so downstream operators see no change apart from the
        // broadcast side effect.
        return t;
    }

}
