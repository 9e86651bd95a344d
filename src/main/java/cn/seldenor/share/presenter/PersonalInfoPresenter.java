/*
 * Sends edited profile fields for the signed-in user and returns the updated user to
 * PersonalInfoActivity. The credentials come from SPUtils, and the call runs as an Rx subscription
 * held in the compositeSubscription from BasePresenter.
 */
package cn.seldenor.share.presenter;

import cn.seldenor.share.model.api.AppModel;
import cn.seldenor.share.ui.activity.PersonalInfoActivity;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.entity.UserEntry;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import rx.Observer;

public class PersonalInfoPresenter extends BasePresenter<PersonalInfoActivity> {

    /**
     * name, icon, gender and birthday are passed through unchanged, and this method does not
     * validate them.
     */
    public void modifyProfile(String name, String icon, int gender, String birthday) {
        mView.showLoading();
        compositeSubscription.add(AppModel.getInstance().modifyProfile(
                ((Integer) SPUtils.get(mView.getApplicationContext(), "uid", 0)),
                (String) SPUtils.get(mView.getApplicationContext(), "token", ""),
                name, icon, gender, birthday
        ).compose(new SchedulerMapTransformer<UserEntry>(mView.getApplicationContext())).subscribe(new Observer<UserEntry>() {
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
            public void onNext(UserEntry userBean) {
                // On status 200 only the user nested in the response data is passed on, not the
                // whole entry.
                if (userBean.getStatus() == 200) {
                    mView.onModifyProfileSuccess(userBean.getData().getUser());
                }
            }
        }));
    }
}
