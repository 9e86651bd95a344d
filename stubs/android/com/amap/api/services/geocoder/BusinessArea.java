/*
 * Stand-in for the AMap (Gaode) search SDK: a business area around a point. The stand-in's
 * server knows none, so none is made.
 */
package com.amap.api.services.geocoder;

public class BusinessArea {
    private BusinessArea() {
    }
}
