/*
 * Stand-in for the AMap (Gaode) search SDK: a road near a point. The stand-in's server knows no
 * roads, so none is made.
 */
package com.amap.api.services.geocoder;

public class RegeocodeRoad {
    private RegeocodeRoad() {
    }
}
