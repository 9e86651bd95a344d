/*
 * Fetches the detail of one order for a MyMessageReceiver view, using the last stored latitude and
 * longitude, and passes the order's stroke data back on status 200. No loading call is made and
 * failures are only printed. A non-200 status or an error therefore leaves the receiver without
 * any callback.
 */
package com.quaralix.bailiangclient.presenter;

import android.content.Context;
import android.text.TextUtils;

import cn.seldenor.yueyun.ridesharing.bean.FellowtravelerBean;
import cn.seldenor.yueyun.ridesharing.model.RideModel;

import com.quaralix.bailiangclient.receiver.MyMessageReceiver;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import rx.Observer;

public class ObtainOrderPresenter extends BasePresenter<MyMessageReceiver>{

    /**
     * lat and lon must be stored as numeric strings first. Until both are stored, no request
     * is made.
     */
    public void getOrderDetail(Context context, int order_id) {
        // Both values are read as strings with an empty-string default. A stored value that is not
        // a number makes Double.parseDouble throw before any request is built.
        String lat = (String) SPUtils.get(context, "lat", "");
        String lon = (String) SPUtils.get(context, "lon", "");
        if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(lon)) {
            return;
        }
        // The Context comes from the caller, not from mView, and is also handed to
        // SchedulerMapTransformer.
        compositeSubscription.add(RideModel.getInstance()
                .requestdesignatingdetail(Double.parseDouble(lat), Double.parseDouble(lon), order_id)
                .compose(new SchedulerMapTransformer<FellowtravelerBean>(context))
                .subscribe(new Observer<FellowtravelerBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(FellowtravelerBean dataBean) {
                        if (dataBean.getStatus() == 200) {
                            mView.onGetOrderDetailSuccess(dataBean.getData().getStroke());
                        }
                    }
                }));
    }
}
