/*
 * Sends the passenger's comment on an order's driver, made of a rank, a label and free text. The
 * map holds the stored uid and token, the order_id and the three arguments unchanged. It also
 * holds is_driver fixed at 0, as LookMyCommentDetailsPresenter sends when reading the comment
 * back. The reply is a plain BaseBean, so only its status counts: 200 calls view.subSuccess(),
 * anything else is dropped silently, and a failed request shows a short network-error toast.
 */
package cn.seldenor.yunda.driving.presenter.Impl

import android.content.Context

import cn.seldenor.yunda.driving.mode.api.DrivingModel
import cn.seldenor.yunda.driving.presenter.view.CommitView
import cn.seldenor.yunda.driving.ui.activity.WaitDrivingActivity

import vellanix.ezcx.net.apublic.base.BasePresenter
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer
import vellanix.ezcx.net.apublic.model.entity.BaseBean
import vellanix.ezcx.net.apublic.utils.SPUtils
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil

import rx.Observer

/**
 * 评价司机：星级 rank、评价语 label 与内容 content.
 */
class SubCommentPresenter(var context: Context, var view: CommitView) : BasePresenter<WaitDrivingActivity>() {

    /**
     * label and content go to the server as given, with no length or empty check here.
     */
    fun subCommit(order_id: Int, rank: Int, label: String, content: String) {
        val map = HashMap<String, Any>()
        map["uid"] = SPUtils[context, "uid", 0]
        map["token"] = SPUtils[context, "token", ""]
        map["order_id"] = order_id
        map["is_driver"] = 0
        map["rank"] = rank
        map["label"] = label
        map["content"] = content
        compositeSubscription.add(DrivingModel.getInstace().subComment(map)
                .compose<BaseBean>(SchedulerMapTransformer<BaseBean>(context))
                .subscribe(object : Observer<BaseBean> {
                    override fun onNext(t: BaseBean?) {
                        if (t != null && t.status == 200) {
                            view.subSuccess()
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
