/*
 * Shows a prompt popup with an optional image, a title, an optional description, one confirm
 * button and a close icon. The constructor configures the layout and disables touches outside the
 * popup before create(), then looks up the views. After that, every setter can be chained because
 * each returns this. The close icon always dismisses and then calls the optional close listener.
 * The confirm button gets only the listener the caller passes, so closing the popup on confirm is
 * up to that listener.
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

public class NormalPopupSingleWindow extends CustomPopupWindow
{

    private ImageView mIvPromptImg;
    private ImageView mIvClose;
    private TextView mTvPromptTitle;
    private TextView mTvPromptDesc;
    private TextView mTvConfirm;

    /**
     * Stored rather than attached to the icon, because the icon's own handler must dismiss first
     * and then forward the click.
     */
    private View.OnClickListener mCloseListener;

    public NormalPopupSingleWindow(Activity activity)
    {
        super(activity);
        setPopLayoutId(R.layout.share_app__pop_normal_single_operation_window);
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

        mIvClose.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Dismisses before calling out, so the close listener already sees the popup
                // closed.
                dismiss();
                if (mCloseListener != null)
                {
                    mCloseListener.onClick(v);
                }
            }
        });

    }

    public NormalPopupSingleWindow setPromptImg(Drawable drawable)
    {
        mIvPromptImg.setImageDrawable(drawable);
        // Setting an image forces the view visible; no setter hides it again.
        mIvPromptImg.setVisibility(View.VISIBLE);
        return this;
    }

    public NormalPopupSingleWindow setPromptImg(@DrawableRes int resId)
    {
        mIvPromptImg.setImageResource(resId);
        mIvPromptImg.setVisibility(View.VISIBLE);
        return this;
    }

    public NormalPopupSingleWindow setCloseImgVisbility(boolean isVisbility)
    {
        mIvClose.setVisibility(isVisbility ? View.VISIBLE : View.GONE);
        return this;
    }

    public NormalPopupSingleWindow setPromptTitle(String text)
    {
        // Null or empty text becomes "", which clears any previous title.
        mTvPromptTitle.setText(TextUtils.isEmpty(text) ? "" : text);
        return this;
    }

    public NormalPopupSingleWindow setPromptDesc(String text)
    {
        mTvPromptDesc.setText(TextUtils.isEmpty(text) ? "" : text);
        // An empty description is hidden with GONE, so it takes no layout space; any non-empty
        // text shows it again.
        mTvPromptDesc.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        return this;
    }

    public NormalPopupSingleWindow setConfirmText(String text)
    {
        mTvConfirm.setText(TextUtils.isEmpty(text) ? "" : text);
        return this;
    }


    public NormalPopupSingleWindow setConfirmListener(View.OnClickListener listener)
    {
        // Attached directly with no dismiss added, so the popup stays open unless this listener
        // closes it.
        mTvConfirm.setOnClickListener(listener);
        return this;
    }

    public NormalPopupSingleWindow setCloseListener(View.OnClickListener listener)
    {
        // Passing null removes the callback; the close icon still dismisses.
        mCloseListener = listener;
        return this;
    }
}
