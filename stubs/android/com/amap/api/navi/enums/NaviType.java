/*
 * Stand-in for the AMap (Gaode) navigation SDK, which needs the device's GPS and the map
 * company's servers: the kinds of navigation.
 */
package com.amap.api.navi.enums;

public class NaviType {
    public static final int GPS = 1;
    public static final int EMULATOR = 2;
}
