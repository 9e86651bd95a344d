/*
 * Coupon redemption screen: the code typed into the input is sent to ExchangeCouponPresenter when
 * the exchange button is tapped, and the button's background tracks whether the input is empty. A
 * second link opens AboutAty with a type extra.
 */
package com.quaralix.bailiangclient.ui.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.quaralix.bailiangclient.R;
import com.quaralix.bailiangclient.presenter.ExchangeCouponPresenter;

import vellanix.ezcx.net.apublic.base.BaseActivity;

public class ExchangeCouponAty extends BaseActivity<ExchangeCouponAty,ExchangeCouponPresenter>
        implements TextWatcher, View.OnClickListener
{
    private EditText mEdChange;
    private Button mBtnExChange;

    @Override
    protected ExchangeCouponPresenter initPresenter()
    {
        return new ExchangeCouponPresenter();
    }

    @Override
    protected int getLayoutResId()
    {
        return R.layout.app_activity_exchangecoupon;
    }

    @Override
    protected void initData()
    {
        super.initData();
        // Views are looked up and wired in initData rather than initView.
        mEdChange = (EditText) findViewById(R.id.ed_exchange);
        mEdChange.addTextChangedListener(this);
        mBtnExChange = (Button) findViewById(R.id.btn_exchange);
        mBtnExChange.setOnClickListener(this);
        findViewById(R.id.tv_change_result).setOnClickListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {

    }

    @Override
    public void afterTextChanged(Editable s)
    {
        String string = mEdChange.getText().toString();
        // Only the background changes, gray when empty and blue otherwise; the button stays
        // clickable either way.
        if(string.length() == 0){
            mBtnExChange.setBackgroundResource(R.drawable.bg_round_gray);
        }else {
            mBtnExChange.setBackgroundResource(R.drawable.bg_round_blue);
        }
    }

    @Override
    public void onClick(View v)
    {
        if(v.getId() == R.id.tv_change_result)
        {
            Intent intent = new Intent(ExchangeCouponAty.this, AboutAty.class);
            intent.putExtra("type",  44);
            startActivity(intent);
        }
        if(v.getId() == R.id.btn_exchange)
        {
            // The text is sent as typed with no trimming, e.g. "  AB1 " goes out with its spaces.
            String trim = mEdChange.getText().toString();
            mPresenter.exchangeCoupon(trim);
        }
    }
}
