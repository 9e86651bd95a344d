/*
 * Edits four optional text fields (taxpayer_number, address_phone, bank_account, remark). Values
 * arrive as Intent extras and prefill the matching EditTexts. On submit, all four are returned to
 * the caller as extras under the same keys, and the screen closes.
 */
package cn.seldenor.share.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.seldenor.share.R;

public class MoreInfoActivity extends AppCompatActivity {
    private EditText ed_1, ed_2, ed_3, ed_4;
    private String taxpayer_number, address_phone, bank_account, remark;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_app_activity_moreinfo);
        Intent intent = getIntent();
        taxpayer_number = intent.getStringExtra("taxpayer_number");
        address_phone = intent.getStringExtra("address_phone");
        bank_account = intent.getStringExtra("bank_account");
        remark = intent.getStringExtra("remark");
        initView();

    }

    private void initView() {
        ed_1 = (EditText) findViewById(R.id.ed_1);
        // Null or empty extras are skipped, leaving each field with whatever the layout defines.
        if (!TextUtils.isEmpty(taxpayer_number)) {
            ed_1.setText(taxpayer_number);
        }
        ed_2 = (EditText) findViewById(R.id.ed_2);
        if (!TextUtils.isEmpty(address_phone)) {
            ed_2.setText(address_phone);
        }
        ed_3 = (EditText) findViewById(R.id.ed_3);
        if (!TextUtils.isEmpty(bank_account)) {
            ed_3.setText(bank_account);
        }
        ed_4 = (EditText) findViewById(R.id.ed_4);
        if (!TextUtils.isEmpty(remark)) {
            ed_4.setText(remark);
        }
        findViewById(R.id.btn_subinfo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // All four fields are always sent, so an untouched blank field comes back as an
                // empty string rather than being absent.
                intent.putExtra("taxpayer_number", ed_1.getText().toString());
                intent.putExtra("address_phone",ed_2.getText().toString());
                intent.putExtra("bank_account", ed_3.getText().toString());
                intent.putExtra("remark", ed_4.getText().toString());
                // The caller receives result code 1 rather than RESULT_OK, so it must test for 1
                // to pick up these extras.
                setResult(1, intent);
                finish();
            }
        });
    }
}
