/*
 * Runs the rental deposit screen: it loads the deposit state, shows it through changeView, and
 * lets the user pay, apply for a refund or try credit-score certification. The cached user's
 * shared_certify_pay_state decides the path: 0 leads to the payment popup or the certification
 * prompt, and any other value leads to the refund rules. Payment starts in PaymentSelectWindow,
 * goes through DepositPresenter.getPayData and onGetPayDataSuccess to PayDealUtil, and the result
 * arrives as a broadcast handled by DynamicReceiver. The receiver is registered in initData and
 * unregistered in onDestroy.
 */
package cn.seldenor.yunda.carrental.ui.activity;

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

import cn.seldenor.yunda.carrental.R;
import cn.seldenor.yunda.carrental.model.bean.DepositStateBean;
import cn.seldenor.yunda.carrental.model.bean.FreeCertifyBean;
import cn.seldenor.yunda.carrental.presenter.DepositPresenter;
import cn.seldenor.yunda.carrental.util.PayDealUtil;
import cn.seldenor.yunda.carrental.widget.NormalPopupWindow;
import cn.seldenor.yunda.carrental.widget.PaymentSelectWindow;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.model.entity.UserEntry;
import vellanix.ezcx.net.apublic.utils.LUtil;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.SpannableUtil;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

/**
 * 租车保证金Activity
 *
 */
public class CarrentalDepositAty extends BaseActivity<CarrentalDepositAty, DepositPresenter> implements View.OnClickListener {
    TextView tvDepositPrice;
    TextView tvDepositTitle;
    TextView tvDepositRemark;
    TextView tvDepositCommit;
    /**
     * Created and registered in initData; onDestroy checks it for null, so it only unregisters
     * when initData actually ran.
     */
    private DynamicReceiver payReceiver;//支付监听器
    private PaymentSelectWindow mPaymentTypeSelectWindow;//充值选择类型
    private UserEntry.DataBean.UserBean mUser; //用户信息
    /**
     * Stays null until the first deposit-state response, and onClick ignores the commit button
     * until then; changeView callers read getCash from it.
     */
    private DepositStateBean.DataBean mData; //保证金信息
    private int mPayCode; //支付类型
    private PayDealUtil mPayDealUtil; //支付处理

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, CarrentalDepositAty.class);
        context.startActivity(intent);
    }

    @Override
    protected DepositPresenter initPresenter() {
        return new DepositPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.carrental_activity_deposit;
    }

    @Override
    protected void initView() {
        super.initView();
        //4.4以上版本设置状态栏透明
        if (Build.VERSION.SDK_INT > 18) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            ViewGroup mContentView = (ViewGroup) window.getDecorView().findViewById(Window.ID_ANDROID_CONTENT);
            View mChildView = mContentView.getChildAt(0);
            mChildView.setFitsSystemWindows(false);
        }
        tvDepositPrice = (TextView) findViewById(R.id.tv_deposit_price);
        tvDepositTitle = (TextView) findViewById(R.id.tv_deposit_title);
        tvDepositRemark = (TextView) findViewById(R.id.tv_deposit_remark);
        tvDepositCommit = (TextView) findViewById(R.id.tv_deposit_commit);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_deposit_commit).setOnClickListener(this);
        // The remark text is built from a string resource and the fragments "20" and "7" marked in
        // colorAccent; changing the resource text can leave those fragments unmatched.
        tvDepositRemark.setText(SpannableUtil.changePartText(getApplicationContext(), 1, R.color.colorAccent, getString(R.string.carrental_a_deposit_is_required_for_a_deposit),
                new String[]{"20", "7"}));
    }

    @Override
    protected void initData() {
        super.initData();
        // mUser is read once here and used without a null check in commit and in the state
        // callback, so a user bean must already be stored under "user".
        mUser = (UserEntry.DataBean.UserBean) SPUtils.getBean(getApplicationContext(), "user");
        // The deposit state request is sent before the receiver is registered, but a pay broadcast
        // can only follow a later button press, so the order does not matter.
        mPresenter.getDepositState();
        mPayDealUtil = new PayDealUtil(CarrentalDepositAty.this);
        payReceiver = new DynamicReceiver();
        IntentFilter dynamic_filter = new IntentFilter();
        dynamic_filter.addAction("cn.seldenor.share.WX_PAY_SUCCESS"); //微信支付成功广播
        dynamic_filter.addAction("cn.seldenor.share.ALI_PAY_SUCCESS"); //支付宝支付成功广播
        // Both pay-success actions go to the same receiver, which handles them identically through
        // paySuccess.
        registerReceiver(payReceiver, dynamic_filter); //注册广播接收

    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_deposit_commit && mData != null) {
            commit();
        }
    }

    /**
     * 提交申请
     */
    private void commit() {
        // A user who still has to pay only sees the payment popup; for everyone else, a refund is
        // requested only in states -1 and 2, and the other states do nothing on click.
        if (mUser.getShared_certify_pay_state() == 0) { //芝麻认证状态  1=免费授权  0=需要支付
            showSelectPaymentTypeWindow();//弹出选择支付方式
        } else {
            if (mData.getState() == -1 || mData.getState() == 2) { //保证金状态  -1=交纳保证金  0=审核中  1=芝麻认证中  2=平台驳回  3=保证金退款完成
                mPresenter.applyRefund(); //申请退款
            }
        }
    }
    /**
     * 申请退款成功
     */
    public void onApplyRefundSuccess() {
        ToastSingleUtil.showLong(getApplicationContext(), getString(R.string.carrental_apply_refund_success_prompt));
        // State 0 shows the refund as under review and disables the button, so the same refund
        // cannot be requested twice from this screen.
        changeView(0, mData.getCash());
    }
    /**
     * 获取保证金信息成功
     */
    public void onGetDepositStateStateSuccess(DepositStateBean.DataBean data) {
        mData = data;
        // For a user who must pay, the credit-score result zm_state decides the screen: 1 shows it
        // as passed with amount 0, and any other value shows the payment view with the cash amount
        // and opens the certification prompt.
        if (mUser.getShared_certify_pay_state() == 0) {
            if (data.getZm_state() == 1) {
                changeView(1, 0);//审核通过
            } else {
                //芝麻认证未通过，需要支付
                changeView(-2, data.getCash());
                showZhimaWindow();
            }
        } else {
            // mData was just set to data, so both checks read the same state; states 1 and 3 match
            // no branch and leave the view as the layout set it.
            if (data.getState() == -1 || mData.getState() == 2) { //保证金状态  -1=交纳保证金  0=审核中  1=芝麻认证中  2=平台驳回  3=保证金退款完成
                changeView(-1, data.getCash());
            } else if (data.getState() == 0) {
                changeView(0, data.getCash());
            }
        }


    }

    /**
     * 显示芝麻信用认证窗口
     */
    private void showZhimaWindow() {
        String zm_prompt1 = getString(R.string.carrental_zm_prompt_one);
        int zm_score = mData.getZm_score();
        String zm_prompt2 = getString(R.string.carrental_zm_prompt_two);
        final NormalPopupWindow zhimaAuthWindow = new NormalPopupWindow(CarrentalDepositAty.this);
        // setPromptTitle is called twice, and the second call sets the title that is shown.
        zhimaAuthWindow.setPromptImg(R.mipmap.sesame_logo)
                .setPromptTitle(getString(R.string.carrental_zm_auth_title))
                .setPromptDescGravity(Gravity.LEFT)
                .setPromptTitle(getString(R.string.zm_auth_title))
                .setPromptDesc(zm_prompt1 + zm_score + zm_prompt2)
                .setConfirmText(getString(R.string.carrental_confirm_auth))
                .setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        zhimaAuthWindow.dismiss();
                        // Confirming asks the server for the free-certification state, and the
                        // answer arrives in onGetFreeCertifyStateSuccess.
                        mPresenter.getFreeCertifyState();//获取免费的状态
                    }
                })
                .setCancelText(getString(R.string.carrental_not_auth_and_next))
                .setCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        zhimaAuthWindow.dismiss();
                    }
                })
                .show();
    }

    /**
     * 获取免费认证状态成功
     */
    public void onGetFreeCertifyStateSuccess(FreeCertifyBean.DataBean mData) {
        // The parameter named mData hides the field of the same name, so getState here reads the
        // certification answer and the deposit field is left unchanged.
        if (mData.getState() == 1) {
            changeView(1, 0);//审核通过
        }
        // The result window opens in both cases; state 1 shows the approved icon and success
        // title, and any other state shows the failure title.
        showZhimaAuthResultWindow(mData.getState());
    }

    /**
     * 显示芝麻认证结果窗口
     */
    private void showZhimaAuthResultWindow(int state) {
        final NormalPopupWindow zhimaAuthWindow = new NormalPopupWindow(CarrentalDepositAty.this);
        zhimaAuthWindow.setPromptImg(state == 1 ? R.mipmap.icon_adopt : R.mipmap.sesame_logo)
                .setPromptTitle(getString(state == 1 ? R.string.carrental_zm_auth_success : R.string.carrental_zm_auth_failure))
                .setConfirmText(getString(R.string.carrental_get_it))
                .setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        zhimaAuthWindow.dismiss();
                    }
                })
                .show();
    }

    /**
     * 改变视图显示
     *
     * @param type -2->芝麻认证失败，提示支付
     *             -1->已交保证金，可申请退款
     *             0->保证金退款审核中
     *             1->芝麻认证通过
     */
    private void changeView(int type, int amount) {
        // The price view for -2 always shows 0.00 because nothing has been paid yet, while the
        // title carries the required amount; for example, amount 500 builds the deposit label,
        // then 500, then the yuan text, with "500" marked in colorAccent.
        if (type == -2) {
            tvDepositPrice.setText(SpannableUtil.changePartTextSize(getApplicationContext(), getResources().getDimension(R.dimen.text_title), "0.00" + getString(R.string.carrental_string_yuan),
                    getString(R.string.carrental_string_yuan)));
            tvDepositTitle.setText(SpannableUtil.changePartText(getApplicationContext(), 1, R.color.colorAccent, getString(R.string.carrental_deposit) +
                            amount + getString(R.string.carrental_string_yuan),
                    new String[]{Integer.toString(amount)}));
            tvDepositCommit.setText(getString(R.string.carrental_deposit_recharge));
            tvDepositCommit.setEnabled(true);
        } else if (type == -1) {
            // After payment the price shows the paid amount, for example 500 plus the yuan text,
            // and the button becomes the refund request.
            tvDepositPrice.setText(SpannableUtil.changePartTextSize(getApplicationContext(), getResources().getDimension(R.dimen.text_title), amount + getString(R.string.carrental_string_yuan),
                    getString(R.string.carrental_string_yuan)));
            tvDepositTitle.setText(SpannableUtil.changePartText(getApplicationContext(), 1, R.color.colorAccent, getString(R.string.carrental_deposit) +
                            amount + getString(R.string.carrental_string_yuan),
                    new String[]{Integer.toString(amount)}));
            tvDepositCommit.setText(getString(R.string.carrental_apply_for_drawback));
            tvDepositCommit.setEnabled(true);
        } else if (type == 0) {
            tvDepositPrice.setText(getString(R.string.carrental_doing_refund));
            tvDepositTitle.setText(SpannableUtil.changePartText(getApplicationContext(), 1, R.color.colorAccent, getString(R.string.carrental_apply_for_drawback) +
                            amount + getString(R.string.carrental_string_yuan),
                    new String[]{Integer.toString(amount)}));
            tvDepositCommit.setText(getString(R.string.carrental_deposit_refund_verify));
            // The button is disabled in states 0 and 1 because no action is allowed while a refund
            // is under review or after certification passed.
            tvDepositCommit.setEnabled(false);
        } else if (type == 1) {
            tvDepositPrice.setText(getString(R.string.carrental_deposit_zm_verify));
            tvDepositTitle.setText(SpannableUtil.changePartText(getApplicationContext(), 1, R.color.colorAccent, getString(R.string.carrental_deposit) +
                            amount + getString(R.string.carrental_string_yuan),
                    new String[]{Integer.toString(amount)}));
            tvDepositCommit.setText(getString(R.string.carrental_deposit_zm_verify));
            tvDepositCommit.setEnabled(false);
            // Only the certified state replaces the remark text set in initView; the other types
            // keep it.
            tvDepositRemark.setText(R.string.carrental_zm_score_auth_success_prompt);
        }
    }

    /*
    充值
     */
    private void showSelectPaymentTypeWindow() {
        // The popup is built once and reused, so its listener and the visible payment options are
        // set only on first use.
        if (mPaymentTypeSelectWindow == null) {
            mPaymentTypeSelectWindow = new PaymentSelectWindow(CarrentalDepositAty.this);
            mPaymentTypeSelectWindow.setPaymentVisable(true, true, false)
                    .setOnSelectListener(new PaymentSelectWindow.OnSelectListener() {
                        @Override
                        public void onPaymentWx() {
                            mPaymentTypeSelectWindow.dismiss();
                            // The code 1 goes to the server and comes back in onGetPayDataSuccess,
                            // where it selects the WeChat handler; 2 selects the Alipay handler.
                            mPresenter.getPayData(1);
                        }

                        @Override
                        public void onPaymentAli() {
                            mPaymentTypeSelectWindow.dismiss();
                            mPresenter.getPayData(2);
                        }

                        // The balance option is hidden by setPaymentVisable, and this callback is
                        // left empty.
                        @Override
                        public void onPaymentBalance() {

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
     * Any payCode other than 1 or 2 starts no payment.
     */
    public void onGetPayDataSuccess(String charge, int payCode) {
        if (payCode == 1) {
            mPayDealUtil.dealWxPay(charge);
        } else if (payCode == 2) {
            mPayDealUtil.dealAliPay(charge);
        }
    }

    /**
     * 支付成功修改界面
     */
    private void paySuccess() {
        // The amount comes from the deposit state loaded earlier, so the view switches to
        // refundable without fetching the state again.
        changeView(-1, mData.getCash()); //交纳保证金
        // Setting the pay state to 1 and saving the user makes the next commit follow the refund
        // rules instead of opening the payment popup again, here and wherever the stored user is
        // read.
        mUser.setShared_certify_pay_state(1);
        SPUtils.putBean(getApplicationContext(), "user", mUser);
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        if (payReceiver != null) {
            // Unregistering here matches the registration in initData and stops pay broadcasts
            // from reaching a destroyed activity.
            unregisterReceiver(payReceiver); //注销广播
        }
    }

    //接受广播
    public class DynamicReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LUtil.e("action = " + action);
            // The action is compared as a string, so the sender must use exactly the action
            // strings registered in initData.
            if ("cn.seldenor.share.ALI_PAY_SUCCESS".equals(action)) { //支付宝支付成功
                paySuccess();
            } else if ("cn.seldenor.share.WX_PAY_SUCCESS".equals(action)) { //微信支付成功
                paySuccess();
            }
        }
    }

}
