/*
 * A taxi-hailing screen on an AMap map view. The presenter locates the user, keeps a pickup marker
 * at the screen centre and reverse-geocodes the start. Start and end addresses are picked through
 * a host-supplied StartSelectInterface and come back through getResultData. Once an end is set, a
 * driving route search swaps the address card for the call-car panel, whose window sends the
 * order. Meanwhile a repeating nearby search moves, fades out or adds taxi markers. Most methods
 * read and write the shared start, end, time and appointment fields, and onCreateView must run
 * first because it sets up the presenter, map, handler and marker list.
 */
package cn.seldenor.taxi.ui.fragment

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Handler
import android.support.v4.app.Fragment
import android.support.v7.widget.CardView
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Interpolator
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import cn.seldenor.taxi.R
import cn.seldenor.taxi.model.bean.nearinfo
import cn.seldenor.taxi.presenter.TaxiHomePrensenter
import cn.seldenor.taxi.presenter.view.TaxiView
import cn.seldenor.taxi.ui.activity.CallForOtherPersonActivity
import cn.seldenor.taxi.ui.activity.WaitTaxiActivity
import cn.seldenor.taxi.weight.CallTaxiWindow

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
import com.amap.api.services.geocoder.RegeocodeResult
import com.amap.api.services.nearby.NearbyInfo
import com.amap.api.services.nearby.NearbySearch
import com.amap.api.services.nearby.NearbySearchFunctionType
import com.amap.api.services.nearby.NearbySearchResult
import com.amap.api.services.route.DriveRouteResult
import com.amap.api.services.route.RouteSearch

import ezcx.seldenor.thirdlibrary.router.Router

import vellanix.ezcx.net.apublic.common.constant.Constant
import vellanix.ezcx.net.apublic.utils.AnimationUtil
import vellanix.ezcx.net.apublic.utils.DensityUtils
import vellanix.ezcx.net.apublic.utils.SPUtils
import vellanix.ezcx.net.apublic.utils.SelectTimeUtils
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil
import vellanix.ezcx.net.apublic.widget.DrivingRouteOverlay

/**
 * Acts as the presenter's view, the map's info-window adapter and touch listener, the click
 * listener for every panel control, and the NearbySearch listener, so all asynchronous results
 * land back in this one object.
 */
class TaxiFragment : Fragment(), TaxiView, AMap.InfoWindowAdapter, AMap.OnMapTouchListener, View.OnClickListener, NearbySearch.NearbyListener {
    override fun onUserInfoCleared(resultCode: Int) {

    }

    override fun onNearbyInfoUploaded(resultCode: Int) {

    }

    /**
     * Owns location, geocoding, route search and order calls; their results come back through the
     * TaxiView overrides below.
     */
    lateinit var mPresenter: TaxiHomePrensenter
    lateinit var mapview: TextureMapView
    lateinit var aMap:AMap
    /**
     * lateinit, so setOnItemSelect must be called before any address pick, or the first access
     * throws UninitializedPropertyAccessException.
     */
    lateinit var mStartSelectInterface:StartSelectInterface
    private var mRouteSearch: RouteSearch? = null
    /**
     * Created on the first updateMarker_EndPosition call and reused after that, so later route
     * searches do not add a second end marker.
     */
    var mMarker_End: Marker? = null
    /**
     * Set-up order matters: mapview.onCreate runs before getMap, and nearByMarker and handler are
     * created here because setNearbyQuery and the nearby callbacks dereference them with !!.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val view = LayoutInflater.from(activity).inflate(R.layout.fragment_taxi, container, false)
        mPresenter = TaxiHomePrensenter(this,activity!!)
        mapview=view.findViewById(R.id.mapview)
        mapview.onCreate(savedInstanceState)
        aMap=mapview.getMap()
        nearByMarker=ArrayList<nearinfo>()
        handler=Handler()

        NearbySearch.getInstance(activity!!.getApplicationContext())
        // Registering the listener is what routes search results into onNearbyInfoSearched.
        NearbySearch.getInstance(activity!!.getApplicationContext()).addNearbyListener(this)

        aMap.getUiSettings().setZoomControlsEnabled(false)
        aMap.getUiSettings().setRotateGesturesEnabled(false)
        aMap.getUiSettings().setTiltGesturesEnabled(false)
        // A negative bottom margin pushes the logo below the visible edge of the map.
        aMap.getUiSettings().setLogoBottomMargin(-50) //隐藏高德logo

        // The built-in location dot is off; the presenter's centre marker stands for the user's
        // position instead.
        aMap.setMyLocationEnabled(false)
        mPresenter.setOnGlobalLayoutListener(mapview)
        aMap.setInfoWindowAdapter(this)
        aMap.setOnMapTouchListener(this)
        mPresenter.initGeocoderSearch()
        mPresenter.startLocation()
        return view
    }
    var startCityCode:String=""
    var startLat:String=""
    var startLon:String=""
    var mLocationCity=""
    var mStartLatLng: LatLng? = null
    var mEndLatLng: LatLng? = null
    var startAddress=""
    /**
     * Ignores the fix when the fragment has no view; an errorCode of 0 marks a successful AMap
     * location, and any other code is only logged.
     */
    override fun getUserLocation(aMapLocation: AMapLocation?) {
        if(aMapLocation!=null&&view!=null){
            if (aMapLocation!!.errorCode == 0) {
                startCityCode=aMapLocation.cityCode
                startLat=aMapLocation.latitude.toString()
                startLon=aMapLocation.longitude.toString()
                adCode=aMapLocation.adCode
                onLocationChangedSuccess(LatLng(aMapLocation.latitude, aMapLocation.longitude), aMapLocation.city,aMapLocation.poiName)
            } else {
                Log.e("AmapError", "location Error, ErrCode:"
                        + aMapLocation.errorCode + ", errInfo:"
                        + aMapLocation.errorInfo)
            }
        }

    }

    /**
     * When the fix carries a POI name it becomes the start text at once; when it doesn't, the
     * presenter reverse-geocodes the point and onRegeocodeSearched fills the start in later. In
     * the POI branch city!! throws if the city is null.
     */
    private fun onLocationChangedSuccess(latLng: LatLng, city: String?, poiName: String?) {
        updateMarkerPosition(latLng)
        if(TextUtils.isEmpty(poiName)){
            mPresenter.asynLocation(latLng)
        }else{
            mLocationCity=city!!
            mStartLatLng=latLng
            var tv_start: TextView =requireView().findViewById(R.id.taxitv_start)
            tv_start.text=poiName
            startAddress=poiName!!
        }
    }

    private fun updateMarkerPosition(latLng: LatLng) {
        mPresenter.addMarkerInScreenCenter(latLng, aMap)
    }

    /**
     * Both adapter methods inflate the same layout, so a marker's info window always shows that
     * fixed view.
     */
    override fun getInfoContents(p0: Marker?): View {
        var view: View = LayoutInflater.from(context).inflate(R.layout.layout_info_window_publish_sfc, null)
        return view
    }

    override fun getInfoWindow(p0: Marker?): View {
        val view: View = LayoutInflater.from(context).inflate(R.layout.layout_info_window_publish_sfc, null)
        return view
    }

    /**
     * Each touch installs a new camera listener that captures this event; the marker jumps and the
     * start is re-resolved only when the camera stops and the captured action was ACTION_UP.
     */
    override fun onTouch(motionEvent: MotionEvent?) {
        aMap.setOnCameraChangeListener(object :AMap.OnCameraChangeListener{
            override fun onCameraChange(cameraPosition: CameraPosition) {

            }

            override fun onCameraChangeFinish(cameraPosition: CameraPosition) {
                if (motionEvent != null) {
                    when (motionEvent.action) {
                        MotionEvent.ACTION_UP -> {
                            startJumpAnimationAndAsynLocation()
                        }
                    }
                }
            }

        })

    }

    /**
     * addLisener needs requireView, which holds once onCreateView has returned. One second later
     * the NearbySearch listener is registered again, but only if the fragment is still attached.
     */
    override fun onStart() {
        super.onStart()
        addLisener()
        val handler: Handler = Handler()
        handler.postDelayed(Runnable {
            if (activity != null) {
                NearbySearch.getInstance(activity!!.getApplicationContext())
                NearbySearch.getInstance(activity!!.getApplicationContext()).addNearbyListener(this)
                Log.e("NearbySearch", "start")
            }
        }, 1000)
    }

    override fun onPause() {
        super.onPause()
        mapview.onPause()
        threadSymbol=2
    }

    override fun onResume() {
        super.onResume()
        mapview.onResume()
    }

    /**
     * Destroys the map view, then stopSearch tears down NearbySearch and cancels the repeating
     * query.
     */
    override fun onDestroy() {
        super.onDestroy()
        if(mapview!=null){
            mapview.onDestroy()
        }
        stopSearch()
    }

    /**
     * All nine controls share onClick, which branches on the view id.
     */
    private fun addLisener() {
        requireView().findViewById<TextView>(R.id.taxitv_end).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.taxitv_start).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.call_other).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.callcar).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_location).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tx_now).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tx_before).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_time).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_time_2).setOnClickListener(this)
    }

    /**
     * Does nothing until the presenter has a centre marker. It then bounces the marker, stores its
     * point as the new start, redraws the presenter's circle from a reset counter, queries nearby
     * taxis around that point and reverse-geocodes it.
     */
    private fun startJumpAnimationAndAsynLocation() {
        if (mPresenter.mMarker != null) {
            val position = mPresenter.mMarker.position
            //屏幕中心marker 跳动
            val startPoint = aMap.projection.toScreenLocation(position)
            // Screen y grows downward, so subtracting moves the target above the marker. For
            // example, a marker at y 800 with a converted offset of 90 gets a peak at y 710.
            startPoint.y -= DensityUtils.dpTopx(activity, 30f)
            val jumpAnimation = TranslateAnimation(aMap.projection.fromScreenLocation(
                    startPoint))
            // Maps progress to distance from the start point: 0.25 gives 0.5, 0.5 gives 1 (the
            // peak), 0.75 gives 0.5 and 1 gives 0, so the marker ends where it began.
            jumpAnimation.setInterpolator(Interpolator { input ->
                // rise during the first half, fall back during the second
                if (input <= 0.5f) input * 2 else (1 - input) * 2
            })
            jumpAnimation.setDuration(500)
            mPresenter.mMarker.setAnimation(jumpAnimation)
            mPresenter.mMarker.startAnimation()
            var latitude = mPresenter.mMarker.position.latitude
            var longitude = mPresenter.mMarker.position.longitude
            mStartLatLng=LatLng(latitude, longitude)
            mPresenter.init_circle = 0
            mPresenter.initCircle(mStartLatLng!!)
            initNearbyQuery(position)
            mPresenter.asynLocation(mStartLatLng!!)
        }
    }

    /**
     * 1000 is the AMap services success code. On success, aMap.clear wipes every overlay,
     * including taxi markers, so nearByMarker is emptied to stay in step. The centre marker is
     * removed, and the first path's distance and duration are kept for the order. Any other code
     * only shows a toast and leaves the address card up.
     */
    override fun onDriveRouteSearched(driveRouteResult: DriveRouteResult?, errorCode: Int, mMarker: Marker) {
        if (errorCode == 1000) {
            aMap.clear()
            nearByMarker!!.clear()
            mMarker.remove()
            // Zooms out fully first; zoomToSpan below then fits the camera to the drawn route.
            aMap.moveCamera(CameraUpdateFactory.zoomTo(1f))
            if (driveRouteResult != null && driveRouteResult.getPaths() != null) {
                if (driveRouteResult.getPaths().size > 0) {
                    val drivePath = driveRouteResult.getPaths()[0]
                    distance = drivePath.distance
                    Log.e("distance", distance.toString())
                    duration = drivePath.duration
                    val drivingRouteOverlay = DrivingRouteOverlay(
                            activity, aMap, drivePath,
                            driveRouteResult.getStartPos(),
                            driveRouteResult.getTargetPos(), null)
                    drivingRouteOverlay.setNodeIconVisibility(false) //设置节点marker是否显示
                    drivingRouteOverlay.setIsColorfulline(false) //是否用颜色展示交通拥堵情况
                    drivingRouteOverlay.setPolylineTexture(R.mipmap.map_alr)
                    drivingRouteOverlay.removeFromMap()
                    drivingRouteOverlay.addToMap()
                    drivingRouteOverlay.zoomToSpan()
                    // Runs only when at least one path came back, so an empty path list leaves the
                    // map cleared but the address card still shown.
                    showCallCarAndHideSelectAddress()
                }
            }
        } else {
            ToastSingleUtil.showShort(activity, errorCode)
        }
    }

    /**
     * Swaps the address card out and the call-car panel in, and hides the relocate button while a
     * route is shown.
     */
    private fun showCallCarAndHideSelectAddress() {
        requireView().findViewById<CardView>(R.id.cardview1).setAnimation(AnimationUtil.moveToViewBottom())
        requireView().findViewById<CardView>(R.id.cardview1).visibility = View.GONE
        requireView().findViewById<View>(R.id.taxi_info).visibility = View.VISIBLE
        requireView().findViewById<View>(R.id.taxi_info).setAnimation(AnimationUtil.moveToViewLocation())
        requireView().findViewById<ImageView>(R.id.iv_location).visibility=View.GONE
    }

    /**
     * Resets the end label to the placeholder that onRegeocodeSearched and onClick compare against
     * to mean no destination chosen. It also clears the other-person data and both time labels,
     * brings the address card back and restarts location.
     */
    private fun showSelectAddressAndHideCallCar() {
        requireView().findViewById<TextView>(R.id.taxitv_end).text = "到哪里去"
        requireView().findViewById<TextView>(R.id.call_other).text = "帮人叫车"
        name = ""
        phone_number = ""
        is_change=0
        requireView().findViewById<TextView>(R.id.tv_time).text="出发时间"
        requireView().findViewById<TextView>(R.id.tv_time_2).text="出发时间"
        requireView().findViewById<CardView>(R.id.cardview1).setAnimation(AnimationUtil.moveToViewLocation())
        requireView().findViewById<CardView>(R.id.cardview1).visibility = View.VISIBLE
        requireView().findViewById<View>(R.id.taxi_info).visibility = View.GONE
        requireView().findViewById<View>(R.id.taxi_info).setAnimation(AnimationUtil.moveToViewBottom())
        requireView().findViewById<ImageView>(R.id.iv_location).visibility=View.VISIBLE
        startLocation()
    }

    /**
     * Updates the start only while no destination is chosen, so panning the map after picking an
     * end leaves the start as it is. With no POIs, it only shows a not-found toast.
     */
    override fun onRegeocodeSearched(result: RegeocodeResult?, rCode: Int) {
        if (rCode == 1000) {
            //解析result获取地址描述信息
            if(requireView().findViewById<TextView>(R.id.taxitv_end).text.toString()=="到哪里去"){
                if (result != null && result.regeocodeAddress != null && view != null && result.regeocodeAddress.pois != null && result.regeocodeAddress.pois.size > 0) {
                    val regeocodeAddress = result.regeocodeAddress
                    // The start snaps to the first POI: its title, city code and coordinates
                    // replace the marker's own point.
                    changeStart(regeocodeAddress!!.pois[0].title)
                    startCityCode=regeocodeAddress!!.cityCode
                    val latLng = regeocodeAddress!!.pois[0].latLonPoint
                    adCode=result.regeocodeAddress.adCode

                    mLocationCity=result.regeocodeAddress.city
                    startLat=latLng.latitude.toString()
                    startLon=latLng.longitude.toString()
                    // Rebuilt from the strings just stored, so mStartLatLng and startLat/startLon
                    // agree.
                    mStartLatLng=LatLng(startLat.toDouble(),startLon.toDouble())
                } else {
                    ToastSingleUtil.showShort(context, "未搜索到结果")
                }
            }

        }
    }
    private fun changeStart(start: String) {
        requireView().findViewById<TextView>(R.id.taxitv_start).text = start
        startAddress=start
    }



    /**
     * Request codes 3 (end) and 1 (start) are the ones getResultData branches on.
     */
    override fun onClick(v: View?) {
        when (v?.getId()) {
            R.id.taxitv_end -> onSelectStart(3)
            R.id.taxitv_start -> onSelectStart(1)
            R.id.call_other -> chooseOhterPerson()
            R.id.callcar -> call()
            R.id.iv_location -> startLocation()

            R.id.tx_now ->{
                // 0xFFBABCC0 exceeds Int.MAX_VALUE, so Kotlin types it as Long; toInt keeps the
                // same 32 ARGB bits as a negative Int.
                requireView().findViewById<TextView>(R.id.tx_before).setTextColor(0xFFBABCC0.toInt())
                requireView().findViewById<TextView>(R.id.tx_now).setTextColor(0xFF313131.toInt())
                is_appointment=0
                // Zeroing the time makes showCallTaxiWindow stamp the order with the current time.
                callTaxiTime=0
                requireView().findViewById<TextView>(R.id.tv_time).setAnimation(AnimationUtil.moveToViewBottom())
                requireView().findViewById<TextView>(R.id.tv_time).visibility=View.GONE
                requireView().findViewById<TextView>(R.id.tv_time_2).setAnimation(AnimationUtil.moveToViewBottom())
                requireView().findViewById<TextView>(R.id.tv_time_2).visibility=View.GONE
                requireView().findViewById<TextView>(R.id.tv_time).text="出发时间"
                requireView().findViewById<TextView>(R.id.tv_time_2).text="出发时间"
            }
            R.id.tx_before ->{
                requireView().findViewById<TextView>(R.id.tx_before).setTextColor(0xFF313131.toInt())
                requireView().findViewById<TextView>(R.id.tx_now).setTextColor(0xFFBABCC0.toInt())
                is_appointment=1
                requireView().findViewById<TextView>(R.id.tv_time).setAnimation(AnimationUtil.moveToViewLocation())
                requireView().findViewById<TextView>(R.id.tv_time).visibility=View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_time_2).setAnimation(AnimationUtil.moveToViewLocation())
                requireView().findViewById<TextView>(R.id.tv_time_2).visibility=View.VISIBLE
            }
            // A destination is required first because picking a time with type 1 starts the route
            // search.
            R.id.tv_time ->{
                if(requireView().findViewById<TextView>(R.id.taxitv_end).text.toString()=="到哪里去"){
                    ToastSingleUtil.showShort(context,"请先选择终点位置")
                }else{
                    selectTime(1)
                }

            }
            // Type 2 only updates the labels and the time and does not search a route.
            R.id.tv_time_2 ->{
                selectTime(2)
            }

        }
    }

    /**
     * The picker reports milliseconds, and the order uses seconds: 1,500,000 ms becomes 1500. Both
     * time labels show the same text, and type 1 also starts the route search.
     */
    private fun selectTime(type: Int) {
        var mTime=SelectTimeUtils()
        mTime.showChooseTimeDialog2(context)
        mTime.setOnTimeSelectedListener(object : SelectTimeUtils.OnTimeSelectedListener {
            override fun onTimeSelected(time: Long, timeText: String?) {
                requireView().findViewById<TextView>(R.id.tv_time).text=timeText
                requireView().findViewById<TextView>(R.id.tv_time_2).text=timeText
                callTaxiTime=time/1000
                if(type==1){
                    updateMarker_EndPosition()
                }
            }

        })
    }

    /**
     * Address picking waits for a first start point, so until a location or pick sets mStartLatLng
     * only a toast is shown.
     */
    private fun onSelectStart(requestCode: Int) {
        if (mStartLatLng != null) {
            actionStartForResult(activity!!, requestCode,mLocationCity, 1, 0)
        } else {
            ToastSingleUtil.showShort(context, "定位中，请稍后")
        }
    }
    fun setOnItemSelect(mStartSelectInterface: StartSelectInterface) {
        this.mStartSelectInterface=mStartSelectInterface
    }
    /**
     * Implemented by the host, which opens the address or passenger screens; picked addresses come
     * back through getResultData.
     */
    interface StartSelectInterface{
        fun getPassengersInfos(requestCode: Int);
        fun selectAddress(context: Context, inFlag:Int, city: String, requestCode: Int);
    }

    /**
     * Forwards flag as inFlag, plus the city and request code, to the host interface.
     */
    private fun actionStartForResult(context: Context,requestCode: Int,mLocationCity: String,flag: Int,mode: Int ) {
        mStartSelectInterface.selectAddress(context,flag,mLocationCity,requestCode);
    }

    var step:Int=0
    var endLat=""
    var endLon=""
    var endAddress=""
    /**
     * Taken from the first route path and sent with the order as text.
     */
    var distance:Float=0.toFloat()
    var duration:Long=0
    /**
     * 1 when the order is for another person, set by getPhoneInfo; name and phone_number are sent
     * with it.
     */
    var is_change=0
    var adCode=""
    var name=""
    var phone_number=""
    /**
     * 0 for an immediate order and 1 for a booking; it decides whether picking an end routes at
     * once or opens the time picker.
     */
    var is_appointment=0
    fun getResultData(city: String, cityCode: String, address: String, lat: String, lon: String, requestCode: Int,adcode: String){
        when(requestCode){
            1->{
                requireView().findViewById<TextView>(R.id.taxitv_start).text=address
                startCityCode=cityCode
                startLat=lat
                startLon=lon
                adCode=adcode

                startAddress=address
                mStartLatLng=LatLng(startLat.toDouble(),startLon.toDouble())
                updateMarkerPosition(mStartLatLng!!)
            }
            3->{
              requireView().findViewById<TextView>(R.id.taxitv_end).text=address
                endLat=lat
                endLon=lon
                endAddress=address
                mEndLatLng=LatLng(endLat.toDouble(),endLon.toDouble())
                if(is_appointment==0){
                    updateMarker_EndPosition()
                }else{
                    selectTime(1)
                }
            }
        }

    }

    /**
     * Marks the order as being for someone else and shows that person's name in place of the
     * call-for-other label.
     */
    fun getPhoneInfo( name: String, phone_number: String,is_inform: Int) {
        Log.e("name",name+"-"+phone_number+"-"+is_inform)
        is_change=1
        requireView().findViewById<TextView>(R.id.call_other).text=name

        this.name=name
        this.phone_number=phone_number
    }

    /**
     * Both branches start the same route search; only the first call also adds the end marker. The
     * result arrives in onDriveRouteSearched, which clears the map.
     */
    private fun updateMarker_EndPosition() {
        if(mMarker_End==null){
            var markerOptions: MarkerOptions = MarkerOptions()
            //设置Marker标题
            markerOptions.title("在这里下车")
            //设置Marker是否可见
            markerOptions.visible(true)
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(resources, R.mipmap.end_address)))
            mMarker_End= aMap.addMarker(markerOptions)
            mPresenter.searchRouteResult(mStartLatLng, mEndLatLng)
        }else{
            mPresenter.searchRouteResult(mStartLatLng, mEndLatLng)
        }
    }

    /**
     * Returns true when it consumed a back press by going from the call-car panel back to the
     * address card, and false when the card is already showing.
     */
    fun onKeyDown(): Boolean {
        val cardView: CardView = requireView().findViewById(R.id.cardview1)
        if (cardView.getVisibility() != View.VISIBLE) {
            showSelectAddressAndHideCallCar()
            return true
        }
        return false
    }


    /**
     * Started from the activity with request code 10, so the result reaches the activity's
     * onActivityResult rather than this fragment.
     */
    private fun chooseOhterPerson() {
        var intent = Intent(activity!!, CallForOtherPersonActivity::class.java)
        activity!!.startActivityForResult(intent, 10)
    }

    fun call(){
        showCallTaxiWindow()
    }
    var window: CallTaxiWindow? = null
    /**
     * An immediate order, or one with no time picked, takes the current epoch seconds. Without a
     * login, the user is sent to the login screen and no order is sent.
     */
    private fun showCallTaxiWindow() {
        // A new window is built on every call, and the field keeps only the latest one for
        // callTaxiSuccess to dismiss.
        window = CallTaxiWindow(activity!!)
        window?.setAddress(startAddress,endAddress)
        window?.show()
        window?.setCallTaxiListener {
            if(is_appointment==0 || callTaxiTime==0L){
                callTaxiTime=System.currentTimeMillis()/1000
            }
            Log.e("--3",callTaxiTime.toString())
            // When the user is not logged in, isLogin opens the login screen and the order is
            // skipped.
            if(isLogin())
                mPresenter.callTaxi(is_appointment,callTaxiTime,startLon,startLat,startAddress,endLon,endLat,endAddress,startCityCode,is_change,name,phone_number,distance.toString(),duration.toString(),adCode)
        }
    }
    var callTaxiTime:Long=0
    /**
     * Stops nearby polling and passes the coordinates as doubles, the order id and state 0 to the
     * waiting screen (request code 11). It then resets the panel so the map is back in address
     * mode.
     */
    override fun callTaxiSuccess(order_id: Int) {
        window?.dismiss()
        stopSearch()
        var intent: Intent = Intent(context,WaitTaxiActivity::class.java)
        intent.putExtra("startLat",startLat.toDouble())
        intent.putExtra("startLon",startLon.toDouble())
        intent.putExtra("endLat",endLat.toDouble())
        intent.putExtra("endLon",endLon.toDouble())
        intent.putExtra("order_id",order_id)
        intent.putExtra("state",0)
        activity?.startActivityForResult(intent, 11)
        showSelectAddressAndHideCallCar()
    }

    fun startLocation() {
        mPresenter.startLocation()
    }

    /**
     * Reads the stored "isLogin" flag, default false. When it is false, it builds the login Intent
     * through the router, marks logintype 1, starts it with Constant.TOLOGIN and returns false.
     */
    protected fun isLogin(): Boolean {
        val isLogin = SPUtils.get(activity, "isLogin", false) as Boolean
        if (!isLogin) {
            var intent:Intent = Router.invoke(activity, "activity://app.LoginActivity") as Intent
            intent.putExtra("logintype",1)
            activity!!.startActivityForResult(intent, Constant.TOLOGIN)
            return false
        }
        return true
    }

    /**
     * Created on the main thread in onCreateView, so posted runnables, including SyncThread, run
     * on the main thread.
     */
    internal var handler: Handler?=null
    internal var nearByMarker:ArrayList<nearinfo>?=null
    /**
     * Searches around the target by driving distance within radius 3000. Results come back
     * asynchronously in onNearbyInfoSearched.
     */
    fun initNearbyQuery(target: LatLng) {
        val mquery = NearbySearch.NearbyQuery()
        val centerPoint = LatLonPoint(target.latitude, target.longitude)
        mquery.centerPoint = centerPoint
        mquery.coordType = 1
        //设置搜索半径
        mquery.radius = 3000
        mquery.timeRange=20
        mquery.type = NearbySearchFunctionType.DRIVING_DISTANCE_SEARCH
        //调用异步查询接口
        NearbySearch.getInstance(activity!!.getApplicationContext()).searchNearbyInfoAsyn(mquery)
    }
    /**
     * Synchronized on the class object, so every instance shares one lock. Only taxis whose userID
     * splits on "-" into exactly two parts with "12" as the second are kept. For example, "a-12"
     * is kept, "a-12-b" has three parts, and "a-" trims to one part.
     */
    override fun onNearbyInfoSearched(nearbySearchResult: NearbySearchResult?, resultCode: Int) {

        //解析result获取周边信息
        synchronized(TaxiFragment::class.java){

            if (resultCode == 1000) {
                if (nearbySearchResult != null && nearbySearchResult!!.getNearbyInfoList() != null &&
                        nearbySearchResult!!.getNearbyInfoList().size > 0) {
                    //搜索成功,开始绘制周边
                    var nearbyInfoList=nearbySearchResult.nearbyInfoList


                    // 车辆过滤
                    if(temp1==null)
                        temp1 =  ArrayList<NearbyInfo>()
                    else{
                        temp1!!.clear()
                    }

                    for (info in nearbyInfoList){
                        var userID= info.userID
                        var temp= userID.split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

                        if(temp.size==2){
                            var flag=temp[1]
                            if (!TextUtils.isEmpty(flag)&&flag=="12"){
                                temp1!!.add(info)
                            }
                        }
                    }
                    // The result list is overwritten with the filtered taxis, so the
                    // reconciliation below works only on those.
                    nearbyInfoList.clear()
                    nearbyInfoList.addAll(temp1!!)
                    Log.e("车辆个数",nearbyInfoList.size.toString()+"")
                    for(info in nearbyInfoList){
                        Log.e("车辆id",info.userID)
                    }
                    var delelist=ArrayList<nearinfo>()
                    // Cars already on the map are moved to their new position and set aside in
                    // delelist. Entries matched here are removed from nearbyInfoList so they are
                    // not added twice; indexes go over temp1, which keeps every taxi while nearbyInfoList
                    // shrinks.
                    for(i: Int in 0..temp1!!.size-1){
                        for(j: Int in  0..nearByMarker!!.size-1){
                            if(temp1!![i].userID==nearByMarker!![j].user_id){
                                MovePoint(temp1!![i].point.longitude, temp1!![i].point.latitude, nearByMarker!![j].lon, nearByMarker!![j].lat, nearByMarker!![j].marker, j)
                                delelist.add(nearByMarker!![j])
                                nearbyInfoList.remove(temp1!![i])
                            }
                        }
                    }
                    // The entries left after removing the matched ones are cars no longer
                    // reported, and each fades out over 500 ms and is dropped. The matched ones are
                    // then put back, and unmatched results become new markers.
                    nearByMarker!!.removeAll(delelist)
                    for( i :Int in 0..nearByMarker!!.size-1){
                        var goneaAnimation:AlphaAnimation=AlphaAnimation(1f,0f)
                        goneaAnimation.setDuration(500)
                        val gone = nearByMarker!![i].marker.marker
                        goneaAnimation.setAnimationListener(object : Animation.AnimationListener {
                            override fun onAnimationStart() {
                            }

                            override fun onAnimationEnd() {
                                // take the faded car off the map
                                gone.remove()
                            }
                        })
                        nearByMarker!![i].marker.marker.setAnimation(goneaAnimation)
                        nearByMarker!![i].marker.marker.startAnimation()
                    }
                    // A car that comes back is added again as new.
                    nearByMarker!!.clear()
                    nearByMarker!!.addAll(delelist)
                    // Example: markers for A and B with results A and C. A is moved and kept in
                    // delelist, B fades out, and C is added here as a new marker.
                    for (i in 0..nearbyInfoList.size-1){
                        addNearCar(nearbyInfoList.get(i).point.latitude,nearbyInfoList.get(i).point.longitude,nearbyInfoList.get(i).userID)
                    }
                }else {
                    // A successful search with no taxis fades out and forgets every marker on the
                    // map.
                    for( i :Int in 0..nearByMarker!!.size-1){
                        var goneaAnimation:AlphaAnimation=AlphaAnimation(1f,0f)
                        goneaAnimation.setDuration(500)
                        val gone = nearByMarker!![i].marker.marker
                        goneaAnimation.setAnimationListener(object : Animation.AnimationListener {
                            override fun onAnimationStart() {
                            }

                            override fun onAnimationEnd() {
                                // take the faded car off the map
                                gone.remove()
                            }
                        })
                        nearByMarker!![i].marker.marker.setAnimation(goneaAnimation)
                        nearByMarker!![i].marker.marker.startAnimation()
                    }
                    // A car that comes back is added again as new.
                    nearByMarker!!.clear()
                }
            }else{
                Log.e("周边搜索出现异常","异常码为：" + resultCode)
            }
        }

    }
    /**
     * Reused between searches and cleared each time; it holds the filtered taxis for the matching
     * loop.
     */
    internal var temp1: MutableList<NearbyInfo>?=null

    /**
     * Builds a two-point path from the old to the new position. The nearest path point to the old
     * point is the old point itself at index 0, so the whole path is animated over 3 seconds. The
     * stored coordinates at index j are then updated to the new spot.
     */
    fun MovePoint( new_lon: Double, new_lat: Double, old_lon: Double, old_lat: Double, smoothMarker: SmoothMoveMarker, j: Int) {
        val latLngsList = readLatLngs(doubleArrayOf(old_lon, old_lat, new_lon, new_lat))
        val drivePoint = latLngsList[0]
        val pair = SpatialRelationUtil.calShortestDistancePoint(latLngsList, drivePoint)
        latLngsList.set(pair.first, drivePoint)
        smoothMarker.setPoints(latLngsList.subList(pair.first, latLngsList.size))
        smoothMarker.setTotalDuration(3)
        smoothMarker.startSmoothMove()
        nearByMarker!!.get(j).lat=new_lat
        nearByMarker!!.get(j).lon=new_lon
    }

    /**
     * A one-point path places the marker at the taxi's position without movement. It fades in, and
     * it is recorded under its userID for matching in the next search.
     */
    fun addNearCar(lat: Double, lon: Double, user_id: String) {
        val latLngsList = readLatLngs(doubleArrayOf( lon, lat))
        val smoothMarker = SmoothMoveMarker(aMap)
        var descriptor = BitmapDescriptorFactory
                .fromResource(R.drawable.seldenor_taxi)
        smoothMarker.setDescriptor(descriptor)
        val drivePoint = latLngsList[0]
        val pair = SpatialRelationUtil.calShortestDistancePoint(latLngsList, drivePoint)
        latLngsList.set(pair.first, drivePoint)
        smoothMarker.setPoints(latLngsList.subList(pair.first, latLngsList.size))
        smoothMarker.setTotalDuration(3)
        initAppear(smoothMarker)
        var nearmarker=nearinfo()
        nearmarker.marker=smoothMarker
        nearmarker.user_id=user_id
        nearmarker.lat=lat
        nearmarker.lon=lon
        nearByMarker!!.add(nearmarker)
    }

    /**
     * Reads the array as lon, lat pairs: [116.4, 39.9] becomes LatLng(39.9, 116.4). An odd-length
     * array throws on the last index.
     */
    private fun readLatLngs(doubles: DoubleArray): MutableList<LatLng> {
        val points = ArrayList<LatLng>()
        var i: Int = 0
        while (i < doubles.size) {
            points.add(LatLng(  doubles[i + 1], doubles[i]))
            i += 2
        }
        return points
    }
    /**
     * The marker is made visible when the fade starts, so the 0-to-1 alpha animation can be seen
     * over 500 ms.
     */
    fun initAppear(nearmarker: SmoothMoveMarker) {
        val  changeAnimation= AlphaAnimation( 0f,1f)
        changeAnimation.setDuration(500)
        changeAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart() {
                nearmarker.marker.isVisible = true
            }

            override fun onAnimationEnd() {
            }
        })
        nearmarker.marker.setAnimation(changeAnimation)
        nearmarker.marker.startAnimation()
    }
    /**
     * The one SyncThread object is used only as a Runnable on the handler, never started as a
     * thread. Removing pending callbacks before posting keeps a single polling chain when a new
     * centre arrives.
     */
    override fun setNearbyQuery(latLng: LatLng) {
        nearByMarker!!.clear()
        if (thread == null)
            thread =  SyncThread()
        thread!!.setLatLngData(latLng)
        handler!!.removeCallbacks(thread)
        handler!!.post(thread)
    }
    /**
     * Each run queries around the stored point and reposts itself after 5000 ms; a null point
     * stops the chain instead.
     */
    inner  class SyncThread : Thread() {
        var latLng: LatLng? = null

        override fun run() {
            super.run()
            if (latLng != null) {
                initNearbyQuery(latLng!!)
                handler!!.postDelayed(thread, 5000)
            } else {
                handler!!.removeCallbacks(thread)
            }
        }

        fun setLatLngData(la: LatLng) {
            this.latLng = la
        }
    }
    private var thread: SyncThread?= null

    var threadSymbol: Int=0
    /**
     * Destroys the NearbySearch singleton and cancels pending polls. Nulling thread makes the next
     * setNearbyQuery build a fresh SyncThread.
     */
    private fun stopSearch() {
        //一定要记得销毁搜索
        NearbySearch.destroy()
        threadSymbol=2
        if (thread != null) {
            handler!!.removeCallbacks(thread)
            thread = null
        }
    }

}
