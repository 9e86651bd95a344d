/*
 * Builds the seat-count choices and fetches nearby invite orders for the passenger route detail
 * screen. Both fetch methods show the loading state, read uid and token through SPUtils, call the
 * ride model, pass the result through SchedulerMapTransformer and keep the subscription in the
 * inherited compositeSubscription. Completion calls onSucceed and any error calls onError on the
 * view. onNext branches on the status: 200 hands the bean to the view, 23 shows a toast, and 58
 * calls onGetInviteFail and then shows a toast.
 */
package cn.seldenor.yueyun.ridesharing.presenter;

import cn.seldenor.yueyun.ridesharing.bean.InviteBean;
import cn.seldenor.yueyun.ridesharing.model.RideModel;
import cn.seldenor.yueyun.ridesharing.ui.activity.PassengerRouteDetailedAty;

import java.util.ArrayList;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

import rx.Observer;

public class DriverRequestPassengerpeerPresenter extends BasePresenter<PassengerRouteDetailedAty> {


    /**
     * 得到乘客数量的选择数据
     */
    public ArrayList<String> getSeatData() {
        // Always returns four labels, counting from one: i = 0 gives "1个" and i = 3 gives "4个".
        ArrayList<String> data = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            // Java evaluates left to right, so i + 1 is added as an int before it is joined to the
            // strings; i = 0 yields "1个", not "01个".
            data.add(i + 1 + "" + "个");
        }
        return data;
    }


    /**
     * 获取附近订单
     */
    public void getPublishStrokeList(int limit, int lat, int lng) {
        mView.showLoading();
        // uid and token are read on every call, with 0 and the given default used when nothing is
        // stored.
        compositeSubscription.add(RideModel.getInstance().getInvite(((Integer) SPUtils.get(mView.getApplicationContext(), "uid", 0)),
                ((String) SPUtils.get(mView.getApplicationContext(), "token", "")),limit,lat,lng)
                .compose(new SchedulerMapTransformer<InviteBean>(mView.getApplicationContext()))
                .subscribe(new Observer<InviteBean>() {
                    @Override
                    public void onCompleted() {
                        mView.onSucceed();
                    }

                    @Override
                    public void onError(Throwable exception) {
                        mView.onError();
                        exception.printStackTrace();
                    }

                    @Override
                    public void onNext(InviteBean inviteBean) {

                        // A status other than 200, 23 or 58 falls through with no view call, and
                        // onCompleted still reports success afterwards.
                        if (inviteBean.getStatus() == 200) {
                            //正常返回
                            mView.onGetInviteSuccess(inviteBean);
                        } else if (inviteBean.getStatus() == 23) {
                            //行程状态不符合
                            ToastSingleUtil.showShort(mView, "行程状态不符合");
                        } else if (inviteBean.getStatus() ==58) {
                            //订单已被抢
                            mView.onGetInviteFail();
                            // For status 58 the view's failure callback runs before the toast is
                            // shown.
                            ToastSingleUtil.showShort(mView, "该订单已经被抢啦！，快去选择其他附近订单吧！");
                        }
                    }
                }));

    }


    /**
     * 获取附近订单
     */
    public void getPublishStrokeList2(int limit, int lat, int lng) {
        mView.showLoading();
        // Status handling matches getPublishStrokeList, but this calls getInvite2. Completion and
        // errors are passed to the view the same way.
        compositeSubscription.add(RideModel.getInstance().getInvite2(((Integer) SPUtils.get(mView.getApplicationContext(), "uid", 0)),
                ((String) SPUtils.get(mView.getApplicationContext(), "token", "")),limit,lat,lng)
                .compose(new SchedulerMapTransformer<InviteBean>(mView.getApplicationContext()))
                .subscribe(new Observer<InviteBean>() {
                    @Override
                    public void onCompleted() {
                        mView.onSucceed();
                    }

                    @Override
                    public void onError(Throwable exception) {
                        mView.onError();
                        exception.printStackTrace();
                    }

                    @Override
                    public void onNext(InviteBean inviteBean) {

                        // This branch table repeats the one in getPublishStrokeList, so a change
                        // to status handling has to be made in both methods.
                        if (inviteBean.getStatus() == 200) {
                            //正常返回
                            mView.onGetInviteSuccess(inviteBean);
                        } else if (inviteBean.getStatus() == 23) {
                            //行程状态不符合
                            ToastSingleUtil.showShort(mView, "行程状态不符合");
                        } else if (inviteBean.getStatus() ==58) {
                            //订单已被抢
                            mView.onGetInviteFail();
                            ToastSingleUtil.showShort(mView, "该订单已经被抢啦！，快去选择其他附近订单吧！");
                        }
                    }
                }));

    }

}
