/*
 * Screen that lets the user submit a real name and identity card number, or shows them masked once
 * the stored user is verified. onResume reads the user bean saved under "user" and uses its
 * autonym flag to choose which panel to show. onClick checks both inputs in order and only then
 * hands them to the presenter. RelanameSuccess writes the returned flag, name and card into the
 * stored user, passes it to App.setUser and closes the screen.
 */
package com.quaralix.bailiangclient.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.quaralix.bailiangclient.R;
import com.quaralix.bailiangclient.base.App;
import com.quaralix.bailiangclient.presenter.RelanameAuthPresenter;

import java.util.regex.Pattern;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.model.entity.RelanameAuthBean;
import vellanix.ezcx.net.apublic.model.entity.UserEntry;
import vellanix.ezcx.net.apublic.utils.IsIdCard;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

// 实名认证
public class RelanameAuthAty extends BaseActivity<RelanameAuthAty, RelanameAuthPresenter> {
    @Bind(R.id.relaname_authentication_relaname)
    EditText relanameAuthenticationRelaname;
    @Bind(R.id.relaname_authentication_cardid)
    EditText relanameAuthenticationCardid;
    @Bind(R.id.relaname_authentication_commit)
    TextView relanameAuthenticationCommit;
    @Bind(R.id.ll_unverified)
    LinearLayout llUnverified;
    @Bind(R.id.auth_information)
    TextView authInformation;
    @Bind(R.id.ll_verified)
    LinearLayout llVerified;
    @Bind(R.id.tv_audit)
    TextView tvAudit;

    @Override
    protected RelanameAuthPresenter initPresenter() {
        return new RelanameAuthPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_relaname_auth;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.relaname_authentication, "", false, 0, null);


    }

    /**
     * Accepts only a nonempty run of characters from U+4E00–U+9FA5 plus the middle dot. Any Latin
     * letter, digit or space makes the match fail.
     */
    public boolean isName(String name) {
        String exp = "[\\u4e00-\\u9fa5·]+";
        return Pattern.compile(exp).matcher(name).matches();
    }

    @Override
    protected void onResume() {
        super.onResume();

        UserEntry.DataBean.UserBean user = (UserEntry.DataBean.UserBean) SPUtils.getBean(this, "user");
        // Only 0 and 1 are handled, so for any other value the panels keep their current
        // visibility. The audit text is hidden in both branches.
        if (user.getAutonym() == 0){
            llUnverified.setVisibility(View.VISIBLE);
            llVerified.setVisibility(View.GONE);
            tvAudit.setVisibility(View.GONE);
        }else if (user.getAutonym() == 1){
            llUnverified.setVisibility(View.GONE);
            llVerified.setVisibility(View.VISIBLE);
            tvAudit.setVisibility(View.GONE);
            String realName = user.getReal_name();
            String identityCard = user.getIdentity_card();
            // Keeps the first three and last three characters of the card number around eleven
            // asterisks. An 18-character number becomes 3 + 11 + 3 = 17 characters, for example
            // 123***********89X.
            authInformation.setText(realName + " " + identityCard.substring(0,3) + "***********" + identityCard.substring(identityCard.length()-3,identityCard.length()));
        }
    }

    @OnClick(R.id.relaname_authentication_commit)
    public void onClick() {
        // The checks run in order and the first failure shows its toast and returns. Only a
        // nonempty name of at least two characters that isName fully matches, with a card IsIdCard
        // accepts, reaches the presenter.
        String relaname = relanameAuthenticationRelaname.getText().toString();
        String cardid = relanameAuthenticationCardid.getText().toString();
        if (TextUtils.isEmpty(relaname)) {
            ToastSingleUtil.showShort(this, R.string.realname_not_empty);
            return;
        }
        if (relaname.length() < 2) {
            Toast.makeText(this, R.string.ralename_no_num, Toast.LENGTH_SHORT).show();
            return;
        }
        if (!isName(relaname)) {
            Toast.makeText(this, R.string.ralename_no_chinase, Toast.LENGTH_SHORT).show();
            return;
        }

        if (!IsIdCard.isIdCard(cardid)) {
            Toast.makeText(this, R.string.idcard_no_error, Toast.LENGTH_SHORT).show();
            return;
        }
        // Both values are passed as the raw, untrimmed text of the fields.
        mPresenter.SignOut(relaname, cardid);
    }

    //实名认证成功
    public void RelanameSuccess(RelanameAuthBean.DataBean dataBean) {
        // The stored user is read again rather than kept from onResume, and only the three fields
        // the result carries are overwritten.
        UserEntry.DataBean.UserBean user = (UserEntry.DataBean.UserBean) SPUtils.getBean(this, "user");
        user.setAutonym(dataBean.getAutonym());
        user.setReal_name(dataBean.getReal_name());
        user.setIdentity_card(dataBean.getIdentity_card());
        App.setUser(user);
        finish();
    }
}
