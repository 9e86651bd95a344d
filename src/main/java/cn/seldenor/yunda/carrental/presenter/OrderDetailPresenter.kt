/*
 * Loads one order's details and cancels an order for the attached order-detail screen. Each method
 * builds a map with the uid and token read through SPUtils plus order_id, shows loading, then
 * hands the model's request and an Observer to observerListener. The Observer reports completion
 * to onSucceed and failure to onError. It forwards the payload only when the response status is
 * 200.
 */
package cn.seldenor.yunda.carrental.presenter

import cn.seldenor.yunda.carrental.model.api.CarRentalModel
import cn.seldenor.yunda.carrental.model.bean.OrderDetailBean
import cn.seldenor.yunda.carrental.ui.activity.OrderDeatilActivity
import vellanix.ezcx.net.apublic.base.BasePresenter
import vellanix.ezcx.net.apublic.model.entity.BaseBean
import vellanix.ezcx.net.apublic.utils.SPUtils
import rx.Observer

class OrderDetailPresenter : BasePresenter<OrderDeatilActivity>() {

    /**
     * If the status is not 200, onNext does nothing, so the view never gets getOrderDetail.
     * onCompleted still calls onSucceed.
     */
    fun getOrderDetail(order_id : Int){
        val map: HashMap<String, Any> = HashMap()
        map.put("uid", SPUtils.get(mView, "uid", 0))
        map.put("token", SPUtils.get(mView, "token", ""))
        map.put("order_id", order_id)
        mView.showLoading()
        val observer = object : Observer<OrderDetailBean>{
            override fun onCompleted() {
                mView.onSucceed()
            }

            override fun onNext(t: OrderDetailBean?) {
                if(t!!.status == 200){
                    mView.getOrderDetail(t.data)
                }
            }

            override fun onError(e: Throwable?) {
                mView.onError()
            }
        }
        observerListener(CarRentalModel.getInstance().getOrderDetail(map),mView,observer)
    }


    /**
     * cancelSuccess is called only for status 200, while onSucceed runs on completion whatever the
     * status was.
     */
    fun cancelOrder(order_id : Int){
        val map: HashMap<String, Any> = HashMap()
        map.put("uid", SPUtils.get(mView, "uid", 0))
        map.put("token", SPUtils.get(mView, "token", ""))
        map.put("order_id", order_id)
        // Cancellation always sends the same fixed text as both flag and description, and callers
        // have no way to pass their own reason.
        map.put("flag","暂时不想用车")
        map.put("description","暂时不想用车")
        mView.showLoading()
        val observer = object : Observer<BaseBean>{
            override fun onCompleted() {
                mView.onSucceed()
            }

            override fun onNext(t: BaseBean?) {
                if(t!!.status == 200){
                    mView.cancelSuccess()
                }
            }

            override fun onError(e: Throwable?) {
                mView.onError()
            }
        }
        observerListener(CarRentalModel.getInstance().cancelOrder(map),mView,observer)
    }

}
