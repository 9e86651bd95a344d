/*
 * Shows the screen for an identity check that has already been submitted. Only the re-authenticate
 * button reacts: it opens the re-authentication screen and closes the host activity.
 */
package cn.seldenor.share.ui.fragment;

import android.view.View;

import cn.seldenor.share.R;
import cn.seldenor.share.ui.activity.ModifyIdentityAuthenticationActivity;
import cn.seldenor.share.ui.activity.ReauthenticationAty;

import vellanix.ezcx.net.apublic.base.BaseFragment;
import vellanix.ezcx.net.apublic.base.BasePresenter;

/**
 * 认证已提交
 */

public class IdentityAuthenticationFourFragment extends BaseFragment<IdentityAuthenticationFourFragment, BasePresenter<IdentityAuthenticationFourFragment>, ModifyIdentityAuthenticationActivity> implements View.OnClickListener {

    @Override
    protected int getLayoutResId() {
        return R.layout.share_app_fragment_identity_authentication_four;
    }

    @Override
    protected void initView(View view) {
        view.findViewById(R.id.under_review_service).setOnClickListener(this);
        view.findViewById(R.id.under_review_commit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // 联系客服暂无处理，只响应重新认证
        if (v.getId() == R.id.under_review_commit) {
            toActivity(ReauthenticationAty.class);
            // Finishing the host after starting the next screen takes this submitted-state page
            // off the back stack, so Back from re-authentication does not return here.
            mActivity.finish();
        }
    }

    @Override
    protected BasePresenter<IdentityAuthenticationFourFragment> initPresenter() {
        return null;
    }

}
