/*
 * Sets or changes an order's destination through two separate API calls. Both report status 200
 * through the same view callback, setDestinationSuccess, and show a toast otherwise. No Context is
 * stored: preferences, the scheduler transformer and toasts all use BaseApplication.context. There
 * is no progress dialog, and the onCompleted handlers are empty. uid and token come from SPUtils,
 * with defaults of 0 and "" when nothing is stored.
 */
package cn.seldenor.yueyun.expressbus.presenter.Impl;

import cn.seldenor.yueyun.expressbus.presenter.interfaceview.SettingDestinationView;

import java.util.HashMap;
import java.util.Map;

import vellanix.ezcx.net.apublic.base.BaseApplication;
import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

import rx.Observer;

/**
 * Takes no Context, unlike the other presenters, so it depends on BaseApplication.context being
 * set before any call.
 */
public class SettingDestinationPresenter extends BasePresenter {
    SettingDestinationView view;

    public SettingDestinationPresenter(SettingDestinationView view) {
        this.view=view;
    }


    /**
     * All coordinates and the order ID are passed as strings and sent unchanged.
     */
    public void setDestination(String lat, String lon, String destination, String startcitycode, String endcitycode, String orderid) {

        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("uid", SPUtils.get(BaseApplication.context, "uid", 0));
        paramsMap.put("token", SPUtils.get(BaseApplication.context, "token", ""));
        paramsMap.put("destination_lon", lon);
        paramsMap.put("destination_lat", lat);
        paramsMap.put("destination_address", destination);
        // startcitycode is sent as destination_city_code and endcitycode as destination_adcode.
        paramsMap.put("destination_city_code", startcitycode);
        paramsMap.put("destination_adcode", endcitycode);
        paramsMap.put("order_id", orderid);

        // This value and the two below are fixed string constants, sent the same on every call
        // whatever the arguments.
        paramsMap.put("offer_distance", "1000");

        paramsMap.put("offer_duration", "60000");

        paramsMap.put("offer_price", "100");


        // A failed request shows a network-error toast; the view is not told.
        compositeSubscription.add(ApiModel.getInstance().setDestination(paramsMap).compose(new SchedulerMapTransformer<BaseBean>(BaseApplication.context)).subscribe(new Observer<BaseBean>() {
            @Override
            public void onError(Throwable e) {
                ToastSingleUtil.showShort(BaseApplication.context,"网络错误");
            }

            @Override
            public void onNext(BaseBean baseBean) {

                // Any status other than 200 shows the destination-failure toast.
                if(baseBean.getStatus()==200){
                    view.setDestinationSuccess();
                }else {
                    ToastSingleUtil.showShort(BaseApplication.context,"设置终点失败");
                }
            }

            @Override
            public void onCompleted() {

            }
        }));

    }

    /**
     * Sends the new point under change_* keys with an int order ID. Success uses the same callback
     * as setDestination, so the view cannot tell which request succeeded.
     */
    public void changeDestination(int orderID, String lon, String lat, String addresa) {

        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("uid", SPUtils.get(BaseApplication.context, "uid", 0));
        paramsMap.put("token", SPUtils.get(BaseApplication.context, "token", ""));
        paramsMap.put("order_id",orderID);

        paramsMap.put("change_lon", lon);
        paramsMap.put("change_lat", lat);
        paramsMap.put("change_address", addresa);


        // Same observer shape as setDestination: a network-error toast on failure and a status
        // check in onNext.
        compositeSubscription.add(ApiModel.getInstance().changeDestination(paramsMap).compose(new SchedulerMapTransformer<BaseBean>(BaseApplication.context)).subscribe(new Observer<BaseBean>() {
            @Override
            public void onError(Throwable e) {
                ToastSingleUtil.showShort(BaseApplication.context,"网络错误");
            }

            @Override
            public void onNext(BaseBean baseBean) {

                if(baseBean.getStatus()==200){
                    view.setDestinationSuccess();
                }else {
                    ToastSingleUtil.showShort(BaseApplication.context,"设置终点失败");
                }
            }

            @Override
            public void onCompleted() {

            }
        }));


    }
}
