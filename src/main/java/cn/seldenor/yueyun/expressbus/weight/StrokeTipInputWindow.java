/*
 * Bottom popup with an on-screen keypad for typing a tip amount. Each key press is appended and
 * kept only if the whole entry still forms an allowed amount. The confirm button hands the shown
 * text to the listener and clears the entry. The close button clears the entry and hides the
 * popup.
 */
package cn.seldenor.yueyun.expressbus.weight;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.seldenor.yueyun.expressbus.R;

import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;
import vellanix.ezcx.net.apublic.widget.CustomPopupWindow;
import vellanix.ezcx.net.apublic.widget.PasswordKeyboard;

/**
 * 类名称：StrokeTipInputWindow
 * 类描述：小费输入界面
 */
public class StrokeTipInputWindow extends CustomPopupWindow implements PasswordKeyboard.OnKeyClickListener {
    private TextView mTvTipMoney;
    /**
     * Digits typed so far; after every accepted key or delete it matches the text of mTvTipMoney.
     */
    private StringBuilder mBuilder = new StringBuilder();
    private OnConfirmListener listener;

    public StrokeTipInputWindow(Activity activity) {
        super(activity);
        setPopLayoutId(R.layout.pop_ride_stroke_tip_input);
        setPopHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setPopAnimStyleId(R.style.showBottomPopAnim);
        setPopBackgroundAlpha(1f);
        create();
        initView();
    }

    private void initView() {
        View contentView = getContentView();
        mTvTipMoney = contentView.findViewById(R.id.tv_tip_money);
        PasswordKeyboard keyboard = contentView.findViewById(R.id.pkb_bottom);
        keyboard.setOnPasswordKeyClickListener(this);
        contentView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears both the buffer and the display so the next opening starts empty.
                mBuilder.delete(0, mBuilder.length());
                mTvTipMoney.setText("");
                dismiss();
            }
        });
        contentView.findViewById(R.id.tv_tip_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(mTvTipMoney.getText().toString())) {
                    ToastSingleUtil.showShort(context, context.getString(R.string.please_input_tip));
                    return;
                }
                // The entry is cleared only when a listener is set, and the popup is not dismissed
                // here, so the caller must hide it.
                if (listener != null) {
                    listener.onConfirm(mTvTipMoney.getText().toString());
                    mBuilder.delete(0, mBuilder.length());
                    mTvTipMoney.setText("");
                }
            }
        });
    }

    @Override
    public void click(String number) {
        mBuilder.append(number);
        // Accepts 1 to 99 with no leading zero, 100 to 199, or exactly 200; anything else has its
        // last character removed. For example, keys 2, 0, 1 give "20", then "201" matches none of
        // the patterns and the display stays "20".
        if (mBuilder.toString().matches("^[1-9][0-9]?$") ||
                mBuilder.toString().matches("^1[0-9]{2}$") ||
                "200".equals(mBuilder.toString())) {
            mTvTipMoney.setText(mBuilder.toString());
        } else {
            mBuilder.deleteCharAt(mBuilder.length() - 1);
        }
    }

    @Override
    public void delete() {
        // Does nothing on an empty entry, so extra deletes cannot fail.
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
