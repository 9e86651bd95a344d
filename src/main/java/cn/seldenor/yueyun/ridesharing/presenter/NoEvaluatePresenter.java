/*
 * Fetches the emergency phone number for NotEvaluateAty and turns the response status into view
 * actions. The request carries no uid or token, unlike the other requests in these presenters. A
 * 200 reply passes the number to the view. Several error statuses show a toast, and status 16
 * sends a force-offline broadcast. Any other status does nothing beyond the onSucceed that follows
 * completion.
 */
package cn.seldenor.yueyun.ridesharing.presenter;

import android.content.Intent;

import cn.seldenor.yueyun.ridesharing.model.RideModel;
import cn.seldenor.yueyun.ridesharing.ui.activity.NotEvaluateAty;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.entity.EmergencycalleBean;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

import rx.Observer;

public class NoEvaluatePresenter extends BasePresenter<NotEvaluateAty> {


    /**
     * 得到紧急电话
     */
    public void getEmergencycalling(){
        mView.showLoading();
        compositeSubscription.add(
                RideModel.getInstance().getEmergencycalle()
                .compose(new SchedulerMapTransformer<EmergencycalleBean>(mView.getApplicationContext())) //完成线程调度
                .subscribe(new Observer<EmergencycalleBean>() {
                    @Override
                    public void onCompleted() {
                        mView.onSucceed();
                    }
                    @Override
                    public void onError(Throwable e) {
                        mView.onError();
                        e.printStackTrace();
                    }
                    @Override
                    public void onNext(EmergencycalleBean bean) {
                        // Statuses handled here: 1 order missing, 10 no permission, 11 user
                        // missing, 16 forced offline, 20 trip missing, 24 order state mismatch.
                        // The toasts use the activity itself as their context.
                        if (bean.getStatus() == 200){
                            mView.ongGetEmergencycallingSuccess(bean.getData().getEmergency_calling());
                        }else if (bean.getStatus() == 1){
                            ToastSingleUtil.showShort(mView, "该订单不存在");
                        }else if (bean.getStatus() == 10){
                            ToastSingleUtil.showShort(mView, "没有权限");
                        }else if (bean.getStatus() == 11){
                           ToastSingleUtil. showShort(mView, "用户不存在");
                        }else if (bean.getStatus() == 16){
                            // Status 16 shows no toast; it only sends the force-offline broadcast
                            // intent.
                            mView.sendBroadcast(new Intent("com.quaralix.bailiangclient.FORCE_OFFLINE"));
                        }else if (bean.getStatus() == 20){
                           ToastSingleUtil. showShort(mView, "该行程不存在");
                        }else if (bean.getStatus() == 24){
                           ToastSingleUtil. showShort(mView, "订单状态不符合");
                        }
                    }
                })
        );
    }
}
