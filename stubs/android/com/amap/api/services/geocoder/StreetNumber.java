/*
 * Stand-in for the AMap (Gaode) search SDK: the street and number at a point. The stand-in's
 * server knows no street numbers, so it is empty.
 */
package com.amap.api.services.geocoder;

public class StreetNumber {
    StreetNumber() {
    }
}
