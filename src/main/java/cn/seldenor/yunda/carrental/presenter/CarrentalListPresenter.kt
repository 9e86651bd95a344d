/*
 * Gets the user's current position for the car list screen and loads rental cars matching the
 * chosen place, model, area, price range, dates, page and soft value. startLocation builds a fresh
 * location client on each call and passes every fix straight to the activity, while getCarList
 * packs all the filters together with the stored login into one map for the model.
 */
package cn.seldenor.yunda.carrental.presenter

import cn.seldenor.yunda.carrental.model.api.CarRentalModel
import cn.seldenor.yunda.carrental.model.bean.CarListBean
import cn.seldenor.yunda.carrental.ui.activity.CarrentalListAty

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationListener

import vellanix.ezcx.net.apublic.base.BaseApplication
import vellanix.ezcx.net.apublic.base.BasePresenter
import vellanix.ezcx.net.apublic.utils.GDLocationUtil
import vellanix.ezcx.net.apublic.utils.SPUtils

import rx.Observer

class CarrentalListPresenter : BasePresenter<CarrentalListAty>() {

    /**
     * 开启高德定位
     */
    fun startLocation() {
        // The client is a local, not a field, so each call sets up another client that this
        // presenter keeps no handle to.
        val gdLocationUtil = GDLocationUtil(BaseApplication.context)
        gdLocationUtil.setLocationListener(GlobalLocationListener())
        gdLocationUtil.setLocationOptions(0, true, false)
        gdLocationUtil.startLocation()
    }

    /**
     * 高德定位回调接口
     */
    inner class GlobalLocationListener : AMapLocationListener {
        override fun onLocationChanged(aMapLocation: AMapLocation?) {
            // A null location throws here. errorCode is not checked, so failed fixes reach the
            // view as well; a fix that comes after the view is detached is dropped.
            if (mView == null) {
                return
            }
            mView.getStartLocation(aMapLocation!!)
        }

    }

    /**
     * 获取车辆列表
     */
    fun getCarList(lng:Double,lat:Double,city:String,car_model:String,area:String,start_price:String,end_price:String,start_time:String,end_time:String,page:Int,soft:Int) {
        val map: HashMap<String, Any> = HashMap()
        map["lng"] = lng
        map["lat"] = lat
        map["city"] = city
        map["car_model"] = car_model
        map["area"] = area
        map["start_price"] = start_price
        map["end_price"] = end_price
        map["start_time"] = start_time
        map["end_time"] = end_time
        map["page"] = page
        map["soft"] = soft
        // uid and token come from shared preferences with 0 and an empty string as defaults, and
        // are sent in the same map as the filters.
        val uid = SPUtils.get(mView, "uid", 0)
        map["uid"] = uid
        val token = SPUtils.get(mView, "token", "")
        map["token"] = token
        mView.showLoading()
        observerListener(CarRentalModel.getInstance().getCarList(map), mView, object : Observer<CarListBean> {
            override fun onError(e: Throwable?) {
                mView.onError()
            }

            override fun onCompleted() {
                mView.onSucceed()
            }

            override fun onNext(t: CarListBean?) {
                // The response is forwarded without a status check, and a null response throws
                // here.
                mView.getCarListData(t!!.data)
            }

        })
    }

}
