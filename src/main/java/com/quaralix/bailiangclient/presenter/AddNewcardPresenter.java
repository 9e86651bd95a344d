/*
 * Drives the add-bank-card screen: sending an SMS code to a phone and submitting a bank card
 * binding. Each method validates its inputs first, toasting the first problem and returning early.
 * Only then does it show the loading state and fire a request through ApiModel, switched through
 * SchedulerMapTransformer. Status 200 triggers the screen's specific success callback, completion
 * always ends in onSucceed and a failure in onError. Each subscription is kept in
 * compositeSubscription alongside the presenter's other requests.
 */
package com.quaralix.bailiangclient.presenter;

import com.quaralix.bailiangclient.R;
import com.quaralix.bailiangclient.ui.activity.AddNewcradAty;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.StringUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

import rx.Observable;
import rx.Observer;
import rx.Subscription;

public class AddNewcardPresenter extends BasePresenter<AddNewcradAty> {

	/**
	 * Rejects an empty number or any length other than exactly 11 characters. For example, a
	 * 10-character "1380013800" toasts phone_right and sends nothing. Only the length is checked,
	 * not whether the characters are digits. The second argument 4 is passed to ObtainCode as is.
	 */
	public void ObtainVerificationCode(String mobile) {

		if (StringUtils.isEmpty(mobile)) {
			ToastSingleUtil.showShort(mView, R.string.phone_not_empty);
			return;
		}
		if (mobile.length() != 11) {
			ToastSingleUtil.showShort(mView, R.string.phone_right);
			return;
		}

		mView.showLoading();
		Observable<BaseBean> observable = ApiModel.getInstance().ObtainCode(mobile, 4);
		Subscription subscription = observable.compose(new SchedulerMapTransformer<BaseBean>(mView)).subscribe(new Observer<BaseBean>() {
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
				// A non-200 status produces no specific callback here, but the screen still gets
				// onSucceed from onCompleted.
				if (baseBean.getStatus() == 200) {
					mView.ObtainSuccess();

				}
			}
		});
		compositeSubscription.add(subscription);

	}

	/**
	 * Checks run in a fixed order, so only the first failing field is reported: card number, card
	 * type, phone (non-empty, exactly 11 characters), verification code, then branch name.
	 * username and fieldBankCardNo are sent without any check.
	 */
	public void RegisterPresener(String username, String bankCardNo, String bankCardType, String verCode, String phone, String subbranchName, String fieldBankCardNo) {
		if (StringUtils.isEmpty(bankCardNo)) {
			ToastSingleUtil.showShort(mView, R.string.bankcardno_empty);
			return;
		}
		if (StringUtils.isEmpty(bankCardType)) {
			ToastSingleUtil.showShort(mView, R.string.bankcardtype_empty);
			return;
		}
		if (StringUtils.isEmpty(phone)) {
			ToastSingleUtil.showShort(mView, R.string.phone_not_empty);
			return;
		}
		if (phone.length() != 11) {
			ToastSingleUtil.showShort(mView, R.string.phone_right);
			return;
		}
		if (StringUtils.isEmpty(verCode)) {
			ToastSingleUtil.showShort(mView, R.string.yzm_not_empty);
			return;
		}
		if (StringUtils.isEmpty(subbranchName)) {
			ToastSingleUtil.showShort(mView, R.string.city_empty);
			return;
		}
		mView.showLoading();
		// Credentials come from shared preferences. With nothing stored, the request goes out with
		// uid 0 and an empty token.
		Integer uid = (Integer) SPUtils.get(mView, "uid", 0);
		String token = (String) SPUtils.get(mView, "token", "");
		// Unlike ObtainVerificationCode, the transformer here receives the application context
		// rather than the activity.
		Subscription subscription = ApiModel.getInstance().bindbank(uid, token, username, bankCardNo, bankCardType, verCode, phone, subbranchName, fieldBankCardNo)
				.compose(new SchedulerMapTransformer<BaseBean>(mView.getApplicationContext()))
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
							mView.RegisterSuccess();
						}
					}
				});
		compositeSubscription.add(subscription);
	}
}
