/*
 * Cancels a taxi order for CancelOrderActivity. The request joins the stored credentials with the
 * order id and note, and loading is shown before it is sent. The TaxiModel result comes back
 * through an RxJava Observer whose subscription is kept in compositeSubscription.
 */
package cn.seldenor.taxi.presenter

import cn.seldenor.taxi.model.TaxiModel
import cn.seldenor.taxi.ui.activity.CancelOrderActivity

import java.util.HashMap

import vellanix.ezcx.net.apublic.base.BasePresenter
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer
import vellanix.ezcx.net.apublic.model.entity.BaseBean
import vellanix.ezcx.net.apublic.utils.ActivityController
import vellanix.ezcx.net.apublic.utils.SPUtils
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil

import rx.Observer

class CancelOrderPresenter : BasePresenter<CancelOrderActivity>() {
    /**
     * 取消订单
     */
    fun cancelOrder(order_id: Int, note: String) {
        // 请求参数
        val map = HashMap<String, Any>()
        // uid falls back to 0 and token to an empty string when nothing is stored.
        map["uid"] = SPUtils.get(mView, "uid", 0)
        map["token"] = SPUtils.get(mView, "token", "")

        map["order_id"] = order_id
        map["note"] = note
        // is_driver is sent as 0 for every cancel request from this presenter.
        map["is_driver"] = 0

        mView.showLoading()
        compositeSubscription.add(TaxiModel.getInstance().cancelOrder_2(map)
                .compose(SchedulerMapTransformer(mView))
                .subscribe(object : Observer<BaseBean> {
                    override fun onCompleted() {
                        // onSucceed runs on completion whatever status onNext saw, so a non-200
                        // response still ends here, just without the toast.
                        mView.onSucceed()
                    }

                    override fun onNext(t: BaseBean?) {
                        if (t != null) {
                            if (t.status==200){
                                ToastSingleUtil.showShort(mView,"取消订单成功")
                                // Only status 200 shows the toast and calls finishIgnoreTag with
                                // the MainActivity class name.
                                ActivityController.finishIgnoreTag("com.quaralix.bailiangclient.ui.activity.MainActivity")
                            }
                        }
                    }

                    override fun onError(e: Throwable?) {
                        mView.onError()
                    }
                }))
    }
}
