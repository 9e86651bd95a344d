/*
 * Screen for entering a new nickname and handing it back to the caller. Tapping the header's
 * right-hand text checks the input field. When the field holds text, the screen returns it as a
 * RESULT_OK result under RESULT_NICKNAME and closes.
 */
package cn.seldenor.share.ui.activity;

import android.app.Activity;
import android.content.Intent;

import cn.seldenor.share.R;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.utils.StringUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;
import vellanix.ezcx.net.apublic.widget.ClearEditText;
import vellanix.ezcx.net.apublic.widget.HeadLayout;

public class UpdateNameActivity extends BaseActivity {
    HeadLayout hlHead;
    ClearEditText etUpdateNickname;
    /**
     * Extra key under which the entered nickname is returned, so the caller reads the result
     * Intent with this same key.
     */
    public static final String RESULT_NICKNAME = "nickname";

    @Override
    protected int getLayoutResId() {
        return R.layout.share_app_activity_update_nickname;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        super.initView();
        hlHead = findViewById(R.id.hl_head);
        etUpdateNickname = findViewById(R.id.et_update_nickname);
    }

    @Override
    protected void initData() {
        super.initData();
        hlHead.setOnRightTextClickListener(new HeadLayout.OnRightTextClickListener() {
            @Override
            public void onRightTextClick() {
                // An empty field shows a short toast and keeps the screen open, so no result is
                // set until text is entered.
                if (StringUtils.isEmpty(etUpdateNickname.getText().toString())) {
                    ToastSingleUtil.showShort(getApplicationContext(), getString(R.string.please_input_nickname));
                } else {
                    Intent intent = new Intent();
                    intent.putExtra(RESULT_NICKNAME, etUpdateNickname.getText().toString());
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        });
    }
}
