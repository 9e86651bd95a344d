/*
 * Lists and deletes the user's bank cards for MyBankCardAty, which also serves as the Context for
 * reading the stored uid and token. Both methods show loading, send one request through
 * SchedulerMapTransformer with the application context, and keep the subscription in
 * compositeSubscription. Completion calls onSucceed and errors call onError; only a 200 status
 * reaches myCardSuccess or deleteSuccess.
 */
package com.quaralix.bailiangclient.presenter;

import com.quaralix.bailiangclient.ui.activity.MyBankCardAty;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.BankBean;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import rx.Observer;

public class MyBankcardPresenter extends BasePresenter<MyBankCardAty> {

    /**
     * SignOut requests the card list through mycard and passes the bankcards from the response
     * data to myCardSuccess.
     */
    public void SignOut() {
        mView.showLoading();
        compositeSubscription.add(ApiModel.getInstance().mycard((int) SPUtils.get(mView, "uid", 0),
                (String) SPUtils.get(mView, "token", ""))
                .compose(new SchedulerMapTransformer<BankBean>(mView.getApplicationContext()))
                .subscribe(new Observer<BankBean>() {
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
                    public void onNext(BankBean dataBean) {
                        if (dataBean.getStatus() == 200) {
                            // Expects a 200 response to carry a data object whose bankcards list
                            // goes to the activity.
                            mView.myCardSuccess(dataBean.getData().getBankcards());
                        }
                    }
                }));
    }

    //删除银行卡
    public void DeleteCard( final int card_id) {
        // card_id is sent unchanged, and this method does not reload the card list after a delete.
        mView.showLoading();
        compositeSubscription.add(ApiModel.getInstance().deleteCard((int) SPUtils.get(mView, "uid", 0),
                (String) SPUtils.get(mView, "token", ""),card_id)
                .compose(new SchedulerMapTransformer<BaseBean>(mView.getApplicationContext()))
                .subscribe(new Observer<BaseBean>() {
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
                    public void onNext(BaseBean dataBean) {
                        if (dataBean.getStatus() == 200) {
                            mView.deleteSuccess();
                        }
                    }
                }));
    }

}
