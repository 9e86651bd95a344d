/*
 * Builds the recharge screen in initData: it shows the balance passed through actionStart,
 * registers mPayReceiver for the WeChat and Alipay success broadcasts and asks the presenter for
 * the recharge config. onRechargeData fills a three-column grid, and picking an item only stores
 * its amount in mPrice. The recharge button opens the payment window, and the way chosen passes a
 * code (1 or 2) with mPrice to the presenter's recharge. onGetRechargeDataSuccess hands a charge
 * to the matching PayDealUtil call, and a success broadcast marks the result OK and asks for the
 * wallet again. The receiver is registered in initData and unregistered in onDestroy.
 */
package cn.seldenor.share.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.seldenor.share.R;
import cn.seldenor.share.newenergy.widget.PaymentSelectWindow;
import cn.seldenor.share.presenter.RechargePresenter;
import cn.seldenor.share.ui.adapter.RechargeCountAdapter;
import cn.seldenor.share.util.PayDealUtil;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.model.entity.RechargeCountBean;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

/**
 * Recharge the wallet: the balance, the amounts on offer, and paying the chosen one through WeChat
 * or Alipay. A payment reported as done reloads the balance; the screen answers RESULT_OK once one
 * was.
 */
public class RechargeActivity extends BaseActivity<RechargeActivity, RechargePresenter> implements View.OnClickListener {
    /**
     * Extra key written by actionStart and read back in initData, so the balance shows before any
     * reload.
     */
    private static final String PARAM_BALANCE = "balance";

    private TextView mTvBalance;
    private RecyclerView mRvRecharge;
    /**
     * Set only by the adapter's selection callback; while it is null or empty, the recharge button
     * shows a hint instead of the payment window.
     */
    private String mPrice;
    private PayDealUtil mPayDealUtil;
    private PaymentSelectWindow mPaymentSelectWindow;
    /**
     * Registered without a handler, so onReceive runs on the main thread; either success action
     * sets RESULT_OK for the caller and then asks the presenter for the wallet again.
     */
    private final BroadcastReceiver mPayReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            RechargeActivity.this.setResult(RESULT_OK);
            mPresenter.getWalletData();
        }
    };

    /**
     * The caller must handle the result: RESULT_OK means at least one payment was reported done
     * while the screen was open.
     */
    public static void actionStart(Activity activity, String balance, int requestCode) {
        activity.startActivityForResult(new Intent(activity, RechargeActivity.class).putExtra(PARAM_BALANCE, balance), requestCode);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.share_app_activity_recharge;
    }

    @Override
    protected RechargePresenter initPresenter() {
        return new RechargePresenter();
    }

    @Override
    protected void initView() {
        super.initView();
        mTvBalance = findViewById(R.id.tv_balance);
        mRvRecharge = findViewById(R.id.rv_recharge);
        mRvRecharge.setLayoutManager(new GridLayoutManager(this, 3));
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_recharge).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // Uses mTvBalance, so initView must already have run; a missing extra gives null, which
        // shows as empty text.
        onGetWalletDataSuccess(getIntent().getStringExtra(PARAM_BALANCE));
        mPayDealUtil = new PayDealUtil(this);
        // Both SDK success actions share one filter, so the receiver does the same for WeChat and
        // Alipay.
        IntentFilter filter = new IntentFilter("cn.seldenor.share.WX_PAY_SUCCESS");
        filter.addAction("cn.seldenor.share.ALI_PAY_SUCCESS");
        registerReceiver(mPayReceiver, filter);
        mPresenter.getRechargeConfig();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.tv_recharge) {
            // TextUtils.isEmpty is true for both null and "", so nothing selected and an empty
            // amount are both refused.
            if (TextUtils.isEmpty(mPrice)) {
                ToastSingleUtil.showShort(this, getString(R.string.select_recharge_price));
            } else {
                showPaymentSelectWindow();
            }
        }
    }

    private void showPaymentSelectWindow() {
        // The window and its listener are built once and reused; the callbacks read mPrice when
        // tapped, so a later selection is still the one paid.
        if (mPaymentSelectWindow == null) {
            mPaymentSelectWindow = new PaymentSelectWindow(this).setPaymentVisable(true, true, false);
            mPaymentSelectWindow.setOnSelectListener(new PaymentSelectWindow.OnSelectListener() {
                @Override
                public void onPaymentWx() {
                    mPaymentSelectWindow.dismiss();
                    // Code 1 here must match the WeChat branch in onGetRechargeDataSuccess, and
                    // code 2 below must match the Alipay branch.
                    mPresenter.recharge(1, mPrice);
                }

                @Override
                public void onPaymentAli() {
                    mPaymentSelectWindow.dismiss();
                    mPresenter.recharge(2, mPrice);
                }

                @Override
                public void onPaymentBalance() {
                }

                @Override
                public void onCancel() {
                    mPaymentSelectWindow.dismiss();
                }
            });
        }
        mPaymentSelectWindow.show();
    }

    public void onRechargeData(RechargeCountBean.DataBean data) {
        // A null reply or list leaves the current grid and mPrice as they are.
        if (data == null || data.datas == null) {
            return;
        }
        // A null config is passed as "", so the adapter never gets a null text.
        RechargeCountAdapter adapter = new RechargeCountAdapter(this, R.layout.share_app_item_recharge, data.datas, data.config == null ? "" : data.config);
        adapter.setRecharageListener(new RechargeCountAdapter.RechargeSelect() {
            @Override
            public void selectPrice(String rechargeCount, int rechargeType) {
                // Only the amount is kept; rechargeType is ignored.
                mPrice = rechargeCount;
            }
        });
        mRvRecharge.setAdapter(adapter);
    }

    /** The charge for the payment SDK of the way chosen (1 WeChat, 2 Alipay). */
    public void onGetRechargeDataSuccess(String charge, int payCode) {
        // Any code other than 1 or 2 is dropped silently, and no payment SDK is started.
        if (payCode == 1) {
            mPayDealUtil.dealWxPay(charge);
        } else if (payCode == 2) {
            mPayDealUtil.dealAliPay(charge);
        }
    }

    public void onGetWalletDataSuccess(String balance) {
        // For example, "12.50" becomes "12.50" followed by the yuan string; null clears the text
        // instead of showing "null" with the unit.
        mTvBalance.setText(balance == null ? "" : balance + getString(R.string.yuan));
    }

    @Override
    protected void onDestroy() {
        // Pairs with registerReceiver in initData; this runs before super.onDestroy.
        unregisterReceiver(mPayReceiver);
        super.onDestroy();
    }
}
