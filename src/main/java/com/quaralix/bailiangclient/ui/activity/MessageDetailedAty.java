/*
 * Displays one message passed in by intent: its text (content), a timestamp (time) and an optional
 * image URL (imageurl). The view fields are bound in onCreate before any extra is applied, and
 * exactly one of the image and the text ends up visible.
 */
package com.quaralix.bailiangclient.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.quaralix.bailiangclient.R;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.GlideCircleTransformer;
import vellanix.ezcx.net.apublic.utils.StringUtils;
import vellanix.ezcx.net.apublic.utils.TimeUtil;

/**
 *
 * 消息框
 */

public class MessageDetailedAty extends BaseActivity{

    @Bind(R.id.item_home_message_tv_time_close)TextView itemHomeMessageTvTimeClose;
    @Bind(R.id.item_home_message_tv_message)TextView itemHomeMessageTvMessage;
    @Bind(R.id.iv_image)ImageView ivImage;
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_message_detailed;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        setTitle(R.string.message_detailed, "", false, 0, null);

        String message = getIntent().getStringExtra("content");
        long time = getIntent().getLongExtra("time",0);
        String url = getIntent().getStringExtra("imageurl");

        itemHomeMessageTvMessage.setText(message);
        // A missing time extra defaults to 0, which shows as an empty label instead of a formatted
        // timestamp 0.
        itemHomeMessageTvTimeClose.setText(time==0?"":TimeUtil.formatDate(time));
        // With a non-empty URL the image takes the text's place, loaded by Glide through
        // GlideCircleTransformer; otherwise the text shows and the image is hidden, so a message
        // with an image never shows its text.
        if (!StringUtils.isEmpty(url)){
            ivImage.setVisibility(View.VISIBLE);
            itemHomeMessageTvMessage.setVisibility(View.GONE);
            Glide.with(this)
                    .load(url)
                    .transform(new GlideCircleTransformer(this))
                    .into(ivImage);
        }else{
            ivImage.setVisibility(View.GONE);
            itemHomeMessageTvMessage.setVisibility(View.VISIBLE);
        }
    }
}
