/*
 * Backs EvaluateFinishAty with two separate requests. getCommonrouteList loads the evaluation for
 * a trip through RideModel.getEvaluate, and getEmergencycalling loads the emergency-calling value.
 * Both show loading, pass their observable through SchedulerMapTransformer, and add the
 * subscription to the compositeSubscription held by BasePresenter. The view gets a success
 * callback on status 200, and it hears onSucceed or onError when the stream ends.
 */
package cn.seldenor.yueyun.ridesharing.presenter;

import android.content.Intent;

import cn.seldenor.yueyun.ridesharing.bean.EvaluatefinishBean;
import cn.seldenor.yueyun.ridesharing.model.RideModel;
import cn.seldenor.yueyun.ridesharing.ui.activity.EvaluateFinishAty;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.entity.EmergencycalleBean;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

import rx.Observer;

public class EvaluateFinishPresenter extends BasePresenter<EvaluateFinishAty>{
    /**
     * Despite its name, this fetches an evaluation and not a route list. It calls getEvaluate with
     * uid, token, strokeId and a trailing 1, where EvaluateDriverCompletePresenter passes 0.
     */
    public void getCommonrouteList(int strokeId) {
        mView.showLoading();
        compositeSubscription.add(RideModel.getInstance().getEvaluate((Integer) SPUtils.get(mView.getApplicationContext(), "uid", 0), (String) SPUtils.get(mView.getApplicationContext(), "token", ""), strokeId, 1)
                .compose(new SchedulerMapTransformer<EvaluatefinishBean>(mView.getApplicationContext()))
                .subscribe(new Observer<EvaluatefinishBean>() {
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
                    public void onNext(EvaluatefinishBean bean) {
                        // Only status 200 reaches getEvaluateSuccess. Other statuses fall through
                        // silently before onCompleted.
                        if (bean.getStatus() == 200) {
                            mView.getEvaluateSuccess(bean.getData());
                        }
                    }
                })

        );
    }

    public void getEmergencycalling() {
        mView.showLoading();
        // No uid or token is sent with this request.
        compositeSubscription.add(RideModel.getInstance().getEmergencycalle()
                .compose(new SchedulerMapTransformer<EmergencycalleBean>(mView.getApplicationContext()))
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
                        // The chain stops at the first matching status. 200 hands the
                        // emergency_calling field to the view, 16 broadcasts an action, and 1, 10,
                        // 11, 20 and 24 each show their own short toast. Unlisted statuses produce
                        // no feedback.
                        if (bean.getStatus() == 200) {
                            mView.ongGetEmergencycallingSuccess(bean.getData().getEmergency_calling());
                            return;
                        }
                        if (bean.getStatus() == 1) {
                            ToastSingleUtil.showShort(mView, "该订单不存在");
                            return;
                        }
                        if (bean.getStatus() == 10) {
                            ToastSingleUtil.showShort(mView, "没有权限");
                            return;
                        }
                        if (bean.getStatus() == 11) {
                            ToastSingleUtil.showShort(mView, "用户不存在");
                            return;
                        }
                        if (bean.getStatus() == 16) {
                            // This broadcast leaves the handling of status 16 to any receiver
                            // registered for the action. Nothing else happens in the presenter.
                            mView.sendBroadcast(new Intent("com.quaralix.bailiangclient.FORCE_OFFLINE"));
                            return;
                        }
                        if (bean.getStatus() == 20) {
                            ToastSingleUtil.showShort(mView, "该行程不存在");
                            return;
                        }
                        if (bean.getStatus() == 24) {
                            ToastSingleUtil.showShort(mView, "订单状态不符合");
                        }
                    }
                })

        );
    }
}
