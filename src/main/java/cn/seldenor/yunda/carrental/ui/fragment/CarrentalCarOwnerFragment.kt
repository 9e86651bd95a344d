/*
 * Drives the car-owner tab. It reads the cached user bean to choose between a certification prompt
 * panel and a map panel, and only when shared_certify is 1 does it set up the AMap map and ask the
 * presenter to locate the device. The presenter calls back into onLocationChangedSuccess,
 * onGetCarDataSuccess and updateCarStateSuccess, which recentre the map, drop one marker per car
 * with the car bean stored on it, and refresh the state label. Tapping a marker stores it and its
 * bean as the current selection, which the state and navigation buttons then act on, and tapping
 * the map hides the info panel again. The MapView receives each fragment lifecycle call.
 */
package cn.seldenor.yunda.carrental.ui.fragment

import android.os.Bundle
import android.view.View

import cn.seldenor.yunda.carrental.R
import cn.seldenor.yunda.carrental.model.bean.IndexBean
import cn.seldenor.yunda.carrental.presenter.CarrentalCarOwnerPresenter
import cn.seldenor.yunda.carrental.ui.activity.AddCarActivity
import cn.seldenor.yunda.carrental.ui.activity.CarAuditingActivity
import cn.seldenor.yunda.carrental.ui.activity.CarListActivity
import cn.seldenor.yunda.carrental.ui.activity.ModifyIdentityAuthenticationActivity
import cn.seldenor.yunda.carrental.ui.activity.NavigateActivity
import cn.seldenor.yunda.carrental.ui.activity.ReauthenticationAty
import cn.seldenor.yunda.carrental.widget.NormalPopupWindow

import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions

import kotlinx.android.synthetic.main.carrental_fragment_car_owner.*

import vellanix.ezcx.net.apublic.base.BasicFragment
import vellanix.ezcx.net.apublic.model.entity.UserEntry
import vellanix.ezcx.net.apublic.utils.SPUtils
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil

class CarrentalCarOwnerFragment : BasicFragment<CarrentalCarOwnerFragment, CarrentalCarOwnerPresenter>(),
        View.OnClickListener, AMap.OnMarkerClickListener, AMap.OnMapClickListener {
    // 高德地图
    private lateinit var aMap: AMap
    // 地图上展示的车辆列表
    private val mCarList = ArrayList<IndexBean.DataBean.DevicesBean>()
    /**
     * Car bean of the last tapped marker; it stays null until a marker is tapped, so the state and
     * navigation buttons do nothing before then.
     */
    private var mCurrentCarInfo: IndexBean.DataBean.DevicesBean? = null
    /**
     * Marker of the current car; updateCarStateSuccess writes the updated bean back onto it.
     */
    private var mCurrentMarker: Marker? = null
    /**
     * Built on first use by showAuthPromptWindow and reused on later taps.
     */
    private var mAuthPromptWindow: NormalPopupWindow? = null

    override fun getLayoutResId(): Int {
        return R.layout.carrental_fragment_car_owner
    }

    override fun initPresenter(): CarrentalCarOwnerPresenter {
        return CarrentalCarOwnerPresenter()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // MapView needs its own lifecycle calls; this one passes the saved state, and the
        // overrides below send the matching resume, pause, destroy and save calls.
        mMapView.onCreate(savedInstanceState)
    }

    override fun initView(view: View?) {
        // The user bean is read from shared preferences under "user" and cast directly; its
        // shared_certify picks which panel is shown and which views get click listeners.
        val mUserBean: UserEntry.DataBean.UserBean = SPUtils.getBean(context, "user") as UserEntry.DataBean.UserBean
        // Values 0 and 2 show the prompt panel with the upload button, 3 shows it with the button
        // relabelled to view the audit, and any other value leaves visibility and listeners
        // untouched.
        when (mUserBean.shared_certify) {
            0 -> {
                llDriverContainer.visibility = View.VISIBLE
                flMapContainer.visibility = View.GONE
                tvUploadCar.setOnClickListener(this)
            }
            // 认证成功，展示地图
            1 -> {
                llDriverContainer.visibility = View.GONE
                flMapContainer.visibility = View.VISIBLE
                tvAddCar.setOnClickListener(this)
                tvCarList.setOnClickListener(this)
                ivLocation.setOnClickListener(this)
                tvCarNavigator.setOnClickListener(this)
                tvCarState.setOnClickListener(this)
            }
            2 -> {
                llDriverContainer.visibility = View.VISIBLE
                flMapContainer.visibility = View.GONE
                tvUploadCar.setOnClickListener(this)
            }
            3 -> {
                llDriverContainer.visibility = View.VISIBLE
                flMapContainer.visibility = View.GONE
                tvUploadCar.text = getString(R.string.carrental_view_audit)
                tvUploadCar.setOnClickListener(this)
            }
            else -> {
            }
        }
    }

    override fun initData() {
        super.initData()
        // The bean is read again because only shared_certify 1 builds the map; for every other
        // value, map and location setup are skipped and aMap stays uninitialised.
        val mUserBean: UserEntry.DataBean.UserBean = SPUtils.getBean(context, "user") as UserEntry.DataBean.UserBean
        when (mUserBean.shared_certify) {
            1 -> {
                initMap()
            }
            2, 0 -> {
            }
        }
    }

    /**
     * Configures the map UI, registers this fragment for marker and map taps, then has the
     * presenter create its location client before the first location request.
     */
    private fun initMap() {
        // 初始化地图
        aMap = mMapView.map
        // 地图logo距底部边距
        aMap.uiSettings.logoBottomMargin = -50
        // 隐藏缩放按钮
        aMap.uiSettings.isZoomControlsEnabled = false
        // 禁止手势旋转
        aMap.uiSettings.isRotateGesturesEnabled = false
        aMap.setOnMarkerClickListener(this)
        aMap.setOnMapClickListener(this)
        // 初始化定位客户端
        mPresenter.initLocationClient()
        // 定位
        startLocation()
    }

    /**
     * Starts a location request and spins the locate button; onSucceed or onError clears the spin.
     */
    private fun startLocation() {
        mPresenter.startLocation()
        ivLocation.startAnimation(mPresenter.getRotateAnimation())
    }

    /**
     * Reached from the upload button: 0 or 2 open the authentication prompt, 3 opens the
     * reauthentication screen, and 1 or any other value does nothing.
     */
    private fun checkAuthenticationState() {
        var mUserBean: UserEntry.DataBean.UserBean = SPUtils.getBean(context, "user") as UserEntry.DataBean.UserBean
        if (mUserBean.shared_certify == 0 || mUserBean.shared_certify == 2) {
            showAuthPromptWindow()
        } else if (mUserBean.shared_certify == 3) {
            toActivity(ReauthenticationAty::class.java)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvUploadCar -> checkAuthenticationState()
            R.id.tvAddCar -> toActivity(AddCarActivity::class.java)
            R.id.tvCarList -> toActivity(CarListActivity::class.java)
            R.id.ivLocation -> startLocation()
            // Acts on the selected car: certify_state 0 opens the auditing screen with the car id,
            // 1 asks to change its placement, and 2 or other values do nothing.
            R.id.tvCarState -> {
                mCurrentCarInfo?.apply {
                    when (certify_state) {
                        0 -> {
                            var bundle: Bundle = Bundle()
                            bundle.putInt("carId", this.id)
                            toActivity(CarAuditingActivity::class.java, bundle)
                        }
                        1 -> {
                            // A state of 1 passes 0 to showPromptWindow and any other state passes
                            // 1; that value picks the prompt title and goes to the presenter as
                            // the new state.
                            when (state) {
                                1 -> {
                                    showPromptWindow(0, this.id)
                                }
                                else -> {
                                    showPromptWindow(1, this.id)
                                }
                            }
                        }
                        2 -> {
                        }
                    }
                }
            }
            R.id.tvCarNavigator -> {
                //跳转导航界面
                mCurrentCarInfo?.apply {
                    // The device position comes from strings stored under "lon" and "lat"; with
                    // the car's lat and lng they go to NavigateActivity along with the fixed
                    // arguments 1, 2, 1.
                    var mLongitude: String = SPUtils.get(activity!!.applicationContext, "lon", "") as String
                    var mLatitude: String = SPUtils.get(activity!!.applicationContext, "lat", "") as String
                    NavigateActivity.actionStart(activity, mLatitude.toDouble(),
                            mLongitude.toDouble(), this.lat, this.lng, 1, 2, 1)
                }
            }
        }
    }

    private fun showAuthPromptWindow() {
        if (mAuthPromptWindow == null) {
            // Outside touches do not close this window, so the user must pick confirm or cancel;
            // the chain's final result is cast back to NormalPopupWindow before storing.
            mAuthPromptWindow = NormalPopupWindow(mActivity).setPromptImg(R.mipmap.icon_tips)
                    .setPromptTitle(getString(R.string.carrental_auth_prompt_title))
                    .setConfirmText(getString(R.string.carrental_auth_now))
                    .setConfirmListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            // Confirm closes the window and then opens identity authentication.
                            mAuthPromptWindow!!.dismiss()
                            toActivity(ModifyIdentityAuthenticationActivity::class.java)
                        }
                    }).setCancelListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            mAuthPromptWindow!!.dismiss()
                        }
                    }).setPopOutsideTouchable(false) as NormalPopupWindow
        }
        mAuthPromptWindow!!.show()
    }

    override fun onResume() {
        super.onResume()
        mMapView.onResume()
    }

    override fun onPause() {
        super.onPause()
        mMapView.onPause()
    }

    override fun onDestroyView() {
        // The map is destroyed before the base class tears the view down.
        mMapView?.onDestroy()
        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mMapView.onSaveInstanceState(outState)
    }

    override fun onSucceed() {
        super.onSucceed()
        // Success and error callbacks both stop the locate-button spin started by startLocation.
        ivLocation.clearAnimation()
    }

    override fun onError() {
        super.onError()
        ivLocation.clearAnimation()
    }

    /**
     * Only the coordinates are used; city, city code and address are ignored here.
     */
    fun onLocationChangedSuccess(locationLat: Double, locationLng: Double,
                                 city: String, cityCode: String, address: String) {
        updateLocation(locationLat, locationLng)
    }

    private fun updateLocation(locationLat: Double, locationLng: Double) {
        //初始化中心点坐标
        aMap.clear()
        var mLatLng = LatLng(locationLat, locationLng)
        //更新地图
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mLatLng, aMap.maxZoomLevel - 5))
    }

    /**
     * 首页展示的车辆信息
     */
    fun onGetCarDataSuccess(data: MutableList<IndexBean.DataBean.DevicesBean>) {
        // An empty list leaves mCarList and the existing markers unchanged; otherwise the list is
        // replaced, while markers are only added here, never removed.
        if (data.size > 0) {
            mCarList.clear()
            mCarList.addAll(data)
            for (tempCarInfo in mCarList) {
                // Each car gets its own inflated layout, turned into the marker icon.
                var mCustomMarkerCar = activity!!.layoutInflater.inflate(R.layout.layout_carrental_custom_marker_car, null)
                var mMarkerOptions = MarkerOptions()
                mMarkerOptions.position(LatLng(tempCarInfo.lat, tempCarInfo.lng))
                        .icon(BitmapDescriptorFactory.fromView(mCustomMarkerCar))
                var mMarker = aMap.addMarker(mMarkerOptions)
                // Storing the bean on the marker lets onMarkerClick recover the car without a
                // lookup.
                mMarker.`object` = tempCarInfo
            }
        }
    }

    /**
     * 地图单击事件
     */
    override fun onMapClick(latLng: LatLng?) {
        // Any map tap restores the operation buttons and hides the car info panel.
        changeMapOperationContainerShow(true)
    }

    /**
     * Marker Click
     */
    override fun onMarkerClick(marker: Marker?): Boolean {
        // Records the marker and its car so tvCarState and tvCarNavigator act on it, then fills
        // the info panel.
        mCurrentMarker = marker
        mCurrentCarInfo = marker?.`object` as IndexBean.DataBean.DevicesBean
        showCarInfoWindow(mCurrentCarInfo!!)
        // Returning true consumes the click, so the map's default marker handling does not run.
        return true
    }

    /**
     * The operation buttons and the car info panel are mutually exclusive: true shows the buttons,
     * false shows the info panel.
     */
    private fun changeMapOperationContainerShow(isShow: Boolean) {
        flMapOperationContainer.visibility = if (isShow) View.VISIBLE else View.GONE
        rlCarInfoContainer.visibility = if (isShow) View.GONE else View.VISIBLE
    }

    private fun showCarInfoWindow(car: IndexBean.DataBean.DevicesBean) {
        changeMapOperationContainerShow(false)
        // For example, model X with 5 seats and plate P renders as "X | 5<seat text> | P", with
        // the seat text taken from resources.
        tvCarInfo.text = "${car.car_model} | ${car.zuo_wei_shu}${getString(R.string.carrental_seat)} | ${car.plate_number}"
        tvCarAddress.text = "${car.address}"
        changeCarState()
    }

    private fun changeCarState() {
        // The label mirrors the branches in onClick: certify_state 0 shows auditing, 1 with state
        // 1 shows recycle, 1 otherwise shows put in, and 2 shows audit failure; any other value
        // keeps the previous text.
        when (mCurrentCarInfo!!.certify_state) {
            // 审核中
            0 -> {
                tvCarState.text = "${getString(R.string.carrental_auditing)}"
            }
            // 正常
            1 -> {
                when (mCurrentCarInfo!!.state) {
                    1 -> {
                        tvCarState.text = "${getString(R.string.carrental_recycle_car)}"
                    }
                    else -> {
                        tvCarState.text = "${getString(R.string.carrental_put_in)}"
                    }
                }
            }
            // 审核失败
            2 -> {
                tvCarState.text = "${getString(R.string.carrental_audit_failure)}"
            }
        }
    }

    /**
     * 车辆放车、取车
     * @state : 0:取车,1:放车
     */
    private fun showPromptWindow(state: Int, id: Int) {
        // A new window is built on each call, unlike the cached authentication prompt.
        var promptWindow = NormalPopupWindow(activity)
        promptWindow.setPromptImg(R.mipmap.icon_tips)
                .setPromptTitle(if (state == 1) getString(R.string.carrental_put_in_now)
                else getString(R.string.carrental_recycle_car_now))
                .setConfirmListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        promptWindow.dismiss()
                        // Confirm dismisses first, then asks the presenter to set this car id to
                        // the given state; the result returns through updateCarStateSuccess.
                        mPresenter.updateCarState(id, state)
                    }
                }).setCancelListener {
                    promptWindow.dismiss()
                }.setPopOutsideTouchable(false).show()
    }

    fun updateCarStateSuccess(state: Int) {
        // State 1 shows the put-in success toast, and any other value shows the recycle success
        // toast.
        ToastSingleUtil.showShort(activity!!.applicationContext,
                if (state == 1) getString(R.string.carrental_put_in_success)
                else getString(R.string.carrental_recycle_car_success))
        mCurrentCarInfo?.apply {
            // The selected bean is updated in place and set on the marker again, so the next
            // marker tap and the label both see the new state.
            this.state = state
            mCurrentMarker!!.`object` = mCurrentCarInfo
            changeCarState()
        }
    }
}
