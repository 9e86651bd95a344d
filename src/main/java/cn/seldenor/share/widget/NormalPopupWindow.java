/*
 * Shows a two-button prompt popup with an optional image, a title, an optional description,
 * confirm and cancel buttons and a close icon. The constructor sets the layout and disables
 * outside touches, calls create(), and then binds the views, so the chained setters act on fully
 * looked-up views. The close icon dismisses before invoking the stored close listener. The confirm
 * and cancel buttons receive the caller's listeners unchanged, so those listeners decide whether
 * the popup closes.
 */
package cn.seldenor.share.widget;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.seldenor.share.R;

import vellanix.ezcx.net.apublic.widget.CustomPopupWindow;

public class NormalPopupWindow extends CustomPopupWindow
{

    private ImageView mIvPromptImg;
    private ImageView mIvClose;
    private TextView mTvPromptTitle;
    private TextView mTvPromptDesc;
    private TextView mTvConfirm;
    private TextView mTvCancel;

    /**
     * Held in a field because the close icon's handler is installed once in initView and must
     * dismiss before forwarding the click.
     */
    private View.OnClickListener mCloseListener;

    public NormalPopupWindow(Activity activity)
    {
        super(activity);
        setPopLayoutId(R.layout.share_app__pop_normal_operation_window);
        setPopOutsideTouchable(false);
        create();
        initView();
    }

    private void initView()
    {
        View contentView = getContentView();

        mIvPromptImg = (ImageView) contentView.findViewById(R.id.iv_prompt_img);
        mIvClose = (ImageView) contentView.findViewById(R.id.iv_close);
        mTvPromptTitle = (TextView) contentView.findViewById(R.id.tv_prompt_title);
        mTvPromptDesc = (TextView) contentView.findViewById(R.id.tv_prompt_desc);
        mTvConfirm = (TextView) contentView.findViewById(R.id.tv_confirm);
        mTvCancel = (TextView) contentView.findViewById(R.id.tv_cancel);

        mIvClose.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Dismisses first, so the popup is closed even when no close listener is set.
                dismiss();
                if (mCloseListener != null)
                {
                    mCloseListener.onClick(v);
                }
            }
        });

    }

    public NormalPopupWindow setPromptImg(Drawable drawable)
    {
        mIvPromptImg.setImageDrawable(drawable);
        // Any image makes the view visible; no method here hides it again.
        mIvPromptImg.setVisibility(View.VISIBLE);
        return this;
    }


    public NormalPopupWindow setPromptImg(@DrawableRes int resId)
    {
        mIvPromptImg.setImageResource(resId);
        mIvPromptImg.setVisibility(View.VISIBLE);
        return this;
    }

    public NormalPopupWindow setCloseImgVisbility(boolean isVisbility)
    {
        mIvClose.setVisibility(isVisbility ? View.VISIBLE : View.GONE);
        return this;
    }

    public NormalPopupWindow setPromptTitle(String text)
    {
        // Null or empty text clears the title to "".
        mTvPromptTitle.setText(TextUtils.isEmpty(text) ? "" : text);
        return this;
    }

    public NormalPopupWindow setPromptDesc(String text)
    {
        mTvPromptDesc.setText(TextUtils.isEmpty(text) ? "" : text);
        // An empty description collapses with GONE instead of leaving a blank gap; non-empty text
        // makes it visible again.
        mTvPromptDesc.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        return this;
    }

    public NormalPopupWindow setPromptDescGravity(int gravity)
    {
        // Passed straight to TextView.setGravity, e.g. Gravity.CENTER, or Gravity.START for long
        // left-aligned text.
        mTvPromptDesc.setGravity(gravity);
        return this;
    }

    public NormalPopupWindow setConfirmText(String text)
    {
        mTvConfirm.setText(TextUtils.isEmpty(text) ? "" : text);
        return this;
    }


    public NormalPopupWindow setConfirmListener(View.OnClickListener listener)
    {
        // No dismiss is added, so a confirm listener that should close the popup must call dismiss
        // itself.
        mTvConfirm.setOnClickListener(listener);
        return this;
    }

    public NormalPopupWindow setCancelText(String text)
    {
        // Null or empty text clears the cancel label to "".
        mTvCancel.setText(TextUtils.isEmpty(text) ? "" : text);
        return this;
    }


    public NormalPopupWindow setCancelListener(View.OnClickListener listener)
    {
        // Like confirm, the cancel button does not dismiss on its own; without a listener a tap
        // does nothing.
        mTvCancel.setOnClickListener(listener);
        return this;
    }

    public NormalPopupWindow setCloseListener(View.OnClickListener listener)
    {
        // Null clears the callback; the close icon still dismisses.
        mCloseListener = listener;
        return this;
    }
}
