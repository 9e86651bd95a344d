/*
 * Fetches the invoice history for the stored uid and token, with a by_no value supplied by the
 * caller, and shows a ProgressDialogs dialog while the request runs. A status-200 response is
 * handed to InvoiceHistoryView; a failure shows a toast instead of reaching the view.
 */
package com.quaralix.bailiangclient.presenter;

import android.content.Context;

import com.quaralix.bailiangclient.R;
import com.quaralix.bailiangclient.presenter.view.InvoiceHistoryView;

import java.util.HashMap;
import java.util.Map;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.InvoiceHistoryBean;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;
import vellanix.ezcx.net.apublic.widget.ProgressDialogs;

import rx.Observer;

/**
 * 历史开票记录逻辑处理器
 */

public class InvoiceHistoryPresentor extends BasePresenter {
    private final ProgressDialogs progressDialogs;
    Context context;
    InvoiceHistoryView view;
    public InvoiceHistoryPresentor(Context context,InvoiceHistoryView view){
        this.context=context;
        this.view=view;
        // The dialog is built once per presenter from the given context, so each call reuses it.
        progressDialogs=new ProgressDialogs(context);
    }
    public void invoiceHistory(int byNo){
        Map<String, Object> invoiceHistoryMap = new HashMap<>();
        invoiceHistoryMap.put("uid", SPUtils.get(context, "uid", 0));
        invoiceHistoryMap.put("token", SPUtils.get(context, "token", ""));
        invoiceHistoryMap.put("by_no", byNo);
        progressDialogs.showDialog();
        compositeSubscription.add(ApiModel.getInstance().invoiceHistory(invoiceHistoryMap).
                compose(new SchedulerMapTransformer<InvoiceHistoryBean>(context)).subscribe(new Observer<InvoiceHistoryBean>() {
            @Override
            public void onCompleted() {
                // closeDialog runs in onNext and again in onCompleted on success, and in onError
                // on failure, so the dialog is closed whatever the outcome.
                progressDialogs.closeDialog();

            }

            @Override
            public void onError(Throwable e) {
                progressDialogs.closeDialog();
                ToastSingleUtil.showShort(context,context.getString(R.string.get_invoice_history_error));

            }

            @Override
            public void onNext(InvoiceHistoryBean invoiceHistoryBean) {
                progressDialogs.closeDialog();
                // A non-200 status closes the dialog but gives the view neither data nor a
                // message.
                if(invoiceHistoryBean.getStatus() == 200){
                    view.getInvoiceHistory(invoiceHistoryBean);
                }
            }
        }));

    }
}
