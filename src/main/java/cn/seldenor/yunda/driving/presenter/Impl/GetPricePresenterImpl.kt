/*
 * Asks the server for a fare estimate and passes the returned price to PriceView.getPrice.
 * getPrice fills the request with the stored uid and token, the distance, the area codes and the
 * current time. It then subscribes through SchedulerMapTransformer and adds the subscription to
 * the inherited compositeSubscription.
 */
package cn.seldenor.yunda.driving.presenter.Impl

import android.content.Context
import android.widget.Toast

import cn.seldenor.yunda.driving.mode.api.DrivingModel
import cn.seldenor.yunda.driving.mode.bean.PriceBean
import cn.seldenor.yunda.driving.presenter.view.PriceView
import cn.seldenor.yunda.driving.ui.fragment.DrivingFragment

import vellanix.ezcx.net.apublic.base.BasePresenter
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer
import vellanix.ezcx.net.apublic.utils.SPUtils

import rx.Observer

/**
 * 获取价格.
 */
class GetPricePresenterImpl : BasePresenter<DrivingFragment> {

    var context: Context
    var priceView: PriceView

    constructor(context: Context, priceView: PriceView) {
        this.context = context
        this.priceView = priceView
    }

    fun getPrice(offer_distance: Int, origin_citycode: String,adCode:String) {
        val map = HashMap<String, Any>()
        map["uid"] = SPUtils[context, "uid", 0]
        map["token"] = SPUtils[context, "token", ""]
        map["offer_distance"] = offer_distance
        // Seconds since the epoch by integer division; for example, 12_345_678 ms gives 12_345.
        map["start_time"] = System.currentTimeMillis() / 1000
        map["origin_citycode"] = origin_citycode
        map["adcode"] = adCode
        compositeSubscription.add(DrivingModel.getInstace().getPrice(map)
                .compose<PriceBean>(SchedulerMapTransformer<PriceBean>(context))
                .subscribe(object : Observer<PriceBean> {
                    override fun onNext(t: PriceBean?) {
                        // Both the response and its data must be non-null, since t?.data!! throws
                        // otherwise, and no status is checked.
                        priceView.getPrice(t?.data!!.price)
                    }

                    // Errors are shown to the user as a short message; priceView.getPrice is
                    // not called.
                    override fun onError(e: Throwable?) {
                        // When the message is null, e.toString() is shown instead, which is the
                        // text "null" if e itself is null.
                        Toast.makeText(context, e?.message ?: e.toString(), Toast.LENGTH_SHORT).show()
                    }

                    override fun onCompleted() {

                    }

                }))
    }

}
