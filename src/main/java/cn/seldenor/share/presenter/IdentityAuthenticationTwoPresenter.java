/*
 * Uploads the second-step authentication material from a fragment. uploadAuthMaterial takes five
 * image URLs (card front and back, license front and side, face) and five text fields (company
 * name, license type, driver name, driver card number, date). It forwards them with the stored uid
 * and token to AppModel, applies SchedulerMapTransformer, and keeps the subscription in
 * compositeSubscription. On status 200 the fragment is told the upload succeeded; completion and
 * failure are reported through onSucceed and onError.
 */
package cn.seldenor.share.presenter;

import cn.seldenor.share.model.api.AppModel;
import cn.seldenor.share.ui.fragment.IdentityAuthenticationTwoFragment;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import rx.Observer;

/**
 * 认证第二步
 */
public class IdentityAuthenticationTwoPresenter extends BasePresenter<IdentityAuthenticationTwoFragment> {
    /**
     * 上传认证资料
     */
    public void uploadAuthMaterial(String cardFrontUrl,
                                   String cardReverseUrl,
                                   String licenseFrontUrl,
                                   String licenseSideUrl,
                                   String faceUrl,
                                   String companyNameStr,
                                   String licenseTypeStr,
                                   String driverNameStr,
                                   String driverCardNoStr,
                                   String dateTimeStr) {
        mView.showLoading();
        compositeSubscription.add(
                AppModel.getInstance()
                        .uploadAuthMaterial((int) SPUtils.get(mView.getActivity().getApplicationContext(), "uid",0),
                                (String) SPUtils.get(mView.getActivity().getApplicationContext(), "token", ""),
                                cardFrontUrl,
                                cardReverseUrl,
                                licenseFrontUrl,
                                licenseSideUrl,
                                faceUrl,
                                companyNameStr,
                                licenseTypeStr,
                                driverNameStr,
                                driverCardNoStr,
                                dateTimeStr)
                        .compose(new SchedulerMapTransformer<BaseBean>(mView.getActivity().getApplicationContext()))
                        .subscribe(
                                new Observer<BaseBean>() {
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
                                    public void onNext(BaseBean bean) {
                                        if (bean.getStatus() == 200) {
                                            // The reply's content is not read; only the 200 status
                                            // decides whether success is reported.
                                            mView.onUploadAuthMaterialSuccess();
                                        }
                                    }
                                }
                        )
        );
    }
}
