/*
 * Shows a half-dimmed popup holding one image loaded from a URL with Glide; tapping the image
 * closes it.
 */
package cn.seldenor.share.newenergy.widget;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import cn.seldenor.share.newenergy.R;

import com.bumptech.glide.Glide;

import vellanix.ezcx.net.apublic.widget.CustomPopupWindow;

public class ImageShowWindow extends CustomPopupWindow {

    private ImageView mIvImageShow;

    public ImageShowWindow(Activity context) {
        super(context);
        setPopLayoutId(R.layout.ne_pop_image_show);
        setPopBackgroundAlpha(0.5f);
        // create() must come before initView, since the image view is looked up in the content
        // view it builds.
        create();
        initView();
    }

    private void initView() {
        View contentView = getContentView();
        mIvImageShow = contentView.findViewById(R.id.iv_image_show);
        mIvImageShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setImageUrl(String url) {
        // Skipping the memory cache means the image is neither served from nor kept in Glide's
        // memory cache.
        Glide.with(context)
                .load(url)
                .skipMemoryCache(true)
                .into(mIvImageShow);
    }

}
