/*
 * Loads the signed-in user's personal information for MainActivity. It uses the stored uid and
 * token, AppModel, SchedulerMapTransformer and compositeSubscription, and passes the user data to
 * the activity on status 200. Completion and errors go to onSucceed and onError.
 */
package cn.seldenor.share.presenter;

import cn.seldenor.share.model.api.AppModel;
import cn.seldenor.share.ui.activity.MainActivity;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.entity.UserEntry;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import rx.Observer;

public class MainPresenter extends BasePresenter<MainActivity> {
    /**
     * Unlike the other requests in these presenters, this one is not preceded by showLoading.
     */
    public void getPersonalinformation() {
        compositeSubscription.add(
                AppModel.getInstance()
                        .getPersonalInformation((int) SPUtils.get(mView.getApplicationContext(), "uid",0),
                                (String) SPUtils.get(mView.getApplicationContext(), "token", ""))
                        .compose(new SchedulerMapTransformer<UserEntry>(mView.getApplicationContext()))
                        .subscribe(
                                new Observer<UserEntry>() {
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
                                    public void onNext(UserEntry UserEntry) {
                                        // The parameter shares its type's name, so UserEntry here
                                        // means the received object.
                                        if (UserEntry.getStatus()  == 200) {
                                            mView.onGetPersonalInformationSuccess(UserEntry.getData());
                                        }
                                    }
                                }
                        )
        );
    }
}
