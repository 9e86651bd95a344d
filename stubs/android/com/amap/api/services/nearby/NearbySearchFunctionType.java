/*
 * Stand-in for the AMap (Gaode) search SDK: how a nearby search measures distance.
 */
package com.amap.api.services.nearby;

public enum NearbySearchFunctionType {
    DRIVING_DISTANCE_SEARCH
}
