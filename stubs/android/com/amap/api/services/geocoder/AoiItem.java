/*
 * Stand-in for the AMap (Gaode) search SDK: an area of interest holding a point. The stand-in's
 * server knows none, so none is made.
 */
package com.amap.api.services.geocoder;

public class AoiItem {
    private AoiItem() {
    }
}
