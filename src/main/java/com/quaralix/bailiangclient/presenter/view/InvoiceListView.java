/*
 * Callback for a loaded invoice list, plus a separate token-error notification.
 */
package com.quaralix.bailiangclient.presenter.view;

import vellanix.ezcx.net.apublic.model.entity.InvoiceListBean;

public interface InvoiceListView {

    void getInvoiceList(InvoiceListBean invoiceHistoryBean);
    void errorToken();
}
