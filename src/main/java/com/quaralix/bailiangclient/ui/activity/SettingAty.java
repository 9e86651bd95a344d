/*
 * Settings screen that opens account and help screens, switches the app language, toggles a shake
 * preference, checks for updates and signs the user out. initView fills the language label,
 * version name and shake checkbox from values stored through SPUtils. Every row click goes through
 * onClick(View), which either opens another activity or calls the presenter. SignOutSuccess and
 * onCheckUpdateInfoSuccess are the public methods that act on the sign-out and update-check
 * outcomes.
 */
package com.quaralix.bailiangclient.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.OnClick;

import com.quaralix.bailiangclient.pickerView.OptionsPickerView;
import com.quaralix.bailiangclient.R;
import com.quaralix.bailiangclient.base.App;
import com.quaralix.bailiangclient.presenter.SignOutPresenter;
import com.quaralix.bailiangclient.tim.model.FriendshipInfo;
import com.quaralix.bailiangclient.tim.model.UserInfo;

import ezcx.seldenor.thirdlibrary.router.Router;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.common.constant.NetConfig;
import vellanix.ezcx.net.apublic.model.entity.EventStopBean;
import vellanix.ezcx.net.apublic.model.entity.UpdateInfoBean;
import vellanix.ezcx.net.apublic.utils.ActivityController;
import vellanix.ezcx.net.apublic.utils.AppLanguageUtils;
import vellanix.ezcx.net.apublic.utils.AppUtil;
import vellanix.ezcx.net.apublic.utils.DownloadApkUtils;
import vellanix.ezcx.net.apublic.utils.MultiLanguageUtils;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

/**
 * The OnCheckedChangeListener is registered only on the shake checkbox.
 */
public class SettingAty extends BaseActivity<SettingAty, SignOutPresenter> implements CompoundButton.OnCheckedChangeListener {
    private TextView mTvVersionName;
    /**
     * The picker is created the first time the language row is used and reused after that, so its
     * items and listener are set once.
     */
    OptionsPickerView mOptionsPickerView;
    private TextView tvLanguage;

    @Override
    protected SignOutPresenter initPresenter() {
        return new SignOutPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initView() {
        super.initView();
        mTvVersionName = (TextView) findViewById(R.id.tv_version_name);
        tvLanguage = (TextView) findViewById(R.id.tvLanguage);

        // The stored "language" value is 0 until the user picks a language, then 1 or 2 as written
        // by showSettingLanguage. A value of 1 shows the first label and any other nonzero value
        // the second.
        int languageType = (int) SPUtils.get(this, "language", 0);
        if (languageType == 0) {//检测系统语种
            // With no choice saved, the label follows the app locale. An empty locale string shows
            // the second label and any other shows the first.
            String locale = MultiLanguageUtils.getAppLocale(this).toString();
            tvLanguage.setText(locale.equals("") ? R.string.languange_type2 : R.string.languange_type1);
        } else {
            tvLanguage.setText(languageType == 1 ? R.string.languange_type1 : R.string.languange_type2);
        }

        mTvVersionName.setText(AppUtil.getVersionName(getApplicationContext()));
        CheckBox cbIsShake = (CheckBox) findViewById(R.id.cb_shake);
        boolean isShake = (boolean) SPUtils.get(this, "openShake", false);
        // The box is checked before the listener is attached, so restoring the saved state does
        // not trigger onCheckedChanged and rewrite the preference.
        cbIsShake.setChecked(isShake);
        cbIsShake.setOnCheckedChangeListener(this);
    }

    /**
     * First the stored session keys are reset, EventStopBean is posted, the push alias for the
     * stored DeviceId is removed and the chat state is cleared. Only after all of that is the next
     * screen started.
     */
    public void SignOutSuccess() {
        ToastSingleUtil.showShort(getBaseContext(), getString(R.string.login_out));
        SPUtils.put(getBaseContext(), "isLogin", false);
        SPUtils.put(getBaseContext(), "uid", 0);
        SPUtils.put(getBaseContext(), "token", "");
        SPUtils.put(getBaseContext(), "nickname", "");
        SPUtils.put(getBaseContext(), "mobile_phone", "");
        SPUtils.put(getBaseContext(), "avator", "");
        EventBus.getDefault().post(new EventStopBean());
        NetConfig.isShowFirst = false;
        App.getInstance().removeAlibabaAlias((String) SPUtils.get(getBaseContext(),"DeviceId",""));
        Log.i("SignOutSuccess", "SignOutSuccess: ");
        logout();
        // The first entry of NetConfig.carType decides where the user lands. If it equals the
        // ridesharing string, the login activity is looked up through the router; otherwise
        // MainActivity is opened. NEW_TASK with CLEAR_TASK empties the back stack, so Back cannot
        // return to a signed-in screen.
        if (NetConfig.carType.get(0).equals((getString(R.string.ridesharing)))){
            Intent intent = (Intent) Router.invoke(SettingAty.this, "activity://app.LoginActivity");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
            ActivityController.finishIgnoreTag(LoginActivity.class.getName());
        }else {
            Intent intent = new Intent(getBaseContext(), MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
            ActivityController.finishIgnoreTag(MainActivity.class.getName());
        }
    }

    /**
     * Clears the chat profile id and the friendship data held by the two singletons.
     */
    private void logout() {
        UserInfo.getInstance().setId(null);
        FriendshipInfo.getInstance().clear();
    }

    @OnClick({R.id.setting_account_safety, R.id.setting_group_person_info, R.id.setting_group_reset_password,
            R.id.setting_group_send, R.id.setting_group_connection, R.id.setting_group_regulations,
            R.id.setting_group_agreement, R.id.setting_group_about, R.id.setting_group_exit,
            R.id.setting_emergency_contact_person,R.id.setting_language})
    public void onClick(View v) {
        // Row ids and actions do not match by name. setting_group_reset_password opens
        // CommonAddressActivity, and setting_group_agreement starts an update check with the
        // installed version code.
        switch (v.getId()) {
            //账号与安全
            case R.id.setting_account_safety:
                toActivity(AccountSafetyActivity.class);
                break;
            //个人信息
            case R.id.setting_group_person_info:
                // The personal-info row reuses AboutAty and passes type 11 in the extras.
                Intent intents = new Intent(this, AboutAty.class);
                intents.putExtra("type", 11);
                startActivity(intents);
                break;
            //常用地址
            case R.id.setting_group_reset_password:
                toActivity(CommonAddressActivity.class);
                break;
            //紧急联系人
            case R.id.setting_emergency_contact_person:
                toActivity(EmergencyContactActivity.class);
                break;
            //用户指南
            case R.id.setting_group_send:
                toActivity(UserGuideActivity.class);
                break;
            case R.id.setting_language:
                showSettingLanguage();
                break;
            //意见反馈
            case R.id.setting_group_connection:
                toActivity(FeedBackActivity.class);
                break;
            //法律条款
            case R.id.setting_group_regulations:
                toActivity(LegalTermsActivity.class);
                break;
            //检查更新
            case R.id.setting_group_agreement:
                mPresenter.checkUpdateInfo(AppUtil.getVersionCode(getApplicationContext()));
                break;

            //关于我们
            case R.id.setting_group_about:
                toActivity(AboutUsActivity.class);
                break;
            //安全退出
            case R.id.setting_group_exit:
                // The exit row only asks the presenter to sign out; the local cleanup is done in
                // SignOutSuccess.
                mPresenter.SignOut();
                break;
            default:
                break;

        }
    }

    private void showSettingLanguage() {
        // The item labels are read when the picker is built, so they stay in the language that was
        // active at that moment.
        if (mOptionsPickerView == null) {
            mOptionsPickerView = new OptionsPickerView(this);
            final ArrayList<String> mOptionsItems = new ArrayList<>();

            mOptionsItems.add(getString(R.string.languange_type1));
            mOptionsItems.add(getString(R.string.languange_type2));

            mOptionsPickerView.setPicker(mOptionsItems);
            mOptionsPickerView.setCyclic(false);
            mOptionsPickerView.setSelectOptions(0);
            mOptionsPickerView.setTitle(getString(R.string.setting_language_type));
            mOptionsPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int option3) {
                    // 1 or 2 for the first or second choice; a resource id may change in another build.
                    SPUtils.put(SettingAty.this, "language", options1 + 1);
                    // Index 0 maps to zh with country CN, and index 1 maps to en with an empty
                    // country. Every tracked activity is then finished and SplashActivity is
                    // started, so the app comes back up after the change.
                    MultiLanguageUtils.changeLanguage(SettingAty.this, options1 == 0 ? "zh" : "en", options1 == 0 ? "CN" : "");
                    ActivityController.finishAll();
                    startActivity(new Intent(SettingAty.this, SplashActivity.class));
                }
            });
        }
        mOptionsPickerView.show();
    }

    /**
     * Applies the language to both this activity's context and the application context.
     */
    private void onChangeAppLanguage(String lan) {
        AppLanguageUtils.changeAppLanguage(this, lan);
        AppLanguageUtils.changeAppLanguage(App.getContext(), lan);
    }


    public void onCheckUpdateInfoSuccess(final UpdateInfoBean.DataBean data) {
        // The message is the find_new_version text followed directly by the version, a line break
        // and the description.
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this)
                .setTitle(getString(R.string.update_hint))
                .setMessage(getString(R.string.find_new_version) + data.getVersion() + "\n"+data.getDescription());
        // When is_required equals 1, the dialog has only the download button and
        // setCancelable(false) blocks Back and outside taps, so the user cannot skip the update.
        // Any other value adds a button that only dismisses the dialog.
        if (data.getIs_required() == 1) {
            builder.setPositiveButton(getString(R.string.update_now), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // The download is handed the application context rather than this activity.
                    DownloadApkUtils.getInstance().downloadApk(getApplicationContext(), data.getUrl());
                }
            });
            builder.setCancelable(false);
        } else {
            builder.setPositiveButton(getString(R.string.update_now), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    DownloadApkUtils.getInstance().downloadApk(getApplicationContext(), data.getUrl());
                }
            });
            builder.setNegativeButton(getString(R.string.temporarily_not_update), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
        builder.show();
    }

    //摇一摇开关
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Stores the new state under "openShake", the key initView reads back with a default of
        // false.
        SPUtils.put(this, "openShake", isChecked);
    }
}
