/*
 * Starts a rental of a device over a date range and passes the server's rent data to the
 * date-selection screen. The request carries uid and token plus device_id, both dates, and the
 * city code stored under citycode. On status 200 the Observer hands t.data to startRent.
 * Completion goes to onSucceed and errors go to onError.
 */
package cn.seldenor.yunda.carrental.presenter

import cn.seldenor.yunda.carrental.model.api.CarRentalModel
import cn.seldenor.yunda.carrental.model.bean.RentBean
import cn.seldenor.yunda.carrental.ui.activity.SelectDateAty
import vellanix.ezcx.net.apublic.base.BasePresenter
import vellanix.ezcx.net.apublic.utils.SPUtils
import rx.Observer

class SelectDatePresenter : BasePresenter<SelectDateAty>(){

    fun startRent(device_id : String, start_date : String, end_date : String){
        val map: HashMap<String, Any> = HashMap()
        map.put("uid", SPUtils.get(mView, "uid", 0))
        map.put("token", SPUtils.get(mView, "token", ""))
        map.put("device_id", device_id)
        // Both dates are sent as the caller's strings, with no check here on their format or that
        // the start comes before the end.
        map.put("start_date", start_date)
        map.put("end_date", end_date)
        map.put("city_code", SPUtils.get(mView,"citycode",""))
        mView.showLoading()
        val observer = object : Observer<RentBean> {
            override fun onCompleted() {
                mView.onSucceed()
            }

            override fun onError(e: Throwable?) {
                mView.onError()
            }

            override fun onNext(t: RentBean?) {
                if(t!!.status == 200){
                    mView.startRent(t.data)
                }
            }
        }
        observerListener(CarRentalModel.getInstance().startRent(map),mView,observer)
    }

}
