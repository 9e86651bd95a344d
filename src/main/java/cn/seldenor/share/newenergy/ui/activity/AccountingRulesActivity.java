/*
 * Opens a screen whose content comes entirely from one layout resource; actionStart launches it
 * from any Context, and initPresenter supplies no presenter.
 */
package cn.seldenor.share.newenergy.ui.activity;

import android.content.Context;
import android.content.Intent;

import cn.seldenor.share.newenergy.R;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.base.BasePresenter;

public class AccountingRulesActivity extends BaseActivity {

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, AccountingRulesActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected BasePresenter initPresenter() {
        // No presenter is created, since the screen shows only the fixed layout and makes no
        // requests.
        return null;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ne_accounting_rules;
    }
}
