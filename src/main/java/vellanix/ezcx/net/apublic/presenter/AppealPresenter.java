/*
 * Sends an appeal for an order on behalf of the stored user and reports the outcome to an
 * AppealAty view through three callbacks.
 */
package vellanix.ezcx.net.apublic.presenter;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.ui.AppealAty;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import rx.Observer;

public class AppealPresenter extends BasePresenter<AppealAty> {
    /**
     * The user id and token are read from SPUtils with defaults 0 and an empty string, and the
     * casts expect an Integer and a String to have been stored.
     */
    public void appeal(int orderId, int driverId, int type, String content){
        mView.showLoading();
        compositeSubscription.add(
                ApiModel.getInstance()
                        .appeal((int) SPUtils.get(mView.getApplicationContext(), "uid", 0), (String) SPUtils.get(mView.getApplicationContext(), "token", ""),
                                orderId, driverId, type, content)
                        .compose(new SchedulerMapTransformer<>(mView.getApplicationContext()))
                        .subscribe(new Observer<BaseBean>() {
                            @Override
                            public void onCompleted() {
                                // Runs after a normal end of the stream whatever status came back,
                                // so the view gets onSucceed even when the status was not 200.
                                mView.onSucceed();
                            }

                            @Override
                            public void onError(Throwable e) {
                                mView.onError();
                                e.printStackTrace();
                            }

                            @Override
                            public void onNext(BaseBean baseBean) {
                                // Only status 200 leads to onComplainSuccess; any other status is
                                // passed over here, apart from the later onSucceed.
                                if (baseBean.getStatus() == 200){
                                    mView.onComplainSuccess();
                                }
                            }
                        })
        );
    }
}
