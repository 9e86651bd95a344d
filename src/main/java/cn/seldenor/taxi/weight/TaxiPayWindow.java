/*
 * A popup that slides in from the bottom and offers three payment choices plus a close button. The
 * constructor sets the layout and animation, builds the window with create(), then attaches this
 * class as click handler to the four views in the content view. onClick routes each tap by view
 * id: close dismisses the popup, and each payment choice calls the matching method on the
 * listener. That listener must be set through setPayOnclickListener before a payment choice is
 * tapped.
 */
package cn.seldenor.taxi.weight;

import android.app.Activity;
import android.view.View;

import cn.seldenor.taxi.R;

import vellanix.ezcx.net.apublic.widget.CustomPopupWindow;

public class TaxiPayWindow extends CustomPopupWindow implements View.OnClickListener {


    /**
     * Receives the payment choice; it stays null until setPayOnclickListener is called.
     */
    PayOnclickListener mPayOnclickListener;

    public TaxiPayWindow(Activity activity) {
        super(activity);
        setPopLayoutId(R.layout.taxi_paywindow);
        setPopAnimStyleId(R.style.showBottomPopAnim);
        create();
        initView();
    }

    private void initView() {
        View view = getContentView();
        view.findViewById(R.id.weixin_pay).setOnClickListener(this);
        view.findViewById(R.id.ali_pay).setOnClickListener(this);
        view.findViewById(R.id.tv_payment_balance).setOnClickListener(this);
        view.findViewById(R.id.iv_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the close button dismisses; a payment tap leaves the popup open for the listener to
        // handle.
        if (view.getId() == R.id.iv_close) {
            dismiss();
        }
        if (view.getId() == R.id.weixin_pay) {
            mPayOnclickListener.wxpay();
        }
        if (view.getId() == R.id.ali_pay) {
            mPayOnclickListener.alipay();
        }
        if (view.getId() == R.id.tv_payment_balance) {
            mPayOnclickListener.yuePay();
        }
    }

    public void setPayOnclickListener(PayOnclickListener listener) {
        mPayOnclickListener = listener;
    }

    public interface PayOnclickListener {
        void wxpay();

        void alipay();

        void yuePay();
    }
}
