/*
 * Loads one page of the signed-in user's orders for MyOrderActivity. The uid and token from
 * SPUtils go with the page number to AppModel, and the subscription is kept in the
 * compositeSubscription inherited from BasePresenter.
 */
package cn.seldenor.share.presenter;

import cn.seldenor.share.model.api.AppModel;
import cn.seldenor.share.model.entity.OrderBean;
import cn.seldenor.share.ui.activity.MyOrderActivity;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import rx.Observer;

public class MyOrderPresenter extends BasePresenter<MyOrderActivity> {

    public void getOrderList(int page) {
        mView.showLoading();
        // If nothing is stored in preferences, uid 0 and an empty token are sent.
        compositeSubscription.add(AppModel.getInstance().getOrderList(
                (Integer) SPUtils.get(mView.getApplicationContext(), "uid", 0),
                (String) SPUtils.get(mView.getApplicationContext(), "token", ""),
                page).compose(new SchedulerMapTransformer<OrderBean>(mView.getApplicationContext())).subscribe(new Observer<OrderBean>() {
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
            public void onNext(OrderBean bean) {
                // Any status other than 200 produces no list callback, yet completion of the
                // stream still calls onSucceed.
                if (bean.getStatus() == 200) {
                    mView.onGetOrderListSuccess(bean.getData().getResult());
                }
            }
        }));
    }
}
