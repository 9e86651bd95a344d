/*
 * Publishes a friend-shake order from the location and account values stored through SPUtils, then
 * opens the pairing screen. publishOrder builds the request map, sends it through ShakeModel and
 * subscribes on the application context. On a 200 status it starts PairingActivity with the origin
 * and order id the server returned. A network error shows a short toast on the given activity.
 */
package cn.galtenex.seldenor.shake.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import cn.galtenex.seldenor.shake.activity.PairingActivity;
import cn.galtenex.seldenor.shake.model.ShakeModel;
import cn.galtenex.seldenor.shake.model.entity.PublishShakeBean;

import java.util.HashMap;
import java.util.Map;

import vellanix.ezcx.net.apublic.base.BaseApplication;
import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

import rx.Observer;

public class PublishFriendshakePresenter extends BasePresenter {
    public void publishOrder(final Activity activity) {

        Map<String, Object> orderMap = new HashMap<>();
        // uid defaults to 0 and token to an empty string when nothing is stored.
        orderMap.put("uid", SPUtils.get(BaseApplication.context, "uid", 0));
        orderMap.put("token", SPUtils.get(BaseApplication.context, "token", ""));

        // Coordinates are sent as stored and default to an empty string when no location has been
        // saved.
        orderMap.put("origin_lon", SPUtils.get(BaseApplication.context, "lon", ""));
        orderMap.put("origin_lat", SPUtils.get(BaseApplication.context, "lat", ""));

        // The stored poiname must be a String, or this cast throws.
        String poiname = (String) SPUtils.get(BaseApplication.context, "poiname", "");

        // fall back to the plain address when no POI name is stored
        orderMap.put("origin_address", TextUtils.isEmpty(poiname) ? SPUtils.get(BaseApplication.context, "address", "") : poiname);

        orderMap.put("city_code", SPUtils.get(BaseApplication.context, "citycode", ""));
        orderMap.put("adcode", SPUtils.get(BaseApplication.context, "adcode", ""));
        // The platform field is always "android".
        orderMap.put("platform", "android");

        compositeSubscription.add(ShakeModel.getInstance().publishOrder(orderMap)
                .compose(new SchedulerMapTransformer<PublishShakeBean>(BaseApplication.context))
                .subscribe(new Observer<PublishShakeBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastSingleUtil.showShort(activity,"网络错误");
                    }

                    @Override
                    public void onNext(final PublishShakeBean bean) {
                        // Any other status is dropped without a message.
                        if (bean.getStatus() == 200) {
                            Intent intent = new Intent(activity, PairingActivity.class);
                            // lat and lon go in as String extras and order_id as an int extra, so
                            // PairingActivity must read them with the matching types. They are the
                            // origin the server returned, not the locally stored values.
                            intent.putExtra("lat",bean.data.origin.lat);
                            intent.putExtra("lon",bean.data.origin.lon);
                            intent.putExtra("order_id",bean.data.order_id);
                            activity.startActivity(intent);
                        }
                    }
                })
        );

    }
}
