/*
 * Fetches the signed-in user's wallet data for MyWalletActivity, reading uid and token through
 * SPUtils and subscribing through SchedulerMapTransformer. The subscription goes into the
 * compositeSubscription inherited from BasePresenter. Under the Rx Observer contract the view then
 * gets either onSucceed or onError, never both.
 */
package cn.seldenor.share.presenter;

import cn.seldenor.share.model.api.AppModel;
import cn.seldenor.share.model.entity.WalletBean;
import cn.seldenor.share.ui.activity.MyWalletActivity;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import rx.Observer;

public class MyWalletPresenter extends BasePresenter<MyWalletActivity> {

    public void getWalletData() {
        mView.showLoading();
        compositeSubscription.add(AppModel.getInstance().getWalletData(
                (Integer) SPUtils.get(mView.getApplicationContext(), "uid", 0),
                (String) SPUtils.get(mView.getApplicationContext(), "token", "")
        ).compose(new SchedulerMapTransformer<WalletBean>(mView.getApplicationContext())).subscribe(new Observer<WalletBean>() {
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
            public void onNext(WalletBean walletBean) {
                // Only status 200 hands the whole data object to the view; any other status yields
                // no data callback.
                if (walletBean.getStatus() == 200) {
                    mView.onGetWalletDataSuccess(walletBean.getData());
                }
            }
        }));
    }
}
