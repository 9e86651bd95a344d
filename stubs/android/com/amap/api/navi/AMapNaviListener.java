/* Stand-in for the AMap navigation SDK (see AMapNavi): what the engine reports. */
package com.amap.api.navi;

public interface AMapNaviListener {
    void onInitNaviSuccess();

    void onCalculateRouteSuccess(int[] routeIds);
}
