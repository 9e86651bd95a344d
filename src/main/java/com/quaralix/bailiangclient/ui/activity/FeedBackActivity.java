/*
 * Gathers feedback text and hands it to a FeedBackPresenter; tapping commit hides the keyboard and
 * then either submits the text or shows a prompt, and onFeedbackSuccess confirms with a toast and
 * closes the screen.
 */
package com.quaralix.bailiangclient.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.quaralix.bailiangclient.R;
import com.quaralix.bailiangclient.presenter.FeedBackPresenter;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;
import vellanix.ezcx.net.apublic.utils.WindowUtil;

public class FeedBackActivity extends BaseActivity<FeedBackActivity, FeedBackPresenter> {

    @Bind(R.id.et_advice)
    EditText mEtAdvice;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_feed_back;
    }

    @Override
    protected FeedBackPresenter initPresenter() {
        return new FeedBackPresenter();
    }

    @OnClick(R.id.tv_commit_advice)
    public void onClick(View view) {
        // The keyboard is hidden before the check, so it goes away whether the text is sent or
        // rejected.
        WindowUtil.hideSoftInput(this);
        // Only a zero-length string is rejected; a text of just spaces, such as "  ", passes and
        // is submitted.
        if (!TextUtils.isEmpty(mEtAdvice.getText().toString())) {
            mPresenter.feedback(mEtAdvice.getText().toString());
        } else {
            ToastSingleUtil.showShort(getApplicationContext(), getString(R.string.please_input_your_advice));
        }
    }

    public void onFeedbackSuccess() {
        ToastSingleUtil.showShort(getApplicationContext(), getString(R.string.feedback_success));
        finish();
    }


}
