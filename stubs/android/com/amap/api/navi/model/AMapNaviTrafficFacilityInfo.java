/*
 * Stand-in for the AMap (Gaode) navigation SDK, which needs the device's GPS and the map
 * company's servers: a navigation report the stand-in never makes.
 */
package com.amap.api.navi.model;

public class AMapNaviTrafficFacilityInfo {
}
