/*
 * Stand-in for the AMap (Gaode) search SDK: the answer to a bus route search. The stand-in
 * plans driving routes only, so nothing makes one.
 */
package com.amap.api.services.route;

public class BusRouteResult {
    private BusRouteResult() {
    }
}
