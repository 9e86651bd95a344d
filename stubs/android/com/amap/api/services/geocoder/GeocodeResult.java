/*
 * Stand-in for the AMap (Gaode) search SDK: the answer to a search for the point of an address.
 * The stand-in has no such search, so nothing makes one.
 */
package com.amap.api.services.geocoder;

public class GeocodeResult {
    private GeocodeResult() {
    }
}
