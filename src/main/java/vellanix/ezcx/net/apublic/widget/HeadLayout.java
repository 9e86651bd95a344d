package vellanix.ezcx.net.apublic.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import vellanix.ezcx.net.apublic.R;

/**
 * Title bar: a back button that closes the screen (or does what setBackClickListener says), the title (android:text in the layout,
 * or setTitle) and an optional link at the right end (app:rightText in the layout), whose taps go
 * to the OnRightTextClickListener; and a close button (getIvClose) a screen may show.
 */
public class HeadLayout extends RelativeLayout {
    private final TextView mTvTitle;
    private final TextView mTvRight;
    private final View mIvClose;
    private OnRightTextClickListener mOnRightTextClickListener;
    private OnRightImgClickListener mOnRightImgClickListener;
    private OnBackClickListener mOnBackClickListener;

    public interface OnRightTextClickListener {
        void onRightTextClick();
    }

    public interface OnRightImgClickListener {
        void onRightImgClick();
    }

    /** Takes over the back button, which otherwise goes back on the screen. */
    public interface OnBackClickListener {
        void onBackClick();
    }

    public HeadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_head, this, true);
        mTvTitle = (TextView) findViewById(R.id.tv_head_title);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        mTvTitle.setText(a.getText(0));
        a.recycle();
        mTvRight = (TextView) findViewById(R.id.tv_head_right);
        TypedArray custom = context.obtainStyledAttributes(attrs, R.styleable.HeadLayout);
        CharSequence rightText = custom.getText(R.styleable.HeadLayout_rightText);
        custom.recycle();
        if (!TextUtils.isEmpty(rightText)) {
            mTvRight.setText(rightText);
            mTvRight.setVisibility(VISIBLE);
        }
        mTvRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnRightTextClickListener != null) {
                    mOnRightTextClickListener.onRightTextClick();
                }
                if (mOnRightImgClickListener != null) {
                    mOnRightImgClickListener.onRightImgClick();
                }
            }
        });
        mIvClose = findViewById(R.id.iv_head_close);
        mIvClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
        OnClickListener back = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnBackClickListener != null) {
                    mOnBackClickListener.onBackClick();
                } else if (getContext() instanceof Activity) {
                    ((Activity) getContext()).onBackPressed();
                }
            }
        };
        findViewById(R.id.iv_head_back).setOnClickListener(back);
    }

    public void setTitle(String title) {
        mTvTitle.setText(title);
    }

    /** Replaces the back button's closing of the screen. */
    public void setBackClickListener(OnBackClickListener listener) {
        mOnBackClickListener = listener;
    }

    public String getTitle() {
        return mTvTitle.getText().toString();
    }

    /** The close button; hidden until a screen shows it. */
    public View getIvClose() {
        return mIvClose;
    }

    public void setOnRightTextClickListener(OnRightTextClickListener listener) {
        mOnRightTextClickListener = listener;
    }

    public void setRightText(String text) {
        mTvRight.setText(text);
        mTvRight.setVisibility(VISIBLE);
    }

    public TextView getRightTextView() {
        return mTvRight;
    }

    /** Shows an image at the right end under the link's word (app:rightText), whose taps go to the OnRightImgClickListener. */
    public void setRightImg(Context context, int resId) {
        mTvRight.setBackground(context.getResources().getDrawable(resId));
        mTvRight.setVisibility(VISIBLE);
    }

    public void setOnRightImgClickListener(OnRightImgClickListener listener) {
        mOnRightImgClickListener = listener;
    }
}
