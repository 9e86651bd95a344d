/*
 * Menu screen with two entries and no presenter. Each tap opens AboutAty with a type extra that
 * picks the title and page there: 21 for contact us and 1 for the platform description.
 */
package com.quaralix.bailiangclient.ui.activity;

import android.content.Intent;
import android.view.View;

import butterknife.OnClick;

import com.quaralix.bailiangclient.R;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.base.BasePresenter;

/**
 * 关于我们
 */

public class AboutUsActivity extends BaseActivity {
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_about_us;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    /**
     * Both ids are wired by AboutUsActivity$$ViewBinder; any other id matches no case and does
     * nothing.
     */
    @OnClick({R.id.tv_contract_us, R.id.tv_platform_description})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_contract_us://联系我们
                Intent intent = new Intent(AboutUsActivity.this, AboutAty.class);
                intent.putExtra("type", 21);
                startActivity(intent);
                break;
            case R.id.tv_platform_description://平台介绍
                Intent intent2 = new Intent(AboutUsActivity.this, AboutAty.class);
                intent2.putExtra("type", 1);
                startActivity(intent2);
                break;
        }
    }
}
