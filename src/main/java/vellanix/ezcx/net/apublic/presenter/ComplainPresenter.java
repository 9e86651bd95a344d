/*
 * Submits a complaint about an order and a driver, with a reason, a type and free text, then
 * reports back to a ComplainAty view.
 */
package vellanix.ezcx.net.apublic.presenter;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.ui.ComplainAty;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import rx.Observer;

public class ComplainPresenter extends BasePresenter<ComplainAty> {
    /**
     * The uid and token come from SPUtils with defaults 0 and an empty string, and the loading
     * state is shown before the request starts.
     */
    public void complain(int orderId, int driverId, String reason, int type, String content){
        mView.showLoading();
        compositeSubscription.add(
                ApiModel.getInstance()
                        .complain((int) SPUtils.get(mView.getApplicationContext(), "uid", 0), (String) SPUtils.get(mView.getApplicationContext(), "token", ""),
                                orderId, driverId, reason, type, content)
                        .compose(new SchedulerMapTransformer<>(mView.getApplicationContext()))
                        .subscribe(new Observer<BaseBean>() {
                            @Override
                            public void onCompleted() {
                                // Runs on normal completion regardless of status, so each finished
                                // request gives the view exactly one of onSucceed or onError.
                                mView.onSucceed();
                            }

                            @Override
                            public void onError(Throwable e) {
                                mView.onError();
                                e.printStackTrace();
                            }

                            @Override
                            public void onNext(BaseBean baseBean) {
                                // A non-200 status produces no onComplainSuccess, though onSucceed
                                // still follows.
                                if (baseBean.getStatus() == 200){
                                    mView.onComplainSuccess();
                                }
                            }
                        })
        );
    }
}
