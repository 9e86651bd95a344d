/*
 * Shows the user's saved home and company addresses and lets each be changed through an address
 * picker. initData loads the cached user from SPUtils, shows its addresses right away, then asks
 * the presenter for a fresh list. onGetCommonAddressSuccess stores that list on the user, saves
 * the user back and redraws. When the picker returns a selection, onActivityResult reloads the
 * user from storage.
 */
package com.quaralix.bailiangclient.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.OnClick;

import com.quaralix.bailiangclient.R;
import com.quaralix.bailiangclient.presenter.CommonAddressPresenter;

import java.util.List;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.model.entity.CommonAddressBean;
import vellanix.ezcx.net.apublic.model.entity.UserEntry;
import vellanix.ezcx.net.apublic.ui.SelectAddressActivity;
import vellanix.ezcx.net.apublic.utils.SPUtils;

public class CommonAddressActivity extends BaseActivity<CommonAddressActivity, CommonAddressPresenter> {

    private UserEntry.DataBean.UserBean mUserBean;
    /**
     * Found in initView and written by updateCommonAddress, so initView must have run before any
     * address update.
     */
    private TextView mTvHomeAddress, mTvCompanyAddress;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_common_address;
    }

    @Override
    protected CommonAddressPresenter initPresenter() {
        return new CommonAddressPresenter();
    }

    @Override
    protected void initView() {
        super.initView();
        mTvHomeAddress = (TextView) findViewById(R.id.tv_home_address);
        mTvCompanyAddress = (TextView) findViewById(R.id.tv_company_address);
    }

    @Override
    protected void initData() {
        super.initData();
        mUserBean = (UserEntry.DataBean.UserBean) SPUtils.getBean(getApplicationContext(), "user");
        // Drawing the cached addresses before the network request gives the screen content while
        // the request is pending.
        updateCommonAddress();
        mPresenter.getCommonAddress();
    }

    @OnClick({R.id.rl_home, R.id.rl_company})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_home:
                // The picker gets mode 3 for home, or 4 for company, with the city stored in
                // SPUtils (or "" when none is stored) and request code 1000.
                SelectAddressActivity.actionStart(this, 3, (String) SPUtils.get(getApplicationContext(), "city", ""),1000);
                break;
            case R.id.rl_company:
                SelectAddressActivity.actionStart(this, 4, (String) SPUtils.get(getApplicationContext(), "city", ""),1000);
                break;
            default:
                break;
        }
    }

    public void onGetCommonAddressSuccess(List<CommonAddressBean> list) {
        // The fresh list replaces the cached one, and saving the user keeps later reads of "user"
        // in step with the screen.
        mUserBean.setCommon_address(list);
        SPUtils.putBean(this, "user", mUserBean);
        updateCommonAddress();
    }

    /**
     * Each entry with address_code 0 is written to the home text, and any other code goes to the
     * company text. For the list [code 0 "A", code 1 "B"], home shows A and company shows B. A
     * later entry of the same kind overwrites an earlier one, and a null list leaves both texts
     * unchanged.
     */
    private void updateCommonAddress() {
        List<CommonAddressBean> commonAddress = mUserBean.getCommon_address();
        if (commonAddress != null) {
            int size = commonAddress.size();
            for (int i = 0; i < size; i++) {
                if (commonAddress.get(i).getAddress_code() == 0) {
                    mTvHomeAddress.setText(commonAddress.get(i).getAddress());
                } else {
                    mTvCompanyAddress.setText(commonAddress.get(i).getAddress());
                }
            }
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a selection reloads, and requestCode is not checked. The user is read back
        // from SPUtils, so the new address must be saved there before returning.
        if (resultCode == SelectAddressActivity.RESULT_SELECTED) {
            mUserBean = (UserEntry.DataBean.UserBean) SPUtils.getBean(getApplicationContext(), "user");
            updateCommonAddress();
        }
    }
}
