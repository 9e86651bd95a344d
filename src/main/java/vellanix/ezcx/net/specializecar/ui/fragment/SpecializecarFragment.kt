/*
 * Runs the passenger screen for booking a special car on an AMap map. It locates the user and lets
 * the start be set by dragging the map, by an address search or by picking a flight. It takes a
 * destination from an address search, draws the driving route, shows the price and submits the
 * order. SpecializeHomePresenter does the location, geocoding, route, price and order calls and
 * reports back through the SpecializeView methods here, roughly in the order getUserLocation or
 * onRegeocodeSearched, getResultData, onDriveRouteSearched, getSpecialzeCarPrice, call and
 * callCarSuccess. State shared along that path lives in mutable fields: the start and end points,
 * city code, adCode, distance, duration, callCarTime, carType and the mode flags is_appointment,
 * isSelectJS and isJieji. Alongside, a handler loop repeats a nearby search every 5000 ms and
 * diffs the returned drivers against the car markers in nearByMarker, moving, fading out or adding
 * them.
 */
package vellanix.ezcx.net.specializecar.ui.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Handler
import android.support.v4.app.Fragment
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Interpolator

import com.amap.api.location.AMapLocation
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.TextureMapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.animation.AlphaAnimation
import com.amap.api.maps.model.animation.Animation
import com.amap.api.maps.model.animation.TranslateAnimation
import com.amap.api.maps.utils.SpatialRelationUtil
import com.amap.api.maps.utils.overlay.SmoothMoveMarker
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.geocoder.GeocodeQuery
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeResult
import com.amap.api.services.nearby.NearbyInfo
import com.amap.api.services.nearby.NearbySearch
import com.amap.api.services.nearby.NearbySearchFunctionType
import com.amap.api.services.nearby.NearbySearchResult
import com.amap.api.services.route.DriveRouteResult
import com.amap.api.services.route.RouteSearch
import com.quaralix.bailiangclient.pickerView.OptionsPickerView

import ezcx.seldenor.thirdlibrary.router.Router

import java.util.ArrayList
import java.util.Arrays

import kotlinx.android.synthetic.main.fragment_specializecar.*

import vellanix.ezcx.net.apublic.common.constant.Constant
import vellanix.ezcx.net.apublic.utils.AnimationUtil
import vellanix.ezcx.net.apublic.utils.DateTimeUtil
import vellanix.ezcx.net.apublic.utils.DensityUtils
import vellanix.ezcx.net.apublic.utils.SPUtils
import vellanix.ezcx.net.apublic.utils.SelectTimeUtils
import vellanix.ezcx.net.apublic.utils.TimeUtil
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil
import vellanix.ezcx.net.apublic.widget.DrivingRouteOverlay
import vellanix.ezcx.net.specializecar.R
import vellanix.ezcx.net.specializecar.bean.FlightInfoBean
import vellanix.ezcx.net.apublic.model.entity.PirceBean as GetPriceBean
import vellanix.ezcx.net.specializecar.bean.HistoryFlightBean
import cn.seldenor.taxi.model.bean.nearinfo
import vellanix.ezcx.net.specializecar.presenter.SpecializeHomePresenter
import vellanix.ezcx.net.specializecar.presenter.view.SpecializeView
import vellanix.ezcx.net.specializecar.ui.activity.CallForOtherPersonActivity
import vellanix.ezcx.net.specializecar.ui.activity.WaitSpecializeCarActivity
import vellanix.ezcx.net.specializecar.weight.SelectFlightWindow

/**
 * Serves as the presenter's view and as the map's info-window, touch and nearby-search listener.
 * getResultData, getPhoneInfo, onKeyDown and startLocation are public and never called inside this
 * class, so their input comes from the host.
 */
class SpecializecarFragment :Fragment(),SpecializeView,
    AMap.InfoWindowAdapter,
    AMap.OnMapTouchListener,
    View.OnClickListener ,
    NearbySearch.NearbyListener{

    /**
     * Gets onCreate, onResume, onPause and onDestroy from the matching fragment lifecycle methods
     * below; aMap is read from it only after onCreate.
     */
    lateinit var mapview: TextureMapView
    lateinit var aMap: AMap
    /**
     * Created in onCreateView with this fragment as its view; it holds the start marker mMarker
     * that the jump animation and route reply work on.
     */
    lateinit var mPresenter: SpecializeHomePresenter
    /**
     * Destination marker, created once by updateMarker_EndPosition and reused for later route
     * searches.
     */
    var mMarker_End: Marker? = null
    /**
     * Start point used for routing; onSelectStart refuses to open an address search while it is
     * still null.
     */
    var mStartLatLng: LatLng? = null
    /**
     * Destination point; while it is null, map drags in isJieji flight mode snap the start back to
     * the airport. showSelectAddressAndHideCallCar sets it back to null.
     */
    var mEndLatLng: LatLng? = null
    var startCityCode = ""
    var startLat = ""
    var startLon = ""
    /**
     * City passed to the address search; set by a location fix or by reverse geocoding.
     */
    var mLocationCity = ""
    var startAddress = ""
    /**
     * Only read in startJumpAnimationAndAsynLocation, where 1 stops map drags from moving the
     * start; this class never changes it from 0.
     */
    var step = 0
    var endLat = ""
    var endLon = ""
    var endAddress = ""
    /**
     * distance and duration come from the first path of the last successful route and are reused
     * by every later price request and by the order.
     */
    var distance = 0f
    var duration = 0L
    /**
     * Departure time: the picked time divided by 1000, or the flight arrival time divided the same
     * way. 0 means none is set, and call rejects that for a reservation.
     */
    var callCarTime = 0L
    /**
     * True after tx_jiesong or rl_jieji, false after rl_songji. Together with isSelectJS it
     * decides whether tapping the start label opens the flight window and which is_back value call
     * sends.
     */
    var isJieji = true
    /**
     * Index into the car type picker list, 0 to 3; 0 matches the default label set in addLisener.
     */
    var carType = 0
    /**
     * 0 for an immediate ride, 1 for a reservation that needs callCarTime. Set by tx_now,
     * tx_before, tx_jiesong, rl_jieji and rl_songji.
     */
    var is_appointment=0
    //0为本人叫车 1为帮人叫车
    var is_change = 0
    //乘车人姓名
    var name = ""
    //乘车人电话
    var phone_number = ""
    //存储附近司机的信息
    internal var nearByMarker: ArrayList<nearinfo>? = null
    /**
     * Created on the main thread in onCreateView, so everything posted to it, SyncThread included,
     * runs on the main thread.
     */
    internal var handler: Handler? = null
    var threadSymbol = 0
    /**
     * Scratch list reused by onNearbyInfoSearched to hold the drivers one result keeps after
     * filtering.
     */
    internal var temp1: MutableList<NearbyInfo>? = null
    /**
     * Sent with the order. call recomputes it: 0 outside flight mode, 1 in isJieji flight mode, 2
     * otherwise.
     */
    var is_back = 0
    /**
     * True while the flight tab is active (set by tx_jiesong, cleared by tx_now and tx_before). It
     * switches the start label to flight text and routes label clicks differently.
     */
    var isSelectJS=false
    /**
     * flightNo and arrScheduled are filled by setFlightData; both must be non-empty for the start
     * label to get the flight prefix.
     */
    var flightNo = ""
    var arrScheduled = ""
    /**
     * Airport point geocoded from the chosen flight; tx_now, tx_before and rl_songji clear it.
     */
    var selectJsLatLng: LatLng? = null
    private lateinit var mRouteSearch: RouteSearch
    var adCode = ""

    /**
     * Host callback for address search. It is lateinit, so reaching actionStartForResult before
     * setOnItemSelect throws UninitializedPropertyAccessException.
     */
    lateinit var mStartSelectInterface: StartSelectInterface
    /**
     * Car type picker, built on first use by chooseCarType and reused afterwards.
     */
    var mOptionsPickerView: OptionsPickerView<String>? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The presenter needs the activity, and mapview.onCreate gets the saved state before
        // mapview.map is read.
        val view= LayoutInflater.from(activity!!).inflate(R.layout.fragment_specializecar,container,false)
        mPresenter=SpecializeHomePresenter(this,activity!!)
        mapview=view.findViewById<TextureMapView>(R.id.mapview)
        mapview.onCreate(savedInstanceState)
        aMap=mapview.map
        // nearByMarker and handler are set here, before any location or nearby reply can arrive,
        // because those paths dereference them with !!.
        nearByMarker=ArrayList()
        handler=Handler()
        NearbySearch.getInstance(activity!!.applicationContext)
        NearbySearch.getInstance(activity!!.applicationContext)
            .addNearbyListener(this)
        // Zoom buttons, rotation and tilt are off, so the map stays flat and north-up while the
        // user drags it to pick a start.
        aMap.uiSettings.isZoomControlsEnabled=false
        aMap.uiSettings.isRotateGesturesEnabled=false
        aMap.uiSettings.isTiltGesturesEnabled=false
        aMap.uiSettings.setLogoBottomMargin(-50)
        //不显示定位小蓝点
        aMap.isMyLocationEnabled = false
        mPresenter.setOnGlobalLayoutListener(mapview)
        aMap.setInfoWindowAdapter(this)
        aMap.setOnMapTouchListener(this)
        //初始化反地理编码
        mPresenter.initGeocoderSearch()
        // Starts locating; the fix comes back through getUserLocation.
        mPresenter.startLocation()
        return view
    }
    //接收定位回调传来的地点
    override fun getUserLocation(aMapLocation:AMapLocation?) {
        // A reply that arrives after the view is gone is dropped, because the handling below
        // touches views.
        if (null == aMapLocation || null==view) {
            return
        }
        //定位纬度
        val latitude = aMapLocation.latitude
        //定位经度
        val longitude = aMapLocation.longitude

        // Error code 0 is success, and only then are the start fields replaced; on any other code
        // the previous start stays and the error is just logged.
        if (aMapLocation.errorCode == 0) {
            startCityCode = aMapLocation.cityCode
            startLat = "${aMapLocation.latitude}"
            startLon = "${aMapLocation.longitude}"
            adCode = aMapLocation.adCode
            onLocationChangedSuccess(LatLng(latitude, longitude),aMapLocation.city,aMapLocation.poiName)
        } else {
            //ErrCode是错误码，errInfo是错误信息
            Log.e("AmapError", "location Error, ErrCode:" + aMapLocation.errorCode + ", errInfo:" + aMapLocation.errorInfo)
        }
    }
    /**
     * Without a POI name the point is reverse geocoded and onRegeocodeSearched sets the label;
     * with one, the POI name is used directly.
     */
    private fun onLocationChangedSuccess(latLng: LatLng, city: String?, poiName: String?) {
        updateMarkerPosition(latLng)
        if (TextUtils.isEmpty(poiName))
            mPresenter.asynLocation(latLng)
        else {
            mLocationCity = city!!
            mStartLatLng = latLng
            // In isJieji flight mode with a flight picked, the label has two lines: the flight
            // number, then the arrival time, the word 到达 and the place.
            if (isSelectJS && !TextUtils.isEmpty(flightNo) && !TextUtils.isEmpty(arrScheduled) && isJieji){
                specializetv_start.text="$flightNo\n$arrScheduled 到达 $poiName"
            }
            else{
                specializetv_start.text = poiName
            }
            startAddress = poiName!!
        }
    }

    /**
     * All start-marker moves in this class go through this presenter call.
     */
    private fun updateMarkerPosition(latLng: LatLng) {
        mPresenter.addMarkerInScreenCenter(latLng,aMap)
    }
    /**
     * Both info-window callbacks inflate the same layout, so every marker's window looks the same
     * whether the SDK asks for the frame or for the contents.
     */
    override fun getInfoContents(marker: Marker?): View {
        return LayoutInflater.from(context).inflate(R.layout.layout_info_window_publish_sfc,null)
    }
    override fun getInfoWindow(marker: Marker?): View {
        return LayoutInflater.from(context).inflate(R.layout.layout_info_window_publish_sfc,null)
    }
    /**
     * 监听地图触摸事件，地图拖动到停止之后使中心点跳动并逆地理编码
     * @param event 触摸事件
     */
    override fun onTouch(event: MotionEvent?) {
        //监听相机改变事件
        aMap.setOnCameraChangeListener(object : AMap.OnCameraChangeListener {
            // A new listener replaces the previous one on every touch event, so only the latest
            // event is captured. The jump runs when the camera stops after a gesture whose last
            // event was ACTION_UP, that is, after the finger lifts.
            override fun onCameraChangeFinish(p0: CameraPosition) {
                if (event != null && event.action == MotionEvent.ACTION_UP) {
                    startJumpAnimationAndAsynLocation()

                }
            }
            override fun onCameraChange(p0: CameraPosition) {

            }
        })
    }
    /**
     * Click listeners are attached here, once the synthetic views exist. One second later the
     * nearby listener is removed and added again, so it stays registered once; the activity check
     * skips this if the fragment is detached by then.
     */
    override fun onStart(){
        super.onStart()
        addLisener()
        Handler().postDelayed(object : Runnable{
            override fun run() {
                    if (activity != null){

                        NearbySearch.getInstance(activity!!.applicationContext)
                        NearbySearch.getInstance(activity!!.applicationContext).removeNearbyListener(this@SpecializecarFragment)
                        NearbySearch.getInstance(activity!!.applicationContext).addNearbyListener(this@SpecializecarFragment)
                        Log.e("NearbySearch","start")
                    }
                }
        },1000)
    }

    override fun onPause(){
        super.onPause()
        mapview.onPause()
        threadSymbol = 2
    }

    override fun onResume() {
        super.onResume()
        mapview.onResume()
    }
    override fun onDestroy() {
        super.onDestroy()
        // Releases the map view, then stopSearch destroys the nearby search singleton and cancels
        // the polling loop.
        if (mapview != null)
            mapview.onDestroy()
        stopSearch()
    }
    /**
     * Besides wiring clicks, it puts the car type label back to its first option each time the
     * fragment starts.
     */
    private fun addLisener() {
        specialize_end.setOnClickListener(this)
        specializetv_start.setOnClickListener(this)
        help_others_RL.setOnClickListener(this)
        car_type_RL.setOnClickListener(this)
        car_type.text="经济型"
        callcar.setOnClickListener(this)
        iv_location.setOnClickListener(this)
        tx_now.setOnClickListener(this)
        tx_before.setOnClickListener(this)
        tv_time.setOnClickListener(this)
        tv_time2.setOnClickListener(this)
        tx_jiesong.setOnClickListener(this)
        rl_jieji.setOnClickListener(this)
        rl_songji.setOnClickListener(this)
    }
    /**
     * Runs when a drag ends. Nothing happens while step is 1 or before the presenter has placed
     * its marker.
     */
    private fun startJumpAnimationAndAsynLocation() {
        if(step==1){
            return
        }
        if (mPresenter.mMarker == null) {
            return
        }
        // In isJieji flight mode with a known airport, drags cannot move the start. The marker
        // snaps back to the airport, and it does so only while no destination is set.
        if(isJieji&&null!=selectJsLatLng&&isSelectJS){
            if(mEndLatLng==null){
                updateMarkerPosition(selectJsLatLng!!)
                mPresenter.asynLocation(selectJsLatLng!!)
            }
            return
        }


        //根据屏幕距离计算需要移动的目标点
        val latLng = mPresenter.mMarker.position
        // Screen y grows downward, so subtracting 30 dp gives a point 30 dp above the marker;
        // converting it back to map coordinates gives the jump target.
        val point = aMap.projection.toScreenLocation(latLng)
        point.y -= DensityUtils.dpTopx(activity, 30f)
        val target = aMap.projection.fromScreenLocation(point)
        //使用TranslateAnimation,填写一个需要移动的目标点
        val animation = TranslateAnimation(target)
        // The curve climbs to 0.5 and returns to 0, so the marker jumps up and lands where it
        // began. Input 0.25 gives 0.5 - 2*0.0625 = 0.375, 0.5 gives 0.5, 0.75 gives 0.5 -
        // sqrt(0.25*0.75) ≈ 0.067, and 1 gives 0.5 - sqrt(0.25) = 0.
        animation.setInterpolator(Interpolator { input ->
            // 模拟重加速度的interpolator
            if (input <= 0.5) {
                (0.5f - 2 * (0.5 - input) * (0.5 - input)).toFloat()
            } else {
                (0.5f - Math.sqrt(
                    ((input - 0.5f) * (1.5f - input)).toDouble()
                )).toFloat()
            }
        })
        //整个移动所需要的时间
        animation.setDuration(500)
        //设置动画
        mPresenter.mMarker.setAnimation(animation)
        //开始动画
        mPresenter.mMarker.startAnimation()
        // The start is read from the marker position, not the jump target. Then the circle is
        // redrawn, nearby cars are searched around the point, and reverse geocoding fills in the
        // address.
        mStartLatLng=LatLng(mPresenter.mMarker.position.latitude,mPresenter.mMarker.position.longitude)
        mPresenter.init_circle = 0
        mPresenter.initCircle(mStartLatLng!!)
        initNearbyQuery(latLng)
        mPresenter.asynLocation(mStartLatLng!!)
    }
    override fun onDriveRouteSearched(
        driveRouteResult: DriveRouteResult?,
        errorCode: Int,
        mMarker: Marker
    ) {

        // 1000 is the AMap services success code. Any other code is shown in a toast and the map
        // stays as it was.
        if (errorCode != 1000) {
            ToastSingleUtil.showShort(activity, errorCode)
            return
        }
        // Clearing the map also removes the nearby car markers, so the list that tracks them is
        // emptied too; the marker passed in is removed as well.
        aMap.clear()
        nearByMarker!!.clear()
        mMarker.remove()
        aMap.moveCamera(CameraUpdateFactory.zoomTo(1f))
        // The result is checked only after the map is cleared, so an empty route leaves a bare map
        // and sends no price request.
        if (driveRouteResult == null || driveRouteResult.paths == null || driveRouteResult.paths.size <= 0) {
            return
        }
        /***显示路线*/
        val drivePath = driveRouteResult.paths[0]
        // Only the first path is drawn and priced; its distance and duration are kept for later
        // re-pricing and for the order.
        distance = drivePath.distance
        Log.e("distance","$distance")
        duration = drivePath.duration
        val drivingRouteOverlay = DrivingRouteOverlay(
                activity, aMap, drivePath,
                driveRouteResult.startPos, driveRouteResult.targetPos, null
        )
        drivingRouteOverlay.setNodeIconVisibility(false)
        drivingRouteOverlay.setIsColorfulline(false)
        drivingRouteOverlay.setPolylineTexture(R.mipmap.map_alr)
        drivingRouteOverlay.removeFromMap()
        drivingRouteOverlay.addToMap()
        drivingRouteOverlay.zoomToSpan()
        // The reply arrives in getSpecialzeCarPrice, which also brings in the price panel the
        // first time.
        mPresenter.getSpecialzeCarPrice(
            startCityCode,
            is_appointment,
            callCarTime,
            distance,
            duration ,
            carType,
            adCode
        )
    }
    /**
     * 打车时，隐藏选择地址的界面，展示车型信息
     */
    private fun showCallCarAndHideSelectAddress() {
        // Slides the address card out and the car info panel in; the location button and the mode
        // tabs are hidden while a price is shown.
        var moveToViewBottom = AnimationUtil.moveToViewBottom()
        cardview1.animation = moveToViewBottom as android.view.animation.Animation?
        cardview1.visibility = View.GONE
        specializecar_info.visibility = View.VISIBLE
        var moveToBottom = AnimationUtil.moveToViewLocation()
        specializecar_info.animation = moveToBottom as android.view.animation.Animation?
        iv_location.visibility=View.GONE
        ll_select_type.visibility = View.GONE
    }
    /**
     * 取消打车时，弹出地址选择界面，关闭车型信息
     */
    private fun showSelectAddressAndHideCallCar() {
        // Resets the per-order choices to their defaults: destination and passenger labels,
        // passenger name and phone, is_change, car type 0 and the time label.
        specialize_end.text = "到哪里去"
        help_others.text = "帮人叫车"
        name = ""
        phone_number = ""
        is_change = 0
        car_type.text = "经济型"
        carType = 0
        tv_time.text="出发时间"
        ll_select_type.visibility = View.VISIBLE
        var moveToTop2 = AnimationUtil.moveToViewLocation()
        cardview1.animation = moveToTop2 as android.view.animation.Animation?
        cardview1.visibility = View.VISIBLE
        specializecar_info.visibility = View.GONE
        var moveToBottom = AnimationUtil.moveToViewBottom()
        specializecar_info.animation = moveToBottom as android.view.animation.Animation?
        iv_location.visibility=View.VISIBLE
        // In flight mode with a geocoded airport, the start goes back to the airport and the
        // flight prompt returns; otherwise a new location fix sets the start.
        if(isSelectJS&&selectJsLatLng!=null){
            updateMarkerPosition(selectJsLatLng!!)
            mPresenter.asynLocation(selectJsLatLng!!)
            specialize_end.visibility = View.GONE
            tv_detail.visibility = View.GONE
            specializetv_start.text="输入航班号,享更多接机服务"
        }
        else{
            mPresenter.startLocation()
        }
        // Clearing the destination lets map drags move or re-center the start again.
        mEndLatLng = null
    }
    /**
     * 逆地理编码后回调获得相关地址的方法，方法内待逆地理编码成功后将地址等相关的信息存储起来
     * 方便之后的业务使用
     */
    override fun onRegeocodeSearched(result: RegeocodeResult?, rCode: Int) {
        // The start is updated from reverse geocoding only while the destination still shows the
        // placeholder. Once a destination is chosen, later results are ignored, as is a result
        // that arrives after the view is gone.
        if (rCode == 1000 && view != null && specialize_end.text.toString() =="到哪里去") {
            // Every POI title is logged, but only the first POI is used. Its title becomes the
            // start label, and its coordinates, not the map center, become the start point.
            if (result != null && result.regeocodeAddress != null && view != null
                && !result.regeocodeAddress.pois.isNullOrEmpty()) {
                var pois=result.regeocodeAddress.pois
                var size=pois.size
                for(i in 0..size-1){
                    var start=result.regeocodeAddress.pois[i]
                    Log.e("---",start.title)
                }
                var start=result.regeocodeAddress.pois[0]
                var startAddress =start.title
                changeStart(startAddress)
                startCityCode = result.regeocodeAddress.cityCode
                val mLatLng = result.regeocodeAddress.pois[0].latLonPoint
                mLocationCity=result.regeocodeAddress.city
                startLat = "${mLatLng.latitude}"
                startLon = "${mLatLng.longitude}"
                adCode = result.regeocodeAddress.adCode
                // mStartLatLng is parsed back from startLat and startLon, so it matches the
                // strings sent with the order exactly.
                mStartLatLng = LatLng(startLat.toDouble(), startLon.toDouble())
            } else {
                ToastSingleUtil.showShort(context, "未搜索到结果")
            }
        }
    }
    /**
     * Uses the same label rule as onLocationChangedSuccess. The parameter shadows the field, so
     * this.startAddress is needed to store it.
     */
    private fun changeStart(startAddress: String) {
        if (isSelectJS && !TextUtils.isEmpty(flightNo) && !TextUtils.isEmpty(arrScheduled) && isJieji){
            specializetv_start.text="$flightNo\n$arrScheduled 到达 ${startAddress}"
        }
        else{
            specializetv_start.text = startAddress
        }
        this.startAddress = startAddress
    }
    override fun onClick(v: View?) {
        // Clicks are routed by view id. The request codes 1 (start) and 3 (destination) passed on
        // here come back in getResultData.
        when (v?.id) {
            R.id.specialize_end -> {
                // In the non-isJieji flight mode the destination search opens with 机场 as its
                // address, through onSelectStart(2); otherwise it is a plain destination search.
                if (isSelectJS && !isJieji)
                    onSelectStart(2)
                else{
                    onSelectStart(3)
                }
            }
            R.id.specializetv_start -> {
                // In isJieji flight mode the start comes from a flight rather than from an address
                // search.
                if (isSelectJS && isJieji)
                    showSelectFlightWindow()
                else{
                    onSelectStart(1)
                }
            }
            R.id.help_others_RL -> {
                chooseOhterPerson()
            }
            R.id.car_type_RL -> {
                chooseCarType()
            }
            R.id.callcar -> {
                call()
            }
            R.id.iv_location -> {
                mPresenter.startLocation()
            }
            // Switches to an immediate ride. Flight data and the airport point are dropped, the
            // time labels are reset and hidden, and the start is located again.
            R.id.tx_now -> {
                flightNo = ""
                selectJsLatLng = null
                tx_jiesong.setTextColor(0xffbabcc0.toInt())
                tx_before.setTextColor(0xffbabcc0.toInt())
                tx_now.setTextColor(0xff313131.toInt())
                is_appointment=0
                ll_select_jiesong.visibility = View.GONE
                specialize_end.visibility = View.VISIBLE
                isSelectJS = false
                mPresenter.startLocation()
                ll_select_jiesong.visibility = View.GONE
                var moveToBottom = AnimationUtil.moveToViewBottom()
                tv_time.animation = moveToBottom as android.view.animation.Animation?
                tv_time.visibility=View.GONE
                tv_time.text="出发时间"
                tv_time2.visibility=View.GONE
                tv_time2.text="出发时间"
                specialize_end.visibility = View.VISIBLE
                tv_detail.visibility = View.GONE
                // The time is always reset; the price is only refreshed when the price panel is
                // already visible.
                callCarTime = 0L
                if (specializecar_info.visibility == View.VISIBLE) {
                    mPresenter.getSpecialzeCarPrice(
                        startCityCode,
                        is_appointment,
                        callCarTime,
                        distance,
                        duration,
                        carType,
                        adCode
                    )
                }
            }
            // Switches to a reservation. The time labels are shown and is_appointment becomes 1,
            // so call will require a time.
            R.id.tx_before -> {
                selectJsLatLng = null
                tx_before.setTextColor(0xff313131.toInt())
                tx_now.setTextColor(0xffbabcc0.toInt())
                tx_jiesong.setTextColor(0xffbabcc0.toInt())
                ll_select_jiesong.visibility = View.GONE
                specialize_end.visibility = View.VISIBLE
                isSelectJS = false
                mPresenter.startLocation()
                is_appointment=1
                var moveToViewLocation = AnimationUtil.moveToViewLocation()
                tv_time.animation = moveToViewLocation as android.view.animation.Animation?
                tv_time.visibility=View.VISIBLE
                tv_time2.visibility=View.VISIBLE
                specialize_end.visibility = View.VISIBLE
                tv_detail.visibility = View.GONE
                flightNo = ""
            }
            // Enters flight mode in its isJieji form. The destination and time rows stay hidden
            // until setFlightData geocodes an airport.
            R.id.tx_jiesong -> {
                ll_select_jiesong.visibility = View.VISIBLE
                tx_jiesong.setTextColor(0xff313131.toInt())
                tx_before.setTextColor(0xffbabcc0.toInt())
                tx_now.setTextColor(0xffbabcc0.toInt())
                tx_jieji.setTextColor(0xff313131.toInt())
                tx_songji.setTextColor(0xffbabcc0.toInt())
                tv_jieji.visibility=View.VISIBLE
                tv_songji.visibility=View.GONE
                ll_select_jiesong.visibility = View.VISIBLE
                specialize_end.visibility = View.GONE
                specializetv_start.text="输入航班号,享更多接机服务"
                isSelectJS = true
                ll_select_jiesong.visibility = View.VISIBLE
                specialize_end.visibility = View.GONE
                tv_detail.visibility = View.GONE
                tv_time.visibility = View.GONE
                isJieji = true
                is_appointment=0
                is_back = 1
            }
            // A time can only be picked after a destination, because selectTime(1) runs the route
            // search, which needs both points.
            R.id.tv_time -> {
                if (specialize_end.text.toString() == "到哪里去")
                    ToastSingleUtil.showShort(context, "请先选择终点位置")
                else
                    selectTime(1)
            }
            // tv_time2 only re-prices the current route, so it needs no destination check.
            R.id.tv_time2 -> {
                selectTime(2)
            }
            // Stays in flight mode but switches to isJieji: an immediate ride, the start label
            // back to the flight prompt, and the destination hidden.
            R.id.rl_jieji -> {
                is_appointment=0
                specializetv_start.text="输入航班号,享更多接机服务"
                tx_jieji.setTextColor(0xff313131.toInt())
                tx_songji.setTextColor(0xffbabcc0.toInt())
                tv_jieji.visibility=View.VISIBLE
                tv_songji.visibility=View.GONE
                tv_time.visibility=View.GONE
                specialize_end.visibility = View.GONE
                isJieji = true
            }
            // Switches to the non-isJieji flight form: a reservation from the current location,
            // with the destination and time rows visible.
            R.id.rl_songji -> {
                is_appointment=1
                selectJsLatLng = null
                tx_songji.setTextColor(0xff313131.toInt())
                tx_jieji.setTextColor(0xffbabcc0.toInt())
                mPresenter.startLocation()
                tv_jieji.visibility=View.GONE
                tv_songji.visibility=View.VISIBLE
                tv_time.visibility=View.VISIBLE
                specialize_end.visibility = View.VISIBLE
                isJieji = false
                flightNo = ""
            }
        }
    }
    /**
     * Both the live flight list and the history list end in setFlightData with the same four
     * fields, then close the window.
     */
    private fun showSelectFlightWindow() {
        var window=SelectFlightWindow(activity!! as Activity)
        window.setFlightListener {
            data: FlightInfoBean.DataBean ->
            setFlightData(data.flightNo,data.arrScheduled,data.arrPort,data.arrCity)
            window.dismiss()
        }
        window.setFlightHistroyListener {
            data: HistoryFlightBean.DataBean.RecordInfoBean ->
            setFlightData(data.flightNo,data.arrScheduled,data.arrPort,data.arrCity)
            window.dismiss()
        }
        window.show()
    }
    /**
     * callCarTime becomes the parsed arrival time divided by 1000, the same scale selectTime uses,
     * so it is sent as the departure time. The stored arrScheduled is that value reformatted.
     */
    private fun setFlightData(flightNo: String, arrScheduled: String, arrPort: String, arrCity: String) {
        this.flightNo = flightNo
        callCarTime=TimeUtil.getStringToDate(arrScheduled)/1000
        this.arrScheduled = DateTimeUtil.formatDate2(callCarTime)
        specializetv_start.text="$flightNo\n${this.arrScheduled} 到达 ${arrPort}"
        // The airport name is geocoded within its city; the point arrives later in the listener
        // below.
        val mGeocoderSearch = GeocodeSearch(activity)
        mGeocoderSearch.getFromLocationNameAsyn(GeocodeQuery(arrPort, arrCity))
        mGeocoderSearch.setOnGeocodeSearchListener(object :GeocodeSearch.OnGeocodeSearchListener{
            override fun onGeocodeSearched(geocodeResult: GeocodeResult?, resultID: Int) {
                // 机场地址未解析出坐标时不更新起点
                if (geocodeResult == null || geocodeResult.geocodeAddressList.isNullOrEmpty()) {
                    return
                }
                // Only the first geocode match is used. The reverse geocode it triggers reaches
                // changeStart, which keeps the flight prefix because flightNo and arrScheduled are
                // already set.
                selectJsLatLng = LatLng(geocodeResult.geocodeAddressList[0].latLonPoint.latitude,
                    geocodeResult.geocodeAddressList[0].latLonPoint.longitude)
                Log.e("---","${selectJsLatLng!!.longitude}")
                Log.e("---","${selectJsLatLng!!.latitude}")
                updateMarkerPosition(selectJsLatLng!!)
                mPresenter.asynLocation(selectJsLatLng!!)
                specialize_end.visibility = View.VISIBLE
                tv_detail.visibility = View.VISIBLE
            }
            override fun onRegeocodeSearched(p0: RegeocodeResult?, p1: Int) {
            }
        })

    }
    /**
     * The picker and its listener are built once. options1 indexes mData directly: for example, 2
     * gives the label 商务型 and carType 2, followed by a new price request using the stored distance
     * and duration.
     */
    private fun chooseCarType() {
        if (mOptionsPickerView == null) {
            mOptionsPickerView = OptionsPickerView(activity)
            val mData = Arrays.asList("经济型", "舒适型", "商务型", "豪华型")
            val list = ArrayList<String>()
            list.addAll(mData)
            mOptionsPickerView?.setPicker(list)
            mOptionsPickerView?.setCyclic(false)
            mOptionsPickerView?.setSelectOptions(0)
            mOptionsPickerView?.setTitle("选择车型")
            mOptionsPickerView?.setOnoptionsSelectListener(object : OptionsPickerView.OnOptionsSelectListener { override fun onOptionsSelect(options1: Int, options2: Int, options3: Int) {
                carType = options1
                car_type.text = mData[options1]

                mPresenter.getSpecialzeCarPrice(
                    startCityCode,
                    is_appointment,
                    callCarTime,
                    distance,
                    duration,
                    carType,
                    adCode
                )

            } })
        }
        mOptionsPickerView?.show()
    }
    /**
     * type 1 sets a time for a newly chosen destination and goes on to the route search, which
     * prices the ride; type 2 changes only the time and re-prices the current route. Both labels
     * get the text, and callCarTime gets the value divided by 1000.
     */
    private fun selectTime(type: Int) {
        val utils = SelectTimeUtils()
        utils.showChooseTimeDialog2(context)
        utils.setOnTimeSelectedListener{time, timeText ->
            tv_time.text = timeText
            tv_time2.text = timeText
            callCarTime = time / 1000
            if (type == 1) {
                updateMarker_EndPosition()
            }
            else {
                mPresenter.getSpecialzeCarPrice(
                    startCityCode,
                    is_appointment,
                    callCarTime,
                    distance,
                    duration,
                    carType,
                    adCode
                )
            }
        }

    }
    /**
     * Needs a start point first. requestCode 2 is the flight-mode destination search and is sent
     * as request 3 with 机场 as the address; other codes pass through with an empty address. flag is
     * always 1 here.
     */
    private fun onSelectStart(requestCode: Int) {
        if (mStartLatLng != null) {
            if (requestCode != 2) {
                actionStartForResult(activity!!,requestCode,mLocationCity,1, "")
            } else {
                actionStartForResult(activity!!,3,mLocationCity,1,"机场")
            }
        } else {
            ToastSingleUtil.showShort(context, "定位中，请稍后")
        }
    }
    /**
     * Must be called before any address click; it fills the lateinit callback.
     */
    fun setOnItemSelect(mStartSelectInterface: StartSelectInterface) {
        this.mStartSelectInterface = mStartSelectInterface
    }
    /**
     * Only selectAddress is called from this class.
     */
    interface StartSelectInterface {
        // 地址搜索
        fun selectAddress(context: Context, inFlag: Int, city: String, requestCode: Int, address: String)
        // 乘客信息
        fun getPassengersInfos(requestCode: Int)
    }
    /**
     * Argument order differs from this method's own: flag goes to inFlag, and requestCode comes
     * after the city.
     */
    private fun actionStartForResult(context: Context, requestCode: Int, mLocationCity: String, flag: Int, address:String) {
        mStartSelectInterface?.selectAddress(context,flag,mLocationCity,requestCode,address)
    }
    /**
     * requestCode 1 sets the start from the search result and moves the marker; 3 sets the
     * destination; any other code is ignored. lat and lon must parse as doubles.
     */
    fun getResultData(city: String, cityCode: String, address: String,
                      lat: String, lon: String, requestCode: Int, adcode: String) {
        if (requestCode == 1) {
            specializetv_start.text = address
            startCityCode = cityCode
            startLat = lat
            startLon = lon
            startAddress = address
            adCode = adcode
            mStartLatLng = LatLng(startLat.toDouble(), startLon.toDouble())
            updateMarkerPosition(mStartLatLng!!)
        }
        if (requestCode == 3) {
            specialize_end.text = address
            endLat = lat
            endLon = lon
            endAddress = address
            mEndLatLng = LatLng(endLat.toDouble(), endLon.toDouble())
            // An immediate ride is routed at once; a reservation first asks for a time, and
            // selectTime(1) then routes. In flight mode the arrival time is shown in tv_time2.
            if (is_appointment == 0) {
                if (isSelectJS) {
                    tv_time2.text=arrScheduled
                    tv_time2.visibility=View.VISIBLE
                }

                updateMarker_EndPosition()
            }
            else{
                selectTime(1)
            }
        }
    }
    /**
     * Marks the order as placed for someone else; is_inform is only logged.
     */
    fun getPhoneInfo(name: String, phone_number: String, is_inform: Int) {
        Log.e("name","$name-$phone_number-$is_inform")
        is_change = 1
        help_others.text = name
        this.name = name
        this.phone_number = phone_number
    }
    /**
     * The end marker is created once with a title and icon only; either way, both points go to the
     * route search, whose reply comes back in onDriveRouteSearched.
     */
    private fun updateMarker_EndPosition() {
        if (mMarker_End == null) {
            val options = MarkerOptions()
            options.title("在这里下车").visible(true)
            options.icon(BitmapDescriptorFactory.fromBitmap(
                BitmapFactory.decodeResource(
                    resources,
                    R.mipmap.end_address
                )
            ))
            mMarker_End = aMap.addMarker(options)
            mPresenter.searchRouteResult(mStartLatLng, mEndLatLng)
        } else {
            mPresenter.searchRouteResult(mStartLatLng, mEndLatLng)
        }
    }
    /**
     * Returns true when back is handled here. A hidden address card means a price is showing, so
     * the form is reset and the card brought back; false lets the host handle back.
     */
    fun onKeyDown() : Boolean{

        if (cardview1.visibility != View.VISIBLE) {
            showSelectAddressAndHideCallCar()
            return true
        }
        return false
    }
    /**
     * Started on the activity with request code 10, so the result goes to the activity, not to
     * this fragment.
     */
    private fun chooseOhterPerson() {
        val intent = Intent(activity,CallForOtherPersonActivity::class.java)
        activity!!.startActivityForResult(intent, 10)
    }
    /**
     * A reservation without a time is refused before the login check. When not logged in, isLogin
     * opens the login screen and no order is sent.
     */
    fun call() {
        if (is_appointment == 1 && callCarTime == 0L) {
            ToastSingleUtil.showShort(activity, "请选择出发时间")
            return
        }
        if (isLogin()) {
            if (!isSelectJS) is_back = 0
            else if (isJieji) is_back = 1
            else is_back = 2
            // The price sent is the text of the price label, as last set by getSpecialzeCarPrice.
            mPresenter.callCar(
                startLon,
                startLat,
                startAddress,
                endLon,
                endLat,
                endAddress,
                startCityCode,
                carType,
                is_change,
                name,
                phone_number,
                is_appointment,
                callCarTime,
                distance,
                duration,
                specialize_price.text.toString(),
                is_back,
                adCode)
        }
    }
    /**
     * Nearby polling stops first. The coordinate strings are parsed to doubles for the waiting
     * screen, which is started on the activity with request code 11, and then the form is reset
     * for the next order.
     */
    override fun callCarSuccess(order_id: Int) {
        stopSearch()
        var intent = Intent(context, WaitSpecializeCarActivity::class.java)
        intent.putExtra("startLat", startLat.toDouble())
        intent.putExtra("startLon", startLon.toDouble())
        intent.putExtra("endLat", endLat.toDouble())
        intent.putExtra("endLon", endLon.toDouble())
        intent.putExtra("order_id", order_id)
        intent.putExtra("state",0)
        activity?.startActivityForResult(intent, 11)
        showSelectAddressAndHideCallCar()
    }
    /**
     * The first price reply swaps the address card for the price panel; later replies only update
     * the figure.
     */
    override fun getSpecialzeCarPrice(t: GetPriceBean) {
        if (specializecar_info.visibility == View.GONE) {
            showCallCarAndHideSelectAddress()
        }
        specialize_price.text = t.data.price
    }
    /**
     * 外部重新启动定位服务调用
     */
    fun startLocation() {
        // Delegates to the presenter; the fix comes back through getUserLocation.
        mPresenter?.let {
            mPresenter.startLocation()
        }
    }
    /**
     * Reads the isLogin flag from shared preferences. When it is false, it opens the login
     * activity through the router with logintype 1 and request Constant.TOLOGIN and returns false,
     * so the caller stops.
     */
    protected fun isLogin(): Boolean {
        val isLogin = SPUtils.get(activity, "isLogin", false) as Boolean
        if (!isLogin) {
            val intent = Router.invoke(activity, "activity://app.LoginActivity") as Intent
            intent.putExtra("logintype", 1)
            activity!!.startActivityForResult(intent, Constant.TOLOGIN)
            return false
        }
        return true
    }
    /**
     * 附近车辆：
     * 根据中心坐标点周边搜索
     */

    fun initNearbyQuery(target: LatLng) {
        // 传入nearbyQuery设置周边搜索的中心点以及区域
        val query = NearbySearch.NearbyQuery()
        // Searches 3000 m around the target with a time range of 20, using driving distance;
        // results come back in onNearbyInfoSearched.
        query.centerPoint = LatLonPoint(target.latitude, target.longitude)// 传入搜索中心点坐标
        query.coordType = 1// 设定坐标系为高德坐标系
        query.radius = 3000// 设置搜索半径为3000米以内
        query.timeRange = 20
        query.type = NearbySearchFunctionType.DRIVING_DISTANCE_SEARCH
        // 调用异步周边附近搜索函数
        NearbySearch.getInstance(activity!!.applicationContext).searchNearbyInfoAsyn(query)
    }

    /**
     * Locks on the class object so two results are never diffed at once. A non-empty result is
     * filtered, matched against the markers already on the map, and turned into moves, fade-outs
     * and new markers; an empty result fades all cars out.
     */
    override fun onNearbyInfoSearched(result: NearbySearchResult?, errorCode: Int) {
        synchronized(SpecializecarFragment::class.java) {

            if (errorCode == 1000) {
                if (result != null && result.nearbyInfoList != null && result.nearbyInfoList.size > 0) {
                    val size1: Int
                    var size2: Int
                    val nearbyList = result.nearbyInfoList
                    if (temp1 == null)
                        temp1 = mutableListOf()
                    else
                        temp1!!.clear()
                    for (i in nearbyList) {
                        Log.e("全部车辆个数", "${nearbyList.size}")
                        // Keeps only drivers whose userID splits on '-' into exactly two parts
                        // with 3 as the second. 'd1-3' and 'd1-3-' are kept; 'd1-2' and 'a-b-3'
                        // are not.
                        var temp = i.userID.split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                        if (temp.size == 2) {
                            var type = temp[1]
                            if (!TextUtils.isEmpty(type)&&type == "3")
                                temp1!!.add(i)
                        }
                    }
                    // nearbyList is the result's own list, so from here on it and
                    // result.nearbyInfoList both hold only the kept drivers.
                    nearbyList.clear()
                    nearbyList.addAll(temp1!!)
                    Log.e("车辆个数", "${nearbyList.size}")
                    for (i in nearbyList) {
                        Log.e("车辆id", i.userID )
                        Log.e("车辆位置", "${i.point.longitude}" )

                    }
                    var temp= ArrayList<nearinfo>()
                    // Indexes go over temp1, which keeps every car while nearbyList shrinks.
                    size1 = temp1!!.size
                    for (i in 0 until size1) {
                        size2 = nearByMarker!!.size
                        for (j in 0 until size2) {
                            if (result.nearbyInfoList.size > 0) {
                                // A match moves the existing marker from its stored point to the
                                // new one instead of drawing a new marker.
                                if (temp1!![i].userID == nearByMarker!![j].user_id) {
                                    //更新用户位置
                                    MovePoint(
                                        temp1!![i].point.longitude, temp1!![i].point.latitude,
                                        nearByMarker!![j].lon, nearByMarker!![j].lat,
                                        nearByMarker!![j].marker, j
                                    )
                                    // Drivers that were already on the map are collected here.
                                    // Removing them from nearByMarker leaves only markers whose
                                    // driver is absent from this result. Those fade out over 500
                                    // ms and are dropped; the kept ones then take their place.
                                    temp.add(nearByMarker!![j])
                                    nearbyList.remove(temp1!![i])
                                }
                            }
                        }
                    }
                    nearByMarker!!.removeAll(temp)
                    //********用户Marker 消失属性设置***************************
                    for (i in 0 until nearByMarker!!.size) {
                        // Each remaining marker fades from full opacity to none over 500 and is
                        // removed in onAnimationEnd. gone is captured so the callback does not
                        // depend on the list, which is cleared right after.
                        val disappearAnimation = AlphaAnimation(1f, 0.0f)//渐变动画
                        disappearAnimation.duration = 500
                        val gone = nearByMarker!![i].getMarker()
                        disappearAnimation.setAnimationListener(object : Animation.AnimationListener {
                            override fun onAnimationStart() {
                            }

                            override fun onAnimationEnd() {
                                gone.removeMarker()
                            }
                        })
                        nearByMarker!![i].getMarker().marker.setAnimation(disappearAnimation)
                        nearByMarker!![i].getMarker().marker.startAnimation()
                    }
                    // A car that comes back is added again as new.
                    nearByMarker!!.clear()
                    nearByMarker!!.addAll(temp)
                    // Drivers still in nearbyList have no marker yet, so each gets a new one that
                    // fades in.
                    for(i in nearbyList){
                        var lat=i.point.latitude
                        var lon=i.point.longitude
                        var id =i.userID
                        addNearCar(lat, lon, id)
                    }
                } else {
                    // With no drivers in range, every tracked car fades out and is removed the
                    // same way.
                    for (i in 0 until nearByMarker!!.size) {
                        val disappearAnimation = AlphaAnimation(1f, 0.0f)//渐变动画
                        disappearAnimation.duration = 500
                        val gone = nearByMarker!![i].getMarker()
                        disappearAnimation.setAnimationListener(object : Animation.AnimationListener {
                            override fun onAnimationStart() {
                            }

                            override fun onAnimationEnd() {
                                gone.removeMarker()
                            }
                        })
                        nearByMarker!![i].getMarker().marker.setAnimation(disappearAnimation)
                        nearByMarker!![i].getMarker().marker.startAnimation()
                    }
                    // A car that comes back is added again as new.
                    nearByMarker!!.clear()
                }

            } else {
                Log.e("周边搜索出现异常", "异常码为：" + errorCode)
            }
        }
    }
    /**
     * Builds a two-point path from the stored position to the new one as lon, lat pairs, lets the
     * marker glide along it with a total duration of 3, and stores the new point in
     * nearByMarker[j] so the next result starts there. For example, old 116.30, 39.90 and new
     * 116.31, 39.91 give the path LatLng(39.90, 116.30) to LatLng(39.91, 116.31).
     */
    fun MovePoint(new_lon: Double, new_lat: Double, old_lon:Double, old_lat: Double, smoothMarker: SmoothMoveMarker, j: Int) {
        val drawList = readLatLngs(doubleArrayOf(old_lon, old_lat,new_lon, new_lat))
        //将坐标点添加到平滑移动标注中
        val endealBegin = drawList[0]
        // The probe is the list's own first point, so the nearest index is normally 0 and subList
        // keeps the whole path.
        val min =
            SpatialRelationUtil.calShortestDistancePoint(drawList, endealBegin);
        drawList.set(min.first, endealBegin);
        val paths = drawList.subList(min.first, drawList.size)
        smoothMarker.setPoints(paths);
        smoothMarker.setTotalDuration(3)
        smoothMarker.startSmoothMove()
        nearByMarker!![j].lat = new_lat
        nearByMarker!![j].lon = new_lon
    }
    /**
     * The path holds only the current point, so the smooth move has nowhere to go; it just places
     * the car icon, which fades in through initAppear. The new entry joins nearByMarker so later
     * results can match it by user_id.
     */
    fun addNearCar(lat: Double, lon: Double, user_id: String) {
        val drawList = readLatLngs(doubleArrayOf(lon, lat))
        val smoothMarker = SmoothMoveMarker(aMap)
        val descriptor = BitmapDescriptorFactory
                .fromResource(R.drawable.seldenor_special_car)
        //将小车图标设置给平滑移动标注
        smoothMarker.setDescriptor(descriptor);
        //将坐标点添加到平滑移动标注中
        val endealBegin = drawList[0]
        val min =
            SpatialRelationUtil.calShortestDistancePoint(drawList, endealBegin);
        drawList.set(min.first, endealBegin);
        val paths = drawList.subList(min.first, drawList.size)
        smoothMarker.setPoints(paths);
        smoothMarker.setTotalDuration(3)
        //******************设置司机marker 出现动画********************
        initAppear(smoothMarker)
        //加入司机marker 集合
        val nearinfo= nearinfo()
        nearinfo.marker = smoothMarker
        nearinfo.user_id = user_id
        nearinfo.lat = lat
        nearinfo.lon = lon
        nearByMarker!!.add(nearinfo)

    }
    /**
     * 使用经纬度数组构造LatLng类型的数组的方法，抽取出来一个方法
     */
    private fun readLatLngs(points: DoubleArray): MutableList<LatLng> {
        // points holds lon, lat pairs, and each pair becomes LatLng(lat, lon); an odd length would
        // read past the end.
        val latLngs = ArrayList<LatLng>()
        var i = 0
        while (i < points.size) {
            latLngs.add(LatLng(points[i + 1], points[i]))
            i += 2
        }
        return latLngs
    }
    /**
     * 当搜索到结果时，为新建的Marker设置进入地图的动画
     */
    fun initAppear(nearmarker: SmoothMoveMarker) {
        // Fades the marker in over 500 and starts the smooth move only once the fade ends.
        val disappearAnimation = AlphaAnimation(0f, 1f)
        disappearAnimation.duration = 500
        disappearAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart() {
            }

            override fun onAnimationEnd() {
                nearmarker.startSmoothMove()
            }
        })
        nearmarker.marker.setAnimation(disappearAnimation)
        nearmarker.marker.startAnimation()
    }

    /**
     * Upload and clear callbacks belong to NearbyListener and do nothing here.
     */
    override fun onNearbyInfoUploaded(p0: Int) {
    }

    override fun onUserInfoCleared(p0: Int) {
    }
    /**
     * Removes all car markers, then restarts polling at latLng. Reusing one SyncThread and
     * removing its callbacks before posting keeps a single loop, even when this is called
     * repeatedly.
     */
    override fun setNearbyQuery(latLng: LatLng) {
        nearByMarker!!.forEach { it.marker.removeMarker() }
        nearByMarker!!.clear()
        if (thread == null) {
            thread = SyncThread()
        }
        thread!!.setLatLngData(latLng)
        handler!!.removeCallbacks(thread)
        handler!!.post(thread)
    }
    /**
     * The single polling task; null once stopSearch has run.
     */
    private var thread: SyncThread? = null

    /**
     * Used as a Runnable posted to handler and never started as a thread, so run executes on the
     * main looper. Each run searches once and reposts itself after 5000 ms, until stopSearch
     * removes it.
     */
    inner class SyncThread : Thread() {
        var latLng: LatLng? = null

        override fun run() {
            super.run()
            // With no center set, the loop removes itself and ends.
            if (latLng != null) {
                initNearbyQuery(latLng!!)
                handler!!.postDelayed(thread, 5000)
            } else {
                handler!!.removeCallbacks(thread)
            }
        }

        /**
         * Only changes the center for the next run; setNearbyQuery posts the task again.
         */
        fun setLatLngData(la: LatLng) {
            latLng = la
        }
    }
    /**
     * Ends nearby activity: destroys the NearbySearch singleton, then removes and drops the
     * polling task so no run is left queued.
     */
    private fun stopSearch() {
        // 释放周边搜索单例
        NearbySearch.destroy()
        threadSymbol = 2
        if (thread != null) {
            handler!!.removeCallbacks(thread)
            thread = null
        }
    }
}
