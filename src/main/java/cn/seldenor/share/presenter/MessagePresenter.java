/*
 * Backs the message screen with three requests: list a page of messages, mark one as read, and
 * delete one. Each shows loading, reads the stored uid and token through SPUtils, calls AppModel,
 * applies SchedulerMapTransformer, and keeps its subscription in compositeSubscription. Results
 * reach the view only on status 200. The read and delete requests send just the message id to the
 * server, and the list position they also receive is handed back through the success callback.
 * Every request ends in onSucceed on completion or onError on failure.
 */
package cn.seldenor.share.presenter;

import cn.seldenor.share.model.api.AppModel;
import vellanix.ezcx.net.apublic.model.entity.MessagessBean;
import cn.seldenor.share.ui.activity.MessageActivity;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import rx.Observer;

/**
 * 消息
 */
public class MessagePresenter extends BasePresenter<MessageActivity> {
    /**
     * 获取消息列表
     */
    public void getMessageList(final int page) {
        mView.showLoading();
        compositeSubscription.add(
                AppModel.getInstance()
                        .getMessageList((int) SPUtils.get(mView.getApplicationContext(), "uid",0),
                                (String) SPUtils.get(mView.getApplicationContext(), "token", ""),page,20)
                        .compose(new SchedulerMapTransformer<MessagessBean>(mView.getApplicationContext()))
                        .subscribe(
                                new Observer<MessagessBean>() {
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
                                    public void onNext(MessagessBean bean) {
                                        if (bean.getStatus() == 200) {
                                            // The data object is passed on whole for the view to
                                            // show or append.
                                            mView.onGetMessageListSuccess(bean.getData());
                                        }
                                    }
                                }
                        )
        );
    }

    /**
     * 读取消息
     */
    public void readMessage(final int position,int messageId) {
        // position is never sent to the server; it only comes back through onReadMessageSuccess.
        mView.showLoading();
        compositeSubscription.add(
                AppModel.getInstance()
                        .readMessage((int) SPUtils.get(mView.getApplicationContext(), "uid",0),
                                (String) SPUtils.get(mView.getApplicationContext(), "token", ""),messageId)
                        .compose(new SchedulerMapTransformer<BaseBean>(mView.getApplicationContext().getApplicationContext()))
                        .subscribe(
                                new Observer<BaseBean>() {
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
                                            // The view receives the position only after the server
                                            // confirms with status 200.
                                            mView.onReadMessageSuccess(position);
                                        }
                                    }
                                }
                        )
        );
    }

    /**
     * 删除消息
     */
    public void deleteMessage(final int messageId,final int position) {
        // The parameters come in the reverse order of readMessage: message id first, then
        // position.
        mView.showLoading();
        compositeSubscription.add(
                AppModel.getInstance()
                        .deleteMessage((int) SPUtils.get(mView.getApplicationContext(), "uid",0),
                                (String) SPUtils.get(mView.getApplicationContext(), "token", ""),messageId)
                        .compose(new SchedulerMapTransformer<BaseBean>(mView.getApplicationContext()))
                        .subscribe(
                                new Observer<BaseBean>() {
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
                                            // Same as for reading, the position goes back to the
                                            // view only on status 200.
                                            mView.onDeleteMessageSuccess(position);
                                        }
                                    }
                                }
                        )
        );
    }
}
