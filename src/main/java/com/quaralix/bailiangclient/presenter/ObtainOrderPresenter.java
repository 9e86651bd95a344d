package com.quaralix.bailiangclient.presenter;

import android.content.Context;

import cn.seldenor.yueyun.ridesharing.bean.FellowtravelerBean;
import cn.seldenor.yueyun.ridesharing.model.RideModel;

import com.quaralix.bailiangclient.receiver.MyMessageReceiver;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import rx.Observer;

/**
 * Here the view is the MyMessageReceiver, not a screen.
 */
public class ObtainOrderPresenter extends BasePresenter<MyMessageReceiver>{

    /**
     * lat and lon must be stored as numeric strings first. With the empty default, parseDouble
     * throws before any request is made.
     */
    public void getOrderDetail(Context context, int order_id) {
        compositeSubscription.add(RideModel.getInstance()
                .requestdesignatingdetail(Double.parseDouble((String) SPUtils.get(context, "lat", "")), Double.parseDouble((String) SPUtils.get(context, "lon", "")), order_id)
                .compose(new SchedulerMapTransformer<FellowtravelerBean>(context))
                .subscribe(new Observer<FellowtravelerBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are only logged; the receiver gets no callback.
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(FellowtravelerBean dataBean) {
                        if (dataBean.getStatus() == 200) {
                            // Only the stroke part of data goes on, and only on status 200.
                            mView.onGetOrderDetailSuccess(dataBean.getData().getStroke());
                        }
                    }
                }));
    }
}
