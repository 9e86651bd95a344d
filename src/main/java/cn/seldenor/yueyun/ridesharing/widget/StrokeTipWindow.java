/*
 * A bottom popup for choosing a ride tip of 5, 10 or 15, or an "other" amount. Choices 1–3 are
 * stored in mCurrSelected, and the selected state of the four option views follows them. Confirm
 * turns the stored choice into its amount string for the listener and then resets the choice to 1.
 * "Other" closes this window and opens a StrokeTipInputWindow, whose confirmed amount goes to the
 * same listener.
 */
package cn.seldenor.yueyun.ridesharing.widget;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.seldenor.yueyun.ridesharing.R;

import vellanix.ezcx.net.apublic.widget.CustomPopupWindow;

/**
 * 行程小费明细弹窗
 */
public class StrokeTipWindow extends CustomPopupWindow implements View.OnClickListener {

    private TextView mTvTip5;
    private TextView mTvTip10;
    private TextView mTvTip15;
    private TextView mTvTipOther;

    /**
     * Holds 1, 2 or 3, meaning 5, 10 or 15. changeTipSelected never stores 4, so confirm always
     * has a fixed amount to map.
     */
    private int mCurrSelected;

    public StrokeTipWindow(Activity context) {
        super(context);
        setPopLayoutId(R.layout.pop_ride_stroke_tip);
        setPopAnimStyleId(R.style.showBottomPopAnim);
        setPopHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setPopBackgroundAlpha(1.0f);
        create();
        initView();
        initData();
    }

    private OnConfirmListener listener;

    private void initView() {
        View contentView = getContentView();
        mTvTip5 = contentView.findViewById(R.id.tv_tip_5);
        mTvTip10 = contentView.findViewById(R.id.tv_tip_10);
        mTvTip15 = contentView.findViewById(R.id.tv_tip_15);
        mTvTipOther = contentView.findViewById(R.id.tv_tip_other);
        TextView mTvConfirm = contentView.findViewById(R.id.tv_confirm);
        ImageView mIvClose = contentView.findViewById(R.id.iv_close);
        mTvTip5.setOnClickListener(this);
        mTvTip10.setOnClickListener(this);
        mTvTip15.setOnClickListener(this);
        mTvTipOther.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);
        mIvClose.setOnClickListener(this);
    }

    private void initData() {
        // Starts with the 5 option highlighted and stored.
        changeTipSelected(1);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_tip_5) {
            changeTipSelected(1);
        } else if (id == R.id.tv_tip_10) {
            changeTipSelected(2);
        } else if (id == R.id.tv_tip_15) {
            changeTipSelected(3);
        } else if (id == R.id.tv_tip_other) {
            showTipInputWindow();
        } else if (id == R.id.tv_confirm) {
            // confirm must run before the reset below, because it reads mCurrSelected. If the
            // order were swapped, every confirm would send "5".
            dismiss();
            confirm();
            changeTipSelected(1);
        } else if (id == R.id.iv_close) {
            dismiss();
            changeTipSelected(1);
        }
    }

    /**
     * Maps the stored choice to its amount, for example 2 → "10". With no listener, nothing is
     * sent.
     */
    private void confirm() {
        if (listener != null) {
            if (mCurrSelected == 1) {
                listener.onConfirm("5");
            } else if (mCurrSelected == 2) {
                listener.onConfirm("10");
            } else if (mCurrSelected == 3) {
                listener.onConfirm("15");
            }
        }
    }

    private void showTipInputWindow() {
        // This window closes first so that only the input popup shows. A new input window is built
        // each time "other" is chosen.
        dismiss();
        StrokeTipInputWindow tipInputWindow = new StrokeTipInputWindow(context);
        tipInputWindow.setOnConfirmListener(new StrokeTipInputWindow.OnConfirmListener() {
            @Override
            public void onConfirm(String money) {
                // The listener field is read when the amount arrives, not when the window is
                // built. The input window is closed here only if a listener is set.
                if (listener != null) {
                    listener.onConfirm(money);
                    tipInputWindow.dismiss();
                }
            }
        });
        tipInputWindow.show();
    }

    /**
     * 1，2，3:  5，10，15； 4: 其他；
     */
    private void changeTipSelected(int mCurrSelected) {
        // The parameter hides the field. A value of 4 highlights "other" but keeps the last fixed
        // amount stored. For example, calling it with 2 and then 4 leaves mCurrSelected at 2.
        if (mCurrSelected != 4) {
            this.mCurrSelected = mCurrSelected;
        }

        // These use the parameter, so exactly one option view is shown as selected for any value
        // from 1 to 4.
        mTvTip5.setSelected(mCurrSelected == 1);
        mTvTip10.setSelected(mCurrSelected == 2);
        mTvTip15.setSelected(mCurrSelected == 3);
        mTvTipOther.setSelected(mCurrSelected == 4);
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    public interface OnConfirmListener {
        void onConfirm(String money);
    }
}
