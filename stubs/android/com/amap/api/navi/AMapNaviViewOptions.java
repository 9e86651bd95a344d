/*
 * Stand-in for the AMap (Gaode) navigation SDK: what the navigation view shows.
 */
package com.amap.api.navi;

public class AMapNaviViewOptions {
    boolean layoutVisible = true;

    public void setLaneInfoShow(boolean show) {
    }

    /** Whether the view shows its own panel (the guidance line and the close button). */
    public void setLayoutVisible(boolean visible) {
        layoutVisible = visible;
    }

    public void setRouteListButtonShow(boolean show) {
    }

    public void setSettingMenuEnabled(boolean enabled) {
    }
}
