/*
 * Shows the fee breakdown of one order. onCreate takes the token, ids, order state, an optional
 * discount and a pay-type string from the Intent, lays out the views, then asks
 * OrderDetailsPresenterImpl for the order details. The presenter answers through getOrderDetails,
 * which fills the rows from the returned data. The Intent values decide which rows show: pay type
 * "0" hides the payment rows, and a positive discount replaces the server's coupon value. Taps
 * open a price-explanation screen or NeedHelpActivity for the same order.
 */
package cn.seldenor.yueyun.expressbus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.seldenor.yueyun.expressbus.R;
import cn.seldenor.yueyun.expressbus.presenter.Impl.OrderDetailsPresenterImpl;
import cn.seldenor.yueyun.expressbus.presenter.interfaceview.OrderDetailsView;

import ezcx.seldenor.thirdlibrary.router.Router;

import java.text.DecimalFormat;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.model.entity.Order_DetailsBean;

public class OrderDetailsActivity extends BaseActivity implements OrderDetailsView, View.OnClickListener {
    /**
     * token is passed to the presenter for the fetch. payType is compared with "0" to hide the
     * payment-related rows.
     */
    private String token, payType;
    private TextView txMileagePrice, timePrice, longPrice, couponPrice, txPrice, txPay, thankPrice, luqiaoFee,tollFee,parkingFee;
    private TextView actualAmount;
    /**
     * uid is used to fetch details, while userId is only forwarded to the feedback screen.
     * orderState 1 reveals an extra card.
     */
    private int uid, orderId, userId,orderState;
    private LinearLayout llDetails;
    private RelativeLayout rlActualAmount;
    /**
     * A discount from the caller. A value of 0 or below means the server's coupon value is shown
     * instead.
     */
    private double discountPrice;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        Intent i = getIntent();
        token = i.getStringExtra("token");
        uid = i.getIntExtra("uid", 0);
        orderId = i.getIntExtra("order_id", 0);
        userId = i.getIntExtra("user_id", 0);
        orderState = i.getIntExtra("order_state", 0);
        discountPrice = i.getDoubleExtra("discount_price", 0);
        payType = i.getStringExtra("pay");
        initViews();
        // Views are bound before the fetch starts, so the fields are set by the time
        // getOrderDetails writes to them.
        initOrder_details();
    }

    private void initViews() {

        llDetails = (LinearLayout) findViewById(R.id.ll_details);
        txMileagePrice = (TextView) findViewById(R.id.tx_mileage_price);
        timePrice = (TextView) findViewById(R.id.time_price);
        longPrice = (TextView) findViewById(R.id.long_price);
        couponPrice = (TextView) findViewById(R.id.coupon_price);
        thankPrice = (TextView) findViewById(R.id.thank_price);
        txPrice = (TextView) findViewById(R.id.tx_price);
        txPay = (TextView) findViewById(R.id.tx_pay);
        luqiaoFee = (TextView) findViewById(R.id.luqiao_fee);
        tollFee = (TextView) findViewById(R.id.toll_fee);
        parkingFee = (TextView) findViewById(R.id.parking_fee);
        actualAmount = (TextView) findViewById(R.id.actual_amount);
        RelativeLayout rlPay = (RelativeLayout) findViewById(R.id.rl_pay);
        rlActualAmount = (RelativeLayout) findViewById(R.id.rl_actual_amount);

        CardView cardView3 = (CardView) findViewById(R.id.cardview3);
        // Only state 1 makes the card visible. For any other state, the layout's own visibility
        // stays in place.
        if(orderState == 1){
            cardView3.setVisibility(View.VISIBLE);
        }
        // Pay type "0" hides the payment row. Any other string shows it.
        if (payType.equals("0")) {
            rlPay.setVisibility(View.GONE);
        } else {
            rlPay.setVisibility(View.VISIBLE);
        }
        LinearLayout iv_back = (LinearLayout) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        TextView txPriceDetail = (TextView) findViewById(R.id.tx_price_detail);
        txPriceDetail.setOnClickListener(this);
        RelativeLayout rl_fankui = (RelativeLayout) findViewById(R.id.rl_fankui);
        rl_fankui.setOnClickListener(this);
    }

    private void initOrder_details() {
        new OrderDetailsPresenterImpl(this, this).getOrderDetails(uid, token, orderId);
    }

    @Override
    public void getOrderDetails(Order_DetailsBean order_details) {
        // The details block is revealed only once data arrives.
        llDetails.setVisibility(View.VISIBLE);
        // "#.00" forces two decimals but no integer digit, so 12.3 becomes "12.30" while 0.5
        // becomes ".50". The startsWith step below turns the latter into "0.50".
        DecimalFormat df = new DecimalFormat("#.00");
        String discountPrices;
        Order_DetailsBean.DataBean data = order_details.data;
        txMileagePrice.setText(data.mileage_fee + "\u5143");
        timePrice.setText(data.how_fee + "\u5143");
        longPrice.setText(data.long_fee + "\u5143");
        thankPrice.setText(data.thank_fee + "\u5143");
        // A positive discount from the Intent takes priority over data.coupon_value from the
        // server.
        if (discountPrice > 0) {
            discountPrices = df.format(discountPrice);
            if(discountPrices.startsWith(".")){
                discountPrices = "0" + discountPrices;
            }
            couponPrice.setText(discountPrices + "\u5143");
        } else {
            couponPrice.setText(data.coupon_value + "\u5143");
        }
        // The total is shown as a bare number with no unit suffix.
        txPrice.setText(data.total_price + "");
        // Pay codes 1, 2, 6 and 4 each map to a label. Any other code leaves txPay showing
        // whatever the layout gave it.
        if (data.pay_code == 1) {
            txPay.setText(getString(R.string.weixin_pay));
        } else if (data.pay_code == 2) {
            txPay.setText(getString(R.string.zfb_pay));
        } else if (data.pay_code == 6) {
            txPay.setText(R.string.coupon_free_of_charge);
        } else if (data.pay_code == 4) {
            txPay.setText(getString(R.string.payment_balance));
        }
        luqiaoFee.setText(data.luqiao_fee + getString(R.string.yuan));
        tollFee.setText(data.toll_fee + getString(R.string.yuan));
        parkingFee.setText(data.parking_fee + getString(R.string.yuan));

        // The actual-amount row is hidden when the server sends an empty or null value, or when
        // pay type is "0". Otherwise only its text is set, and it keeps its layout visibility.
        if (TextUtils.isEmpty(data.actual_amount)) {
            rlActualAmount.setVisibility(View.GONE);
        }else{
            if (payType.equals("0")) {
                rlActualAmount.setVisibility(View.GONE);
            } else {
                actualAmount.setText(data.actual_amount + getString(R.string.yuan));
            }
        }
    }

    @Override
    protected int getLayoutResId() {
        return 0;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tx_price_detail) {
            // Passes type 30 to the screen that Router resolves for this route.
            Intent i = (Intent) Router.invoke(this,"activity://app.AboutAty");
            i.putExtra("type", 30);
            startActivity(i);
        }
        if (view.getId() == R.id.iv_back) {
            finish();
        }
        if(view.getId() == R.id.rl_fankui){
            // The "user_id" and "order_id" keys must match the ones NeedHelpActivity reads in its
            // onCreate.
            Intent i = new Intent(this, NeedHelpActivity.class);
            i.putExtra("user_id", userId);
            i.putExtra("order_id", orderId);
            startActivity(i);
        }
    }
}
