/*
 * Sends the evaluation written on EvaluatingAty. getCommonrouteList, despite its name, posts to
 * RideModel.setEvaluate with the stored uid and token, the target Id, a fixed 1, Level, the text
 * and serivce_ratein. It reports setEvaluateSuccess when the status is 200.
 */
package cn.seldenor.yueyun.ridesharing.presenter;

import cn.seldenor.yueyun.ridesharing.model.RideModel;
import cn.seldenor.yueyun.ridesharing.ui.activity.EvaluatingAty;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import rx.Observer;

public class EvaluatePresenter  extends BasePresenter<EvaluatingAty> {
    public void getCommonrouteList(int Id,int Level,String evaluate,String serivce_ratein) {
        mView.showLoading();
        // This is the same call as EvaluateDriverPresenter.evaluateDriver, except that it sends 1
        // instead of 0 in the fourth position.
        compositeSubscription.add(RideModel.getInstance().setEvaluate((Integer) SPUtils.get(mView.getApplicationContext(), "uid", 0), (String) SPUtils.get(mView.getApplicationContext(), "token", "")
                ,Id,1,Level,evaluate,serivce_ratein)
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
                        // Other statuses produce no success callback, but onCompleted still
                        // reaches onSucceed.
                        if (bean.getStatus() == 200) {
                            mView.setEvaluateSuccess();
                        }
                    }
                })
        );
    }
}
