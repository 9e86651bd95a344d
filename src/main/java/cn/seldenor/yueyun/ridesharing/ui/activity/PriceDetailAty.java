/*
 * Shows the price breakdown of one order. On start it asks the presenter for the details of the
 * order id taken from the intent, and GetpricedetailedSuccess fills the text views with the total,
 * payment method and paid price, coupon deduction and thank fee. Tapping the pricing-rules view
 * opens another screen through Router.
 */
package cn.seldenor.yueyun.ridesharing.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.bean.PeiceDetailedBean;
import cn.seldenor.yueyun.ridesharing.presenter.PriceDetailedPresenter;

import ezcx.seldenor.thirdlibrary.router.Router;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.utils.SpannableUtil;

public class PriceDetailAty extends BaseActivity<PriceDetailAty, PriceDetailedPresenter> implements View.OnClickListener {



    TextView priceTotal,fareTotal,paymenTitle,paymenPrice,couponDeductionPrice,
            priceRegulation,thank_fee;
    int order_id=0;
    @Override
    protected void initView() {
        super.initView();

        fareTotal = (TextView) findViewById(R.id.fare_total);
        paymenTitle = (TextView) findViewById(R.id.paymen_title);
        paymenPrice = (TextView) findViewById(R.id.paymen_price);
        couponDeductionPrice = (TextView) findViewById(R.id.coupon_deduction_price);
        priceRegulation = (TextView) findViewById(R.id.price_regulation);
        priceTotal = (TextView) findViewById(R.id.price_total);
        thank_fee = (TextView) findViewById(R.id.thank_fee);
        priceRegulation.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        super.initData();
         // PaymentMethodActivity writes this key; a missing extra leaves 0, and that 0 is still
         // sent to the presenter.
         order_id = getIntent().getIntExtra("order_id",0);
        mPresenter.GetPriceDetailed(order_id);
    }

    @Override
    protected PriceDetailedPresenter initPresenter() {
        return new PriceDetailedPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_price_detailed;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind runs after super.onCreate; the views used in this class are set with
        // findViewById in initView.
        super.onCreate(savedInstanceState);


        /**
         * 初始化ButterKnife
         */
        ButterKnife.bind(this);


    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.price_regulation) {
            // Router returns the target Intent, and type 10 is passed along with it.
            Intent intent = (Intent) Router.invoke(this, "activity://app.AboutAty");
            intent.putExtra("type", 10);
            startActivity(intent);
        }
    }


    public void GetpricedetailedSuccess(PeiceDetailedBean.DataBean data)
    {
        // Wraps the total in "共…元" and passes the total as the part to restyle with
        // btn_blue_pressed and 25.
        priceTotal.setText(SpannableUtil.changePartText(this, 3, R.color.btn_blue_pressed, 25, "共" + data.getTotal_price() + "元", new String[]{data.getTotal_price()}));
        fareTotal.setText(data.getTotal_price());

        // Pay codes match those sent from the payment screens: 1 WeChat, 2 Alipay, 4 balance, 6
        // coupon free order. Any other code leaves the title text from the layout.
        if (data.getPay_code() == 1) {
            paymenTitle.setText("微信支付");
        } else if (data.getPay_code() == 2) {
            paymenTitle.setText("支付宝支付");
        } else if (data.getPay_code()== 4) {
            paymenTitle.setText("余额支付");
        }else if (data.getPay_code()== 6) {
            paymenTitle.setText("优惠券免单");
        }

        // The remaining values are shown exactly as the server sent them, with no unit added.
        paymenPrice.setText(data.getPay_price());

        couponDeductionPrice.setText(data.getCoupon_value());
        thank_fee.setText(data.getThank_fee());


    }
}
