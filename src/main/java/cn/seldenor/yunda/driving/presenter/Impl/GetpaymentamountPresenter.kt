/*
 * Fetches what an order costs to pay, with or without one coupon, and passes the whole reply to a
 * PaymentamountView. Unlike the presenters built on mView, it reads uid and token through the
 * Context given at construction and reports to the view given there, so it never touches mView.
 * Only a non-null reply with status 200 is passed on. Any other reply is dropped silently, and a
 * failed request only shows a short toast.
 */
package cn.seldenor.yunda.driving.presenter.Impl

import android.content.Context

import cn.seldenor.yunda.driving.mode.api.DrivingModel
import cn.seldenor.yunda.driving.mode.bean.PayMentBean
import cn.seldenor.yunda.driving.presenter.view.PaymentamountView
import cn.seldenor.yunda.driving.ui.activity.WaitDrivingActivity

import vellanix.ezcx.net.apublic.base.BasePresenter
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer
import vellanix.ezcx.net.apublic.utils.SPUtils
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil

import rx.Observer

/**
 * 支付金额：订单总价、优惠券抵扣后的价格.
 */
class GetpaymentamountPresenter(var context: Context, var view: PaymentamountView) : BasePresenter<WaitDrivingActivity>() {

    /** coupon_id 0 asks for the amount without a coupon. */
    fun getPayMentAmount(order_id: Int, coupon_id: Int) {
        val map = HashMap<String, Any>()
        map["uid"] = SPUtils[context, "uid", 0]
        map["token"] = SPUtils[context, "token", ""]
        map["order_id"] = order_id
        map["coupon_id"] = coupon_id
        compositeSubscription.add(DrivingModel.getInstace().getPayMentAmount(map)
                .compose<PayMentBean>(SchedulerMapTransformer<PayMentBean>(context))
                .subscribe(object : Observer<PayMentBean> {
                    override fun onNext(t: PayMentBean?) {
                        if (t != null && t.status == 200) {
                            view.getPayMentAmount(t)
                        }
                    }

                    override fun onError(e: Throwable?) {
                        ToastSingleUtil.showShort(context, "获取支付金额失败")
                    }

                    override fun onCompleted() {
                    }
                }))
    }
}
