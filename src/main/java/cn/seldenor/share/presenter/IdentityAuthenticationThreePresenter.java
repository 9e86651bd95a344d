/*
 * Fetches payment parameters for the third authentication step, shown in a fragment. getPayData
 * shows loading, then sends the stored uid and token with payCode to AppModel.authPay. It keeps
 * the subscription in compositeSubscription and, on status 200, hands the charge and the same
 * payCode back to the fragment. The context for SPUtils and the transformer is the application
 * context reached through the fragment's activity.
 */
package cn.seldenor.share.presenter;

import cn.seldenor.share.model.api.AppModel;
import cn.seldenor.share.ui.fragment.IdentityAuthenticationThreeFragment;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.entity.PayDataBean;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import rx.Observer;

/**
 * 认证第三步
 */
public class IdentityAuthenticationThreePresenter extends BasePresenter<IdentityAuthenticationThreeFragment> {
    /**
     * 获取支付参数
     */
    public void getPayData(final int payCode) {
        mView.showLoading();
        compositeSubscription.add(
                AppModel.getInstance()
                        .authPay((int) SPUtils.get(mView.getActivity().getApplicationContext(), "uid",0),
                                (String) SPUtils.get(mView.getActivity().getApplicationContext(), "token", ""),
                                payCode)
                        .compose(new SchedulerMapTransformer<PayDataBean>(mView.getActivity().getApplicationContext()))
                        .subscribe(
                                new Observer<PayDataBean>() {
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
                                    public void onNext(PayDataBean bean) {
                                        if (bean.getStatus() == 200) {
                                            // payCode is echoed back so the fragment can match the
                                            // charge to the payment channel it chose.
                                            mView.onGetPayDataSuccess(bean.getData().getCharge(),payCode);
                                        }
                                    }
                                }
                        )
        );
    }
}
