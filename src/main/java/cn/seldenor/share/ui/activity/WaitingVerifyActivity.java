/*
 * Waiting screen with two buttons: the service button opens the customer service screen through
 * the router, and the commit button moves on to re-authentication.
 */
package cn.seldenor.share.ui.activity;

import android.content.Intent;
import android.view.View;

import cn.seldenor.share.R;

import ezcx.seldenor.thirdlibrary.router.Router;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.base.BasePresenter;

public class WaitingVerifyActivity extends BaseActivity implements View.OnClickListener {
    @Override
    protected int getLayoutResId() {
        return R.layout.share_app_activity_waiting_verify;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        super.initView();
        findViewById(R.id.under_review_service).setOnClickListener(this);
        findViewById(R.id.under_review_commit).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.under_review_service) {
            // The router returns an Object for the route string and it is cast to Intent, so the
            // route must resolve to an Intent for startActivity.
            startActivity((Intent) Router.invoke(this, "activity://app.CustomerServiceAty"));
        }else if (view.getId() == R.id.under_review_commit) {
            toActivity(ReauthenticationAty.class);
        }
    }
}
