/*
 * Sends a distance, a city code and a price to the server's order-detail call and hands the
 * reply's data to OrderDetailActivity. The request map carries the signed-in uid and token, read
 * from preferences through mView, so the activity must be attached before getOrderDetail is
 * called. A non-null reply with status 200 reaches mView.getOrderDetail. A null or other-status
 * reply is dropped with no callback at all, and a failed request calls mView.onError() instead.
 */
package cn.seldenor.yunda.driving.presenter.Impl

import cn.seldenor.yunda.driving.mode.api.DrivingModel
import cn.seldenor.yunda.driving.mode.bean.OrderBean
import cn.seldenor.yunda.driving.ui.activity.OrderDetailActivity

import vellanix.ezcx.net.apublic.base.BasePresenter
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer
import vellanix.ezcx.net.apublic.utils.SPUtils

import rx.Observer

/**
 * 计费规则：起步价与里程费.
 */
class GetOrderDetailPresenter : BasePresenter<OrderDetailActivity>() {

    fun getOrderDetail(offer_distance: Int, city_code: String, price: String) {
        val map = HashMap<String, Any>()
        map["uid"] = SPUtils[mView, "uid", 0]
        map["token"] = SPUtils[mView, "token", ""]
        map["offer_distance"] = offer_distance
        map["city_code"] = city_code
        map["price"] = price
        // The subscription is kept in the presenter's compositeSubscription together with its
        // other requests.
        compositeSubscription.add(DrivingModel.getInstace().getOrderDetail(map)
                .compose<OrderBean>(SchedulerMapTransformer<OrderBean>(mView))
                .subscribe(object : Observer<OrderBean> {
                    override fun onNext(t: OrderBean?) {
                        if (t != null && t.status == 200) {
                            mView.getOrderDetail(t.data)
                        }
                    }

                    override fun onError(e: Throwable?) {
                        mView.onError()
                    }

                    override fun onCompleted() {
                    }
                }))
    }
}
