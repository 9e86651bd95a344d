/*
 * Checks on the login screen whether a phone number already has an account. checkIsRegister first
 * validates the number with checkUserName, then posts it under the key "mobile". The server status
 * is routed to the LoginActivity: 200 leads to toLogin, while 7 and 137 are handed to
 * validationPhone. Any other status produces no callback beyond onSucceed on completion.
 */
package com.quaralix.bailiangclient.presenter;

import com.quaralix.bailiangclient.R;
import com.quaralix.bailiangclient.ui.activity.login.LoginActivity;

import java.util.HashMap;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.utils.StringUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

import rx.Observable;
import rx.Observer;
import rx.Subscription;

public class CheckLoginPresenter extends BasePresenter<LoginActivity>{

	public void checkIsRegister(String userName){
		if(!checkUserName(userName)) return;
		mView.showLoading();
		HashMap<String,Object> map=new HashMap<String,Object>(2);
		map.put("mobile",userName);
		Observable<BaseBean> observable=ApiModel.getInstance().checkIsRegister(map);
		Subscription subscription= observable.compose(new SchedulerMapTransformer<BaseBean>(mView))
				.subscribe(new Observer<BaseBean>() {
					@Override
					public void onCompleted() {
							mView.onSucceed();
					}

					@Override
					public void onError(Throwable e) {
						mView.onError();
					}

					@Override
					public void onNext(BaseBean baseBean) {
						// Statuses 7 and 137 share one path, and the activity receives the raw
						// code.
						if(baseBean.getStatus()==7)
							mView.validationPhone(baseBean.getStatus());
						if(baseBean.getStatus()==137)
							mView.validationPhone(baseBean.getStatus());
						if(baseBean.getStatus()==200)//注册过
							mView.toLogin();
					}
				});
		compositeSubscription.add(subscription);
	}
	/**
	 * Toasts and returns false for an empty name or a length other than 11. Any 11-character
	 * string passes; for example, "13800138000" returns true. It is public, so callers can
	 * validate without sending a request.
	 */
	public boolean checkUserName(String userName) {
		if(StringUtils.isEmpty(userName)){
			ToastSingleUtil.showShort(mView, R.string.phone_not_empty);
			return false;
		}
		if(userName.length()!=11){
			ToastSingleUtil.showShort(mView, R.string.phone_right);
			return false;
		}
		return true;
	}
}
