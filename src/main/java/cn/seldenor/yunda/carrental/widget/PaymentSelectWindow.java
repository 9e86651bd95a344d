/*
 * Popup with wx, ali and balance payment options and a close icon, each of which forwards its
 * click to one OnSelectListener. The window never dismisses itself on any of these clicks, so the
 * listener decides whether to close it. setPaymentVisable lets a caller hide the options it does
 * not offer.
 */
package cn.seldenor.yunda.carrental.widget;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import cn.seldenor.yunda.carrental.R;

import vellanix.ezcx.net.apublic.widget.CustomPopupWindow;

/**
 * 功能描述：支付方式选择窗
 */

public class PaymentSelectWindow extends CustomPopupWindow {

    private TextView tvWxPay, tvAliPay, tvBalancePay;
    /**
     * Null until setOnSelectListener is called; clicks before that are ignored by the null checks.
     */
    private OnSelectListener listener;

    public PaymentSelectWindow(Activity context) {
        super(context);
        setPopLayoutId(R.layout.carrent_ne_pop_payment_one);
        setPopAnimStyleId(R.style.showBottomPopAnim);
        create();
        initView();
    }

    private void initView() {
        View view = getContentView();
        tvWxPay = (TextView) view.findViewById(R.id.tv_payment_wx);
        tvWxPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPaymentWx();
                }
            }
        });

        tvAliPay = (TextView) view.findViewById(R.id.tv_payment_ali);
        tvAliPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPaymentAli();
                }
            }
        });

        tvBalancePay = (TextView) view.findViewById(R.id.tv_payment_balance);
        tvBalancePay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPaymentBalance();
                }
            }
        });

        // The close icon only calls onCancel and does not dismiss the window; onCancel has to do
        // that.
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });

    }

    /**
     * Hidden options use GONE, so the others close up in the layout; passing all false leaves only
     * the close icon.
     */
    public PaymentSelectWindow setPaymentVisable(boolean wxPay, boolean aliPay, boolean balancePay) {
        tvWxPay.setVisibility(wxPay ? View.VISIBLE : View.GONE);
        tvAliPay.setVisibility(aliPay ? View.VISIBLE : View.GONE);
        tvBalancePay.setVisibility(balancePay ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * Exactly one of these methods runs for each click, on the thread that delivers the click
     * events.
     */
    public interface OnSelectListener {
        void onPaymentWx();

        void onPaymentAli();

        void onPaymentBalance();

        void onCancel();
    }

    public void setOnSelectListener(OnSelectListener chooseListener) {
        listener = chooseListener;
    }

}
