/*
 * Builds the settings screen: initView sets the version name and the click targets, and initData
 * shows the cache size the presenter reports. Clearing the cache toasts the presenter's outcome
 * and always reads the size again. The update check sends the installed version code to the
 * presenter, and onCheckUpdateInfoSuccess takes the answer, where null means the app is already
 * current.
 */
package cn.seldenor.share.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import cn.seldenor.share.R;
import cn.seldenor.share.presenter.SettingPresenter;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.model.entity.UpdateInfoBean;
import vellanix.ezcx.net.apublic.utils.ApkDownUtils;
import vellanix.ezcx.net.apublic.utils.AppUtil;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

/**
 * Settings: the size of the cache and clearing it, the app's version and asking for a newer one.
 */
public class SettingActivity extends BaseActivity<SettingActivity, SettingPresenter> implements View.OnClickListener {
    private TextView mTvCacheSize;

    @Override
    protected int getLayoutResId() {
        return R.layout.share_app_activity_setting;
    }

    @Override
    protected SettingPresenter initPresenter() {
        return new SettingPresenter();
    }

    @Override
    protected void initView() {
        super.initView();
        mTvCacheSize = findViewById(R.id.tv_cache_size);
        ((TextView) findViewById(R.id.tv_version_name)).setText(AppUtil.getVersionName(getApplicationContext()));
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.ll_clear_cache).setOnClickListener(this);
        findViewById(R.id.ll_check_update).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        showCacheSize();
    }

    private void showCacheSize() {
        // The presenter's value is shown with "M" appended; this class does not round or convert
        // it.
        mTvCacheSize.setText(mPresenter.getCacheSize() + "M");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.ll_clear_cache) {
            // The boolean from clearCache picks the success or failure text.
            ToastSingleUtil.showShort(this, getString(mPresenter.clearCache() ? R.string.clear_cache_success : R.string.clear_cache_failure));
            // The size is read again even after a failed clear, so the label shows what is
            // actually left.
            showCacheSize();
        } else if (id == R.id.ll_check_update) {
            // The current version code goes to the presenter, which decides whether a newer
            // version exists.
            mPresenter.checkUpdateInfo(AppUtil.getVersionCode(getApplicationContext()));
        }
    }

    /** A newer version: offered for download, and only dismissible when not required. */
    public void onCheckUpdateInfoSuccess(final UpdateInfoBean.DataBean data) {
        if (data == null) {
            ToastSingleUtil.showShort(this, getString(R.string.already_newest_version));
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.find_new_version) + data.getVersion())
                .setMessage(data.getDescription())
                .setCancelable(data.getIs_required() != 1)
                .setPositiveButton(R.string.update_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ApkDownUtils.down(data.getUrl(), true, SettingActivity.this);
                    }
                });
        // A required update gets no "not now" button, so the positive button is the only way out
        // of the dialog.
        if (data.getIs_required() != 1) {
            builder.setNegativeButton(R.string.temporarily_not_update, null);
        }
        builder.show();
    }
}
