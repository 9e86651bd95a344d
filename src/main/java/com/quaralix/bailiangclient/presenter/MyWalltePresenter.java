/*
 * Fetches one page of transaction records for BalenceAty, reading the stored uid and token through
 * the activity as Context. On status 200 the whole TransactionRecordBean, not just its data, goes
 * to GettransactionrecordListSuccess. Completion calls onSucceed and errors call onError.
 */
package com.quaralix.bailiangclient.presenter;

import com.quaralix.bailiangclient.ui.activity.BalenceAty;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.TransactionRecordBean;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import rx.Observer;

public class MyWalltePresenter extends BasePresenter<BalenceAty> {
    //请求行程交易记录列表
    public void GettransactionrecordList(int page,int page_size,String type) {
        mView.showLoading();
        // type is passed as a string to gettransactionrecordlist alongside page and page_size,
        // with no local check.
        compositeSubscription.add(ApiModel.getInstance().gettransactionrecordlist((int) SPUtils.get(mView, "uid", 0),
                (String) SPUtils.get(mView, "token", ""),page,page_size,type)
                .compose(new SchedulerMapTransformer<TransactionRecordBean>(mView.getApplicationContext()))
                .subscribe(new Observer<TransactionRecordBean>() {
                    @Override
                    public void onError(Throwable e) {
                        mView.onError();
                        e.printStackTrace();
                    }

                    @Override
                    public void onCompleted() {
                        mView.onSucceed();
                    }

                    @Override
                    public void onNext(TransactionRecordBean dataBean) {
                        if (dataBean.getStatus() == 200) {
                            mView.GettransactionrecordListSuccess(dataBean);
                        }
                    }
                }));
    }
}
