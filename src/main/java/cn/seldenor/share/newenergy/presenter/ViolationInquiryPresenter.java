/*
 * Requests the violation data for one car by carId and passes it to ViolationInquiryActivity. It
 * shows loading first and finishes with onSucceed on completion or onError on failure.
 */
package cn.seldenor.share.newenergy.presenter;

import cn.seldenor.share.newenergy.data.bean.PeccancyBean;
import cn.seldenor.share.newenergy.data.model.NewEnergyModel;
import cn.seldenor.share.newenergy.ui.activity.ViolationInquiryActivity;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import rx.Observer;

public class ViolationInquiryPresenter extends BasePresenter<ViolationInquiryActivity> {
    /**
     * 请求违章数据
     */
    public void getPeccancyData(int carId) {
        mView.showLoading();
        // carId is the only input from the caller, while uid and token are read from SPUtils at
        // call time, so a changed stored value takes effect on the next request.
        compositeSubscription.add(NewEnergyModel.getInstance().getPeccancyData((int) SPUtils.get(mView.getApplicationContext(), "uid", 0),
                (String) SPUtils.get(mView.getApplicationContext(), "token", ""), carId)
                .compose(new SchedulerMapTransformer<>(mView.getApplicationContext()))
                .subscribe(new Observer<PeccancyBean>() {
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
                    public void onNext(PeccancyBean peccancyBean) {
                        if (peccancyBean.getStatus() == 200) {
                            // Only a status of 200 forwards getData(); other statuses leave the
                            // view with just onSucceed.
                            mView.onGetPeccancyDataSuccess(peccancyBean.getData());
                        }
                    }
                }));
    }
}
