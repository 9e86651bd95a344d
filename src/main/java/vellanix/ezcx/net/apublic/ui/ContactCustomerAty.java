/*
 * A screen with a text box and a submit button. A tap sends the typed text to the presenter, and
 * onComplainSuccess shows a toast and then closes the screen.
 */
package vellanix.ezcx.net.apublic.ui;

import android.view.View;
import android.widget.EditText;

import vellanix.ezcx.net.apublic.R;
import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.presenter.ContactCustomerPresenter;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

/**
 * Leave a message for customer service (contactUs/commit).
 */
public class ContactCustomerAty extends BaseActivity<ContactCustomerAty, ContactCustomerPresenter> {

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_contact_customer;
    }

    @Override
    protected ContactCustomerPresenter initPresenter() {
        return new ContactCustomerPresenter();
    }

    @Override
    protected void initView() {
        super.initView();
        // Declared final so the anonymous click listener can capture it.
        final EditText content = (EditText) findViewById(R.id.et_contact_content);
        findViewById(R.id.tv_contact_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is sent exactly as typed, empty text included, and the other two
                // arguments are always empty strings.
                mPresenter.complain(content.getText().toString(), "", "");
            }
        });
    }

    public void onComplainSuccess() {
        ToastSingleUtil.showShort(getBaseContext(), "提交成功！");
        // Closing the screen after the toast returns the user to the previous screen.
        finish();
    }
}
