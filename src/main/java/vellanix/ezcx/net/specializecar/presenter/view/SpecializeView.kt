package vellanix.ezcx.net.specializecar.presenter.view

import com.amap.api.location.AMapLocation
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.services.geocoder.RegeocodeResult
import com.amap.api.services.route.DriveRouteResult

import vellanix.ezcx.net.apublic.model.entity.PirceBean as GetPriceBean

/**
 * The special car home map as SpecializeHomePresenter reports to it: the location fix, the
 * address of a point, the route (with the pick-up marker), where to look for cars, the price and
 * the new order.
 */
interface SpecializeView {
    fun getUserLocation(aMapLocation: AMapLocation?)

    fun onRegeocodeSearched(result: RegeocodeResult?, rCode: Int)

    fun onDriveRouteSearched(driveRouteResult: DriveRouteResult?, errorCode: Int, mMarker: Marker)

    fun setNearbyQuery(latLng: LatLng)

    fun getSpecialzeCarPrice(t: GetPriceBean)

    fun callCarSuccess(order_id: Int)
}
