/*
 * Handles the first step of changing the login password: requesting a verification code and
 * running the resend countdown on ModifyLoginPwdOneFragment. getVerificationCode sends the stored
 * uid and token with the phone number. On status 200 the fragment is told and a toast confirms the
 * code was sent. startCoutDown ticks once per second, passes the remaining seconds to
 * showInProgress and calls afterConduct when it reaches zero.
 */
package com.quaralix.bailiangclient.presenter;

import com.quaralix.bailiangclient.R;
import com.quaralix.bailiangclient.ui.fragment.ModifyLoginPwdOneFragment;

import java.util.concurrent.TimeUnit;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.utils.LUtil;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ModifyLoginPwdOnePresenter extends BasePresenter<ModifyLoginPwdOneFragment> {
    /**
     * Holds the latest countdown so that a restart can cancel the one already running.
     */
    private Subscription subscription;

    public void getVerificationCode(String phone) {
        mView.showLoading();
        // The final argument 2 is passed to sendverifycodebyuid unchanged; ModifyPhoneTwoPresenter
        // sends 6 to the same call.
        compositeSubscription.add(ApiModel.getInstance()
                .sendverifycodebyuid((int) SPUtils.get(mView.getContext(), "uid", 0), (String) SPUtils.get(mView.getContext(), "token", ""), phone, 2)
                .compose(new SchedulerMapTransformer<BaseBean>(mView.getContext()))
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
                    public void onNext(BaseBean baseBean) {
                        if (baseBean.getStatus() == 200) {
                            mView.onGetVerificationCodeSuccess();
                            ToastSingleUtil.showShort(mView.getActivity().getApplicationContext(), mView.getString(R.string.verification_code_has_send));
                        }
                    }
                }));
    }

    public void startCoutDown(final int countTime) {
        // Unsubscribing the previous timer first keeps two countdowns from both writing to the
        // view.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }

        // The first tick comes at once, and take(countTime + 1) keeps ticks 0 through countTime.
        // With countTime 60 that is 61 values, mapped to 60, 59, down to 0, then onCompleted.
        // Results are delivered on the Android main thread because the callbacks touch the view.
        subscription = Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(countTime + 1)
                .map(new Func1<Long, Integer>() {
                    @Override
                    public Integer call(Long aLong) {
                        return countTime - aLong.intValue();
                    }
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Integer>() {
                    @Override
                    public void onCompleted() {
                        LUtil.d("log", "验证码倒计时完毕，可以重新发送");
                        // Runs once, after the value 0 has been passed to showInProgress.
                        mView.afterConduct();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Integer integer) {
                        mView.showInProgress(integer);
                    }
                });
        // Stops with the view: detach unsubscribes it.
        compositeSubscription.add(subscription);
    }
}
