/*
 * Fetches one page of the signed-in user's income and expense records for IncomeAndExpensesAty,
 * filtered by status and phone, and hands a 200 response to the activity.
 */
package com.quaralix.bailiangclient.presenter;

import com.quaralix.bailiangclient.ui.activity.IncomeAndExpensesAty;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.TransactionRecordBean;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import rx.Observer;

public class TransactionRecordPresenter extends BasePresenter<IncomeAndExpensesAty> {

    /**
     * status is sent to the server and also passed back with the result, so the activity can tell
     * which filter a response belongs to. A non-200 response gives no callback other than
     * onSucceed.
     */
    public void GettransactionrecordList(final int page, final int status, String phone) {
        mView.showLoading();
        compositeSubscription.add(ApiModel.getInstance().gettransactionrecordlist((int) SPUtils.get(mView,
                "uid", 0),(String) SPUtils.get(mView, "token", ""), page,status ,phone)
                .compose(new SchedulerMapTransformer<TransactionRecordBean>(mView.getApplicationContext()))
                .subscribe(new Observer<TransactionRecordBean>() {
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
                    public void onNext(TransactionRecordBean responseBean) {
                        if (responseBean.getStatus() == 200) {
                            mView.GettransactionrecordListSuccess(responseBean,status);
                        }
                    }
                }));
    }
}
