/*
 * Stand-in for the AMap (Gaode) navigation SDK: what the navigation engine reports.
 */
package com.amap.api.navi;

public interface AMapNaviListener {
    void onInitNaviSuccess();

    void onCalculateRouteSuccess(int[] routeIds);

    /** A spoken guidance line. */
    void onGetNavigationText(String text);
}
