/*
 * Shows the details of one invoice application from values passed in the launching Intent.
 * onCreate copies every extra into fields, then initView writes them, with localized labels, into
 * text views. Nothing is fetched or edited here, and the only interaction is the back arrow, which
 * closes the screen.
 */
package com.quaralix.bailiangclient.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.quaralix.bailiangclient.R;

import vellanix.ezcx.net.apublic.utils.DateTimeUtil;

/**
 * 发票申请详情页面
 */

public class InvoiceDetailsActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Copied once in onCreate and only read afterwards by initView; the extra keys are "location",
     * "detailed_address", "name", "phone", "company_name", "invoice_content", "invoice_amount" and
     * "num".
     */
    private String location, detailedAddress, recipientName, phone, companyName, invoiceContent, invoiceAmount, orderNum;

    /**
     * Taken from the "time" extra, 0 when that extra is absent; it is shown as a date without time
     * of day.
     */
    private long createdAt;
    /**
     * From the "state" extra, 0 by default; initView treats 0 as one status and every other value
     * as the other.
     */
    private int state;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoicedetail);
        Intent intent = getIntent();
        location = intent.getStringExtra("location");
        detailedAddress = intent.getStringExtra("detailed_address");
        recipientName = intent.getStringExtra("name");
        phone = intent.getStringExtra("phone");
        state = intent.getIntExtra("state", 0);
        companyName = intent.getStringExtra("company_name");
        invoiceContent = intent.getStringExtra("invoice_content");
        invoiceAmount = intent.getStringExtra("invoice_amount");
        createdAt = intent.getLongExtra("time", 0l);
        orderNum = intent.getStringExtra("num");
        // initView must run after the fields are filled because it reads them directly.
        initView();
    }

    private void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.invoice_details);
        findViewById(R.id.iv_back).setOnClickListener(this);

        TextView txAddress = (TextView) findViewById(R.id.tx_address);
        TextView txName = (TextView) findViewById(R.id.tx_name);
        TextView txState = (TextView) findViewById(R.id.tx_state);
        TextView txCompanyName = (TextView) findViewById(R.id.company_name);
        TextView txContent = (TextView) findViewById(R.id.tx_content);
        TextView txPrice = (TextView) findViewById(R.id.tx_price);
        TextView txDate = (TextView) findViewById(R.id.tx_date);
        TextView txNum = (TextView) findViewById(R.id.tx_num);

        // Address line is the label, then location, a space, then the detailed address, e.g. label
        // + "District A" + " " + "Street 5".
        txAddress.setText(getString(R.string.detail_address) + location + " " + detailedAddress);
        txName.setText(getString(R.string.recipient) + recipientName + " " + phone);
        // Only 0 maps to wait_invoice; 1, 2 or any other state shows send_invoice.
        txState.setText(state == 0 ? getString(R.string.wait_invoice) : getString(R.string.send_invoice));
        // Unlike the other lines, a colon is inserted between the company-name label and the
        // value.
        txCompanyName.setText(getString(R.string.company_name) + ":" + companyName);
        txContent.setText(getString(R.string.invoice_info) + invoiceContent);
        // The amount is shown exactly as passed, with no label or formatting.
        txPrice.setText(invoiceAmount);
        txDate.setText(getString(R.string.applytime) + DateTimeUtil.formatDateWithoutTime2(createdAt));
        // The "num" value sits between the oneinvoice and atrip strings, e.g. "3" becomes
        // oneinvoice + "3" + atrip.
        txNum.setText(getString(R.string.oneinvoice) + orderNum + getString(R.string.atrip));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
