/*
 * Fetches order information for the stored user and passes it to the OrderView given in the
 * constructor. It works through a caller-provided Context instead of a typed view.
 */
package com.quaralix.bailiangclient.presenter;

import android.content.Context;

import java.util.Map;
import java.util.TreeMap;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.MyOrderBean;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import rx.Observer;
import rx.Subscription;

public class CheckMyOrderPresenter extends BasePresenter {
	Context context;
	OrderView orderView;
	public CheckMyOrderPresenter(Context context,OrderView orderView) {
		this.context=context;
		this.orderView=orderView;

	}
	public void checkOrder(int page, String driver_ID) {
		// TreeMap keeps the parameter keys in sorted order, so "token" comes before "uid".
		Map<String, Object> map = new TreeMap<>();
		map.put("uid", SPUtils.get(context, "uid", 0));
		map.put("token", SPUtils.get(context, "token", ""));
		Subscription subscription = ApiModel.getInstance().getOrderInfo(map)
				.compose(new SchedulerMapTransformer<MyOrderBean>(context))
				.subscribe(new Observer<MyOrderBean>() {
					@Override
					public void onCompleted() {

					}
					@Override
					public void onError(Throwable e) {

					}
					@Override
					public void onNext(MyOrderBean orderList) {
						// Only a 200 status reaches orderView. Errors and other statuses end
						// silently, with no loading state shown or cleared.
						if (orderList.getStatus() == 200) {
							orderView.getOrderInfo(orderList);

						}
					}
				});
		compositeSubscription.add(subscription);
	}
}
