/*
 * Shows the fixed activity_introduce layout under the regular-members title; it has no presenter,
 * so initPresenter returns null and onCreate only sets the title after the base setup.
 */
package com.quaralix.bailiangclient.ui.activity;

import android.os.Bundle;

import com.quaralix.bailiangclient.R;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.base.BasePresenter;

/**
 * 常客之人
 *
 */

public class MemberintroduceAty extends BaseActivity {
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_introduce;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.regular_members, "", false, 0, null);
    }
}
