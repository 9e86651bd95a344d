/*
 * Lets the user withdraw a balance to an ali, WX or bank card account. initData reads the card
 * details and the withdrawable amount from the launching intent and shows them. The withdraw
 * button checks the entered amount and opens a WithdrawPopWindow, and each of its choices opens
 * WithdrawManageAty under request code 2. The result code from that screen selects the account and
 * a confirmation dialog names it. Confirming calls the matching presenter method with the amount
 * text. Request code 1 is used for picking a card in MyBankCardAty.
 */
package com.quaralix.bailiangclient.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.quaralix.bailiangclient.R;
import com.quaralix.bailiangclient.presenter.WithdrawPresenter;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.utils.StringUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;
import vellanix.ezcx.net.apublic.widget.WithdrawPopWindow;

public class WithdrawAty extends BaseActivity<WithdrawAty, WithdrawPresenter> implements WithdrawPopWindow.WithDrawTypeListener {

    @Bind(R.id.bankcardName)
    TextView bankcardName;
    @Bind(R.id.et_money)
    EditText mEtmoney;
    @Bind(R.id.immediate_withdrawal)
    TextView immediateWithdrawal;
    @Bind(R.id.withdrawal_record)
    TextView withdrawalRecord;
    @Bind(R.id.rule_description)
    TextView ruleDescription;
    /**
     * Holds the selected card. It is filled from the launch intent and replaced by results from
     * MyBankCardAty or WithdrawManageAty.
     */
    int BankCardId;
    String BankCardName;
    String BankCardNumber;

    private WithdrawPopWindow popWindow;

    int type = 0;
    private double history_all;
    /**
     * Holds the withdrawable amount from the "amount" extra, 0.0 when absent. It gates the
     * withdraw button and fills the amount field.
     */
    private double price;
    /**
     * wx_openid is stored from result code 2 and ali_userid from result code 1, and each is sent
     * only by its own presenter call.
     */
    private String wx_openid;
    private String ali_userid;
    String name = "";

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_withdraw;
    }

    @Override
    protected void initData() {
        super.initData();

        type = getIntent().getIntExtra("type", 0);

        BankCardId = getIntent().getIntExtra("BankCardId", 0);
        BankCardName = getIntent().getStringExtra("BankCardName");
        BankCardNumber = getIntent().getStringExtra("BankCardNumber");
        history_all = getIntent().getDoubleExtra("history_all", 0.0);
        price = getIntent().getDoubleExtra("amount", 0.0);

        // The label shows the name plus the last three digits, so name "Card" with number
        // "12345678" shows "Card(678)". A number of three characters or fewer falls back to the
        // add-bank-card text, which also keeps substring in range.
        if (TextUtils.isEmpty(BankCardName) || TextUtils.isEmpty(BankCardNumber) || BankCardNumber.length() <= 3) {
            bankcardName.setText(R.string.add_bank_card);
        } else {
            bankcardName.setText(BankCardName + "(" + BankCardNumber.substring(BankCardNumber.length() - 3) + ")");
        }

        // The amount is appended as a double, so 50 shows as "50.0".
        withdrawalRecord.setText(getString(R.string.can_withdrawal_amount) + price);
    }

    @Override
    protected WithdrawPresenter initPresenter() {
        return new WithdrawPresenter();
    }

    @OnClick({R.id.bankcardName, R.id.rule_description, R.id.immediate_withdrawal})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bankcardName:
                // The current label is passed only when it can be built the same way as in
                // initData. The pick comes back to onActivityResult under request code 1.
                Intent intent = new Intent(WithdrawAty.this, MyBankCardAty.class);
                if (!TextUtils.isEmpty(BankCardName) && !TextUtils.isEmpty(BankCardNumber) && BankCardNumber.length() > 3) {
                    intent.putExtra("bankcard_name", BankCardName + "(" + BankCardNumber.substring(BankCardNumber.length() - 3) + ")");
                }
                startActivityForResult(intent, 1);
                break;
            case R.id.rule_description:
                // Fills the field with the full withdrawable amount, so a price of 12.5 gives
                // "12.5".
                mEtmoney.setText(price + "");
                break;
            case R.id.immediate_withdrawal:
                // Checks run in order. No balance or an empty field shows the nowithdrawal toast.
                // A non-numeric or non-positive amount shows correct_withdrawal; for example,
                // "abc" parses to 0 and is rejected. Only after both checks pass is the account
                // chooser shown.
                if (price <= 0) {
                    ToastSingleUtil.showShort(this, getString(R.string.nowithdrawal));
                } else if (StringUtils.isEmpty(mEtmoney.getText().toString())) {
                    ToastSingleUtil.showShort(this, getString(R.string.nowithdrawal));
                } else if (parseAmount(mEtmoney.getText().toString()) <= 0) {
                    ToastSingleUtil.showShort(this, getString(R.string.correct_withdrawal));
                } else {
                    popWindow = new WithdrawPopWindow(this);
                    popWindow.setWithDrawTypeListener(this);
                    popWindow.show();
                }

                break;
        }

    }

    /**
     * Returns 0 for text that Double.parseDouble rejects, so bad input falls into the non-positive
     * branch instead of throwing.
     */
    private double parseAmount(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void getWithdrawToBankCard() {
        if (!StringUtils.isEmpty(mEtmoney.getText().toString()) &&
                getString(R.string.add_bank_card).equals(bankcardName.getText().toString())) {
            ToastSingleUtil.showShort(this, getString(R.string.bind_bankcard));
            return;
        }
        mPresenter.GetWithdraw(mEtmoney.getText().toString(), BankCardId);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the name and id are read here, and BankCardNumber keeps its earlier value.
        if (resultCode == RESULT_OK && requestCode == 1) {
            BankCardName = data.getStringExtra("bankcard_name");
            BankCardId = data.getIntExtra("bankcard_id", 0);
            bankcardName.setText(BankCardName);
        }

        // The result code picks the account: 1 stores ali_userid, 2 stores wx_openid and 3 stores
        // the added card. Each then opens the confirmation dialog with that type. Any other result
        // code does nothing.
        if (requestCode == 2) {
            switch (resultCode) {
                case 1:
                    ali_userid = data.getStringExtra("ali_userid");
                    name = data.getStringExtra("name");
                    showCommitDialog(1, name);
                    break;
                case 2:
                    wx_openid = data.getStringExtra("wx_openid");
                    name = data.getStringExtra("name");
                    showCommitDialog(2, name);
                    break;
                case 3:   //添加银行卡
                    BankCardNumber = data.getStringExtra("BankCardNumber");
                    BankCardName = data.getStringExtra("BankCardName");
                    BankCardId = data.getIntExtra("bankcard_id", 0);
                    bankcardName.setText(BankCardName);
                    showCommitDialog(3, BankCardNumber);
                    break;
            }
        }
    }

    //成功提现
    public void GetwithdrawSuccess() {
        ToastSingleUtil.showShort(this, getString(R.string.withdrawalsuccess));
        finish();
    }

    @Override
    public void wxClickListener() {
        toWithdrawManageAty();
    }

    @Override
    public void zhbClickListener() {
        toWithdrawManageAty();
    }

    @Override
    public void yhkClickListener() {
        toWithdrawManageAty();
    }

    /**
     * All three chooser options come through here, so the channel is decided only by the result
     * code that WithdrawManageAty returns.
     */
    private void toWithdrawManageAty() {
        Intent intent = new Intent(WithdrawAty.this, WithdrawManageAty.class);
        intent.putExtra("BankCardName", BankCardName);
        intent.putExtra("BankCardId", BankCardId);
        intent.putExtra("BankCardNumber", BankCardNumber);
        intent.putExtra("type", 1);
        startActivityForResult(intent, 2);
    }

    /**
     * The type parameter shadows the type field. It selects the dialog text and, through
     * getwithdraw, which presenter call runs on commit.
     */
    public void showCommitDialog(final int type, String name) {
        View mDialogView = View.inflate(this, R.layout.dialog_commit, null);
        // Not cancelable, so only the buttons act on it. The commit button dismisses it.
        final AlertDialog mDialog = new AlertDialog.Builder(this)
                .setView(mDialogView)
                .setCancelable(false)
                .create();

        TextView tv_desc = (TextView) mDialogView.findViewById(R.id.tv_desc);
        TextView tv_cancel = (TextView) mDialogView.findViewById(R.id.tv_cancel);
        TextView tv_commit = (TextView) mDialogView.findViewById(R.id.tv_commit);

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        tv_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                getwithdraw(type);
            }
        });

        // Types 1 and 2 end with a question mark. Any other type uses the bank card text, with the
        // account word placed after the name.
        if (type == 1) {
            tv_desc.setText(getString(R.string.confirm_withdrawal_to_ali) + name + getString(R.string.account) + "  ?");
        } else if (type == 2) {
            tv_desc.setText(getString(R.string.confirm_withdrawal_to_wx) + name + getString(R.string.account) + "  ?");
        } else {
            tv_desc.setText(getString(R.string.confirm_withdrawal_to_bk) + name + "  " + getString(R.string.account));
        }
        mDialog.show();
    }


    /**
     * Sends the amount text as entered. Types outside 1 to 3 send nothing.
     */
    private void getwithdraw(int type) {
        switch (type) {
            case 1:
                mPresenter.withDrawToAli(ali_userid, mEtmoney.getText().toString());
                break;
            case 2:
                mPresenter.withDrawToWX(wx_openid, mEtmoney.getText().toString());
                break;
            case 3:
                mPresenter.GetWithdraw(mEtmoney.getText().toString(), BankCardId);
                break;
        }
    }
}
