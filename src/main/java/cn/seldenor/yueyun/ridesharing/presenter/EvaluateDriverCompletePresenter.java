/*
 * Backs the evaluation-complete screen with two independent requests: getEvaluation fetches the
 * evaluation for a trip, and getEmergencycalling fetches the emergency-calling value. Each one
 * shows loading first and runs its RideModel observable through SchedulerMapTransformer. Each adds
 * its subscription to the compositeSubscription owned by BasePresenter. Results come back to
 * EvaluateDriverCompleteActivity through a success callback. When the stream ends, onCompleted
 * calls onSucceed on the view and onError calls onError.
 */
package cn.seldenor.yueyun.ridesharing.presenter;

import android.content.Intent;

import cn.seldenor.yueyun.ridesharing.bean.EvaluatefinishBean;
import cn.seldenor.yueyun.ridesharing.model.RideModel;
import cn.seldenor.yueyun.ridesharing.ui.activity.EvaluateDriverCompleteActivity;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.entity.EmergencycalleBean;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

import rx.Observer;

public class EvaluateDriverCompletePresenter extends BasePresenter<EvaluateDriverCompleteActivity> {
    public void getEvaluation( int strokeId) {
        mView.showLoading();
        // The last argument is 0 here. EvaluateFinishPresenter passes 1 in the same position of
        // the same getEvaluate call.
        compositeSubscription.add(RideModel.getInstance().getEvaluate((Integer) SPUtils.get(mView.getApplicationContext(), "uid", 0), (String) SPUtils.get(mView.getApplicationContext(), "token", ""), strokeId, 0)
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
                        // Only status 200 delivers data. Any other status does nothing here, and
                        // onCompleted still follows and reports onSucceed.
                        if (bean.getStatus() == 200) {
                            mView.onGetEvaluationSuccess(bean.getData());
                        }
                    }
                })

        );
    }



    public void getEmergencycalling() {
        mView.showLoading();
        // Unlike getEvaluation, this request sends no uid or token.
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
                        // Statuses are checked in turn and the first match returns. 200 passes the
                        // emergency_calling field to the view, while 1, 10, 11, 20 and 24 each
                        // show their own short toast. 16 broadcasts an action instead of showing a
                        // toast, and any unlisted status gives no feedback at all.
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
                            // Status 16 sends this action as a broadcast from the activity and
                            // shows nothing itself. What happens next is left to whatever receiver
                            // is registered for the action.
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
