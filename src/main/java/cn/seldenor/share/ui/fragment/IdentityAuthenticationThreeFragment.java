/*
 * Runs the deposit payment step: the user picks WeChat Pay (code 1, the default) or Alipay (code
 * 2), and commit asks the presenter for the encrypted pay parameters. When onGetPayDataSuccess
 * receives them, PayDealUtil starts the chosen channel. The payment outcome arrives as a broadcast
 * to a receiver registered in initData and unregistered in onDestroy. On success the cached user
 * bean is marked as paid, the waiting-for-verification screen opens and the host activity
 * finishes.
 */
package cn.seldenor.share.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.seldenor.share.R;
import cn.seldenor.share.presenter.IdentityAuthenticationThreePresenter;
import cn.seldenor.share.ui.activity.ModifyIdentityAuthenticationActivity;
import cn.seldenor.share.ui.activity.WaitingVerifyActivity;
import cn.seldenor.share.util.PayDealUtil;

import vellanix.ezcx.net.apublic.base.BaseFragment;
import vellanix.ezcx.net.apublic.model.entity.UserEntry;
import vellanix.ezcx.net.apublic.utils.LUtil;
import vellanix.ezcx.net.apublic.utils.SPUtils;

/**
 * 店保支付
 */
public class IdentityAuthenticationThreeFragment extends BaseFragment<IdentityAuthenticationThreeFragment, IdentityAuthenticationThreePresenter, ModifyIdentityAuthenticationActivity> implements View.OnClickListener {
    TextView payADepositCommit;
    ImageView payADepositAlipaypay;
    ImageView payADepositWeixinpay;
    private DynamicReceiver mPayReceiver;
    /**
     * 选择支付方式 1.微信支付 2.支付宝支付
     */
    private int mPayCode;
    private PayDealUtil mPayDealUtil;

    @Override
    protected int getLayoutResId() {
        return R.layout.share_app_fragment_identity_authentication_three;
    }

    @Override
    protected IdentityAuthenticationThreePresenter initPresenter() {
        return new IdentityAuthenticationThreePresenter();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        inflater.inflate(R.layout.share_app_fragment_identity_authentication_three, null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        payADepositCommit = (TextView) view.findViewById(R.id.pay_a_deposit_commit);
        payADepositAlipaypay = (ImageView) view.findViewById(R.id.pay_a_deposit_alipaypay);
        payADepositWeixinpay = (ImageView) view.findViewById(R.id.pay_a_deposit_weixinpay);
        payADepositCommit.setOnClickListener(this);
        payADepositAlipaypay.setOnClickListener(this);
        payADepositWeixinpay.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // Selects WeChat Pay by default so mPayCode holds 1 or 2 before commit can be pressed;
        // this needs the image views from initView to be set.
        changePaymentSelectView(1);
        mPayDealUtil = new PayDealUtil(mActivity);
        //注册支付结果的广播
        mPayReceiver = new DynamicReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("cn.seldenor.share.WX_PAY_SUCCESS");
        intentFilter.addAction("cn.seldenor.share.ALI_PAY_SUCCESS");
        mActivity.registerReceiver(mPayReceiver, intentFilter);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.pay_a_deposit_commit) {
            // Only requests the pay parameters; the actual payment starts in onGetPayDataSuccess.
            mPresenter.getPayData(mPayCode);
        } else if (id == R.id.pay_a_deposit_weixinpay) {
            changePaymentSelectView(1);
        } else if (id == R.id.pay_a_deposit_alipaypay) {
            changePaymentSelectView(2);
        }
    }

    /**
     * 改变选择支付方式
     *
     * @param type 1.微信支付 2.支付宝支付
     */
    private void changePaymentSelectView(int type) {
        // Keeps the chosen code and the two image views in step; for type 1 or 2 exactly one view
        // ends up selected.
        mPayCode = type;
        payADepositWeixinpay.setSelected(type == 1);
        payADepositAlipaypay.setSelected(type == 2);
    }

    /**
     * 获取支付加密参数成功
     *
     * @param payData 加密参数
     * @param payCode 支付渠道
     */
    public void onGetPayDataSuccess(String payData, int payCode) {
        // Dispatches on the payCode argument rather than mPayCode; any value other than 1 or 2
        // starts nothing.
        if (payCode == 1) {
            mPayDealUtil.dealWxPay(payData);
        } else if (payCode == 2) {
            mPayDealUtil.dealAliPay(payData);
        }
    }

    private void paySuccess() {
        //将缓存的用户信息读出来修改认证状态后再保存
        UserEntry.DataBean.UserBean bean = (UserEntry.DataBean.UserBean) SPUtils.getBean(getActivity().getApplicationContext(), "user");
        bean.setShared_certify_pay_state(1);
        SPUtils.putBean(getActivity().getApplicationContext(), "user", bean);
        toActivity(WaitingVerifyActivity.class);
        // Closes the host authentication activity once the waiting screen has been started.
        mActivity.finish();
    }

    /**
     * 动态注册支付回调广播接收者
     */
    public class DynamicReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LUtil.e("action = " + action);
            // errCode defaults to 0 when the extra is absent, so a WeChat broadcast without it
            // counts as success, while an Alipay broadcast counts as success whatever its errCode.
            int errCode = intent.getIntExtra("errCode", 0);
            if ("cn.seldenor.share.ALI_PAY_SUCCESS".equals(action) || (("cn.seldenor.share.WX_PAY_SUCCESS").equals(action) && errCode == 0)) {
                //支付成功 界面跳转
                paySuccess();
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers the fragment being destroyed before initData created and
        // registered the receiver.
        if (mPayReceiver != null) {
            mActivity.unregisterReceiver(mPayReceiver);
        }
    }
}
