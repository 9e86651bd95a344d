/*
 * Offers a menu of invoice categories plus an entry for invoice history. ButterKnife binds the
 * four rows, and one click handler routes by view id to the next screen.
 */
package com.quaralix.bailiangclient.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quaralix.bailiangclient.R;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.base.BasePresenter;

public class InvoiceAty extends BaseActivity {
    @Bind(R.id.invoice_express_bus)
    RelativeLayout invoiceExpressBus;
    @Bind(R.id.invoice_expressage)
    RelativeLayout invoiceExpressage;
    @Bind(R.id.invoice_rental_car)
    RelativeLayout invoiceRentalCar;
    @Bind(R.id.invoice_hostory)
    RelativeLayout invoiceHostory;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_mywallet_invoice;
    }

    @Override
    protected BasePresenter initPresenter() {
        // This screen works without a presenter.
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @Bind fields and attaches the @OnClick handler to all four rows, so the fields
        // are unset until this call.
        ButterKnife.bind(this);

    }

    @OnClick({R.id.invoice_express_bus, R.id.invoice_expressage, R.id.invoice_rental_car, R.id.invoice_hostory})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.invoice_express_bus:
                // The express bus row opens its invoice list and passes serviceType as the string
                // "2", not as an int.
                Intent expressBusAty = new Intent(this, ExpressBusInvoiceListActivity.class);
                expressBusAty.putExtra("serviceType", "2");
                startActivity(expressBusAty);
                break;
            // The history row (id invoice_hostory) opens InvoiceHistoryAty with no extras.
            case R.id.invoice_hostory:
                startActivity(new Intent(this, InvoiceHistoryAty.class));
                break;
        }
    }
}
