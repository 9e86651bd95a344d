/*
 * Fetches one order's details for OrderDetailActivity. It sends the stored uid and token with the
 * order id and a coupon id, and on status 200 passes the whole bean to the view.
 */
package vellanix.ezcx.net.specializecar.presenter

import vellanix.ezcx.net.apublic.base.BasePresenter
import vellanix.ezcx.net.apublic.utils.SPUtils
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil
import vellanix.ezcx.net.specializecar.api.SpecializeModel
import cn.seldenor.taxi.model.bean.OrderDetailBean
import vellanix.ezcx.net.specializecar.ui.activity.OrderDetailActivity

import rx.Observer

/**
 * 订单详情
 */

class OrderDetailPresenter : BasePresenter<OrderDetailActivity>() {
    fun getOrderDetail(order_id: Int, couponsId: Int) {
        val map = HashMap<String, Any>()
        map.put("uid", SPUtils.get(mView, "uid", 0))
        map.put("token", SPUtils.get(mView, "token", ""))
        map.put("order_id", order_id)
        map.put("coupon_id", couponsId)

        mView.showLoading()
        observerListener(SpecializeModel.instance.getOrderDetail(map), mView, object : Observer<OrderDetailBean> {
            override fun onError(e: Throwable?) {
                mView.onError()
            }

            override fun onNext(t: OrderDetailBean?) {
                // A null reply is turned into a NullPointerException instead of being skipped, and
                // a non-200 status only shows a failure toast.
                if (null==t) throw NullPointerException()
                if (t.status == 200) {
                    mView.getOrderDetail(t)
                } else {
                    ToastSingleUtil.showShort(mView, "获取数据失败")
                }
            }

            // Runs after onNext for both outcomes but not after an error, so loading ends through
            // either onSucceed or onError.
            override fun onCompleted() {
                mView.onSucceed()
            }
        })
    }
}
