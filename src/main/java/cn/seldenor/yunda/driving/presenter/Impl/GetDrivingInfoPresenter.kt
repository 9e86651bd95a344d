/*
 * Requests the driver details for an order and passes the result's data to DrivingInfoView. Unlike
 * the presenters that read SPUtils, getDriverInfo takes uid and token from its caller.
 */
package cn.seldenor.yunda.driving.presenter.Impl

import android.content.Context
import android.util.Log
import android.widget.Toast

import cn.seldenor.yunda.driving.mode.api.DrivingModel
import cn.seldenor.yunda.driving.mode.bean.DrivingInfoBean
import cn.seldenor.yunda.driving.presenter.view.DrivingInfoView
import cn.seldenor.yunda.driving.ui.activity.WaitDrivingActivity

import vellanix.ezcx.net.apublic.base.BasePresenter
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer

import rx.Observer

/**
 * 查询司机信息.
 */
class GetDrivingInfoPresenter : BasePresenter<WaitDrivingActivity> {
    var context: Context
    var view: DrivingInfoView

    constructor(context: Context,view: DrivingInfoView) {
        this.context = context
        this.view = view
    }

    fun getDriverInfo(uid: Int,token: String,order_id: Int) {
        val map = HashMap<String, Any>()
        map["uid"] = uid
        map["token"] = token
        map["order_id"] = order_id
        // 日志中不输出token
        Log.e("---", map.filterKeys { it != "token" }.toString())
        compositeSubscription.add(DrivingModel.getInstace().getDrivingInfo(map)
                .compose<DrivingInfoBean>(SchedulerMapTransformer<DrivingInfoBean>(context))
                .subscribe(object : Observer<DrivingInfoBean> {
                    override fun onNext(t: DrivingInfoBean?) {
                        // There is no status check: the data is passed on as is, and t!! throws if
                        // the response is null.
                        view.getDrivingInfo(t!!.data)
                    }

                    // Failures are shown to the user as a short message.
                    override fun onError(e: Throwable?) {
                        // Shows the exception message, falling back to the fixed text when the
                        // message or the exception is null.
                        Toast.makeText(context, e?.message ?: "获取司机信息失败", Toast.LENGTH_SHORT).show()
                    }

                    override fun onCompleted() {

                    }

                }))
    }
}
