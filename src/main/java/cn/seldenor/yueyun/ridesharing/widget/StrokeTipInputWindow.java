/*
 * A bottom popup for entering a custom tip on an on-screen keypad. Each key press is added to
 * mBuilder and kept only if the buffer still reads as a whole number from 0 to 200 with no leading
 * zero. Accepted text is copied into the tip TextView. Confirm passes that text to the listener
 * and then empties both the buffer and the display.
 */
package cn.seldenor.yueyun.ridesharing.widget;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import cn.seldenor.yueyun.ridesharing.R;

import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;
import vellanix.ezcx.net.apublic.widget.CustomPopupWindow;
import vellanix.ezcx.net.apublic.widget.PasswordKeyboard;

/**
 * 行程小费输入弹窗
 */
public class StrokeTipInputWindow extends CustomPopupWindow implements PasswordKeyboard.OnKeyClickListener {

    private TextView mTvTipMoney;

    /**
     * Digits typed so far; click and delete keep it equal to the text shown in mTvTipMoney.
     */
    private StringBuilder mBuilder = new StringBuilder();

    public StrokeTipInputWindow(Activity context) {
        super(context);
        setPopLayoutId(R.layout.pop_ride_stroke_tip_input);
        setPopHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setPopAnimStyleId(R.style.showBottomPopAnim);
        setPopBackgroundAlpha(1.0f);
        create();
        initView();
    }

    private OnConfirmListener listener;

    private void initView() {
        View contentView = getContentView();
        mTvTipMoney = contentView.findViewById(R.id.tv_tip_money);
        PasswordKeyboard passwordKeyboard = contentView.findViewById(R.id.pkb_bottom);
        passwordKeyboard.setOnPasswordKeyClickListener(this);
        contentView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the display is cleared here; the window is dismissed right after.
                mTvTipMoney.setText("");
                StrokeTipInputWindow.this.dismiss();
            }
        });
        contentView.findViewById(R.id.tv_tip_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty amount shows a toast and leaves the window open, so the listener never
                // receives an empty string.
                if (TextUtils.isEmpty(mTvTipMoney.getText().toString())) {
                    ToastSingleUtil.showShort(context, context.getString(R.string.please_input_tip));
                    return ;
                }
                // The window does not dismiss itself on confirm; the listener must close it.
                // Without a listener, the amount stays on screen.
                if (listener != null) {
                    listener.onConfirm(mTvTipMoney.getText().toString());
                    mBuilder.delete(0, mBuilder.length());
                    mTvTipMoney.setText("");
                }
            }
        });
    }

    @Override
    public void click(String key) {
        mBuilder.append(key);
        // The four tests together allow 1–99, 100–199, a lone 0 and exactly 200. For example, "20"
        // followed by "5" gives "205", which matches none of them. "0" followed by "5" gives "05",
        // which is also rejected.
        if (mBuilder.toString().matches("^[1-9][0-9]?$") || mBuilder.toString().matches("^1[0-9]{2}$") || mBuilder.toString().matches("^0$") || "200".equals(mBuilder.toString())) {
            mTvTipMoney.setText(mBuilder.toString());
        } else {
            // Drops the key that was just rejected, so the buffer and the display stay the same.
            mBuilder.deleteCharAt(mBuilder.length() - 1);
        }
    }

    @Override
    public void delete() {
        // Pressing delete with an empty buffer does nothing.
        if (mBuilder.length() > 0) {
            mBuilder.deleteCharAt(mBuilder.length() - 1);
            mTvTipMoney.setText(mBuilder.toString());
        }
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    public interface OnConfirmListener {
        void onConfirm(String money);
    }
}
