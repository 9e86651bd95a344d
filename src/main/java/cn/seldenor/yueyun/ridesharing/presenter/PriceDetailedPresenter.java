/*
 * Loads the price breakdown of one order and hands it to the price detail screen, using the same
 * pattern of loading, request, status check and completion as the other presenters.
 */
package cn.seldenor.yueyun.ridesharing.presenter;

import cn.seldenor.yueyun.ridesharing.bean.PeiceDetailedBean;
import cn.seldenor.yueyun.ridesharing.model.RideModel;
import cn.seldenor.yueyun.ridesharing.ui.activity.PriceDetailAty;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

import rx.Observer;

public class PriceDetailedPresenter extends BasePresenter<PriceDetailAty> {

    public void GetPriceDetailed(int Order_id) {
        mView.showLoading();

        compositeSubscription.add(RideModel.getInstance()
                .getPricedetailed((int)SPUtils.get(mView, "uid",0)
                        ,(String)SPUtils.get(mView, "token","")
                        ,Order_id)
                .compose(new SchedulerMapTransformer<PeiceDetailedBean>(mView.getApplicationContext()))
                .subscribe(new Observer<PeiceDetailedBean>() {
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
                    public void onNext(PeiceDetailedBean employLoginBean) {
                        // Status 200 delivers the data, and statuses 5 and -1 each show a short
                        // toast instead. Any other status only reaches onSucceed after completion.
                        if (employLoginBean.getStatus() == 200) {
                            mView.GetpricedetailedSuccess(employLoginBean.getData());
                        } else if (employLoginBean.getStatus() == 5) {
                            ToastSingleUtil.showShort(mView, "手机号码格式错误");
                        }else if (employLoginBean.getStatus() == -1) {
                            ToastSingleUtil.showShort(mView, "参数填写不合法");
                        }
                    }
                }));
    }
}
