/*
 * Builds a coupon query for the given price and by_no, with a count of 10 and service type 15, and
 * sends it through CarRentalModel. The response goes to the MyCouponAty view: its data on each
 * result, then onSucceed on completion or onError on failure.
 */
package cn.seldenor.yunda.carrental.adapter

import cn.seldenor.yunda.carrental.model.api.CarRentalModel
import cn.seldenor.yunda.carrental.model.bean.CouponBean
import cn.seldenor.yunda.carrental.ui.activity.MyCouponAty
import vellanix.ezcx.net.apublic.base.BasePresenter
import vellanix.ezcx.net.apublic.utils.SPUtils
import rx.Observer

class MyCouponPresenter:BasePresenter<MyCouponAty>(){
    fun getMyCoupon(price:Double,by_no:Int){
        val map = HashMap<String,Any?>()
        // uid and token are read from SPUtils using the view; if nothing is stored, the defaults 0
        // and an empty string are sent.
        map["uid"] = SPUtils.get(mView, "uid", 0)
        map["token"] = SPUtils.get(mView, "token", "")
        map["price"] = price
        map["count"] = 10
        map["by_no"] = by_no
        map["service_type"] = 15
        observerListener(CarRentalModel.getInstance().getMyCoupon(map),mView,object :Observer<CouponBean>{
            override fun onError(e: Throwable?) {
                mView.onError()
            }

            override fun onCompleted() {
                mView.onSucceed()
            }

            override fun onNext(t: CouponBean?) {
                // The result is asserted non-null, so a null response throws here and never
                // reaches the view.
                mView.getMyCoupon(t!!.data)
            }

        })
    }
}
