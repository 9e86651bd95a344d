/*
 * Shows the payment-method layout and binds its three option views in onCreate, after
 * super.onCreate, so they exist before any tap. Taps on them reach onClick, whose switch on the
 * view id has no cases.
 */
package com.quaralix.bailiangclient.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quaralix.bailiangclient.R;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.base.BasePresenter;

/**
 * 支付方式
 */
public class PaymentAty extends BaseActivity {

	@Bind(R.id.wx_payment)
	TextView wxPayment;
	@Bind(R.id.alipay_payment)
	TextView alipayPayment;
	@Bind(R.id.bank_payment)
	TextView bankPayment;

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ButterKnife.bind(this);
	}

	@Override protected int getLayoutResId() {
		return R.layout.activity_mywallet_payment;
	}

	/**
	 * No presenter backs this screen.
	 */
	@Override protected BasePresenter initPresenter() {
		return null;
	}

	@OnClick({R.id.wx_payment, R.id.alipay_payment, R.id.bank_payment})
	public void onClick(View view) {
		switch (view.getId()) {

		}
	}
}
