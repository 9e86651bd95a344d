/*
 * Sends a customer-service message made of a choice type, a title and content for the stored user,
 * and tells a ContactCustomerAty view how it went.
 */
package vellanix.ezcx.net.apublic.presenter;

import android.util.Log;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.ui.ContactCustomerAty;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import rx.Observer;

public class ContactCustomerPresenter extends BasePresenter<ContactCustomerAty> {
    /**
     * Calls ApiModel.contact; the three strings are passed through unchanged after the uid and
     * token read from SPUtils.
     */
    public void complain(String choiceType, String title, String Content){
        // Logs the three inputs at info level before anything is sent.
        Log.i("qjb", "onClick: " + choiceType + "****" + title + "&&&&" + Content);
        mView.showLoading();
        compositeSubscription.add(
                ApiModel.getInstance()
                        .contact((int) SPUtils.get(mView.getApplicationContext(), "uid", 0), (String) SPUtils.get(mView.getApplicationContext(), "token", ""),
                                choiceType, title, Content)
                        .compose(new SchedulerMapTransformer<>(mView.getApplicationContext()))
                        .subscribe(new Observer<BaseBean>() {
                            @Override
                            public void onCompleted() {
                                // Called once the stream ends normally, whether or not the status
                                // was 200.
                                mView.onSucceed();
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Any error from the request or the transformer lands here instead
                                // of onSucceed; the stack trace is printed after the view is told.
                                mView.onError();
                                e.printStackTrace();
                            }

                            @Override
                            public void onNext(BaseBean baseBean) {
                                // Only status 200 reaches onComplainSuccess.
                                if (baseBean.getStatus() == 200){
                                    mView.onComplainSuccess();
                                }
                            }
                        })
        );
    }
}
