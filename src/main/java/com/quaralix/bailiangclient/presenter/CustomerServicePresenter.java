/*
 * Submits a complaint with subject, detail and contact for the stored user, and tells the
 * CustomerView on success. It keeps its own Context and a ProgressDialogs created in the
 * constructor instead of a typed view. The dialog is shown before the request and closed on both
 * completion and error.
 */
package com.quaralix.bailiangclient.presenter;

import android.content.Context;
import android.util.Log;

import com.quaralix.bailiangclient.R;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;
import vellanix.ezcx.net.apublic.widget.ProgressDialogs;

import rx.Observer;
import rx.Subscription;

public class CustomerServicePresenter extends BasePresenter {
	Context context;
	private final ProgressDialogs progressDialogs;
	CustomerView view;
	public CustomerServicePresenter(Context context,CustomerView view) {
		this.context=context;
		progressDialogs = new ProgressDialogs(context);
		this.view=view;
	}
	/**
	 * 投诉接口
	 */
	public void complain(String subject, String detail, String contact) {
		// Logs all three inputs at info level before sending.
		Log.i("qjb", "onClick: "+subject+"****"+detail+"&&&&" +contact);
		progressDialogs.showDialog();
		Subscription subscription = ApiModel.getInstance()
				.contact(
						(Integer) SPUtils.get(context, "uid", 0),
						(String) SPUtils.get(context, "token", ""), subject, detail, contact)
				.compose(new SchedulerMapTransformer<BaseBean>(context))
				.subscribe(new Observer<BaseBean>() {
					@Override
					public void onCompleted() {
						progressDialogs.closeDialog();
					}
					@Override
					public void onError(Throwable e) {
						progressDialogs.closeDialog();
						// A failure shows the commiterror string as a toast, and the view gets no
						// callback.
						ToastSingleUtil.showShort(context,context.getString(R.string.commiterror));
					}
					@Override
					public void onNext(BaseBean complain) {
						// A non-200 reply closes the dialog through onCompleted but neither toasts
						// nor notifies the view.
						if (complain.getStatus() == 200) {
							view.onComplainSuccess();
						}
					}
				});
		compositeSubscription.add(subscription);
	}
}
