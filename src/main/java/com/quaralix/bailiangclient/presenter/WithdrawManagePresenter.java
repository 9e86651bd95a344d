/*
 * Links and unlinks a withdrawal account for the signed-in user, identified by the uid and token
 * kept in shared preferences. AuthZhb fetches auth info from the server and hands it to
 * AuthUtil.zhifubao. A positive result chains into bindAccount with type "ali", and deleteBind
 * removes a binding by type. Each request is added to compositeSubscription, and the view hears
 * bindSuccess or unbindSuccess only when the response status is 200.
 */
package com.quaralix.bailiangclient.presenter;

import com.quaralix.bailiangclient.ui.activity.WithdrawManageAty;

import java.util.HashMap;
import java.util.Map;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.AliAuthBean;
import vellanix.ezcx.net.apublic.utils.AuthUtil;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

import rx.Observer;

public class WithdrawManagePresenter extends BasePresenter<WithdrawManageAty> {
    public void AuthZhb(){
        Map<String,Object> params=new HashMap<>();
        params.put("uid",SPUtils.get(mView,"uid",0));
        params.put("token",SPUtils.get(mView,"token",""));
        mView.showLoading();
        compositeSubscription.add(ApiModel.getInstance()
        .authZfbinfo(params)
        .compose(new SchedulerMapTransformer<AliAuthBean>(mView))
        .subscribe(new Observer<AliAuthBean>() {
        @Override
        public void onCompleted() {
            mView.hideLoading();
        }

        @Override
        public void onError(Throwable e) {
            mView.onError();
        }

        @Override
        public void onNext(AliAuthBean aliAuthBean) {
            // Only a 200 response starts authorization with the returned authInfo; any other
            // status ends with loading hidden and nothing more.
            if(aliAuthBean.getStatus()==200){
                AuthUtil.zhifubao(mView, aliAuthBean.data.authInfo, new AuthUtil.AuthView() {
                @Override
                public void getRusult(boolean isChecked, String str,String access_token) {
                    // A result that comes after the view is detached is dropped.
                    if (mView == null) {
                        return;
                    }
                    if(isChecked){
                         // The account string and access token from the authorization are
                         // forwarded unchanged, and bindAccount posts them with the stored uid and
                         // token.
                         bindAccount(str,"ali",access_token);
                    }else {
                        ToastSingleUtil.showShort(mView,"授权失败");
                    }
                }
            });

            }
        }
        }));
    }
    /**
     * Unlike the other two requests, this one neither shows nor hides loading. On a 200 status the
     * view gets the type, the account and the name from the response.
     */
    public void bindAccount(String str,String type,String access_token){
        Map<String,Object> params=new HashMap<>();
        params.put("type",type);
        params.put("account",str);
        params.put("access_token",access_token);
        params.put("uid",SPUtils.get(mView,"uid",0));
        params.put("token",SPUtils.get(mView,"token",""));
        compositeSubscription.add(ApiModel.getInstance()
        .bindAccount(params)
        .compose(new SchedulerMapTransformer<AliAuthBean>(mView))
        .subscribe(new Observer<AliAuthBean>() {
        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            mView.onError();
        }

        @Override
        public void onNext(AliAuthBean aliAuthBean) {
            if(aliAuthBean.getStatus()==200){
                mView.bindSuccess(type,str,aliAuthBean.data.name);
            }
        }
        }));

    }
    public void deleteBind(String type){
        Map<String,Object> params=new HashMap<>();
        params.put("type",type);
        params.put("uid",SPUtils.get(mView,"uid",0));
        params.put("token",SPUtils.get(mView,"token",""));
        mView.showLoading();
        compositeSubscription.add(ApiModel.getInstance()
        .unbindAccount(params)
        .compose(new SchedulerMapTransformer<AliAuthBean>(mView))
        .subscribe(new Observer<AliAuthBean>() {
        @Override
        public void onCompleted() {
            mView.hideLoading();
        }

        @Override
        public void onError(Throwable e) {
            mView.onError();
        }

        @Override
        public void onNext(AliAuthBean aliAuthBean) {
            // A non-200 response only hides loading through completion, so the view's binding is
            // left as it was.
            if(aliAuthBean.getStatus()==200){
                mView.unbindSuccess(type);
            }
         }
        }));

    }
}
