/* Stand-in for the AMap navigation SDK (see AMapNavi): the screen that hosts the guidance view. */
package com.amap.api.navi;

public interface AMapNaviViewListener {
}
