/*
 * Shows a full-height popup carousel of image URLs loaded with Glide, with a close button and a
 * per-image click callback. With two or more images, the adapter reports a huge page count and
 * maps each page back to a list index using modulo. A Handler advances the pager every ten
 * seconds. The advance task is restarted when the pager attaches to a window, and removed when the
 * pager detaches or the close button is tapped.
 */
package com.quaralix.bailiangclient.widget;

import android.app.Activity;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.quaralix.bailiangclient.R;

import java.util.List;

import vellanix.ezcx.net.apublic.widget.CustomPopupWindow;

public class AdvertisingWindow extends CustomPopupWindow implements View.OnClickListener, ViewPager.OnPageChangeListener {

    /**
     * Handler on the constructing thread's looper that holds the repeating advance task, so
     * removing its callbacks stops the carousel.
     */
    Handler advertHandler = new Handler();
    /**
     * Its size decides the mode: two or more images loop, one image gives a single static page,
     * and zero gives no pages.
     */
    private List<String> mImgList;

    public AdvertisingWindow(Activity activity, List<String> mImgList) {
        super(activity);
        this.mImgList = mImgList;
        setPopLayoutId(R.layout.pop_advertising);
        setPopAnimStyleId(R.style.showBottomPopAnim);
        setPopHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setPopBackgroundAlpha(1f);
        create();
        initView();
    }

    private void initView() {
        View contentView = getContentView();
        contentView.findViewById(R.id.iv_close).setOnClickListener(this);
        final ViewPager adPager = (ViewPager) contentView.findViewById(R.id.ad_pager);
        adPager.setAdapter(new AdvertPagerAdapter());
        adPager.addOnPageChangeListener(this);

        // Start in the middle of the virtual page range so the carousel can loop both ways
        if (mImgList.size() > 1) {
            // With 3 images this is item 30000, and 30000 % 3 = 0, so the first image shows with
            // thousands of pages on either side.
            adPager.setCurrentItem(mImgList.size() * 10000);
            // Moves forward one page and then reposts itself, so one pending copy keeps the loop
            // going.
            final Runnable advanceTask = new Runnable() {
                @Override
                public void run() {
                    adPager.setCurrentItem(adPager.getCurrentItem() + 1);
                    advertHandler.postDelayed(this, 10000);
                }
            };
            advertHandler.postDelayed(advanceTask, 10000);
            // On attach, the task is removed before it is reposted, so a reattached pager does not
            // run two copies. On detach, it is removed so no page changes are posted while the
            // pager is off screen.
            adPager.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    advertHandler.removeCallbacks(advanceTask);
                    advertHandler.postDelayed(advanceTask, 10000);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    advertHandler.removeCallbacks(advanceTask);
                }
            });
        }
    }



    public interface ImageOnClickListener {
        void setOnImageClick(int potition);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private class AdvertPagerAdapter extends PagerAdapter {


        @Override
        public int getCount() {
            // Integer.MAX_VALUE lets a looping carousel scroll practically forever; otherwise the
            // count is the list size, 1 or 0.
            return mImgList.size() > 1 ? Integer.MAX_VALUE : mImgList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // The inflated view is itself the key object, which is why isViewFromObject compares
            // by identity and destroyItem removes it directly.
            View view = View.inflate(context, R.layout.advertwindow, null);
            ImageView vpImg = (ImageView) view.findViewById(R.id.iv_img);
            vpImg.setScaleType(ImageView.ScaleType.FIT_XY);
            // For example, page 30004 with 3 images loads index 30004 % 3 = 1; with one image the
            // position is always 0.
            Glide.with((Activity) context).load(mImgList.size() > 1 ? mImgList.get(position % mImgList.size()) : mImgList.get(position)).into(vpImg);
            vpImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mImageOnClickListener != null) {
                        // Reports the list index rather than the pager position, using the same
                        // modulo mapping as the image load.
                        mImageOnClickListener.setOnImageClick(mImgList.size() > 1 ? (position % mImgList.size()) : position);
                    }
                }
            });
            container.addView(view);
            return view;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                // Stops the auto-advance loop before dismissing; the loop is also stopped
                // whenever the pager is detached from its window.
                advertHandler.removeCallbacksAndMessages(null);
                dismiss();
                break;
            default:
                break;
        }
    }

    ImageOnClickListener mImageOnClickListener;


    public void setOnImageClickListener(ImageOnClickListener imageOnClickListener) {
        mImageOnClickListener = imageOnClickListener;
    }

    public void setImage(String uri) {
    }
}
