/*
 * Loads the comment the user left on an order and passes the whole DetailBean to a
 * CommentDetailsView. The map holds the stored uid and token, the order_id and is_driver fixed at
 * 0, the same value SubCommentPresenter sends when the comment is written. A status-200 reply
 * reaches view.getCommentDetail. Other replies produce nothing, and a failed request shows a short
 * network-error toast.
 */
package cn.seldenor.yunda.driving.presenter.Impl

import android.content.Context

import cn.seldenor.yunda.driving.mode.api.DrivingModel
import cn.seldenor.yunda.driving.mode.bean.DetailBean
import cn.seldenor.yunda.driving.presenter.view.CommentDetailsView
import cn.seldenor.yunda.driving.ui.activity.WaitDrivingActivity

import vellanix.ezcx.net.apublic.base.BasePresenter
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer
import vellanix.ezcx.net.apublic.utils.SPUtils
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil

import rx.Observer

/**
 * 查看我对司机的评价.
 */
class LookMyCommentDetailsPresenter(var context: Context, var view: CommentDetailsView) : BasePresenter<WaitDrivingActivity>() {

    fun commentDetails(order_id: Int) {
        val map = HashMap<String, Any>()
        map["uid"] = SPUtils[context, "uid", 0]
        map["token"] = SPUtils[context, "token", ""]
        map["order_id"] = order_id
        map["is_driver"] = 0
        compositeSubscription.add(DrivingModel.getInstace().commentDetails(map)
                .compose<DetailBean>(SchedulerMapTransformer<DetailBean>(context))
                .subscribe(object : Observer<DetailBean> {
                    override fun onNext(t: DetailBean?) {
                        if (t != null && t.status == 200) {
                            view.getCommentDetail(t)
                        }
                    }

                    override fun onError(e: Throwable?) {
                        ToastSingleUtil.showShort(context, "网络错误")
                    }

                    override fun onCompleted() {
                    }
                }))
    }
}
