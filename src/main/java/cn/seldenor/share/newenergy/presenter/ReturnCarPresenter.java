/*
 * Submits the car return for one order through NewEnergyModel.returnCarV2, passing the two photo
 * paths, floor and remark along with the stored uid and token. ReturnCarActivity hears
 * onReturnCarSuccess only for status 200, then onSucceed on completion, or onError if the call
 * fails.
 */
package cn.seldenor.share.newenergy.presenter;

import cn.seldenor.share.newenergy.data.model.NewEnergyModel;
import cn.seldenor.share.newenergy.ui.activity.ReturnCarActivity;

import rx.Observer;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.utils.SPUtils;

/**
 * Returns the car: the photos of its front and of its surroundings, the parking floor and a remark.
 */
public class ReturnCarPresenter extends BasePresenter<ReturnCarActivity> {

    /**
     * orderId names the order being ended; the photo paths, floor and remark are handed on
     * unchanged.
     */
    public void returnCar(int orderId, String facePath, String aroundPath, String floor, String remark) {
        mView.showLoading();
        // uid falls back to 0 and token to an empty string when none is stored.
        compositeSubscription.add(NewEnergyModel.getInstance().returnCarV2((int) SPUtils.get(mView.getApplicationContext(), "uid", 0),
                (String) SPUtils.get(mView.getApplicationContext(), "token", ""), orderId, facePath, aroundPath, 2, floor, remark)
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
                    public void onNext(BaseBean bean) {
                        // Other statuses give no callback from here.
                        if (bean.getStatus() == 200) {
                            mView.onReturnCarSuccess();
                        }
                    }
                }));
    }
}
