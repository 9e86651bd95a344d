/*
 * Shows the wallet screen from the user bean cached by SPUtils under "user" and sends taps to
 * other screens. onCreate binds the views, then writes the balance followed by the yuan string and
 * the coupon count followed by the piece string; onClick switches on the tapped id. Recharge is
 * opened for a result with request code 1, and only a result code of 1 makes onActivityResult
 * reread the cached user and redraw the balance, so the new figure appears only if the stored user
 * was updated before that result.
 */
package com.quaralix.bailiangclient.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quaralix.bailiangclient.R;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.model.entity.UserEntry;
import vellanix.ezcx.net.apublic.utils.SPUtils;

/**
 * 我的钱包
 */
public class MyWalletAty extends BaseActivity {

	@Bind(R.id.mywallet_payment)
	RelativeLayout mywalletPayment;
	@Bind(R.id.mywallet_balance_price)
	TextView mywalletBalancePrice;
	@Bind(R.id.mywallet_balance)
	RelativeLayout mywalletBalance;
	@Bind(R.id.mywallet_coupon_num)
	TextView mywalletCouponNum;
	@Bind(R.id.mywallet_coupon)
	RelativeLayout mywalletCoupon;
	@Bind(R.id.mywallet_invoice)
	RelativeLayout mywalletInvoice;
	@Bind(R.id.tv_title)
	TextView tv_title;
	@Bind(R.id.iv_back)
	ImageView iv_back;

	@Bind(R.id.mywallet_recharge) RelativeLayout mywalletRecharge;

	@Override protected int getLayoutResId() {
		return R.layout.activity_mywallet;
	}

	/**
	 * Returning null means this screen runs without a presenter.
	 */
	@Override protected BasePresenter initPresenter() {
		return null;
	}

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Binding has to come before the setText calls below, since the fields stay null until
		// ButterKnife fills them.
		ButterKnife.bind(this);
		// Relies on a user having been stored under "user" earlier, of the type this cast names.
		UserEntry.DataBean.UserBean user =
				(UserEntry.DataBean.UserBean) SPUtils.getBean(this, "user");

		mywalletBalancePrice.setText(user.getBalance() + getString(R.string.yuan));
		mywalletCouponNum.setText(user.getMycoupon_num() + getString(R.string.piece));
		tv_title.setText(R.string.mywallet);
	}

	@OnClick({
			R.id.mywallet_recharge,
			R.id.mywallet_payment,
			R.id.mywallet_balance,
			R.id.mywallet_coupon,
			R.id.iv_back,
			R.id.mywallet_invoice
	}) public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_back:
			this.finish();
			break;
		case R.id.mywallet_payment:
			startActivity(new Intent(this, PaymentAty.class));
			break;
		case R.id.mywallet_balance:
			startActivity(new Intent(this, BalenceAty.class));
			break;
		case R.id.mywallet_recharge:
			// Request code 1 is the value onActivityResult checks for.
			startActivityForResult(new Intent(this, RechargeActivity.class),1);
			break;
		case R.id.mywallet_coupon:
			startActivity(new Intent(this, MyCouponAty.class));
			break;
		case R.id.mywallet_invoice:
			startActivity(new Intent(this, InvoiceAty.class));
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode==1 && resultCode==1){
			UserEntry.DataBean.UserBean user =
					(UserEntry.DataBean.UserBean) SPUtils.getBean(this, "user");
			mywalletBalancePrice.setText(user.getBalance() + getString(R.string.yuan));
		}

	}
}
