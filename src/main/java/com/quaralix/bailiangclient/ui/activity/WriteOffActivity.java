/*
 * Shows the account cancellation screen, whose prompt names the user's mobile number, and a tap on
 * the write-off button opens a confirmation popup that slides up from the bottom. Only the popup's
 * confirm button asks the presenter to cancel the account, while its cancel button just closes it.
 */
package com.quaralix.bailiangclient.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.quaralix.bailiangclient.R;
import com.quaralix.bailiangclient.base.App;
import com.quaralix.bailiangclient.presenter.WriteOffPresenter;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.widget.CustomPopupWindow;

/**
 * 账号注销
 */

public class WriteOffActivity extends BaseActivity<WriteOffActivity,WriteOffPresenter> {

    @Bind(R.id.tv_write_off_account_prompt)
    TextView mTvPrompt;

    private CustomPopupWindow mConfirmWindow;

    @Override
    protected WriteOffPresenter initPresenter() {
        return new WriteOffPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_write_off;
    }

    @Override
    protected void initData() {
        super.initData();
        String phone = App.getUser_2().getMobile_phone();
        // Joins the will string, the phone number and the bind_account_unregister string with no
        // spaces added between them.
        mTvPrompt.setText(getString(R.string.will) + phone + getString(R.string.bind_account_unregister));
    }

    @OnClick(R.id.tv_write_off_account)
    public void onClick() {
        showConfirmWindow();
    }

    private void showConfirmWindow(){
        // The popup is built once and then reused, so its button listeners are attached only on
        // first creation.
        if(mConfirmWindow == null ){
            mConfirmWindow = new CustomPopupWindow(this)
                    .setPopLayoutId(R.layout.pop_confirm_write_off)
                    .setPopAnimStyleId(R.style.showBottomPopAnim)
                    .create();
            View contentView = mConfirmWindow.getContentView();
            contentView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mConfirmWindow.dismiss();
                }
            });

            contentView.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses the popup before calling the presenter, so it is gone whatever the
                    // request does next.
                    mConfirmWindow.dismiss();
                    mPresenter.writeOffAccount();
                }
            });
        }
        mConfirmWindow.show();
    }
}
