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
 * Title bar: a back button that closes the screen, the title (android:text in the layout,
 * or setTitle) and an optional link at the right end (app:rightText in the layout), whose taps go
 * to the OnRightTextClickListener.
 */
public class HeadLayout extends RelativeLayout {
    private final TextView mTvTitle;
    private final TextView mTvRight;
    private OnRightTextClickListener mOnRightTextClickListener;
    private OnBackClickListener mOnBackClickListener;

    /** Takes over the back button, which then no longer closes the screen by itself. */
    public interface OnBackClickListener {
        void onBackClick();
    }

    public interface OnRightTextClickListener {
        void onRightTextClick();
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
            }
        });
        findViewById(R.id.iv_head_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnBackClickListener != null) {
                    mOnBackClickListener.onBackClick();
                } else if (getContext() instanceof Activity) {
                    ((Activity) getContext()).onBackPressed();
                }
            }
        });
    }

    public void setTitle(String title) {
        mTvTitle.setText(title);
    }

    public void setOnRightTextClickListener(OnRightTextClickListener listener) {
        mOnRightTextClickListener = listener;
    }

    public void setBackClickListener(OnBackClickListener listener) {
        mOnBackClickListener = listener;
    }

    public TextView getRightTextView() {
        return mTvRight;
    }

    public void setRightText(String text) {
        mTvRight.setText(text);
        mTvRight.setVisibility(VISIBLE);
    }
}
