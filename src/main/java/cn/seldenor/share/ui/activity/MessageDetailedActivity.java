/*
 * Shows one message passed in through Intent extras: actionStart packs the content, timestamp and
 * image URL, initView binds the three views, and initData reads the extras back and fills the
 * screen. When an image URL is present, the text is hidden and the image is loaded with a circular
 * transform; otherwise the text is shown and the image is hidden.
 */
package cn.seldenor.share.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.seldenor.share.R;

import com.bumptech.glide.Glide;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.GlideCircleTransformer;
import vellanix.ezcx.net.apublic.utils.StringUtils;
import vellanix.ezcx.net.apublic.utils.TimeUtil;

public class MessageDetailedActivity extends BaseActivity {
    private static final String PARAM_CONTENT = "content";
    private static final String PARAM_IMAGE_URL = "imageurl";
    private static final String PARAM_TIME = "time";
    TextView mTvMessageContent;
    TextView mTvMessageTime;
    ImageView ivImage;


    /**
     * Entry point for callers. The extra keys must match the ones initData reads, and time is
     * stored as a long so that getLongExtra finds it.
     */
    public static void actionStart(Context context, String content, long time, String imageUrl) {
        Intent intent = new Intent(context, MessageDetailedActivity.class);
        intent.putExtra(PARAM_CONTENT, content);
        intent.putExtra(PARAM_TIME, time);
        intent.putExtra(PARAM_IMAGE_URL, imageUrl);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.share_app_activity_message_detailed;
    }

    @Override
    protected void initView() {
        super.initView();
        mTvMessageContent = findViewById(R.id.tv_message_content);
        mTvMessageTime = findViewById(R.id.tv_message_time);
        ivImage = findViewById(R.id.iv_image);
    }

    @Override
    protected void initData() {
        super.initData();
        String content = getIntent().getStringExtra(PARAM_CONTENT);
        long time = getIntent().getLongExtra(PARAM_TIME, 0);
        String imageUrl = getIntent().getStringExtra(PARAM_IMAGE_URL);
        mTvMessageContent.setText(content);
        // A missing time extra yields the default 0, which is shown as an empty string instead of
        // a formatted date.
        mTvMessageTime.setText(time == 0 ? "" : TimeUtil.formatDate(time));

        // Image and text are exclusive: a non-empty URL hides the content view, so a message
        // carrying both shows only the picture.
        if (!StringUtils.isEmpty(imageUrl)) {
            ivImage.setVisibility(View.VISIBLE);
            mTvMessageContent.setVisibility(View.GONE);
            Glide.with(this).load(imageUrl).transform(new GlideCircleTransformer(this)).into(ivImage);
        } else {
            ivImage.setVisibility(View.GONE);
            mTvMessageContent.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }
}
