/*
 * Drives a ride-hailing home screen on an AMap map and hands every result back to the
 * SpecializeView. It starts location updates, runs reverse geocoding and driving-route searches,
 * and sends the price and order requests. It also pins a marker at the map's centre with two
 * circles, one of which a Timer makes pulse. The order of calls matters: initGeocoderSearch must
 * run before asynLocation or searchRouteResult, because both use lateinit searchers.
 * addMarkerInScreenCenter must run before any route result arrives, since that callback reads
 * mMarker.
 */
package vellanix.ezcx.net.specializecar.presenter

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.SystemClock
import android.view.ViewTreeObserver
import android.view.animation.LinearInterpolator

import cn.seldenor.taxi.listener.DriveRouteSearchListener

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.TextureMapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.Circle
import com.amap.api.maps.model.CircleOptions
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.geocoder.RegeocodeResult
import com.amap.api.services.route.DriveRouteResult
import com.amap.api.services.route.RouteSearch

import java.util.HashMap
import java.util.Timer
import java.util.TimerTask

import vellanix.ezcx.net.apublic.base.BaseApplication
import vellanix.ezcx.net.apublic.base.BasePresenter
import vellanix.ezcx.net.apublic.model.entity.CallCarBean
import vellanix.ezcx.net.apublic.utils.GDLocationUtil
import vellanix.ezcx.net.apublic.utils.SPUtils
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil
import vellanix.ezcx.net.apublic.widget.ProgressDialogs
import vellanix.ezcx.net.specializecar.R
import vellanix.ezcx.net.specializecar.api.SpecializeModel
import vellanix.ezcx.net.apublic.model.entity.PirceBean as GetPriceBean
import vellanix.ezcx.net.specializecar.presenter.view.SpecializeView
import vellanix.ezcx.net.specializecar.ui.fragment.SpecializecarFragment

import rx.Observer

class SpecializeHomePresenter(var view: SpecializeView, var context: Context) : BasePresenter<SpecializecarFragment>() {
    /**
     * Pixel centre of the map, stored when the marker is placed.
     */
    private var center_width: Int = 0
    private var center_height: Int = 0
    var progressDialogs = ProgressDialogs(context)
    private lateinit var mRouteSearch: RouteSearch
    lateinit var mGeocoderSearch: GeocodeSearch
    lateinit var mMarker: Marker
    lateinit var ac: Circle
    lateinit var c: Circle
    var mStartLatLng: LatLng?=null
    /**
     * Only one pulse task and Timer are meant to run at a time; Scalecircle cancels the old pair
     * before it makes new ones.
     */
    var mTimerTask: circleTask? = null
    private var mTimer: Timer? = null
    /**
     * Counts pulse ticks and is reset to 0 whenever a new centre marker is placed.
     */
    var init_circle = 0
    /**
     * Uptime in milliseconds when the current pulse cycle began; the running task reads it and
     * moves it forward.
     */
    var start: Long = 0
    var interpolator1 = LinearInterpolator()
    /**
     * Set to 1 after the first global layout has been handled, so later layout passes do nothing.
     */
    var draw = 0
    var mMapWidth = 0
    var mMapHeight = 0
    //是否已选择终点
    var hasSelectedEnd = true


    /**
     * Each call builds a new GDLocationUtil and sends every fix to the view through
     * GlobalLocationListener.
     */
    fun startLocation() {
        var gdLocationUtil = GDLocationUtil(BaseApplication.context)
        gdLocationUtil.setLocationListener(GlobalLocationListener())
        gdLocationUtil.setLocationOptions(0, true, false)
        gdLocationUtil.startLocation()
    }

    fun initGeocoderSearch() {
        initGeocoderSearch(BaseApplication.context)
    }

    /**
     * Only reverse-geocode results are forwarded; forward geocode results are ignored.
     */
    private val listener = object : GeocodeSearch.OnGeocodeSearchListener {
        override fun onRegeocodeSearched(result: RegeocodeResult?, resultCode: Int) {
            view.onRegeocodeSearched(result,resultCode)
        }
        override fun onGeocodeSearched(geocodeResult: GeocodeResult, i: Int) {
        }
    }

    private fun initGeocoderSearch(context: Context) {
        mGeocoderSearch = GeocodeSearch(context)
        mGeocoderSearch.setOnGeocodeSearchListener(listener)

        mRouteSearch = RouteSearch(context)
        // The driving route comes back with the current centre marker, so mMarker must already be
        // set when this fires.
        mRouteSearch.setRouteSearchListener(object : DriveRouteSearchListener() {
            override fun onDriveRouteSearched(driveRouteResult: DriveRouteResult?, errorCode: Int) {
                view.onDriveRouteSearched(driveRouteResult,errorCode,mMarker)

            }
        })
    }

    inner class GlobalLocationListener : AMapLocationListener {
        /**
         * The location may be null and is passed on as it is.
         */
        override fun onLocationChanged(mLocation: AMapLocation?) {
            view.getUserLocation(mLocation)
        }
    }
    /**
     * Records the map's measured size for addMarkerInScreenCenter. Call this before placing the
     * marker, or its pixel position is computed from 0×0.
     */
    fun setOnGlobalLayoutListener(mapview: TextureMapView) {
        mapview.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (draw == 0) {
                    this@SpecializeHomePresenter.mMapWidth = mapview.measuredWidth
                    this@SpecializeHomePresenter.mMapHeight = mapview.measuredHeight
                    //当未选择结束点时，不删除LayoutListener
                    if (hasSelectedEnd)
                        mapview.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    draw = 1
                }
            }
        })
    }
    /**
     * Centres the camera and zooms to two levels below the maximum. aMap.clear() then removes the
     * old marker and circles before the new ones are added.
     */
    fun addMarkerInScreenCenter(latLng: LatLng,aMap: AMap) {
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng))
        aMap.moveCamera(CameraUpdateFactory.zoomTo(aMap.maxZoomLevel-2))
        aMap.clear()
        // Two circles of 30 m each: ac keeps a fixed size with a 5 px outline, and c has no
        // outline and is the one that pulses.
        ac = aMap.addCircle(CircleOptions().center(latLng).fillColor(Color.argb(100, 255, 218, 185))
                .radius(30.0).strokeColor(Color.argb(255, 255, 228, 185)).strokeWidth(5f))
        c = aMap.addCircle(CircleOptions().center(latLng).fillColor(Color.argb(70, 255, 218, 185))
                .radius(30.0).strokeColor(Color.argb(255, 255, 228, 185)).strokeWidth(0f))
        init_circle = 0
        initCircle(latLng)
        view.setNearbyQuery(latLng)
        mMarker = aMap.addMarker(MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(BaseApplication.context.resources, R.mipmap.route_staring_point))).title("").anchor(0.5f, 0.5f))
        // The marker is placed by screen pixels, not by coordinate; on a 1080×1920 map it sits at
        // (540, 960).
        mMarker.setPositionByPixels(this@SpecializeHomePresenter.mMapWidth / 2, this@SpecializeHomePresenter.mMapHeight / 2)
         center_width = this@SpecializeHomePresenter.mMapWidth / 2
         center_height = this@SpecializeHomePresenter.mMapHeight / 2
         mMarker.showInfoWindow()
    }

    /**
     * Resets both radii to 30 m before the pulse starts, because circleTask reads its base radius
     * from the circle when it is built.
     */
    fun initCircle(latLng: LatLng) {
        ac.center = latLng
        ac.radius = 30.0
        c.center = latLng
        c.radius = 30.0
        Scalecircle(c)
    }

    /**
     * The period is 30 ms, so the circle is resized about 33 times a second, on the Timer's own
     * thread.
     */
    private fun Scalecircle(c: Circle) {
        if (mTimerTask != null) {
            mTimerTask?.cancel()
        }
        mTimer?.cancel()
        start = SystemClock.uptimeMillis()
        mTimerTask = circleTask(c, 1000)
        mTimer = Timer()
        mTimer?.schedule(mTimerTask, 0, 30)
    }

    /**
     * The duration falls back to 1000 ms when rate is zero or negative.
     */
    inner class circleTask(private val circle: Circle, rate: Long) : TimerTask() {
        private val baseRadius: Double
        private var duration: Long = 0

        init {
            if (rate > 0) {
                this.duration = rate
            } else {
                this.duration = 1000
            }
            baseRadius = circle.radius
        }

        override fun run() {
            try {
                init_circle++
                val elapsed = SystemClock.uptimeMillis() - start
                val t = elapsed / duration.toFloat()
                // Scale factor between 1 and 2 from the interpolator
                val interploatorValue = interpolator1.getInterpolation(t)
                // A LinearInterpolator returns its input unchanged, so scale = t + 1. At 500 ms, t
                // = 0.5 and the radius is 30 × 1.5 = 45 m.
                val scale = (interploatorValue + 1).toDouble()

                val radius = baseRadius * scale
                circle.radius = radius
                // The cycle resets only once t passes 2 (after about 2000 ms). By then the radius
                // has grown to about 90 m, and it drops back to 30 m on the next tick.
                if (t > 2)
                    start = SystemClock.uptimeMillis()
            } catch (e: Throwable) {
                e.printStackTrace()
            }

        }
    }

    /**
     * The lookup covers 200 m around the point in AMap coordinates. The answer comes back through
     * listener to view.onRegeocodeSearched.
     */
    fun asynLocation(latLng: LatLng) {
        // 第一个参数表示一个Latlng(经纬度)，第二个参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
        val fromLocation = RegeocodeQuery(LatLonPoint(latLng!!.latitude, latLng.longitude), 200f,
                GeocodeSearch.AMAP)
        mGeocoderSearch.getFromLocationAsyn(fromLocation)
    }

    /**
     * Both points must be non-null, or the !! throws. The query uses the default driving strategy
     * with no waypoints and no avoided areas.
     */
    fun searchRouteResult(mStartLatLng: LatLng?,mEndLatLng: LatLng?) {
        val mStartPoint = LatLonPoint(mStartLatLng!!.latitude, mStartLatLng.longitude)
        val mEndPoint = LatLonPoint(mEndLatLng!!.latitude, mEndLatLng.longitude)
        val fromAndTo = RouteSearch.FromAndTo(mStartPoint,mEndPoint)
        val query = RouteSearch.DriveRouteQuery(fromAndTo, RouteSearch.DrivingDefault, null, null, "")
        mRouteSearch.calculateDriveRouteAsyn(query)
    }

    /**
     * Asks the server for a fare estimate; only a response with status 200 reaches the view.
     */
    fun getSpecialzeCarPrice(startCityCode: String,is_appointment: Int, callCarTime: Long, distance: Float, duration: Long, carType: Int,adCode:String) {
        val map = HashMap<String, Any>()
        map["origin_citycode"] = startCityCode
        map["is_appointment"] = is_appointment
        // A callCarTime of 0 means "now" and is sent in epoch seconds, so 1,700,000,000,123 ms
        // becomes 1,700,000,000. Any other value is sent as given.
        if (callCarTime == 0L)
            map["start_time"] = System.currentTimeMillis()/1000
        else
            map["start_time"] = callCarTime
        map["offer_distance"] = distance
        map["offer_duration"] = duration
        map["car_type"] = carType
        map["adcode"] = adCode


        observerListener(SpecializeModel.instance.getSpecialzeCarPrice(map), context, object : Observer<GetPriceBean>{
            override fun onNext(t: GetPriceBean?) {
                // A null body and a non-200 status both lead to the same failure toast.
                if (t!=null&&t.status==200){
                    view.getSpecialzeCarPrice(t)
                }else{
                    ToastSingleUtil.showShort(context,"获取价格失败")
                }
            }

            override fun onCompleted() {
            }

            override fun onError(e: Throwable?) {
                ToastSingleUtil.showShort(context,"网络错误")
            }

        })


    }

    /**
     * Places the order using the user's stored uid and token, with defaults of 0 and an empty
     * string when none are saved.
     */
    fun callCar(startLon: String, startLat: String,startAddress:String, endLon: String
                         , endLat: String,endAddress:String,startCityCode: String, carType: Int, is_change: Int, name: String, phone_number: String, is_appointment: Int,callCarTime: Long,distance: Float, duration: Long, price: String, is_back: Int,adCode:String) {

        val map = HashMap<String, Any>()
        map["uid"] = SPUtils.get(context, "uid", 0)
        map["token"] = SPUtils.get(context, "token", "")
        map["is_appointment"] = is_appointment

        if (callCarTime == 0L)
            map["start_time"] = System.currentTimeMillis()/1000
        else
            map["start_time"] = callCarTime
        map["origin_lon"] = startLon
        map["origin_lat"] = startLat
        map["origin_address"] = startAddress
        map["destination_lon"] = endLon
        map["destination_lat"] = endLat
        map["destination_address"] = endAddress
        map["city_code"] = startCityCode
        //是否给他人呼叫
        map["is_change"] = is_change
        // The passenger's name and phone number are sent only when is_change is 1; otherwise both
        // arguments are ignored.
        if (is_change==1){
            map["change_name"] = name
            map["change_mobile"] = phone_number
        }
        map["car_type"] = carType
        map["offer_distance"] = distance
        map["offer_duration"] = duration
        map["platform"] = "android"
        map["offer_price"] = price
        map["is_back"] = is_back
        map["adcode"] = adCode


        // The server's reply is passed to the view only on success.
        observerListener(SpecializeModel.instance.callCar(map), context, object : Observer<CallCarBean>{

            override fun onError(e: Throwable?) {
                ToastSingleUtil.showShort(context,"网络错误")
            }

            override fun onNext(t: CallCarBean?) {
                // A null response throws here. A non-200 status does nothing, with no toast.
                if (t!!.status==200){
                    view.callCarSuccess(t!!.data.order_id)
                }
            }

            override fun onCompleted() {
            }
        })

    }
}
