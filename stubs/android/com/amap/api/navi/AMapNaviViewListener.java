/*
 * Stand-in for the AMap (Gaode) navigation SDK: what the navigation view reports.
 */
package com.amap.api.navi;

public interface AMapNaviViewListener {
    /** The user closed the guidance. */
    void onNaviCancel();
}
