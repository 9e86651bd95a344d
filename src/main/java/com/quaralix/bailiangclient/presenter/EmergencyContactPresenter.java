/*
 * Sends the emergency-contact requests for EmergencyContactActivity: fetching the list, adding a
 * contact by name and phone, deleting one by id, and setting a contact's checked value. Each
 * request reads the uid and token stored through SPUtils, is composed with a
 * SchedulerMapTransformer, and is added to the compositeSubscription held by BasePresenter. The
 * first three methods show loading, call onError on failure and onSucceed on completion, and a
 * status-200 response triggers the matching success callback on the view. The checked update has
 * none of these callbacks and works through getEmergencyContactList instead.
 */
package com.quaralix.bailiangclient.presenter;

import com.quaralix.bailiangclient.ui.activity.EmergencyContactActivity;

import java.util.HashMap;
import java.util.Map;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.model.entity.EmergencyContactListBean;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import rx.Observer;

/**
 * 紧急联系人presenter
 */

public class EmergencyContactPresenter extends BasePresenter<EmergencyContactActivity> {
    public void getEmergencyContactList() {
        // Loading is shown before the request and ends with onSucceed in onCompleted or onError,
        // since an RxJava 1 Observer finishes with exactly one of the two.
        mView.showLoading();
        // The uid is cast to Integer and the token to String, with 0 and an empty string passed to
        // SPUtils.get as the defaults.
        compositeSubscription.add(ApiModel.getInstance().getEmergencyContactList((Integer) SPUtils.get(mView.getApplicationContext(), "uid",0),(String)SPUtils.get(mView.getApplicationContext(),"token",""))
        .compose(new SchedulerMapTransformer<EmergencyContactListBean>(mView.getApplicationContext())).subscribe(new Observer<EmergencyContactListBean>() {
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
            public void onNext(EmergencyContactListBean emergencyContactListBean) {
                // Only status 200 hands the contact list to the view; any other status delivers
                // nothing, yet onCompleted still calls onSucceed.
                if(emergencyContactListBean.getStatus() == 200){
                    mView.onGetEmergencyContactListSuccess(emergencyContactListBean.getData().getEmergency_contact());
                }
            }
        }));
    }
    public void addEmergencyContact(String name,String phone){
        mView.showLoading();
        compositeSubscription.add(ApiModel.getInstance().addEmergencyContact((Integer) SPUtils.get(mView.getApplicationContext(), "uid",0),(String)SPUtils.get(mView.getApplicationContext(),"token","")
                ,name,phone).compose(new SchedulerMapTransformer<BaseBean>(mView.getApplicationContext())).subscribe(new Observer<BaseBean>() {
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
                if(baseBean.getStatus() == 200){
                    mView.onAddEmergencyContactSuccess();
                }
            }
        }));
    }
    public void deleteEmergencyContact(int id){
        mView.showLoading();
        compositeSubscription.add(ApiModel.getInstance().deleteEmergencyContact((Integer) SPUtils.get(mView.getApplicationContext(), "uid",0),(String)SPUtils.get(mView.getApplicationContext(),"token","")
               ,id).compose(new SchedulerMapTransformer<BaseBean>(mView.getApplicationContext())).subscribe(new Observer<BaseBean>() {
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
               // This presenter does not fetch the list again after a delete; only the view's
               // success callback is called.
               if(baseBean.getStatus() == 200){
                   mView.onDeleteEmergencyContactSuccess();
               }
           }
       }));
    }
    /**
     * No loading state is shown, and completion leaves the view untouched. An error is reported to
     * the view. On status 200 or an error the whole list is fetched again, so the view shows the
     * server's state.
     */
    public void addEmergency(int id,int checked){
        Map<String, Object> addEmergencyMap = new HashMap<>();
        // Unlike the three methods above, the values go into a map without casts, and the activity
        // itself, not the application context, is given to the transformer.
        addEmergencyMap.put("uid", SPUtils.get(mView.getApplicationContext(), "uid", 0));
        addEmergencyMap.put("token", SPUtils.get(mView.getApplicationContext(), "token", ""));
        addEmergencyMap.put("id", id);
        addEmergencyMap.put("checked", checked);
        compositeSubscription.add(ApiModel.getInstance().addEmergency(addEmergencyMap)
                .compose(new SchedulerMapTransformer<BaseBean>(mView)).subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.onError();
                        e.printStackTrace();
                        // Reloading after an error also brings the loading state back, because
                        // getEmergencyContactList calls showLoading.
                        getEmergencyContactList();
                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        if(baseBean.getStatus() == 200){
                            getEmergencyContactList();
                        }
                    }
                }));
    }
}
