/*
 * Fetches the fee breakdown of an order, priced with the given coupon_id, for
 * PayOrderDetailActivity. uid and token come from preferences read through mView, so the activity
 * must be attached first. Every reply, good or not, leads to one mView.getOrderDetail call, with
 * null standing for a missing or non-200 reply. A failed request calls mView.onError() instead, so
 * the screen can tell a bad answer from no answer.
 */
package cn.seldenor.yunda.driving.presenter.Impl

import cn.seldenor.yunda.driving.mode.api.DrivingModel
import cn.seldenor.yunda.driving.mode.bean.PayOrderDeatilBean
import cn.seldenor.yunda.driving.ui.activity.PayOrderDetailActivity

import vellanix.ezcx.net.apublic.base.BasePresenter
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer
import vellanix.ezcx.net.apublic.utils.SPUtils

import rx.Observer

/**
 * 订单计费明细.
 */
class PayOrderDetailPresenter : BasePresenter<PayOrderDetailActivity>() {

    fun getOrderDetail(order_id: Int, coupon_id: Int) {
        val map = HashMap<String, Any>()
        map["uid"] = SPUtils[mView, "uid", 0]
        map["token"] = SPUtils[mView, "token", ""]
        map["order_id"] = order_id
        map["coupon_id"] = coupon_id
        compositeSubscription.add(DrivingModel.getInstace().getPayOrderDetail(map)
                .compose<PayOrderDeatilBean>(SchedulerMapTransformer<PayOrderDeatilBean>(mView))
                .subscribe(object : Observer<PayOrderDeatilBean> {
                    override fun onNext(t: PayOrderDeatilBean?) {
                        // Only a good answer is shown; the screen keeps its blank breakdown otherwise.
                        mView.getOrderDetail(if (t != null && t.status == 200) t else null)
                    }

                    override fun onError(e: Throwable?) {
                        mView.onError()
                    }

                    override fun onCompleted() {
                    }
                }))
    }
}
