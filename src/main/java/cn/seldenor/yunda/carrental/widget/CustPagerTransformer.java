/*
 * Gives a ViewPager a carousel look in which each page shrinks and slides toward the centre in
 * proportion to its distance from the pager's centre. The largest slide is 180dp, converted to
 * pixels once in the constructor. The pager is taken from the first page's parent.
 */
package cn.seldenor.yunda.carrental.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;

public class CustPagerTransformer implements ViewPager.PageTransformer {

    private int maxTranslateOffsetX;
    private ViewPager viewPager;

    public CustPagerTransformer(Context context) {
        this.maxTranslateOffsetX = dp2px(context, 180);
    }

    @Override
    public void transformPage(View view, float position) {

        if (viewPager == null) {
            viewPager = (ViewPager) view.getParent();
        }

        int leftInScreen = view.getLeft() - viewPager.getScrollX();
        int centerXInViewPager = leftInScreen + view.getMeasuredWidth() / 2;
        int offsetX = centerXInViewPager - viewPager.getMeasuredWidth() / 2;
        // Example: a 1000px pager and a page centre 500px right of the pager centre give
        // offsetRate 0.19, scale 0.81 and a shift left of 0.19 times the maximum offset.
        float offsetRate = (float) offsetX * .38f / viewPager.getMeasuredWidth();
        float scaleFactor = 1 - Math.abs(offsetRate);
        if (scaleFactor > 0) {
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);
            view.setTranslationX(-maxTranslateOffsetX * offsetRate);
        }
    }

    private int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
