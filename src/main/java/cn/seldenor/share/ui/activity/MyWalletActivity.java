/*
 * Shows the user's wallet and routes to the screens that act on it. On start, initData asks the
 * presenter for wallet data, and onGetWalletDataSuccess fills the three labels and keeps the bean
 * in mData. The recharge button reads the balance from mData, so it does nothing until that data
 * has arrived. The deposit label sends the user to a different screen depending on the
 * certification code of the user cached in preferences.
 */
package cn.seldenor.share.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.seldenor.share.R;
import cn.seldenor.share.model.entity.WalletBean;
import cn.seldenor.share.presenter.MyWalletPresenter;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.model.entity.UserEntry;
import vellanix.ezcx.net.apublic.utils.SPUtils;

public class MyWalletActivity extends BaseActivity<MyWalletActivity,MyWalletPresenter> implements View.OnClickListener {
    /**
     * Request code handed to RechargeActivity.actionStart along with the current balance.
     */
    private static final int REQUEST_RECHARGE = 11;
    TextView tvWalletBalance,tvWalletDeposit,tvWalletCoupon;

    /**
     * Null until onGetWalletDataSuccess runs, and only the recharge branch reads it.
     */
    private WalletBean.DataBean mData;
    @Override
    protected MyWalletPresenter initPresenter() {
        return new MyWalletPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.share_app_activity_wallet;
    }

    @Override
    protected void initView() {
        super.initView();
        // Only API 19 and later get a translucent status bar. The content's first child stops
        // fitting system windows, so the layout draws under the status bar.
        if(Build.VERSION.SDK_INT>18) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            ViewGroup mContentView = (ViewGroup) window.getDecorView().findViewById(android.R.id.content);
            mContentView.getChildAt(0).setFitsSystemWindows(false);
        }
        tvWalletBalance = findViewById(R.id.tv_wallet_balance);
        tvWalletDeposit = findViewById(R.id.tv_wallet_deposit);
        tvWalletCoupon = findViewById(R.id.tv_wallet_coupon);

        tvWalletDeposit.setOnClickListener(this);
        tvWalletCoupon.setOnClickListener(this);

        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_bill_detail).setOnClickListener(this);
        findViewById(R.id.tv_recharge).setOnClickListener(this);
        findViewById(R.id.tv_bills).setOnClickListener(this);
    }


    @Override
    protected void initData() {
        mPresenter.getWalletData();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_bill_detail) {
            // 账单
            toActivity(BillDetailActivity.class);
        } else if (id == R.id.tv_recharge) {
            // 充值
            if (mData == null) {
                return;
            }
            RechargeActivity.actionStart(this,mData.getBalance(),REQUEST_RECHARGE);
        } else if (id == R.id.tv_wallet_deposit) {
            // 保证金
            checkAuthenticationState();
        } else if (id == R.id.tv_wallet_coupon) {
            // 优惠券
            toActivity(MyCouponActivity.class);
        }
    }


    public void onGetWalletDataSuccess(WalletBean.DataBean dataBean) {
        this.mData = dataBean;
        // The balance is shown as returned. Deposit gets the yuan suffix and the coupon count gets
        // the piece suffix, so a cash value of 500 shows as "500" plus the yuan text.
        tvWalletBalance.setText(dataBean.getBalance());
        tvWalletDeposit.setText(dataBean.getCash()+getString(R.string.yuan));
        tvWalletCoupon.setText(dataBean.getCoupon_count()+getString(R.string.piece));
    }

    /**
     * 跳转
     */
    private void checkAuthenticationState() {
        // Reads the user cached under "user" each time it runs. Code 1 opens the deposit screen, 3
        // the waiting screen, and 0 or 2 the identity form with index 1. Any other code does
        // nothing.
        UserEntry.DataBean.UserBean user = (UserEntry.DataBean.UserBean) SPUtils.getBean(getApplicationContext(), "user");
        if (user.getShared_certify() == 1) {
            DepositActivity.actionStart(this);
        }else if (user.getShared_certify() == 3) {
            toActivity(WaitingVerifyActivity.class);
        } else if (user.getShared_certify() == 0 || user.getShared_certify() == 2) {
            Bundle bundle = new Bundle();
            bundle.putInt("index", 1);
            toActivity(ModifyIdentityAuthenticationActivity.class, bundle);
        }
    }

}
