/*
 * Submits an evaluation of a driver. evaluateDriver shows loading and sends the stored uid and
 * token through RideModel.setEvaluate, together with the trip id, the star rating, the text and
 * id_array. It calls onEvaluateDriverSuccess on EvaluateDriverActivity when the reply status is
 * 200.
 */
package cn.seldenor.yueyun.ridesharing.presenter;

import cn.seldenor.yueyun.ridesharing.model.RideModel;
import cn.seldenor.yueyun.ridesharing.ui.activity.EvaluateDriverActivity;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import rx.Observer;

public class EvaluateDriverPresenter extends BasePresenter<EvaluateDriverActivity>{
    public void evaluateDriver(int id,int star,String mEvaluationString,String id_array) {
        mView.showLoading();
        // A fixed 0 sits between id and star. EvaluatePresenter sends 1 in that position of the
        // same setEvaluate call.
        compositeSubscription.add(RideModel.getInstance().setEvaluate((Integer) SPUtils.get(mView.getApplicationContext(), "uid", 0), (String) SPUtils.get(mView.getApplicationContext(), "token", "")
                ,id,0,star,mEvaluationString,id_array)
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
                        // A status other than 200 is ignored here, yet onCompleted still calls
                        // onSucceed, so the view cannot tell a rejected evaluation from a saved
                        // one by that callback alone.
                        if (bean.getStatus() == 200) {
                            mView.onEvaluateDriverSuccess();
                        }
                    }
                })
        );
    }

}
