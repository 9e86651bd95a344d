package cn.seldenor.taxi.presenter.view

import com.amap.api.location.AMapLocation
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.services.geocoder.RegeocodeResult
import com.amap.api.services.route.DriveRouteResult

/**
 * The taxi home map as TaxiHomePrensenter reports to it: the location fix, the address of a point,
 * the route to the destination (with the pick-up marker), where to look for taxis, the new order.
 */
interface TaxiView {
    fun getUserLocation(aMapLocation: AMapLocation?)

    fun onRegeocodeSearched(result: RegeocodeResult?, rCode: Int)

    fun onDriveRouteSearched(driveRouteResult: DriveRouteResult?, errorCode: Int, mMarker: Marker)

    fun setNearbyQuery(latLng: LatLng)

    fun callTaxiSuccess(order_id: Int)
}
