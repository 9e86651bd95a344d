/*
 * Sends the ten collected authentication materials with the stored uid and token to
 * CarRentalModel.uploadAuthMaterial for UserIdentityAuthenticationTwoFragment. The fragment gets
 * loading, then onUploadAuthMaterialSuccess only for status 200, plus onSucceed on completion or
 * onError on failure.
 */
package cn.seldenor.yunda.carrental.presenter;

import cn.seldenor.yunda.carrental.model.api.CarRentalModel;
import cn.seldenor.yunda.carrental.ui.fragment.UserIdentityAuthenticationTwoFragment;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import rx.Observer;

public class UserIdentityAuthenticationTwoPresenter extends BasePresenter<UserIdentityAuthenticationTwoFragment> {
    /**
     * 提交云审核端
     */
    public void uploadAuthMaterial(String material1, String material2, String material3, String material4, String material5, String material6, String material7, String material8, String material9, String material10) {
        mView.showLoading();
        // The context comes from getActivity(), so this must run while the fragment is attached;
        // otherwise getActivity() returns null and this call throws.
        int id = (int) SPUtils.get(mView.getActivity().getApplicationContext(), "uid", 0);
        String token = (String) SPUtils.get(mView.getActivity().getApplicationContext(), "token", "");
        compositeSubscription.add(CarRentalModel.getInstance().uploadAuthMaterial(id,
                token, material1, material2, material3, material4, material5, material6, material7, material8, material9, material10)
                .compose(new SchedulerMapTransformer<BaseBean>(mView.getActivity().getApplicationContext()))
                .subscribe(new Observer<BaseBean>() {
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
                    public void onNext(BaseBean mBaseBean) {
                        // Material order matters: the ten strings are passed to uploadAuthMaterial
                        // exactly as given, and only a 200 status tells the fragment the upload
                        // worked.
                        if (mBaseBean.getStatus() == 200) {
                            mView.onUploadAuthMaterialSuccess();
                        }
                    }

                }));
    }

}
