/*
 * Cancels an order on the passenger side. cancelOrder reads the stored uid and token, posts them
 * with the order id and note, and reports back to CancelOrderActivity. The request runs through
 * SchedulerMapTransformer, and its subscription is added to compositeSubscription.
 */
package vellanix.ezcx.net.specializecar.presenter

import vellanix.ezcx.net.apublic.base.BasePresenter
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer
import vellanix.ezcx.net.apublic.model.entity.BaseBean
import vellanix.ezcx.net.apublic.utils.ActivityController
import vellanix.ezcx.net.apublic.utils.SPUtils
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil
import vellanix.ezcx.net.specializecar.api.SpecializeModel
import vellanix.ezcx.net.specializecar.ui.activity.CancelOrderActivity

import rx.Observer

/**
 * 取消订单
 */

class CancelOrderPresenter : BasePresenter<CancelOrderActivity>() {
    fun cancelOrder(order_id: Int, note: String) {
        val map = HashMap<String, Any>()
        map.put("uid", SPUtils.get(mView, "uid", 0))
        map.put("token", SPUtils.get(mView, "token", ""))
        map.put("order_id", order_id)
        map.put("note", note)
        // is_driver is fixed at 0, so every cancel from here is sent as the non-driver side.
        map.put("is_driver", 0)

        mView.showLoading()
        compositeSubscription.add(SpecializeModel.instance.cancelOrder_2(map)
                .compose(SchedulerMapTransformer<BaseBean>(mView))
                .subscribe(object : Observer<BaseBean> {
                    override fun onError(e: Throwable?) {
                        mView.onError()
                    }

                    override fun onNext(t: BaseBean?) {
                        // Only a non-null reply with status 200 shows the toast and calls
                        // ActivityController. Any other status is ignored here without a message.
                        if (t != null && t.status == 200) {
                            ToastSingleUtil.showShort(mView, "取消订单成功")
                            ActivityController.finishIgnoreTag("com.quaralix.bailiangclient.ui.activity.MainActivity")
                        }
                    }

                    // Rx calls this after onNext whatever the status was, but never after onError.
                    // So onSucceed fires even when the server refused the cancel.
                    override fun onCompleted() {
                        mView.onSucceed()
                    }
                }))
    }
}
