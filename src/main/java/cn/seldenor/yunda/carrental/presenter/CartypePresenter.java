/*
 * Loads the vehicle brand list, then the model list for one chosen brand, for SelectCartypeAty
 * through ApiModel, and hands each list back to the activity. Both methods follow the same path:
 * show loading, read the stored uid and token (and for models also citycode) with SPUtils, send
 * the request through SchedulerMapTransformer, then dispatch on the status in the returned
 * CartypeBean. Each subscription is added to compositeSubscription, and onCompleted calls
 * onSucceed even when the status was not 200.
 */
package cn.seldenor.yunda.carrental.presenter;

import cn.seldenor.yunda.carrental.ui.activity.SelectCartypeAty;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.CartypeBean;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

import rx.Observer;

public class CartypePresenter extends BasePresenter<SelectCartypeAty> {


    //获取品牌列表

    public void Getvehiclebrand() {
        mView.showLoading();
        // SPUtils.get returns Object, so the cast takes whatever is stored under uid; 0 and the
        // empty string are the defaults handed to it for uid and token.
        Integer id = (Integer) SPUtils.get(mView, "uid", 0);
        String token = (String) SPUtils.get(mView, "token", "");
        // The literal 300 is a fixed third argument to vehiclebrand next to uid and token; it does
        // not vary between calls.
        compositeSubscription.add(ApiModel.getInstance().vehiclebrand(id,
                token, 300)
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
                    public void onNext(CartypeBean homeBeans) {
                        // Only status 200 delivers the vehicle list; 5 and -1 each show their own
                        // toast, and any other status is dropped with no feedback.
                        if (homeBeans.getStatus() == 200) {
                            //网络请求成功
                            mView.GetBrandlistSuccsess(homeBeans.getData().getVehicles());

                        } else if (homeBeans.getStatus() == 5) {
                            ToastSingleUtil.showShort(mView, "手机号码格式错误");
                        } else if (homeBeans.getStatus() == -1) {
                            ToastSingleUtil.showShort(mView, "参数填写不合法");

                        }
                    }

                }));
    }


    //获取品牌下面的列表类型

    public void Getvehiclemodel(int targetid) {
        mView.showLoading();
        Integer id = (Integer) SPUtils.get(mView, "uid", 0);
        String token = (String) SPUtils.get(mView, "token", "");
       // citycode is sent together with targetid, so the model request also carries the stored
       // city.
       String citycode= (String) SPUtils.get(mView,"citycode","");

        compositeSubscription.add(ApiModel.getInstance().vehiclemodel(id,
                token, targetid,citycode)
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
                    public void onNext(CartypeBean homeBeans) {
                        // Results go to GetmodellistSuccsess rather than GetBrandlistSuccsess,
                        // which is how the activity tells the two lists apart, since both arrive
                        // as the vehicles of a CartypeBean.
                        if (homeBeans.getStatus() == 200) {
                            //网络请求成功
                            mView.GetmodellistSuccsess(homeBeans.getData().getVehicles());

                        } else if (homeBeans.getStatus() == 5) {
                            ToastSingleUtil.showShort(mView, "手机号码格式错误");
                        } else if (homeBeans.getStatus() == -1) {
                            ToastSingleUtil.showShort(mView, "参数填写不合法");

                        }
                    }

                }));
    }

}
