/*
 * Bottom popup offering three payment choices and a close button. The window is its own click
 * handler: it forwards each payment tap to a single PayOnclickListener, while the close view only
 * dismisses it. setPayOnclickListener must be called before any payment view is tapped, because
 * those branches call the listener without a null check.
 */
package vellanix.ezcx.net.specializecar.weight;

import android.app.Activity;
import android.view.View;

import vellanix.ezcx.net.apublic.widget.CustomPopupWindow;
import vellanix.ezcx.net.specializecar.R;

public class PayWindow extends CustomPopupWindow implements View.OnClickListener {
    PayOnclickListener mPayOnclickListener;

    public PayWindow(Activity activity) {
        super(activity);
        setPopLayoutId(R.layout.specializecar_paywindow);
        setPopAnimStyleId(R.style.showBottomPopAnim);
        create();
        initView();
    }

    private void initView() {
        View contentView = getContentView();
        contentView.findViewById(R.id.weixin_pay).setOnClickListener(this);
        contentView.findViewById(R.id.ali_pay).setOnClickListener(this);
        contentView.findViewById(R.id.tv_payment_balance).setOnClickListener(this);
        contentView.findViewById(R.id.iv_close).setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Payment taps do not dismiss the window; only the close view does.
        if (v.getId() == R.id.iv_close) {
            dismiss();
        }
        if (v.getId() == R.id.weixin_pay) {
            mPayOnclickListener.wxpay();
        }
        if (v.getId() == R.id.ali_pay) {
            mPayOnclickListener.alipay();
        }
        if (v.getId() == R.id.tv_payment_balance) {
            mPayOnclickListener.yuePay();
        }
    }

    public void setPayOnclickListener(PayOnclickListener payOnclickListener) {
        mPayOnclickListener = payOnclickListener;
    }

    /**
     * Each method matches one view: wxpay to weixin_pay, alipay to ali_pay, and yuePay to
     * tv_payment_balance.
     */
    public interface PayOnclickListener {
        void wxpay();

        void alipay();

        void yuePay();
    }
}
