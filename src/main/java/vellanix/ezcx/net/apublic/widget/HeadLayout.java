package vellanix.ezcx.net.apublic.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import vellanix.ezcx.net.apublic.R;

/**
 * Title bar: a back button that closes the screen, and the title (android:text in the layout,
 * or setTitle).
 */
public class HeadLayout extends RelativeLayout {
    private final TextView mTvTitle;

    public HeadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_head, this, true);
        mTvTitle = (TextView) findViewById(R.id.tv_head_title);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        mTvTitle.setText(a.getText(0));
        a.recycle();
        findViewById(R.id.iv_head_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).onBackPressed();
                }
            }
        });
    }

    public void setTitle(String title) {
        mTvTitle.setText(title);
    }
}
