/*
 * Loads vehicle brand and model lists for the car-type picker, each through one request signed
 * with the stored uid and token. Getvehiclebrand is the first step, and Getvehiclemodel takes a
 * chosen brand's id plus the stored city code. Both handle the response the same way: status 200
 * passes the vehicle list on, 5 and -1 show fixed toasts, and any other status is ignored.
 */
package cn.seldenor.yueyun.ridesharing.presenter;

import cn.seldenor.yueyun.ridesharing.ui.activity.SelectCartypeAty;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.CartypeBean;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

import rx.Observer;

public class CartypePresenter extends BasePresenter <SelectCartypeAty>{
public void Getvehiclebrand(){
	// The view gets showLoading here, and then exactly one of onSucceed or onError from the
	// callbacks below.
	mView.showLoading();
	compositeSubscription.add(ApiModel.getInstance().vehiclebrand(
			(Integer)SPUtils.get(mView, "uid", 0) ,
			(String)SPUtils.get(mView, "token", ""),
			300)
			.compose(new SchedulerMapTransformer<CartypeBean>(mView.getApplicationContext()))
			.subscribe(new Observer<CartypeBean>() {
							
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
				public void onNext(CartypeBean response) {
					if (response.getStatus() == 200) {
						// Only the vehicles list inside data is passed on.
						mView.GetBrandlistSuccsess(response.getData().getVehicles());
					} else if (response.getStatus() == 5) {
						ToastSingleUtil.showShort(mView, "手机号码格式错误");
					} else if (response.getStatus() == -1) {
						ToastSingleUtil.showShort(mView, "参数填写不合法");
					}
				}
			}));
}



public void Getvehiclemodel(int vehicleid){
	mView.showLoading();
	// Unlike the brand request, this one also sends the city code stored in preferences.
	compositeSubscription.add(ApiModel.getInstance().vehiclemodel(
			(Integer)SPUtils.get(mView, "uid", 0) ,
			(String)SPUtils.get(mView, "token", ""),
			vehicleid 
			,(String)SPUtils.get(mView, "citycode", ""))
			.compose(new SchedulerMapTransformer<CartypeBean>(mView.getApplicationContext()))
			.subscribe(new Observer<CartypeBean>() {
							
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
				public void onNext(CartypeBean response) {
					if (response.getStatus() == 200) {
						mView.GetmodellistSuccsess(response.getData().getVehicles());
					} else if (response.getStatus() == 5) {
						ToastSingleUtil.showShort(mView, "手机号码格式错误");
					} else if (response.getStatus() == -1) {
						ToastSingleUtil.showShort(mView, "参数填写不合法");
					}
				}
			}));
}

}
