/*
 * Shows a waiting-for-review screen with two buttons. Clicks on both buttons go to this activity's
 * onClick, and no presenter is used.
 */
package cn.seldenor.yunda.carrental.ui.activity;

import android.view.View;

import cn.seldenor.yunda.carrental.R;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.base.BasePresenter;

public class WaitingVerifyActivity extends BaseActivity implements View.OnClickListener{
    @Override
    protected int getLayoutResId() {
        return R.layout.carrental_activity_waiting_verify;
    }

    @Override
    protected void initView() {
        super.initView();
        // Both buttons share the activity as their listener, so one onClick receives clicks from
        // either.
        findViewById(R.id.under_review_service).setOnClickListener(this);
        findViewById(R.id.under_review_commit).setOnClickListener(this);
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    public void onClick(View view) {
        // 两个按钮的点击暂无处理
    }
}
