/*
 * Shows the app's version on the about screen and uses no presenter.
 */
package cn.seldenor.share.ui.activity;

import android.widget.TextView;

import cn.seldenor.share.R;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.utils.AppUtil;

/**
 * 关于
 */
public class AboutAty extends BaseActivity {

    private TextView mTvVersion;

    @Override
    protected int getLayoutResId() {
        return R.layout.share_app_activity_aboutus;
    }

    @Override
    protected void initView() {
        super.initView();
        mTvVersion = (TextView) findViewById(R.id.tv_version);
    }

    @Override
    protected void initData() {
        super.initData();
        // Relies on initView having already bound mTvVersion; a version name of 1.2.3 shows as
        // v1.2.3.
        mTvVersion.setText("v" + AppUtil.getVersionName(getApplicationContext()));
    }

    @Override
    protected BasePresenter initPresenter() {
        // Returning null means this screen has no presenter.
        return null;
    }
}
