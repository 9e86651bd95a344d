/*
 * Shows four editable invoice detail fields filled from the starting intent and returns their
 * edited text to the caller. onCreate reads the four extras and then initView binds each EditText,
 * filling it only when its extra is non-empty. The submit button packs the current texts back
 * under the same four keys and finishes, while the back icon finishes with no result set.
 */
package com.quaralix.bailiangclient.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quaralix.bailiangclient.R;

public class MoreInfoActivity extends AppCompatActivity {

    /**
     * Values from the starting intent; each is null when the caller left that extra out.
     */
    private String taxpayerNumber;
    private String addressPhone;
    private String bankAccount;
    private String remark;
    private EditText ed1, ed2, ed3, ed4;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moreinfo);
        Intent it = getIntent();
        taxpayerNumber = it.getStringExtra("taxpayer_number");
        addressPhone = it.getStringExtra("address_phone");
        bankAccount = it.getStringExtra("bank_account");
        remark = it.getStringExtra("remark");

        initView();
    }

    private void initView() {
        ed1 = (EditText) findViewById(R.id.ed_1);
        // TextUtils.isEmpty treats null and "" alike, so a missing extra and an empty one both
        // leave the field at its layout default.
        if (!TextUtils.isEmpty(taxpayerNumber)) {
            ed1.setText(taxpayerNumber);
        }
        ed2 = (EditText) findViewById(R.id.ed_2);
        if (!TextUtils.isEmpty(addressPhone)) {
            ed2.setText(addressPhone);
        }
        ed3 = (EditText) findViewById(R.id.ed_3);
        if (!TextUtils.isEmpty(bankAccount)) {
            ed3.setText(bankAccount);
        }
        ed4 = (EditText) findViewById(R.id.ed_4);
        if (!TextUtils.isEmpty(remark)) {
            ed4.setText(remark);
        }

        ((TextView) findViewById(R.id.tv_title)).setText(R.string.invoice_title);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Every field is returned as its toString text, even when empty, so the caller gets ""
        // rather than null for a cleared field.
        findViewById(R.id.btn_subinfo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent();
                it.putExtra("taxpayer_number", ed1.getText().toString());
                it.putExtra("address_phone", ed2.getText().toString());
                it.putExtra("bank_account", ed3.getText().toString());
                it.putExtra("remark", ed4.getText().toString());
                // Result code 1 is Activity.RESULT_FIRST_USER, not RESULT_OK (-1), so the caller
                // must check for 1 to read these extras.
                setResult(1, it);
                finish();
            }
        });
    }
}
