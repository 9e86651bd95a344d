/*
 * Callback that receives a loaded invoice history result from a presenter.
 */
package com.quaralix.bailiangclient.presenter.view;

import vellanix.ezcx.net.apublic.model.entity.InvoiceHistoryBean;

public interface InvoiceHistoryView {
    void getInvoiceHistory(InvoiceHistoryBean invoiceHistoryBean);
}
