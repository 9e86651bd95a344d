/*
 * Loads the history of people the current user has booked rides for and passes it to the
 * call-for-other-person screen. The uid and token stored in shared preferences are sent to
 * DrivingModel.getHistory. The request runs through SchedulerMapTransformer bound to the view. Its
 * subscription joins compositeSubscription. The outcome reaches the screen as exactly one of two
 * calls: getHistoryList with a non-empty list, or noData.
 */
package cn.seldenor.yunda.driving.presenter.Impl;

import android.support.v4.util.ArrayMap;

import cn.seldenor.yunda.driving.mode.api.DrivingModel;
import cn.seldenor.yunda.driving.mode.bean.HistoryBean;
import cn.seldenor.yunda.driving.ui.activity.CallForOtherPersonActivity;

import java.util.List;
import java.util.Map;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import rx.Observer;

public class ChangeHistoryPresenter extends BasePresenter<CallForOtherPersonActivity> {

    public void getHistory() {

        Map<String, Object> params = new ArrayMap<>();
        // Defaults apply when nothing is stored: uid 0 and an empty token are still sent, so the
        // server decides how to answer.
        params.put("uid", SPUtils.get(mView, "uid", 0));
        params.put("token", SPUtils.get(mView, "token", ""));
        compositeSubscription.add(DrivingModel.getInstace().getHistory(params)
                .compose(new SchedulerMapTransformer<>(mView))
                .subscribe(new Observer<HistoryBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any failure, whether network, parse or server, is shown the same way as
                        // an empty history.
                        mView.noData();
                    }

                    @Override
                    public void onNext(HistoryBean historyBean) {
                        List<HistoryBean.DataBean.ChangeInfoBean> change_info = historyBean.data.change_info;
                        // Both a missing list and a zero-length list count as no history. For
                        // example, a response whose change_info holds two entries goes to
                        // getHistoryList, and one with an empty array shows the empty label.
                        if (change_info == null || change_info.size() <= 0) {
                            mView.noData();
                        }else {
                            mView.getHistoryList(change_info);
                        }
                    }
                }));
    }
}
