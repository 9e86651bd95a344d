/*
 * Loads the invoice list for one service type and passes the result to an InvoiceListView that
 * arrives through the constructor, not through the base presenter's view. getInvoice builds a
 * parameter map from the stored uid and token plus the caller's filters. It runs the ApiModel
 * request through SchedulerMapTransformer and keeps the subscription in compositeSubscription from
 * BasePresenter. A progress dialog, created once in the constructor, is shown and closed around
 * the call when show is 0.
 */
package com.quaralix.bailiangclient.presenter;

import android.content.Context;

import com.quaralix.bailiangclient.presenter.view.InvoiceListView;

import java.util.HashMap;
import java.util.Map;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.InvoiceListBean;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.widget.ProgressDialogs;

import rx.Observer;

public class InvoiceListPresenter extends BasePresenter {

    /**
     * Gets the list on success; errors and non-200 statuses both end in errorToken.
     */
    InvoiceListView view;
    Context context;

    public InvoiceListPresenter(Context context, InvoiceListView view){
        this.context = context;
        this.view = view;

        progressDialogs = new ProgressDialogs(context);
    }

    private final ProgressDialogs progressDialogs;

    /**
     * show equal to 0 turns the progress dialog on, and any other value runs the request without
     * it. service_type and by_no are sent to the server unchanged.
     */
    public void getInvoice(final String service_type, final int by_no, final int show) {

        // Locks on the class object, so two calls, even from different instances, build the map
        // and subscribe one at a time. The callbacks below are not held under this lock.
        synchronized (InvoiceListPresenter.class) {

            if (show == 0)
                progressDialogs.showDialog();

            Map<String, Object> map = new HashMap<>();
            // A missing uid or token falls back to 0 or the empty string, and the request is still
            // sent.
            map.put("uid", SPUtils.get(context, "uid", 0));
            map.put("token", SPUtils.get(context, "token", ""));
            map.put("service_type", service_type);
            map.put("by_no", by_no);

            compositeSubscription.add(ApiModel.getInstance().getInvoiceList(map)
                    .compose(new SchedulerMapTransformer<InvoiceListBean>(context))
                    .subscribe(new Observer<InvoiceListBean>() {
                        @Override
                        public void onCompleted() {
                            if (show == 0)
                                progressDialogs.closeDialog();
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (show == 0)
                                progressDialogs.closeDialog();

                            view.errorToken();
                        }

                        @Override
                        public void onNext(InvoiceListBean bean) {
                            if (show == 0)
                                progressDialogs.closeDialog();

                            // Status 200 delivers the bean; any other status is reported the same
                            // way as a transport error.
                            if (bean.getStatus() == 200) {
                                view.getInvoiceList(bean);
                            } else {
                                view.errorToken();
                            }
                        }
                    }));
        }
    }

}
