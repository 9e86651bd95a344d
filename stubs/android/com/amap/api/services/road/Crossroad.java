/*
 * Stand-in for the AMap (Gaode) search SDK: a crossroads near a point. The stand-in's server
 * knows none, so none is made.
 */
package com.amap.api.services.road;

public class Crossroad {
    private Crossroad() {
    }
}
