/*
 * Lists the app's legal agreements. Each entry opens AboutAty with an integer "type" extra, and
 * onClick maps the clicked entry's id to that value. Click wiring comes from ButterKnife's
 * @OnClick, and the class has no fields and no presenter.
 */
package com.quaralix.bailiangclient.ui.activity;

import android.content.Intent;
import android.view.View;

import butterknife.OnClick;

import com.quaralix.bailiangclient.R;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.base.BasePresenter;

/**
 * 法律条款
 */
public class LegalTermsActivity extends BaseActivity {
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_legal_terms;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    /**
     * These six ids must all exist in the layout, because binding looks each one up as required
     * and fails on a missing one.
     */
    @OnClick({R.id.tv_ridesharing_protocol, R.id.tv_expressbus_protocol, R.id.tv_carrental_protocol, R.id.tv_expressage_protocol,
            R.id.tv_app_protocol, R.id.tv_specializecar_protocol})
    public void onClick(View view) {
        // Each case builds a fresh Intent to the same AboutAty and differs only in the "type"
        // number, so adding an agreement takes a new id in the annotation, a new case and its own
        // number.
        switch (view.getId()) {
            case R.id.tv_ridesharing_protocol:
                // 拼车协议
                Intent ridesharingInfo = new Intent(LegalTermsActivity.this, AboutAty.class);
                ridesharingInfo.putExtra("type", 17);
                startActivity(ridesharingInfo);
                break;
            case R.id.tv_expressbus_protocol:
                // expressbus
                Intent expressbusInfo = new Intent(LegalTermsActivity.this, AboutAty.class);
                expressbusInfo.putExtra("type", 18);
                startActivity(expressbusInfo);
                break;
            case R.id.tv_expressage_protocol:
                // expressage
                Intent expressageInfo = new Intent(LegalTermsActivity.this, AboutAty.class);
                expressageInfo.putExtra("type", 20);
                startActivity(expressageInfo);
                break;
            case R.id.tv_carrental_protocol:
                //租车服务协议  carrental
                Intent carrentalInfo = new Intent(LegalTermsActivity.this, AboutAty.class);
                carrentalInfo.putExtra("type", 19);
                startActivity(carrentalInfo);
                break;
            case R.id.tv_app_protocol://app协议
                Intent appInfo = new Intent(LegalTermsActivity.this, AboutAty.class);
                appInfo.putExtra("type", 16);
                startActivity(appInfo);
                break;
            case R.id.tv_specializecar_protocol://专车协议
                Intent specializecarInfo = new Intent(LegalTermsActivity.this, AboutAty.class);
                specializecarInfo.putExtra("type", 38);
                startActivity(specializecarInfo);
                break;
            // Ids outside the six listed do nothing.
            default:
                break;
        }
    }
}
