/*
 * Drives the system-message fragment: it loads a page of messages, marks one as read and deletes
 * one. Each call shows the fragment's loading state, reads uid and token through the fragment's
 * activity, and reports back through the fragment's callbacks. The list and read requests go
 * through ApiModel, while delete uses RideModel. Values the server does not return, such as list
 * positions and message details, are captured as final parameters and handed back on success.
 */
package com.quaralix.bailiangclient.presenter;

import cn.seldenor.yueyun.ridesharing.model.RideModel;

import com.quaralix.bailiangclient.ui.fragment.SystemMessageFragment;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.model.entity.MessagessBean;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import rx.Observer;

public class SystemmessagePresenter extends BasePresenter<SystemMessageFragment> {

    public void Systemmessage(final int page) {
        mView.showLoading();
        compositeSubscription.add(ApiModel.getInstance().Message((int) SPUtils.get(mView.getActivity(),
                "uid", 0), (String) SPUtils.get(mView.getActivity(), "token", ""), page)
                .compose(new SchedulerMapTransformer<MessagessBean>(mView.getActivity()
                        .getApplicationContext()))
                .subscribe(new Observer<MessagessBean>() {
                    @Override
                    public void onCompleted() {
                        mView.onSucceed();
                    }

                    // getErrorInfo runs both here and for a non-200 status, so the fragment gets
                    // the same error call for network failures and rejected requests. The other
                    // two methods ignore non-200 statuses.
                    @Override
                    public void onError(Throwable e) {
                        mView.onError();
                        mView.getErrorInfo();
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(MessagessBean messagessBean) {
                        if (messagessBean.getStatus() == 200) {
                            mView.onMessageSuccess(messagessBean.getData());
                        }else {
                            mView.getErrorInfo();
                        }

                    }
                }));
    }
    /**
     * Only messageID is sent. The position, title, time and type are echoed back to
     * onReadMessageSuccess so the fragment can act on that row.
     */
    public void readmessage(final int position_message, final int messageID, final String message_title, final long message_time, final int message_type) {
        mView.showLoading();
        compositeSubscription.add(ApiModel.getInstance().readmessage((int) SPUtils.get(mView.getActivity(),
                "uid", 0), (String) SPUtils.get(mView.getActivity(), "token", ""), messageID
                )
                .compose(new SchedulerMapTransformer<BaseBean>(mView.getActivity()
                        .getApplicationContext()))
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
                    public void onNext(BaseBean baseBean) {
                        if (baseBean.getStatus() == 200) {
                            mView.onReadMessageSuccess(position_message,message_title,message_time,message_type);
                        }
                    }
                }));
    }

    public void deleteMessage(final int message_id, final int positon) {
        mView.showLoading();
        // The Integer cast unboxes to the same int value. This call passes the activity itself,
        // not its application context, to the transformer.
        compositeSubscription.add(RideModel.getInstance()
                .deleteMessage((Integer) SPUtils.get(mView.getActivity(), "uid", 0),
                        (String) SPUtils.get(mView.getActivity(), "token", ""),
                        message_id)
                .compose(new SchedulerMapTransformer<BaseBean>(mView.getActivity()))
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
                    public void onNext(BaseBean responseBean) {
                        if (responseBean.getStatus() == 200) {
                            // positon is the list index supplied by the caller, returned exactly
                            // as given.
                            mView.deleteMessageSuccess(positon);
                        }
                    }
                }));
    }
}
