/*
 * Shows a confirm-cancel popup from the bottom and forwards only the confirm tap. In onClick both
 * buttons close the popup first. The cancel action then runs only when tv_commit was tapped and a
 * listener has been set, so without a listener, confirming just closes the popup.
 */
package cn.seldenor.yunda.driving.weight;

import android.app.Activity;
import android.view.View;

import cn.seldenor.yunda.driving.R;

import vellanix.ezcx.net.apublic.widget.CustomPopupWindow;

/**
 * Asks the passenger to confirm cancelling the order: "再想想" closes the popup, "确定取消" goes to
 * the OnCancelOnclickListener.
 */
public class CancelOrderWindow extends CustomPopupWindow implements View.OnClickListener {
    private OnCancelOnclickListener mOnCancelOnclickListener;

    public CancelOrderWindow(Activity activity) {
        super(activity);
        setPopLayoutId(R.layout.cancel_order_window);
        setPopAnimStyleId(R.style.showBottomPopAnim);
        // create() runs after the layout and animation are set, and the buttons are looked up only
        // after it, from the content view it built.
        create();
        getContentView().findViewById(R.id.tv_cancel).setOnClickListener(this);
        getContentView().findViewById(R.id.tv_commit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v.getId() == R.id.tv_commit && mOnCancelOnclickListener != null) {
            mOnCancelOnclickListener.onclickListener();
        }
    }

    public void setOnCancelOnclickListener(OnCancelOnclickListener listener) {
        mOnCancelOnclickListener = listener;
    }

    public interface OnCancelOnclickListener {
        void onclickListener();
    }
}
