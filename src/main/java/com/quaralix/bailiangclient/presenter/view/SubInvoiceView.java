/*
 * Callback invoked when an invoice submission has been completed by the presenter.
 */
package com.quaralix.bailiangclient.presenter.view;

public interface SubInvoiceView {
    void subInvoice();
}
