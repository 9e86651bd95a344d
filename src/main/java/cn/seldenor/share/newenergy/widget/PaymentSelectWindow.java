/*
 * Offers up to three payment choices and a close icon in a popup that slides in from the bottom,
 * forwarding each tap to one OnSelectListener. The window never dismisses itself: every tap, the
 * close icon included, only calls the listener, so closing it is left to the listener. Taps made
 * before a listener is set do nothing.
 */
package cn.seldenor.share.newenergy.widget;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import cn.seldenor.share.newenergy.R;

import vellanix.ezcx.net.apublic.widget.CustomPopupWindow;

public class PaymentSelectWindow extends CustomPopupWindow {

    private TextView tvWxPay;
    private TextView tvAliPay;
    private TextView tvBalancePay;

    /**
     * Null until setOnSelectListener is called; each click handler checks it before calling.
     */
    private OnSelectListener listener;

    public interface OnSelectListener {
        void onPaymentWx();

        void onPaymentAli();

        void onPaymentBalance();

        void onCancel();
    }

    public PaymentSelectWindow(Activity context) {
        super(context);
        setPopLayoutId(R.layout.ne_pop_payment_one);
        setPopAnimStyleId(R.style.showBottomPopAnim);
        create();
        initView();
    }

    private void initView() {
        View contentView = getContentView();

        tvWxPay = contentView.findViewById(R.id.tv_payment_wx);
        tvWxPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPaymentWx();
                }
            }
        });
        tvAliPay = contentView.findViewById(R.id.tv_payment_ali);
        tvAliPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPaymentAli();
                }
            }
        });

        tvBalancePay = contentView.findViewById(R.id.tv_payment_balance);
        tvBalancePay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPaymentBalance();
                }
            }
        });

        // The close icon keeps no field because no method here changes it; it reports onCancel
        // rather than dismissing.
        contentView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
    }

    /**
     * GONE rather than INVISIBLE, so hidden choices give up their space; setPaymentVisable(true,
     * false, true) leaves only the WeChat and balance entries.
     */
    public PaymentSelectWindow setPaymentVisable(boolean wxPay, boolean aliPay, boolean balance) {
        tvWxPay.setVisibility(wxPay ? View.VISIBLE : View.GONE);
        tvAliPay.setVisibility(aliPay ? View.VISIBLE : View.GONE);
        tvBalancePay.setVisibility(balance ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * Returns void, so it has to come last when chained after setPaymentVisable.
     */
    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }
}
