/*
 * Shows a bottom popup with close, WeChat, Alipay and balance buttons and maps each tap to one
 * listener method. Only the close button dismisses it here. The three pay buttons call wxpay,
 * alipay or yuePay and leave the popup up, so the caller closes it when done. The close check
 * comes before the null-listener check, so close works even before setPayOnclickListener is
 * called, while pay taps do nothing until then.
 */
package cn.seldenor.yunda.driving.weight;

import android.app.Activity;
import android.view.View;

import cn.seldenor.yunda.driving.R;

import vellanix.ezcx.net.apublic.widget.CustomPopupWindow;

/**
 * Lets the passenger choose how to pay: WeChat, Alipay or the balance. The popup stays open
 * until the payment is through or it is closed.
 */
public class PayWindow extends CustomPopupWindow implements View.OnClickListener {
    private PayOnclickListener mPayOnclickListener;

    public PayWindow(Activity activity) {
        super(activity);
        setPopLayoutId(R.layout.pop_express_pay);
        setPopAnimStyleId(R.style.showBottomPopAnim);
        create();
        View contentView = getContentView();
        contentView.findViewById(R.id.tv_pay_close).setOnClickListener(this);
        contentView.findViewById(R.id.tv_pay_wx).setOnClickListener(this);
        contentView.findViewById(R.id.tv_pay_ali).setOnClickListener(this);
        contentView.findViewById(R.id.tv_pay_balance).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_pay_close) {
            dismiss();
        } else if (mPayOnclickListener == null) {
            return;
        } else if (v.getId() == R.id.tv_pay_wx) {
            mPayOnclickListener.wxpay();
        } else if (v.getId() == R.id.tv_pay_ali) {
            mPayOnclickListener.alipay();
        } else if (v.getId() == R.id.tv_pay_balance) {
            mPayOnclickListener.yuePay();
        }
    }

    public void setPayOnclickListener(PayOnclickListener payOnclickListener) {
        mPayOnclickListener = payOnclickListener;
    }

    public interface PayOnclickListener {
        void wxpay();

        void alipay();

        void yuePay();
    }
}
