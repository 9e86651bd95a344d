/*
 * Fetches one page of transaction records for BillDetailActivity. getBillList shows loading, then
 * reads the stored uid (0 if absent) and token (empty if absent) through SPUtils. It requests the
 * list from AppModel with keyword, status and page, runs it through SchedulerMapTransformer, and
 * keeps the subscription in the presenter's compositeSubscription. Records reach the view only
 * when the response status is 200; completion goes to onSucceed and failures to onError.
 */
package cn.seldenor.share.presenter;

import cn.seldenor.share.model.api.AppModel;
import cn.seldenor.share.model.entity.BillListBean;
import cn.seldenor.share.ui.activity.BillDetailActivity;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import rx.Observer;

/**
 * 交易记录
 */

public class BillDetailPresenter extends BasePresenter<BillDetailActivity> {
    /**
     * 获取交易记录
     */
    public void getBillList(final int page, final int status, String keyword) {
        mView.showLoading();
        compositeSubscription.add(
                AppModel.getInstance()
                        .getBillList((int) SPUtils.get(mView.getApplicationContext(), "uid",0),
                                (String) SPUtils.get(mView.getApplicationContext(), "token", ""),keyword,status, page)
                        .compose(new SchedulerMapTransformer<BillListBean>(mView.getApplicationContext()))
                        .subscribe(
                                new Observer<BillListBean>() {
                                    @Override
                                    public void onCompleted() {
                                        // This runs after onNext whatever the status was, so a
                                        // non-200 reply ends in onSucceed with no list delivered.
                                        mView.onSucceed();
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        mView.onError();
                                        e.printStackTrace();
                                    }
                                    @Override
                                    public void onNext(BillListBean bean) {
                                        if (bean.getStatus() == 200) {
                                            // status is final because the observer passes it back
                                            // with the records, tying each page to the filter it
                                            // was requested with.
                                            mView.onGetBillListSuccess(bean.getData().getResult(),status);
                                        }
                                    }
                                }
                        )
        );
    }
}
