/*
 * Reusable prompt with an optional image, a title, a description, confirm and cancel buttons and a
 * close icon. The constructor inflates the layout and looks up the views, and callers then
 * configure the window through setters that each return it, so calls can be chained. Confirm and
 * cancel run only the listener the caller supplies. The close icon always dismisses the window
 * first and then calls the optional close listener.
 */
package cn.seldenor.yunda.carrental.widget;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.seldenor.yunda.carrental.R;

import vellanix.ezcx.net.apublic.widget.CustomPopupWindow;

/**
 * 通用弹窗
 * */
public class NormalPopupWindow extends CustomPopupWindow {

    private ImageView                mIvPromptImg;
    private ImageView                mIvClose;
    private TextView                 mTvPromptTitle;
    private TextView                 mTvPromptDesc;
    private TextView                 mTvConfirm;
    private TextView                 mTvCancel;
    /**
     * Read at click time, so it can be set before or after the window is shown; null means closing
     * only dismisses.
     */
    private View.OnClickListener mCloseListener;

    public NormalPopupWindow(Activity context) {
        super(context);
        setPopLayoutId(R.layout.carrental_ne_pop_normal_operation_window);
        setPopOutsideTouchable(false);
        create();
        initView();
    }

    private void initView() {
        View popView = getContentView();
        mIvPromptImg = (ImageView) popView.findViewById(R.id.iv_prompt_img);
        mIvClose = (ImageView) popView.findViewById(R.id.iv_close);
        mTvPromptTitle = (TextView) popView.findViewById(R.id.tv_prompt_title);
        mTvPromptDesc = (TextView) popView.findViewById(R.id.tv_prompt_desc);
        mTvConfirm = (TextView) popView.findViewById(R.id.tv_confirm);
        mTvCancel = (TextView) popView.findViewById(R.id.tv_cancel);

        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The window is dismissed before the close listener runs, so the listener sees it
                // already hidden.
                dismiss();
                if (mCloseListener != null) {
                    mCloseListener.onClick(v);
                }
            }
        });
    }

    /**
     * Both image setters force the image visible, and this class offers no setter that hides it
     * again.
     */
    public NormalPopupWindow setPromptImg(Drawable drawable) {
        mIvPromptImg.setImageDrawable(drawable);
        mIvPromptImg.setVisibility(View.VISIBLE);
        return this;
    }

    public NormalPopupWindow setPromptImg(int resourceId) {
        mIvPromptImg.setImageResource(resourceId);
        mIvPromptImg.setVisibility(View.VISIBLE);
        return this;
    }

    public NormalPopupWindow setCloseImgVisbility(boolean isVisbility) {
        mIvClose.setVisibility(isVisbility ? View.VISIBLE : View.GONE);
        return this;
    }

    public NormalPopupWindow setPromptTitle(String title) {
        // Null and empty titles both become an empty string; unlike the description, the title
        // view stays visible.
        mTvPromptTitle.setText(TextUtils.isEmpty(title) ? "" : title);
        return this;
    }

    public NormalPopupWindow setPromptDesc(String desc) {
        mTvPromptDesc.setText(TextUtils.isEmpty(desc) ? "" : desc);
        // An empty or null description is hidden with GONE, so it takes no layout space.
        mTvPromptDesc.setVisibility(TextUtils.isEmpty(desc) ? View.GONE : View.VISIBLE);
        return this;
    }

    public NormalPopupWindow setPromptDescGravity(int gravity) {
        mTvPromptDesc.setGravity(gravity);
        return this;
    }

    public NormalPopupWindow setConfirmText(String text) {
        mTvConfirm.setText(TextUtils.isEmpty(text) ? "" : text);
        return this;
    }

    public NormalPopupWindow setConfirmListener(View.OnClickListener listener) {
        // These listeners do not dismiss the window; the caller's listener must call dismiss if
        // the prompt should close.
        mTvConfirm.setOnClickListener(listener);
        return this;
    }

    public NormalPopupWindow setCancelText(String text) {
        mTvCancel.setText(TextUtils.isEmpty(text) ? "" : text);
        return this;
    }

    public NormalPopupWindow setCancelListener(View.OnClickListener listener) {
        mTvCancel.setOnClickListener(listener);
        return this;
    }

    public NormalPopupWindow setCloseListener(View.OnClickListener listener) {
        this.mCloseListener = listener;
        return this;
    }


}
