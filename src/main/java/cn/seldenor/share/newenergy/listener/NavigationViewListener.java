package cn.seldenor.share.newenergy.listener;

import com.amap.api.navi.AMapNaviViewListener;

/**
 * A navigation view listener for a guidance view embedded in a screen: closing it changes nothing.
 */
public class NavigationViewListener implements AMapNaviViewListener {
    @Override
    public void onNaviCancel() {
    }
}
