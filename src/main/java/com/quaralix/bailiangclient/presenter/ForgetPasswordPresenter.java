/*
 * Checks input on the client and then calls the server for ForgetPasswordActivity.
 * ObtainVerificationCode requests a code for a phone number and calls ObtainSuccess on status 200.
 * ForgetPassword sends the phone, the code and both passwords and calls FindSuccess on status 200.
 * Each failed check shows a short toast and returns before any loading or request, so the view
 * enters loading only once all checks pass.
 */
package com.quaralix.bailiangclient.presenter;

import com.quaralix.bailiangclient.R;
import com.quaralix.bailiangclient.ui.activity.ForgetPasswordActivity;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.model.entity.UserEntry;
import vellanix.ezcx.net.apublic.utils.RegularUtil;
import vellanix.ezcx.net.apublic.utils.StringUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

import rx.Observer;

/**
 * 忘记密码逻辑处理器(修改密码)
 */

public class ForgetPasswordPresenter extends BasePresenter<ForgetPasswordActivity> {
    public void ObtainVerificationCode(String phone){//获取验证码
        if (StringUtils.isEmpty(phone)){
            ToastSingleUtil.showShort(mView, R.string.phone_not_empty);
            return;
        }else if (phone.length() != 11){
            ToastSingleUtil.showShort(mView, R.string.phone_right );
            return;
        }
        mView.showLoading();
        compositeSubscription.add(ApiModel.getInstance().ObtainCode(phone,3).compose(new SchedulerMapTransformer<BaseBean>(mView)).
                subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onCompleted() {
                        mView.onSucceed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Unlike ForgetPassword, this error path does not print the stack trace.
                        mView.onError();

                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        if (baseBean.getStatus() == 200){
                            mView.ObtainSuccess();
                        }
                    }
                }));

    }
    public void ForgetPassword(String phone,String VerificationCode,String newPassword, String confirmPassword){//修改密码（忘记密码）
        // Checks run in this order and stop at the first failure: phone empty, phone length, new
        // password empty, confirmation empty, new-password length, new-password pattern, and last
        // the verification code, so an empty code is reported only after the passwords pass.
        if (StringUtils.isEmpty(phone)){
            ToastSingleUtil.showShort(mView, R.string.user_not_empty);
            return;
        }else if (phone.length() != 11){
            ToastSingleUtil.showShort(mView,R.string.phone_right);
            return;
        }else if (StringUtils.isEmpty(newPassword)){
            ToastSingleUtil.showShort(mView,R.string.newpass_not_empty);
            return;
        }else if (StringUtils.isEmpty(confirmPassword)){
            ToastSingleUtil.showShort(mView,R.string.newpass_not_empty);
            return;
        }else if(newPassword.length()<8||newPassword.length()>16){
            ToastSingleUtil.showShort(mView,mView.getString(R.string.checkpwdlength));
            return;
        }else if(!RegularUtil.checkPwd(newPassword)){
            ToastSingleUtil.showShort(mView,mView.getString(R.string.checkpwdregular));
            return;
        }else if (StringUtils.isEmpty(VerificationCode)){
            ToastSingleUtil.showShort(mView,R.string.yzm_not_empty);
            return;
        }
        mView.showLoading();
        compositeSubscription.add(ApiModel.getInstance().ForgetPassword(phone,VerificationCode,newPassword, confirmPassword).
                compose(new SchedulerMapTransformer<UserEntry>(mView.getApplicationContext())).subscribe(new Observer<UserEntry>() {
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
            public void onNext(UserEntry userEntry) {
                if (userEntry.getStatus() == 200){
                    mView.FindSuccess();

                }
            }
        }));
    }

}
