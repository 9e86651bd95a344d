/*
 * Shows a prompt popup with an optional image, a title, an optional description, one confirm
 * button and a close icon, with outside touches turned off. The constructor builds the layout
 * through create() and then finds the views, so setters work right after construction and return
 * this for chaining. The close icon dismisses first and then calls the stored close listener. The
 * confirm button runs only whatever listener is attached and does not dismiss by itself.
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
 * 单按钮的提示弹窗
 */
public class NormalPopupSingleWindow extends CustomPopupWindow {
    private ImageView mIvPromptImg;
    private ImageView mIvClose;
    private TextView mTvPromptTitle;
    private TextView mTvPromptDesc;
    private TextView mTvConfirm;
    /**
     * Kept in a field rather than set on the icon, so the icon's own handler can dismiss before
     * the caller's code runs.
     */
    private View.OnClickListener mCloseListener;

    public NormalPopupSingleWindow(Activity activity) {
        super(activity);
        setPopLayoutId(R.layout.ne_pop_normal_single_operation_window);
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

    public NormalPopupSingleWindow setPromptImg(Drawable drawable) {
        this.mIvPromptImg.setImageDrawable(drawable);
        // The image view is made visible only once an image is supplied.
        this.mIvPromptImg.setVisibility(View.VISIBLE);
        return this;
    }

    public NormalPopupSingleWindow setPromptImg(int drawable) {
        this.mIvPromptImg.setImageResource(drawable);
        this.mIvPromptImg.setVisibility(View.VISIBLE);
        return this;
    }

    public NormalPopupSingleWindow setCloseImgVisbility(boolean isShow) {
        this.mIvClose.setVisibility(isShow ? View.VISIBLE : View.GONE);
        return this;
    }

    public NormalPopupSingleWindow setPromptTitle(String title) {
        // Null is turned into an empty string before it reaches the view.
        this.mTvPromptTitle.setText(TextUtils.isEmpty(title) ? "" : title);
        return this;
    }

    public NormalPopupSingleWindow setPromptDesc(String desc) {
        this.mTvPromptDesc.setText(TextUtils.isEmpty(desc) ? "" : desc);
        // A null or empty description also sets the view to GONE, so no blank gap stays where it
        // would be.
        this.mTvPromptDesc.setVisibility(TextUtils.isEmpty(desc) ? View.GONE : View.VISIBLE);
        return this;
    }

    public NormalPopupSingleWindow setConfirmText(String text) {
        this.mTvConfirm.setText(TextUtils.isEmpty(text) ? "" : text);
        return this;
    }


    public NormalPopupSingleWindow setConfirmListener(View.OnClickListener clickListener) {
        // Set straight on the button, so a click leaves the window open unless this listener
        // dismisses it; null clears any earlier listener.
        this.mTvConfirm.setOnClickListener(clickListener);
        return this;
    }


    public NormalPopupSingleWindow setCloseListener(View.OnClickListener clickListener) {
        // May be null; the close icon still dismisses in that case.
        this.mCloseListener = clickListener;
        return this;
    }
}
