/*
 * Pages through a fixed array of drawable resource ids in a ViewPager. It inflates one image page
 * per position on demand and removes that page when the pager drops it. The page object returned
 * is the View itself, which isViewFromObject relies on.
 */
package com.quaralix.bailiangclient.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quaralix.bailiangclient.R;

public class LeadAdapter extends PagerAdapter{

    private LayoutInflater mInflater;
    private int[] imageBg;
    private Context mContext;
    public LeadAdapter(Context context,int[] imageBg){
        this.mInflater = LayoutInflater.from(context);
        mContext = context;
        this.imageBg = imageBg;
    }

    @Override
    public int getCount() {
        return imageBg.length;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // instantiateItem returns the page view as its key object, so equals on the view matches
        // the page.
        return arg0.equals(arg1);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager)container).removeView((View)object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without a parent, then added to the pager at index 0.
        View view = mInflater.inflate(R.layout.lead_item, null);
        ImageView imageBackground = (ImageView) view.findViewById(R.id.lead_item);
        // Each array entry is a drawable resource id, applied as the background.
        imageBackground.setBackgroundResource(imageBg[position]);
        ((ViewPager) container).addView(view, 0);
        return view;
    }


}
