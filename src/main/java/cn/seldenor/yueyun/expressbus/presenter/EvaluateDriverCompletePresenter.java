/*
 * Runs two network calls for the evaluation screen, each subscription added to the presenter's
 * composite subscription. getEvaluation reports to the WaitAnswerActivity passed in rather than to
 * the bound view, and it manages its own progress dialog through a field. getEmergencycalling uses
 * the bound view's loading and result callbacks. Both act on a response only when its status code
 * matches a handled value.
 */
package cn.seldenor.yueyun.expressbus.presenter;

import android.content.Intent;

import cn.seldenor.yueyun.expressbus.activity.EvaluateDriverCompleteActivity;
import cn.seldenor.yueyun.expressbus.activity.WaitAnswerActivity;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.EmergencycalleBean;
import vellanix.ezcx.net.apublic.model.entity.EvaluatefinishBean;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;
import vellanix.ezcx.net.apublic.widget.ProgressDialogs;

import rx.Observer;

public class EvaluateDriverCompletePresenter extends BasePresenter<EvaluateDriverCompleteActivity> {
    private ProgressDialogs dialogs;
    /**
     * The user id and token are read through SPUtils, with defaults of 0 and the empty string when
     * nothing is stored.
     */
    public void getEvaluation(int order_id, WaitAnswerActivity context) {
        dialogs = new ProgressDialogs(context);
        dialogs.showDialog();
        compositeSubscription.add(ApiModel.getInstance()
                .getEvaluate((int) SPUtils.get(context, "uid", 0),
                        (String) SPUtils.get(context.getApplicationContext(), "token", ""), order_id, 0)
                .compose(new SchedulerMapTransformer<EvaluatefinishBean>(context.getApplicationContext()))
                .subscribe(new Observer<EvaluatefinishBean>() {
                    @Override
                    public void onCompleted() {
                        // Nulling the field after closing keeps a second close from running; a new
                        // call to getEvaluation replaces the field with a fresh dialog.
                        if(dialogs != null) {
                            dialogs.closeDialog();
                            dialogs = null;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error path closes the dialog and shows a toast, since
                        // onCompleted does not run after an error.
                        if(dialogs != null) {
                            dialogs.closeDialog();
                            dialogs = null;
                        }
                        ToastSingleUtil.showShort(context, "网络错误");
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(EvaluatefinishBean evaluatefinishBean) {
                        // Any status other than 200 is dropped silently; onCompleted still closes
                        // the dialog afterwards.
                        if (evaluatefinishBean.getStatus() == 200) {
                            context.onGetEvaluationSuccess(evaluatefinishBean.getData());
                        }
                    }
                }));
    }

    public void getEmergencycalling() {
        mView.showLoading();
        compositeSubscription.add(ApiModel.getInstance()
                .getEmergencycalle()
                .compose(new SchedulerMapTransformer<EmergencycalleBean>(mView.getApplicationContext()))
                .subscribe(new Observer<EmergencycalleBean>() {
                    @Override
                    public void onCompleted() {
                        // onSucceed and onError are mutually exclusive here, since an Observable
                        // ends with either onCompleted or onError, never both.
                        mView.onSucceed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.onError();
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(EmergencycalleBean emergencycalldBean) {
                        // Status 200 hands the emergency-calling value to the view; codes 1, 10,
                        // 11, 20 and 24 show a matching toast; unlisted codes do nothing.
                        if (emergencycalldBean.getStatus() == 200) {
                            mView.ongGetEmergencycallingSuccess(emergencycalldBean.getData().getEmergency_calling());
                        } else if (emergencycalldBean.getStatus() == 1) {
                            ToastSingleUtil.showShort(mView, "该订单不存在");
                        } else if (emergencycalldBean.getStatus() == 10) {
                            ToastSingleUtil.showShort(mView, "没有权限");
                        } else if (emergencycalldBean.getStatus() == 11) {
                            ToastSingleUtil.showShort(mView, "用户不存在");
                        } else if (emergencycalldBean.getStatus() == 16) {
                            // Code 16 sends the force-offline broadcast instead of a toast,
                            // leaving the response to whatever receives that action.
                            mView.sendBroadcast(new Intent("com.quaralix.bailiangclient.FORCE_OFFLINE"));
                        } else if (emergencycalldBean.getStatus() == 20) {
                            ToastSingleUtil.showShort(mView, "该行程不存在");
                        } else if (emergencycalldBean.getStatus() == 24) {
                            ToastSingleUtil.showShort(mView, "订单状态不符合");
                        }
                    }
                }));
    }
}
