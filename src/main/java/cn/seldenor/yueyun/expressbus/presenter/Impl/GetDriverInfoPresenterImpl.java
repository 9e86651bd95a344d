/*
 * Requests driver details for an order. getDriverInfo builds a key-sorted map of uid, token and
 * order_id, sends it through ApiModel.getDriverinfo, and adds the subscription to the inherited
 * compositeSubscription. Each response is handed unchanged to DriverInfoView.getDriverInfo without
 * a status check. Completion and errors produce no view call, dialog or toast.
 */
package cn.seldenor.yueyun.expressbus.presenter.Impl;

import android.content.Context;

import cn.seldenor.yueyun.expressbus.presenter.GetDriverInfoPresenter;
import cn.seldenor.yueyun.expressbus.presenter.interfaceview.DriverInfoView;

import java.util.Map;
import java.util.TreeMap;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.DriverInfoBeans;

import rx.Observer;

public class GetDriverInfoPresenterImpl extends BasePresenter implements GetDriverInfoPresenter {
    Context context;
    DriverInfoView driverInfoView;

    public GetDriverInfoPresenterImpl(Context context, DriverInfoView driverInfoView) {
        this.context=context;
        this.driverInfoView=driverInfoView;
    }

    @Override
    public void getDriverInfo(int uid, String token, int orderId) {
           Map<String,Object>parames=new TreeMap<>();
           parames.put("uid",uid);
           parames.put("token",token);
           parames.put("order_id",orderId);
           compositeSubscription.add(ApiModel.getInstance().getDriverinfo(parames)
                   .compose(new SchedulerMapTransformer<>(context))
                   .subscribe(new Observer<DriverInfoBeans>() {
                       @Override
                       public void onCompleted() {

                       }

                       // An error produces no view call and no message.
                       @Override
                       public void onError(Throwable e) {

                       }

                       @Override
                       public void onNext(DriverInfoBeans driverInfoBeans) {
                           // The bean is passed on whatever its status, so the view also receives
                           // non-200 replies.
                           driverInfoView.getDriverInfo(driverInfoBeans);
                       }
                   }));

    }
}
