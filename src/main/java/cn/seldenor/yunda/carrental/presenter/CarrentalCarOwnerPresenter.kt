/*
 * Drives the car owner screen: it sets up a location client, and every successful fix is both
 * reported to the fragment and used as the point for a request of nearby cars, whose list is then
 * handed back to the fragment. It also builds a spinning animation and sends a car state change.
 * initLocationClient has to run before startLocation, since the client is only created there and
 * startLocation does nothing while it is null. Network results reach the fragment through its
 * onSucceed and onError.
 */
package cn.seldenor.yunda.carrental.presenter

import android.util.Log
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation

import cn.seldenor.yunda.carrental.model.api.CarRentalModel
import cn.seldenor.yunda.carrental.model.bean.IndexBean
import cn.seldenor.yunda.carrental.model.param.UpdateCarStateParam
import cn.seldenor.yunda.carrental.ui.fragment.CarrentalCarOwnerFragment

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationListener
import com.amap.api.services.route.RouteSearch

import vellanix.ezcx.net.apublic.base.BasePresenter
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer
import vellanix.ezcx.net.apublic.model.entity.BaseBean
import vellanix.ezcx.net.apublic.utils.GDLocationUtil
import vellanix.ezcx.net.apublic.utils.LUtil
import vellanix.ezcx.net.apublic.utils.SPUtils
import vellanix.ezcx.net.apublic.widget.WalkRouteOverlay

import rx.Observer

class CarrentalCarOwnerPresenter : BasePresenter<CarrentalCarOwnerFragment>() {

    /**
     * Null until initLocationClient runs, which is why startLocation reads it through a safe call.
     */
    private var mGDLocationUtil: GDLocationUtil? = null
    private lateinit var mWalkRouteOverlay: WalkRouteOverlay
    private lateinit var mRouteSearch: RouteSearch

    /**
     * 初始化高德定位
     */
    fun initLocationClient() {
        //获取地图的定位
        mGDLocationUtil = GDLocationUtil(mView.activity!!.applicationContext)
        // The listener is attached before the options are set and before any start, so the first
        // fix already reaches it.
        mGDLocationUtil!!.setLocationListener(NewEnergyLocationListener())
        mGDLocationUtil!!.setLocationOptions(0, true, false)
    }

    /**
     * 开启高德定位
     */
    fun startLocation() {
        mGDLocationUtil?.startLocation()
    }

    /**
     * 高德定位接口
     */
    private inner class NewEnergyLocationListener : AMapLocationListener {
        override fun onLocationChanged(aMapLocation: AMapLocation?) {
            // The view can be gone by the time a fix arrives, so both the location and the view
            // are checked before either is used.
            if (aMapLocation != null && mView != null) {
                if (aMapLocation.errorCode == 0) {
                    //定位成功的回调信息，设置相关消息
                    val latitude = aMapLocation.latitude
                    val longitude = aMapLocation.longitude
                    val city = aMapLocation.city
                    val cityCode = aMapLocation.cityCode
                    val address = aMapLocation.address
                    //将定位成功的经纬度返回
                    mView.onLocationChangedSuccess(latitude, longitude, city, cityCode, address)
                    LUtil.e(aMapLocation.toString())
                    // Each successful fix starts a new request, so repeated fixes mean repeated
                    // loads of the nearby car list.
                    getParkingCarData(aMapLocation.latitude, aMapLocation.longitude)
                } else {
                    //显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表。
                    mView.onError()
                    Log.e("AmapError", "location Error, ErrCode:" + aMapLocation.errorCode + ", errInfo:" + aMapLocation.errorInfo)
                }
            } else {
                // Reached for a null location or a missing view; the safe call keeps this from
                // throwing when the view is gone.
                mView?.onError()
            }
        }
    }

    /**
     * 停车场附近的车辆
     */
    fun getParkingCarData(lat: Double, lng: Double) {
        // Login data comes from shared preferences, falling back to 0 and an empty token when
        // absent; the casts expect them to be stored as Int and String.
        val uid = SPUtils.get(mView.activity!!.applicationContext, "uid", 0) as Int
        val token = SPUtils.get(mView.activity!!.applicationContext, "token", "") as String
        val observable = CarRentalModel.getInstance().getIndexData(uid, token, lat, lng)
        compositeSubscription.add(observable.compose(SchedulerMapTransformer(mView.activity!!.applicationContext))
                .subscribe(object : Observer<IndexBean> {
                    override fun onCompleted() {
                        mView.onSucceed()
                    }

                    override fun onError(e: Throwable) {
                        mView.onError()
                        e.printStackTrace()
                    }

                    override fun onNext(indexBean: IndexBean) {
                        // Only status 200 passes the devices to the view; any other status sends
                        // nothing, yet onCompleted still calls onSucceed.
                        if (indexBean.status == 200) {
                            val bean = indexBean.data
                            val originCarList = bean.devices
                            mView.onGetCarDataSuccess(originCarList)
                        }
                    }

                }))
    }

    /**
     * 获取旋转动画
     */
    fun getRotateAnimation(): Animation {
        // Turns from 0 to 360 degrees about the view's centre (0.5 of its own width and height);
        // with 1000 ms per turn, a linear interpolator and infinite restarts, it spins one full
        // turn each second at an even speed until stopped.
        val operatingAnim = RotateAnimation(0F, 360F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F)
        operatingAnim.duration = 1000
        var lin = LinearInterpolator()
        operatingAnim.interpolator = lin
        operatingAnim.repeatMode = Animation.RESTART
        operatingAnim.repeatCount = Animation.INFINITE
        return operatingAnim
    }

    /**
     * 修改车辆状态
     */
    fun updateCarState(carId: Int, state: Int) {
        // Loading is shown before the request goes out, and the observer's onSucceed or onError
        // follows it.
        mView.showLoading()
        val param = UpdateCarStateParam()
        param.uid = SPUtils.get(mView.activity, "uid", 0) as Int
        param.token = SPUtils.get(mView.activity, "token", "") as String
        param.car_id = carId
        param.state = state
        val observable = CarRentalModel.getInstance().updateCarState(param)
        observerListener(observable, mView.activity, object : Observer<BaseBean> {
            override fun onCompleted() {
                mView.onSucceed()
            }
            override fun onNext(t: BaseBean) {
                if (t.status == 200) {
                    // The state the caller asked for, not one read from the response, is passed
                    // back on status 200.
                    mView.updateCarStateSuccess(state)
                }
            }
            override fun onError(e: Throwable?) {
                mView.onError()
            }
        })
    }


}
