/*
 * Cancels an order for the stored user, showing a waiting dialog and reporting the outcome with a
 * toast. cancelOrder builds the request map, prints it without the token, and sends it with the
 * type to DrivingModel's cancelOrder. On status 200 it notifies CancelOrderView through
 * cancelSuccess.
 */
package cn.seldenor.yunda.driving.presenter.Impl

import android.content.Context
import android.text.TextUtils

import cn.seldenor.yunda.driving.mode.api.DrivingModel
import cn.seldenor.yunda.driving.presenter.view.CancelOrderView
import cn.seldenor.yunda.driving.ui.activity.WaitDrivingActivity

import vellanix.ezcx.net.apublic.base.BasePresenter
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer
import vellanix.ezcx.net.apublic.model.entity.BaseBean
import vellanix.ezcx.net.apublic.utils.JsonUtils
import vellanix.ezcx.net.apublic.utils.SPUtils
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil
import vellanix.ezcx.net.apublic.widget.ProgressDialogs

import rx.Observer

/**
 * 取消订单.
 */

class CancelOderPresenterImpl(context: Context,cancelOrderView: CancelOrderView) : BasePresenter<WaitDrivingActivity>() {
    var context = context
    var view = cancelOrderView
    //等待对话框
    var progressDialog: ProgressDialogs

    init {
        progressDialog = ProgressDialogs(context)
    }

    fun cancelOrder(order_id: Int, type:Int, note: String) {
        progressDialog.showDialog()
        val map = HashMap<String, Any>()
        map["uid"] = SPUtils[context, "uid", 0]
        map["token"] = SPUtils[context, "token", ""]
        map["order_id"] = order_id
        // Only type 1 adds is_driver 0 and a note; for any other type the map holds just uid,
        // token and order_id, so a note passed with type 2 is dropped. For type 1 an empty note is
        // also left out.
        if (type == 1){
            map["is_driver"] = 0
            if (!TextUtils.isEmpty(note)){
                map["note"] = note
            }
        }
        // 输出中不包含token
        print("----" + JsonUtils.parseMapToJson(map.filterKeys { it != "token" }))
        // type also goes to the model call itself, separately from the map.
        compositeSubscription.add(DrivingModel.getInstace().cancelOrder(map,type)
                .compose<BaseBean>(SchedulerMapTransformer<BaseBean>(context))
                .subscribe(object : Observer<BaseBean> {
                    override fun onNext(t: BaseBean?) {
                        progressDialog.closeDialog()
                        if (t != null && t.status == 200) {
                            ToastSingleUtil.showShort(context,"取消订单成功")
                            view.cancelSuccess()
                        }else{
                            ToastSingleUtil.showShort(context,"取消订单失败")
                        }
                    }
                    // Errors give the same failure toast as a non-200 status, and neither path
                    // calls the view.
                    override fun onError(e: Throwable?) {
                        progressDialog.closeDialog()
                        ToastSingleUtil.showShort(context,"取消订单失败")
                    }
                    override fun onCompleted() {
                        progressDialog.closeDialog()

                    }
                }))
    }
}
