/*
 * A bottom popup that shows a trip's amount due and its coupon discount, and passes taps on its
 * views to one OnSelectListener. The constructor sets the layout and animation style, builds the
 * window, then wires click handlers onto views in the content view. changePriceText computes the
 * amount as price minus coupon and rebuilds both labels in one reused StringBuilder. The listener
 * can be set at any time, and every handler checks it for null before forwarding.
 */
package cn.seldenor.share.newenergy.widget;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import cn.seldenor.share.newenergy.R;

import vellanix.ezcx.net.apublic.utils.BigDecimalUtil;
import vellanix.ezcx.net.apublic.utils.SpannableUtil;
import vellanix.ezcx.net.apublic.widget.CustomPopupWindow;

public class StrokePaymentSelectWindow extends CustomPopupWindow {
    private TextView mTvPrice;
    private TextView mTvCoupon;
    /**
     * Scratch buffer shared by both labels in changePriceText; it is emptied before each label is
     * built.
     */
    private StringBuilder mBuilder;
    private OnSelectListener listener;

    public StrokePaymentSelectWindow(Activity context) {
        super(context);
        setPopLayoutId(R.layout.ne_pop_payment);
        setPopAnimStyleId(R.style.showBottomPopAnim);
        // create() has to run before initView(), because initView finds every view through
        // getContentView().
        create();
        initView();
    }

    private void initView() {
        mBuilder = new StringBuilder();
        View contentView = getContentView();
        mTvPrice = contentView.findViewById(R.id.tv_stroke_price);
        contentView.findViewById(R.id.tv_fee_question).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is null until setOnSelectListener is called, so until then taps on
                // this view and the other five do nothing.
                if (listener != null) {
                    listener.onFeeQuestionClick();
                }
            }
        });
        mTvCoupon = contentView.findViewById(R.id.tv_coupon_price);
        mTvCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCouponClick();
                }
            }
        });
        contentView.findViewById(R.id.tv_payment_wx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPaymentWx();
                }
            }
        });
        contentView.findViewById(R.id.tv_payment_ali).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPaymentAli();
                }
            }
        });
        contentView.findViewById(R.id.tv_payment_balance).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPaymentBalance();
                }
            }
        });
        contentView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
    }

    public void changePriceText(String price, String coupon) {
        // Parses both strings as floats and subtracts the coupon with BigDecimalUtil.sub; for
        // price "12.5" and coupon "2" the number shown is "10.5". Both arguments must be numeric
        // text, because Float.parseFloat throws otherwise.
        String priceNum = Float.toString(BigDecimalUtil.sub(Float.parseFloat(price), Float.parseFloat(coupon)));
        // Clearing first keeps text from an earlier call from piling up in front of the new
        // amount.
        mBuilder.delete(0, mBuilder.length());
        mBuilder.append(context.getString(R.string.total)).append(priceNum).append(context.getString(R.string.yuan));
        // Only the priceNum part of the label gets the larger text_title_big_bar size, so the part
        // passed must be the same text appended above.
        mTvPrice.setText(SpannableUtil.changePartTextSize(context.getApplicationContext(), context.getResources().getDimension(R.dimen.text_title_big_bar), mBuilder.toString(), priceNum));
        mBuilder.delete(0, mBuilder.length());
        // The coupon label shows the coupon string exactly as passed in, not the parsed value.
        mBuilder.append(context.getString(R.string.coupon_discount)).append(coupon).append(context.getString(R.string.yuan));
        mTvCoupon.setText(mBuilder.toString());
    }


    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    /**
     * One callback per tappable view. onCancel comes from the close icon, and the close handler
     * here only notifies the listener without dismissing the window.
     */
    public interface OnSelectListener {
        void onFeeQuestionClick();

        void onCouponClick();

        void onPaymentWx();

        void onPaymentAli();

        void onPaymentBalance();

        void onCancel();
    }
}
