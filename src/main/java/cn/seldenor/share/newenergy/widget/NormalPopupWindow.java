/*
 * Shows a two-button prompt popup with an optional image, a title, an optional description,
 * confirm and cancel buttons and a close icon, with outside touches turned off. The views are
 * found right after create() in the constructor, so every chained setter can be called at once.
 * Confirm and cancel run only the listeners handed to them and never dismiss on their own. The
 * close icon always dismisses and then calls the optional close listener.
 */
package cn.seldenor.share.newenergy.widget;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.seldenor.share.newenergy.R;

import vellanix.ezcx.net.apublic.widget.CustomPopupWindow;

/**
 * 带确认与取消按钮的提示弹窗
 */
public class NormalPopupWindow extends CustomPopupWindow {
    private ImageView mIvPromptImg;
    private ImageView mIvClose;
    private TextView mTvPromptTitle;
    private TextView mTvPromptDesc;
    private TextView mTvConfirm;
    private TextView mTvCancel;
    /**
     * Held here instead of set on the icon, so dismissal always happens before the caller's
     * callback.
     */
    private View.OnClickListener mCloseListener;

    public NormalPopupWindow(Activity activity) {
        super(activity);
        setPopLayoutId(R.layout.ne_pop_normal_operation_window);
        setPopOutsideTouchable(false);
        create();
        initView();
    }

    private void initView() {
        View contentView = getContentView();
        mIvPromptImg = contentView.findViewById(R.id.iv_prompt_img);
        mIvClose = contentView.findViewById(R.id.iv_close);
        mTvPromptTitle = contentView.findViewById(R.id.tv_prompt_title);
        mTvPromptDesc = contentView.findViewById(R.id.tv_prompt_desc);
        mTvConfirm = contentView.findViewById(R.id.tv_confirm);
        mTvCancel = contentView.findViewById(R.id.tv_cancel);

        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mCloseListener != null) {
                    mCloseListener.onClick(v);
                }
            }
        });
    }

    public NormalPopupWindow setPromptImg(Drawable drawable) {
        this.mIvPromptImg.setImageDrawable(drawable);
        // Visibility changes only when an image is given.
        this.mIvPromptImg.setVisibility(View.VISIBLE);
        return this;
    }

    public NormalPopupWindow setPromptImg(int drawable) {
        this.mIvPromptImg.setImageResource(drawable);
        this.mIvPromptImg.setVisibility(View.VISIBLE);
        return this;
    }

    public NormalPopupWindow setCloseImgVisbility(boolean isShow) {
        this.mIvClose.setVisibility(isShow ? View.VISIBLE : View.GONE);
        return this;
    }

    public NormalPopupWindow setPromptTitle(String title) {
        // Null becomes an empty string before it reaches the view.
        this.mTvPromptTitle.setText(TextUtils.isEmpty(title) ? "" : title);
        return this;
    }

    public NormalPopupWindow setPromptDesc(String desc) {
        this.mTvPromptDesc.setText(TextUtils.isEmpty(desc) ? "" : desc);
        // An empty or null description hides the view with GONE, so the buttons move up instead of
        // leaving a gap.
        this.mTvPromptDesc.setVisibility(TextUtils.isEmpty(desc) ? View.GONE : View.VISIBLE);
        return this;
    }

    public NormalPopupWindow setPromptDescGravity(int gravity) {
        // The flags go straight to TextView.setGravity, for example Gravity.START to left-align a
        // long description.
        this.mTvPromptDesc.setGravity(gravity);
        return this;
    }

    public NormalPopupWindow setConfirmText(String text) {
        this.mTvConfirm.setText(TextUtils.isEmpty(text) ? "" : text);
        return this;
    }

    public NormalPopupWindow setConfirmListener(View.OnClickListener clickListener) {
        // The listener is set on the button itself, so the window stays open unless the listener
        // dismisses it.
        this.mTvConfirm.setOnClickListener(clickListener);
        return this;
    }

    public NormalPopupWindow setCancelText(String text) {
        this.mTvCancel.setText(TextUtils.isEmpty(text) ? "" : text);
        return this;
    }

    public NormalPopupWindow setCancelListener(View.OnClickListener clickListener) {
        // Like confirm, cancel does not dismiss by itself; the listener must call dismiss if the
        // window should close.
        this.mTvCancel.setOnClickListener(clickListener);
        return this;
    }

    public NormalPopupWindow setCloseListener(View.OnClickListener clickListener) {
        // Null is allowed; the close icon then only dismisses.
        this.mCloseListener = clickListener;
        return this;
    }
}
