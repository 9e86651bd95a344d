package cn.seldenor.taxi.listener

import com.amap.api.services.route.BusRouteResult
import com.amap.api.services.route.DriveRouteResult
import com.amap.api.services.route.RideRouteResult
import com.amap.api.services.route.RouteSearch
import com.amap.api.services.route.WalkRouteResult

/**
 * A route listener for screens that only search driving routes: they override
 * onDriveRouteSearched, the other answers are ignored.
 */
abstract class DriveRouteSearchListener : RouteSearch.OnRouteSearchListener {
    override fun onBusRouteSearched(result: BusRouteResult?, rCode: Int) {
    }

    override fun onWalkRouteSearched(result: WalkRouteResult?, rCode: Int) {
    }

    override fun onRideRouteSearched(result: RideRouteResult?, rCode: Int) {
    }
}

/** The taxi home map's name for the same listener. */
typealias TaxiDriveRouteSearchListener = DriveRouteSearchListener
