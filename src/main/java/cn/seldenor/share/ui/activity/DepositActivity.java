/*
 * Shows the user's deposit state and lets them pay the deposit or ask for it back. At start it
 * reads the cached user and asks the presenter for the deposit state. The presenter answers
 * through the public on…Success callbacks, and each answer drives changeView, which maps a status
 * code to the price text, title and commit button. Whether the user has already paid (the cached
 * shared_certify_pay_state) decides which way commit goes. If unpaid, a payment window asks the
 * presenter for pay data, PayDealUtil handles it, and a pay-success broadcast ends in paySuccess.
 * If paid, commit asks for a refund. A credit-score popup can check free-certify state in place of
 * a deposit.
 */
package cn.seldenor.share.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.seldenor.share.R;
import cn.seldenor.share.model.entity.DepositStateBean;
import cn.seldenor.share.model.entity.FreeCertifyBean;
import cn.seldenor.share.newenergy.widget.PaymentSelectWindow;
import cn.seldenor.share.presenter.DepositPresenter;
import cn.seldenor.share.util.PayDealUtil;
import cn.seldenor.share.widget.NormalPopupSingleWindow;
import cn.seldenor.share.widget.NormalPopupWindow;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.model.entity.UserEntry;
import vellanix.ezcx.net.apublic.utils.LUtil;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.SpannableUtil;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

/**
 * Description :押金支付或退押金
 */
public class DepositActivity extends BaseActivity<DepositActivity, DepositPresenter> implements View.OnClickListener {
    /**
     * Launches this screen from any context with a plain explicit intent that carries no extras.
     */
    public static void actionStart(Context context) {
        context.startActivity(new Intent(context, DepositActivity.class));
    }

    @Override
    protected DepositPresenter initPresenter() {
        return new DepositPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.share_app_activity_deposit;
    }

    @Override
    protected void initView() {
        super.initView();
        // 让布局向上移来，显示系统状态栏
        if(Build.VERSION.SDK_INT > 18) {//透明状态栏(Android4.4及以上)
            Window window = getWindow();
            //设置透明状态栏,这样才能让 ContentView 向上
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            // The first child of the content frame is the inflated layout root. Turning off
            // fitsSystemWindows on it stops the system adding top padding, so the content really
            // moves up under the status bar.
            View rootView = ((ViewGroup) window.getDecorView().findViewById(android.R.id.content)).getChildAt(0);
            rootView.setFitsSystemWindows(false);
        }

        tvDepositPrice = (TextView) findViewById(R.id.tv_deposit_price);
        tvDepositTitle = (TextView) findViewById(R.id.tv_deposit_title);
        tvDepositRemark = (TextView) findViewById(R.id.tv_deposit_remark);
        tvDepositCommit = (TextView) findViewById(R.id.tv_deposit_commit);

        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_deposit_commit).setOnClickListener(this);

        // The literal substrings "20" and "7" of the remark string are passed to SpannableUtil
        // with colorAccent as the parts to restyle.
        tvDepositRemark.setText(SpannableUtil.changePartText(getApplicationContext(), 1, R.color.colorAccent, getString(R.string.a_deposit_is_required_for_a_deposit), new String[]{"20","7"}));

    }

    @Override
    protected void initData() {
        super.initData();

        // mUser must be in SharedPreferences before this screen opens. commit and every state
        // callback read it without a null check.
        mUser = (UserEntry.DataBean.UserBean) SPUtils.getBean(getApplicationContext(), "user");
        // The reply comes back in onGetDepositStateStateSuccess, which fills mData. Until then the
        // commit button does nothing.
        mPresenter.getDepositState();

        mPayDealUtil = new PayDealUtil(this);
        mPayReceiver = new DynamicReceiver();
        // 接收支付成功广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("cn.seldenor.share.WX_PAY_SUCCESS");
        intentFilter.addAction("cn.seldenor.share.ALI_PAY_SUCCESS");
        // The receiver is registered here and unregistered in onDestroy, so pay results are heard
        // only while this activity is alive.
        registerReceiver(mPayReceiver, intentFilter);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.iv_back){
            finish();
        }else if(id == R.id.tv_deposit_commit){
            // mData stays null until the deposit-state request succeeds, so taps before that are
            // ignored.
            if(mData != null){
                commit();
            }
        }
    }

    private void commit(){
        // A pay state of 0 means no deposit is on record, so the user is offered payment. Any
        // other value goes down the refund path. A refund is requested only for deposit states -1
        // or 2; state 0 (refund pending) does nothing.
        if(mUser.getShared_certify_pay_state() == 0){
            showSelectPaymentTypeWindow();
        }else {
            if(mData.getState() == -1 || mData.getState() == 2){
                mPresenter.applyRefund();
            }
        }
    }

    public void onApplyRefundSuccess(){
        ToastSingleUtil.showLong(getApplicationContext(), getString(R.string.apply_refund_success_prompt));
        // Switches to the refund-in-progress view. That view disables the commit button, so a
        // second refund cannot be requested from this screen.
        changeView(0, mData.getCash());
    }

    /**
     * Picks the view from the cached pay state and then the server data. Unpaid with zm_state 1
     * gives status 1 (credit verified, button disabled). Unpaid otherwise gives status -2 and also
     * opens the credit popup. Paid with state -1 or 2 gives status -1 (refund allowed). Paid with
     * state 0 gives status 0. Other paid states leave the view unchanged.
     */
    public void onGetDepositStateStateSuccess(DepositStateBean.DataBean data){
        mData = data;
        if(mUser.getShared_certify_pay_state() == 0){// 未缴纳押金
            if(mData.getZm_state() == 1){
                changeView(1, 0);
            }else {
                changeView(-2, mData.getCash());
                showZhimaWindow();
            }
        }else {// 已缴纳押金
            if(mData.getState() == -1 || mData.getState() == 2){
                changeView(-1, mData.getCash());
            }else if(mData.getState() == 0){
                changeView(0, mData.getCash());
            }
        }
    }

    /**
     * The description puts the server's zm_score between two prompt strings. For a score of 650 it
     * reads promptOne + "650" + promptTwo.
     */
    private void showZhimaWindow(){
        String promptOne = getString(R.string.zm_prompt_one);
        int zmScore = mData.getZm_score();
        String promptTwo = getString(R.string.zm_prompt_two);

        final NormalPopupWindow zhimaAuthWindow = new NormalPopupWindow(DepositActivity.this);
        zhimaAuthWindow.setPromptImg(R.mipmap.sesame_logo)
                .setPromptTitle(getString(R.string.zm_auth_title))
                .setPromptDescGravity(Gravity.LEFT)
                .setPromptDesc(promptOne + zmScore + promptTwo)
                .setConfirmText(getString(R.string.confirm_auth))
                .setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        zhimaAuthWindow.dismiss();
                        // The result comes back in onGetFreeCertifyStateSuccess.
                        mPresenter.getFreeCertifyState();
                    }
                }).setCancelText(getString(R.string.not_auth_and_next))
                .setCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancelling only closes the popup. The status -2 view stays, so the user
                        // can still pay the deposit with the commit button.
                        zhimaAuthWindow.dismiss();
                    }
                })
                .show();
    }

    /**
     * State 1 switches to the credit-verified view. In every case a result popup is shown, as
     * success for 1 and failure for anything else.
     */
    public void onGetFreeCertifyStateSuccess(FreeCertifyBean.DataBean data){
        if(data.getState() == 1){
            changeView(1, 0);
        }
        showZhimaAuthResultWindow(data.getState());
    }

    private void showZhimaAuthResultWindow(int status){

        final NormalPopupSingleWindow zhimaAuthWindow = new NormalPopupSingleWindow(DepositActivity.this);
        zhimaAuthWindow.setPromptImg(status == 1 ? R.mipmap.icon_adopt : R.mipmap.sesame_logo)
                .setPromptTitle(getString(status == 1 ? R.string.zm_auth_success : R.string.zm_auth_failure))
                .setConfirmText(getString(R.string.get_it))
                .setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        zhimaAuthWindow.dismiss();
                    }
                })
                .show();
    }

    /**
     * Status codes: -2 means no deposit, shown as 0 with the deposit amount in the title and a
     * recharge button. -1 means paid, showing the amount and an enabled refund button. 0 means
     * refund pending, with the button disabled. 1 means credit verified, with the button disabled
     * and the remark replaced. Any other code leaves the views as they are. In each title the cash
     * digits, for example "99" in deposit+"99"+yuan, are passed to be restyled with colorAccent.
     */
    private void changeView(int status, int cash){
        if(status == -2){// 无押金
            // The price here is a double, so it prints as "0.0" before the yuan suffix.
            double price = 0;
            tvDepositPrice.setText(SpannableUtil.changePartTextSize(getApplicationContext(),getResources().getDimension(R.dimen.text_title),price +getString(R.string.yuan),getString(R.string.yuan)));
            tvDepositTitle.setText(SpannableUtil.changePartText(getApplicationContext(), 1, R.color.colorAccent, getString(R.string.deposit) + cash + getString(R.string.yuan), new String[]{Integer.toString(cash)}));
            tvDepositCommit.setText(getString(R.string.deposit_recharge));
            tvDepositCommit.setEnabled(true);
        }else if(status == -1){
            tvDepositPrice.setText(SpannableUtil.changePartTextSize(getApplicationContext(),getResources().getDimension(R.dimen.text_title),cash + getString(R.string.yuan),getString(R.string.yuan)));
            tvDepositTitle.setText(SpannableUtil.changePartText(getApplicationContext(), 1, R.color.colorAccent, getString(R.string.deposit) + cash + getString(R.string.yuan), new String[]{Integer.toString(cash)}));
            tvDepositCommit.setText(getString(R.string.apply_for_drawback));
            tvDepositCommit.setEnabled(true);
        }else if(status == 0){
            tvDepositPrice.setText(getString(R.string.doing_refund));
            tvDepositTitle.setText(SpannableUtil.changePartText(getApplicationContext(), 1, R.color.colorAccent, getString(R.string.apply_for_drawback) + cash + getString(R.string.yuan), new String[]{Integer.toString(cash)}));
            tvDepositCommit.setText(getString(R.string.deposit_refund_verify));
            tvDepositCommit.setEnabled(false);
        }else if(status == 1){
            tvDepositPrice.setText(getString(R.string.deposit_zm_verify));
            tvDepositTitle.setText(SpannableUtil.changePartText(getApplicationContext(), 1, R.color.colorAccent, getString(R.string.deposit) + cash + getString(R.string.yuan), new String[]{Integer.toString(cash)}));
            tvDepositCommit.setText(getString(R.string.deposit_zm_verify));
            tvDepositCommit.setEnabled(false);
            tvDepositRemark.setText(R.string.zm_score_auth_success_prompt);
        }
    }

    /**
     * 选择支付方式
     */
    private PaymentSelectWindow mPaymentTypeSelectWindow;
    // 支付数据处理工具类
    private PayDealUtil mPayDealUtil;
    // 支付广播
    private DynamicReceiver mPayReceiver;
    /**
     * mPayCode is a field that no code here reads or writes.
     */
    private int mPayCode;

    TextView tvDepositPrice;
    TextView tvDepositTitle;
    TextView tvDepositRemark;
    TextView tvDepositCommit;

    /*本地缓存的用户信息*/
    private UserEntry.DataBean.UserBean mUser;
    /*初始化时从服务器获取的押金信息*/
    private DepositStateBean.DataBean mData;

    /**
     * 选择充值方式
     */
    private void showSelectPaymentTypeWindow() {
        // The window is built once on first use and then reused. Its listeners therefore always
        // refer to this same instance.
        if (mPaymentTypeSelectWindow == null) {
            mPaymentTypeSelectWindow = new PaymentSelectWindow(this);
            mPaymentTypeSelectWindow.setPaymentVisable(true, true, false)
                    .setOnSelectListener(new PaymentSelectWindow.OnSelectListener() {
                        @Override
                        public void onPaymentBalance() {

                        }

                        @Override
                        public void onPaymentWx() {
                            mPaymentTypeSelectWindow.dismiss();
                            // The codes 1 and 2 passed here come back as paymentMethod in
                            // onGetPayDataSuccess, which uses them to pick the matching
                            // PayDealUtil handler.
                            mPresenter.getPayData(1);
                        }

                        @Override
                        public void onPaymentAli() {
                            mPaymentTypeSelectWindow.dismiss();
                            mPresenter.getPayData(2);
                        }

                        @Override
                        public void onCancel() {
                            mPaymentTypeSelectWindow.dismiss();
                        }
                    });
        }
        mPaymentTypeSelectWindow.show();
    }

    /**
     * Any paymentMethod other than 1 or 2 is ignored.
     */
    public void onGetPayDataSuccess(String data, int paymentMethod){
        if(paymentMethod == 1){
            mPayDealUtil.dealWxPay(data);
        }else if(paymentMethod == 2){
            mPayDealUtil.dealAliPay(data);
        }
    }

    /**
     * Shows the paid, refund-allowed view and writes pay state 1 back to the cached user. Because
     * of that, later commit taps and the next state load both take the paid branch.
     */
    private void paySuccess(){
        changeView(-1, mData.getCash());

        mUser.setShared_certify_pay_state(1);
        SPUtils.putBean(getApplicationContext(), "user", mUser);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // initData may not have run if the activity was destroyed early, so the receiver can still
        // be null here.
        if (mPayReceiver != null) {
            unregisterReceiver(mPayReceiver);
        }
    }

    /**
     * A non-static inner class, so onReceive can call paySuccess on this activity. Either success
     * action has the same effect.
     */
    public class DynamicReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LUtil.e("action = " + action);
            if ("cn.seldenor.share.ALI_PAY_SUCCESS".equals(action) || "cn.seldenor.share.WX_PAY_SUCCESS".equals(action)) {
                paySuccess();
            }
        }
    }
}
