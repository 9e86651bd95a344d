/*
 * Shows a full-width bottom sheet of payment choices and turns a tap into one call on the
 * ToPayView. _show must run first: it stores the view, wires the four buttons and creates the
 * popup that onClick later dismisses.
 */
package cn.seldenor.yueyun.expressbus.weight;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import cn.seldenor.yueyun.expressbus.R;
import cn.seldenor.yueyun.expressbus.presenter.interfaceview.ToPayView;

/**
 * Bottom popup to choose how to pay the fare: WeChat, Alipay or the account balance. The choice
 * goes to the ToPayView and closes the popup.
 */
public class PayPopwin implements View.OnClickListener {
    /**
     * Replaced on each _show call, so onClick dismisses whichever popup was shown last.
     */
    private PopupWindow mPopupWindow;
    private ToPayView mToPayView;

    public void _show(Context context, View parent, ToPayView toPayView) {
        mToPayView = toPayView;
        View content = LayoutInflater.from(context).inflate(R.layout.pop_express_pay, null);
        content.findViewById(R.id.tv_pay_wx).setOnClickListener(this);
        content.findViewById(R.id.tv_pay_ali).setOnClickListener(this);
        content.findViewById(R.id.tv_pay_balance).setOnClickListener(this);
        content.findViewById(R.id.tv_pay_close).setOnClickListener(this);
        // Focusable, as the last argument is true; with the transparent background set next, a tap
        // outside or Back can dismiss it.
        mPopupWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        mPopupWindow.setAnimationStyle(R.style.showBottomPopAnim);
        mPopupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View v) {
        // Every tap dismisses the popup before dispatch, so the close button needs no branch of
        // its own and calls nothing on the ToPayView.
        mPopupWindow.dismiss();
        if (v.getId() == R.id.tv_pay_wx) {
            mToPayView.Wxpay();
        } else if (v.getId() == R.id.tv_pay_ali) {
            mToPayView.aliPay();
        } else if (v.getId() == R.id.tv_pay_balance) {
            mToPayView.yuePay();
        }
    }
}
