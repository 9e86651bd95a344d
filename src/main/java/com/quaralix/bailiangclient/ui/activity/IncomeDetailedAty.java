/*
 * Shows one account record handed over in intent extras by the record list: a signed amount, a
 * formatted time, the order number and the title as remark. initData reads the extras createdAt,
 * type, title, amount and order_sn and writes them into the views bound in onCreate. No presenter
 * is used, because initPresenter returns null.
 */
package com.quaralix.bailiangclient.ui.activity;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quaralix.bailiangclient.R;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.utils.TimeUtil;

/**
 * Description :收支明细详情
 */

public class IncomeDetailedAty extends BaseActivity {


    @Bind(R.id.income_detailed_price)
    TextView incomeDetailedPrice;
    @Bind(R.id.income_detailed_remark)
    TextView incomeDetailedRemark;
    @Bind(R.id.income_detailed_time)
    TextView incomeDetailedTime;
    @Bind(R.id.income_detailed_ordeno)
    TextView incomeDetailedOrdeno;
    @Bind(R.id.income_detailed_ll)
    LinearLayout incomeDetailedLl;
    /**
     * Time value from the createdAt extra, passed to TimeUtil.formatDate for display; it is 0 when
     * the extra is absent.
     */
    int created_at;
    /**
     * Any value other than 1, including 0 when the extra is absent, makes the amount show with a
     * minus sign.
     */
    int type;//1+,2-
    String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

    }

    @Override
    protected void initData() {
        super.initData();
        created_at = getIntent().getIntExtra("createdAt", 0);
        type = getIntent().getIntExtra("type", 0);
        title = getIntent().getStringExtra("title");
        amount = getIntent().getStringExtra("amount");
        order_sn=getIntent().getStringExtra("order_sn");
        // The sign comes only from type and the amount text is shown as given. With amount "12.5",
        // type 1 shows "+12.5" and type 2 shows "-12.5".
        if (type == 1) {
            incomeDetailedPrice.setText("+" + amount);
        } else {
            incomeDetailedPrice.setText("-" + amount);
        }
        incomeDetailedTime.setText(TimeUtil.formatDate(created_at));
        incomeDetailedOrdeno.setText(order_sn);
        incomeDetailedRemark.setText(title);

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_income_detailed;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    /**
     * Both come straight from the string extras amount and order_sn and are null when an extra is
     * absent.
     */
    String amount,order_sn;
}
