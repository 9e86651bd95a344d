/*
 * Bottom popup offering preset tips of 5, 10 or 15 and an "other" entry. mCurrSelected remembers
 * which preset is highlighted, and confirm turns it into the matching amount string for the
 * listener. "Other" hides this popup and opens a StrokeTipInputWindow, whose typed amount goes to
 * the same listener. After confirm or close, the highlight returns to the first preset.
 */
package cn.seldenor.yueyun.expressbus.weight;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.seldenor.yueyun.expressbus.R;

import vellanix.ezcx.net.apublic.widget.CustomPopupWindow;

/**
 * 类名称：StrokeTipWindow
 * 类描述：小费弹框
 */
public class StrokeTipWindow extends CustomPopupWindow implements View.OnClickListener {
    private TextView mTvTip5;
    private TextView mTvTip10;
    private TextView mTvTip15;
    private TextView mTvTipOther;

    /**
     * Index of the highlighted preset: 1, 2 or 3 for 5, 10 or 15.
     */
    private int mCurrSelected;
    private OnConfirmListener listener;

    public StrokeTipWindow(Activity activity) {
        super(activity);
        setPopLayoutId(R.layout.pop_ride_stroke_tip);
        setPopAnimStyleId(R.style.showBottomPopAnim);
        setPopHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setPopBackgroundAlpha(1);
        create();
        initView();
        // Starts with the 5 preset highlighted.
        initData();
    }

    private void initView() {
        View contentView = getContentView();
        mTvTip5 = contentView.findViewById(R.id.tv_tip_5);
        mTvTip10 = contentView.findViewById(R.id.tv_tip_10);
        mTvTip15 = contentView.findViewById(R.id.tv_tip_15);
        mTvTipOther = contentView.findViewById(R.id.tv_tip_other);
        TextView tvConfirm = contentView.findViewById(R.id.tv_confirm);
        ImageView ivClose = contentView.findViewById(R.id.iv_close);

        mTvTip5.setOnClickListener(this);
        mTvTip10.setOnClickListener(this);
        mTvTip15.setOnClickListener(this);
        mTvTipOther.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
        ivClose.setOnClickListener(this);
    }

    private void initData() {
        changeTipSelected(1);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tv_tip_5) {
            changeTipSelected(1);

        } else if (i == R.id.tv_tip_10) {
            changeTipSelected(2);

        } else if (i == R.id.tv_tip_15) {
            changeTipSelected(3);

        } else if (i == R.id.tv_tip_other) {
            showTipInputWindow();

        } else if (i == R.id.tv_confirm) {
            // Hides first and then reports the current preset, and resets to the first preset so
            // the next opening starts at 5.
            dismiss();
            confirm();
            changeTipSelected(1);

        } else if (i == R.id.iv_close) {
            dismiss();
            changeTipSelected(1);

        }
    }

    /**
     * Maps preset 1, 2 or 3 to "5", "10" or "15"; any other value sends nothing.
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

    /**
     * A new input window is built on each call; it is dismissed after its amount is forwarded, but
     * only when a listener is set.
     */
    private void showTipInputWindow() {
        dismiss();
        final StrokeTipInputWindow tipInputWindow = new StrokeTipInputWindow(context);
        tipInputWindow.setOnConfirmListener(new StrokeTipInputWindow.OnConfirmListener() {
            @Override
            public void onConfirm(String money) {
                if (listener != null) {
                    listener.onConfirm(money);
                    tipInputWindow.dismiss();
                }
            }
        });
        tipInputWindow.show();
    }

    /**
     * A value of 4 highlights only the "other" view and leaves mCurrSelected at the last preset.
     */
    private void changeTipSelected(int selected) {
        if (selected != 4) {
            mCurrSelected = selected;
        }
        mTvTip5.setSelected(selected == 1);
        mTvTip10.setSelected(selected == 2);
        mTvTip15.setSelected(selected == 3);
        mTvTipOther.setSelected(selected == 4);
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    public interface OnConfirmListener {
        void onConfirm(String money);
    }

}
