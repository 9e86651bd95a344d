/*
 * Sends a ride request built from the route, the price and an optional change_name/change_mobile
 * pair, showing a waiting dialog until the request finishes. callCar assembles a parameter map and
 * logs it without the token. It then subscribes to DrivingModel's callCar through
 * SchedulerMapTransformer and adds the subscription to the inherited compositeSubscription. A
 * successful response passes the new order id to CallCarView.
 */
package cn.seldenor.yunda.driving.presenter.Impl

import android.content.Context
import android.text.TextUtils
import android.util.Log

import cn.seldenor.yunda.driving.mode.api.DrivingModel
import cn.seldenor.yunda.driving.mode.bean.CallCarBean
import cn.seldenor.yunda.driving.presenter.view.CallCarView
import cn.seldenor.yunda.driving.ui.fragment.DrivingFragment

import vellanix.ezcx.net.apublic.base.BasePresenter
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer
import vellanix.ezcx.net.apublic.utils.JsonUtils
import vellanix.ezcx.net.apublic.utils.SPUtils
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil
import vellanix.ezcx.net.apublic.widget.ProgressDialogs

import rx.Observer

/**
 * 叫车.
 */
class CallCarPresenterImpl(context: Context,view: CallCarView): BasePresenter<DrivingFragment>() {
    var context = context
    var view = view
    //等待对话框
    var progressDialog: ProgressDialogs

    init {
         progressDialog = ProgressDialogs(context)
    }
    /**
     * The dialog is shown first, and every callback below closes it, so it goes away whether the
     * request succeeds, fails or completes.
     */
    fun callCar(origin_address: String,origin_lon: String,origin_lat: String,destination_address: String,destination_lon: String,destination_lat: String,city_code: String,price: String,change_name: String,change_mobile: String,offer_distance: Int,offer_duration: Int,adCode:String) {
        progressDialog.showDialog()
        val map = HashMap<String, Any>()
        map["uid"] = SPUtils[context, "uid", 0]
        map["token"] = SPUtils[context, "token", ""]
        map["origin_address"] = origin_address
        map["origin_lon"] = origin_lon
        map["origin_lat"] = origin_lat
        map["destination_address"] = destination_address
        map["destination_lon"] = destination_lon
        map["destination_lat"] = destination_lat
        map["city_code"] = city_code
        map["price"] = price
        map["adcode"] = adCode
        // Both change fields must be non-empty for is_change to be 1; for example, a name with an
        // empty mobile sends is_change 0 and neither field.
        if (!TextUtils.isEmpty(change_name) && !TextUtils.isEmpty(change_mobile)) {
            map["change_name"] = change_name
            map["change_mobile"] = change_mobile
            map["is_change"] = 1
        } else {
            map["is_change"] = 0
        }
        map["offer_distance"] = offer_distance
        map["offer_duration"] = offer_duration
        map["platform"] = "android"
        // 日志中不输出token
        Log.e("data", JsonUtils.parseMapToJson(map.filterKeys { it != "token" }))
        // filterKeys returns a new map, so the token left out of the log is still in the request
        // map sent here.
        compositeSubscription.add(DrivingModel.getInstace().callCar(map)
            .compose<CallCarBean>(SchedulerMapTransformer<CallCarBean>(context))
            .subscribe(object : Observer<CallCarBean> {
                override fun onNext(t: CallCarBean?) {
                    progressDialog.closeDialog()
                    // A null response or any status other than 200 closes the dialog without
                    // notifying the view or showing a message.
                    if (t != null && t.status == 200) {
                        view.callCar(t.data.order_id)
                    }
                }
                override fun onError(e: Throwable?) {
                    progressDialog.closeDialog()
                    Log.e("---", e?.message ?: "")
                    ToastSingleUtil.showShort(context,"网络错误")
                }
                override fun onCompleted() {
                    progressDialog.closeDialog()
                }
            }))
    }
}
