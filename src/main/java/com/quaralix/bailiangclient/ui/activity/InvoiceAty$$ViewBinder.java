/*
 * Connects InvoiceAty to its layout. bind looks up four required rows by id, stores each one in
 * the matching activity field, and gives it a click listener that forwards to the activity's
 * shared onClick. unbind clears those fields again. Every click on any of the four rows goes to
 * the same target instance.
 */
package com.quaralix.bailiangclient.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.quaralix.bailiangclient.R;

public class InvoiceAty$$ViewBinder<T extends com.quaralix.bailiangclient.ui.activity.InvoiceAty> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is absent from source, so a
    // layout without this row stops binding here instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.invoice_express_bus, "field 'invoiceExpressBus' and method 'onClick'");
    target.invoiceExpressBus = finder.castView(view, R.id.invoice_express_bus, "field 'invoiceExpressBus'");
    // The debouncing listener drops a click that comes too soon after another, so a fast double
    // tap calls onClick once; the clicked view itself is what gets passed through.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.invoice_expressage, "field 'invoiceExpressage' and method 'onClick'");
    target.invoiceExpressage = finder.castView(view, R.id.invoice_expressage, "field 'invoiceExpressage'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.invoice_rental_car, "field 'invoiceRentalCar' and method 'onClick'");
    target.invoiceRentalCar = finder.castView(view, R.id.invoice_rental_car, "field 'invoiceRentalCar'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.invoice_hostory, "field 'invoiceHostory' and method 'onClick'");
    target.invoiceHostory = finder.castView(view, R.id.invoice_hostory, "field 'invoiceHostory'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the activity's references to the bound views; the click listeners
    // set in bind stay on the views.
    target.invoiceExpressBus = null;
    target.invoiceExpressage = null;
    target.invoiceRentalCar = null;
    target.invoiceHostory = null;
  }
}
