/*
 * Wallet balance screen that reloads the current month's account data every time it comes to the
 * front and shows balance, total income, bank card and coupon counts and a list of transactions.
 * onResume builds a year-month string and hands it to the presenter.
 * GettransactionrecordListSuccess stores the balance and card fields from a response and fills the
 * views. onClick reads those stored fields to start the withdraw screens, so those buttons depend
 * on a response having arrived first.
 */
package com.quaralix.bailiangclient.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quaralix.bailiangclient.R;
import com.quaralix.bailiangclient.adapter.TransactionRecordAdapter;
import com.quaralix.bailiangclient.presenter.MyWalltePresenter;

import ezcx.seldenor.thirdlibrary.router.Router;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.common.decoration.DividerItemDecoration;
import vellanix.ezcx.net.apublic.common.listener.OnRecyclerItemClickListener;
import vellanix.ezcx.net.apublic.model.entity.TransactionRecordBean;
import vellanix.ezcx.net.apublic.model.entity.UserEntry;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.SpannableUtil;
import vellanix.ezcx.net.apublic.utils.StringUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;
import vellanix.ezcx.net.apublic.widget.HeadLayout;

/**
 * 余额
 */

public class BalenceAty extends BaseActivity<BalenceAty, MyWalltePresenter> {

    @Bind(R.id.account_balance)
    TextView accountBalance;
    @Bind(R.id.bankcard_num)
    TextView bankcardNum;
    @Bind(R.id.coupon_num)
    TextView couponNum;
    @Bind(R.id.immediate_withdrawal)
    TextView immediateWithdrawal;
    @Bind(R.id.total_income)
    TextView totalIncome;
    @Bind(R.id.bill_list)
    RecyclerView billList;
    @Bind(R.id.hl_head)
    HeadLayout hl_head;
    @Bind(R.id.rl_withdraw)
    RelativeLayout rl_withdraw;
    /**
     * Year-month filter such as "yyyy-MM", rebuilt on each onResume.
     */
    String date;
    private TransactionRecordAdapter mAdapter;
    /**
     * Same list instance that the adapter holds, so it is always refilled in place and never
     * reassigned.
     */
    private List<TransactionRecordBean.DataBean.AccountsBean> mOrderList = new ArrayList<>();
    String myBalance;
    /**
     * Withdrawable amount as text from the last response; it stays null until the first response,
     * and the immediate-withdraw branch checks for that.
     */
    String putBalance;
    Intent intent;
    /**
     * Bank card details from the last response, passed on as extras to both withdraw screens;
     * before any response they are null and 0.
     */
    String BankCardName;
    int BankCardId;
    String BankCardNumber;


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_mywallet_balance;
    }

    @Override
    protected MyWalltePresenter initPresenter() {
        return new MyWalltePresenter();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before hl_head is touched below, because the binder is what assigns hl_head.
        ButterKnife.bind(this);

        //收益明细
        hl_head.setRightText(getString(R.string.bil_detail));
        hl_head.getRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(BalenceAty.this, IncomeAndExpensesAty.class));
            }
        });

    }


    @Override
    protected void onResume() {
        // Reloading here rather than in onCreate refreshes the figures each time the user returns
        // from a withdraw or bank card screen.
        super.onResume();


        Calendar ca = Calendar.getInstance();//得到一个Calendar的实例
        int year = ca.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, hence the +1. Single-digit months are zero-padded: month 3
        // gives "-03", while month 11 gives "-11".
        int month = ca.get(Calendar.MONTH) + 1;
        if (month < 10) {
            date = year + "-0" + month;
        } else {
            date = year + "-" + month;
        }
        // The page arguments 1 and 3 are passed through unchanged together with the month string.
        mPresenter.GettransactionrecordList(1, 3, date);
    }

    @OnClick({R.id.bankcard_num, R.id.withdrawal_rules, R.id.coupon_num, R.id.immediate_withdrawal, R.id.rl_withdraw})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bankcard_num:
                startActivity(new Intent(BalenceAty.this, MyBankCardAty.class));
                break;
            case R.id.coupon_num:
                startActivity(new Intent(BalenceAty.this, MyCouponAty.class));
                break;
            case R.id.withdrawal_rules:
                // Router.invoke builds the intent for the routed about screen, and the type extra
                // 25 selects which content it shows.
                Intent intent = (Intent) Router.invoke(this, "activity://app.AboutAty");
                intent.putExtra("type", 25);
                startActivity(intent);
                break;
            case R.id.rl_withdraw:
                Intent bankInte = new Intent(BalenceAty.this, WithdrawManageAty.class);
                bankInte.putExtra("BankCardName", BankCardName);
                bankInte.putExtra("BankCardId", BankCardId);
                bankInte.putExtra("BankCardNumber", BankCardNumber);
                bankInte.putExtra("type", 0);
                // The card name, id and number are sent as extras with type 0, under request code
                // 1.
                startActivityForResult(bankInte, 1);
                break;
            case R.id.immediate_withdrawal:

                // The user is read from the "user" entry in SPUtils. An autonym of 0 sends the
                // user to real-name verification instead of withdrawal.
                UserEntry.DataBean.UserBean user = (UserEntry.DataBean.UserBean) SPUtils.getBean(this, "user");
                if (user.getAutonym() == 0) {
                    ToastSingleUtil.showShort(this, getString(R.string.go_to_relname));
                    this.intent = new Intent(BalenceAty.this, RelanameAuthAty.class);
                    startActivity(this.intent);
                } else {
                    // Until a response has set putBalance, a tap here does nothing.
                    if (putBalance == null) {
                        break;
                    }
                    this.intent = new Intent(BalenceAty.this, WithdrawAty.class);
                    this.intent.putExtra("type", 0);
                    this.intent.putExtra("BankCardName", BankCardName);
                    this.intent.putExtra("BankCardId", BankCardId);
                    this.intent.putExtra("BankCardNumber", BankCardNumber);
                    // The amount is converted from the stored text, so putBalance must hold a
                    // numeric string; Double.parseDouble throws on any other text.
                    this.intent.putExtra("amount", Double.parseDouble(putBalance));

                    startActivity(this.intent);
                }


                break;

            default:
                break;
        }
    }


    /**
     * Takes one account response and caches the balance and card fields for onClick. It then
     * writes the income, card count, coupon count and balance texts and refreshes the transaction
     * list.
     */
    public void GettransactionrecordListSuccess(TransactionRecordBean bean) {
        myBalance = bean.getData().getBalance();
        putBalance = bean.getData().getPut_balance();
        int bank_card_num = bean.getData().getBank_card_num();
        int coupon_num = bean.getData().getCoupon_num();
        totalIncome.setText(getString(R.string.cumulative) + bean.getData().getAccruing_amounts() + getString(R.string.yuan));
        BankCardName = bean.getData().getBank_card_type();
        BankCardId = bean.getData().getBank_card_id();
        BankCardNumber = bean.getData().getBank_card();
        // The card count is built into the label text and also passed as the part of it to restyle
        // in the btn_blue_pressed color. The coupon line below does the same.
        bankcardNum.setText(SpannableUtil.changePartText(this, 1, R.color.btn_blue_pressed, getString(R.string.bankcard) + bank_card_num + getString(R.string.amount), new String[]{bank_card_num + ""}));
        couponNum.setText(SpannableUtil.changePartText(this, 1, R.color.btn_blue_pressed, getString(R.string.coupon) + coupon_num + getString(R.string.amount), new String[]{coupon_num + ""}));
        // myBalance is parsed to a double before saveTwoPointNumber formats it, so non-numeric
        // text throws here. In the balance text, the unit "元" is the marked part.
        String s = StringUtils.saveTwoPointNumber(Double.parseDouble(myBalance));
        accountBalance.setText(SpannableUtil.changePartText(this, 2, 20, s + "元", new String[]{"元"}));


        // Clearing and refilling the shared list, rather than assigning a new one, keeps the
        // adapter and the click listener looking at the same data.
        mOrderList.clear();
        if (bean != null && bean.getData().getAccounts().size() > 0) {
            mOrderList.addAll(bean.getData().getAccounts());

        }
        // Setup happens on the first response only. Later responses just notify the adapter, so
        // the divider decoration and touch listener are not stacked again on each resume.
        if (mAdapter == null) {
            billList.setLayoutManager(new LinearLayoutManager(getBaseContext()));
            billList.addItemDecoration(new DividerItemDecoration(getBaseContext(), 1));
            mAdapter = new TransactionRecordAdapter(this, mOrderList, R.layout.transaction_record_item);
            billList.setAdapter(mAdapter);
            billList.addOnItemTouchListener(new OnRecyclerItemClickListener(billList) {
                @Override
                public void onItemClick(RecyclerView.ViewHolder viewHolder) {
                    Intent intent = new Intent(getBaseContext(), IncomeDetailedAty.class);
                    // The tapped row's layout position indexes mOrderList directly. This holds
                    // because the adapter shows that same list in order.
                    intent.putExtra("createdAt", mOrderList.get(viewHolder.getLayoutPosition()).getCreated_at());
                    intent.putExtra("type", mOrderList.get(viewHolder.getLayoutPosition()).getType());
                    intent.putExtra("title", mOrderList.get(viewHolder.getLayoutPosition()).getTitle());
                    intent.putExtra("amount", mOrderList.get(viewHolder.getLayoutPosition()).getAmount());
                    intent.putExtra("order_sn", mOrderList.get(viewHolder.getLayoutPosition()).getOrder_sn());
                    startActivity(intent);
                }

                @Override
                public void onItemLongClick(RecyclerView.ViewHolder viewHolder) {

                }
            });
        } else {
            mAdapter.notifyDataSetChanged();
        }

    }


}
