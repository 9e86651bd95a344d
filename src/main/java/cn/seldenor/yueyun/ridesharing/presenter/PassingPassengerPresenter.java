/*
 * Loads passing-passenger trips and invite lists, cancels a trip and reads the system
 * configuration for PassingPassengerAty. Each method reads uid and token from SPUtils, calls a
 * RideModel request, applies SchedulerMapTransformer and adds the subscription to
 * compositeSubscription. The list and invite requests are paged by pageNumber, and only
 * getCancelRoute calls showLoading. Data reaches the view only on status 200. systemconfiguration
 * is the exception in that it never calls onSucceed or onError on the view.
 */
package cn.seldenor.yueyun.ridesharing.presenter;

import cn.seldenor.yueyun.ridesharing.bean.FellowtravelerBean;
import cn.seldenor.yueyun.ridesharing.bean.InviteBean;
import cn.seldenor.yueyun.ridesharing.model.RideModel;
import cn.seldenor.yueyun.ridesharing.ui.activity.PassingPassengerAty;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.model.entity.SystemconfigurationBean;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import rx.Observer;

public class PassingPassengerPresenter extends BasePresenter<PassingPassengerAty> {
    /**
     * 获取发布的行程
     */
    public void getPublishStrokeList(int cityCode, int types, int pageNumber) {
        // cityCode, types and pageNumber pass straight through to getPassingPassenger. The
        // presenter keeps no paging state, so the view must track which page comes next.
        compositeSubscription.add(
                RideModel.getInstance().getPassingPassenger(
                        (int) SPUtils.get(mView.getApplicationContext(), "uid", 0),
                        (String) SPUtils.get(mView.getApplicationContext(), "token", ""),
                        cityCode, types, pageNumber)
                        .compose(new SchedulerMapTransformer<FellowtravelerBean>(mView.getApplicationContext()))
                        .subscribe(new Observer<FellowtravelerBean>() {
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
                            public void onNext(FellowtravelerBean bean) {
                                if (bean.getStatus() == 200) {
                                    // The response's whole data is handed over; whether it
                                    // replaces or extends the shown list is up to the view.
                                    mView.onGetPassingPassengerListSuccess(bean.getData());
                                }
                            }
                        })
        );
    }


    /**
     * 取消行程
     */
    public void getCancelRoute(int routeid) {
        mView.showLoading();
        // cancelStroke receives the route id and a fixed 1 as its last argument.
        compositeSubscription.add(
                RideModel.getInstance().cancelStroke(
                        (int) SPUtils.get(mView.getApplicationContext(), "uid", 0),
                        (String) SPUtils.get(mView.getApplicationContext(), "token", ""),
                        routeid,
                        1
                )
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
                                if (bean.getStatus() == 200) {
                                    // The success callback carries no data; the view only learns
                                    // that the route was cancelled.
                                    mView.onGetCancelrouteSuccess();
                                }
                            }
                        })
        );
    }

    //邀请上车
    public void getInviteList(int orderid,int cityCode,int pageNumber){
        // getInvite gets the order id, city code and page number; as with the trip list, paging
        // state lives in the view.
        compositeSubscription.add(
                RideModel.getInstance().getInvite(
                        (int)SPUtils.get(mView.getApplicationContext(),"uid", 0),
                        (String)SPUtils.get(mView.getApplicationContext(),"token", ""),
                        orderid,cityCode,pageNumber)
                        .compose(new SchedulerMapTransformer<InviteBean>(mView.getApplicationContext()))
                        .subscribe(new Observer<InviteBean>() {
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
                            public void onNext(InviteBean bean) {
                                if (bean.getStatus() == 200) {
                                    // Unlike the other callbacks here, the whole InviteBean is
                                    // passed rather than its getData(), so the view reads the data
                                    // itself.
                                    mView.onGetInviteSuccess(bean);
                                }
                            }
                        })
        );
    }

    //约跑配置
    public void systemconfiguration(){
        // Uses mView directly as the Context for SPUtils and the transformer, where the other
        // methods pass getApplicationContext().
        compositeSubscription.add(
                RideModel.getInstance().systemconfiguration(
                        (int)SPUtils.get(mView, "uid", 0),
                        (String) SPUtils.get(mView, "token", ""))
                        .compose(new SchedulerMapTransformer<SystemconfigurationBean>(mView))
                        .subscribe(new Observer<SystemconfigurationBean>() {
                            @Override
                            public void onError(Throwable e) {
                                // A failure is only printed; the view gets no onError, so any
                                // loading state it shows is left as it was.
                                e.printStackTrace();
                            }

                            @Override
                            public void onNext(SystemconfigurationBean bean) {
                                if(bean.getStatus() == 200) {
                                    mView.onsystemconfigurationSuccess(bean.getData());
                                }
                            }

                            // Left empty, so completion does not call onSucceed on the view.
                            @Override
                            public void onCompleted() {

                            }
                        })
        );
    }
}
