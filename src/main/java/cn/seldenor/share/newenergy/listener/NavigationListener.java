package cn.seldenor.share.newenergy.listener;

import com.amap.api.navi.AMapNaviListener;

/**
 * A navigation engine listener that ignores every report; a screen overrides the ones it needs.
 */
public class NavigationListener implements AMapNaviListener {
    @Override
    public void onInitNaviSuccess() {
    }

    @Override
    public void onCalculateRouteSuccess(int[] routeIds) {
    }

    @Override
    public void onGetNavigationText(String text) {
    }
}
