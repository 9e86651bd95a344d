/*
 * Asks the server for the share link of an order and hands its URL to a ShareView. The request
 * carries the order_id and the stored uid and token, read through the Context given at
 * construction. Only a non-null status-200 reply reaches view.getShareLinked, with t.data.url.
 * Other replies are dropped, and a failed request shows a short toast saying the link could not be
 * fetched.
 */
package cn.seldenor.yunda.driving.presenter.Impl

import android.content.Context

import cn.seldenor.yunda.driving.mode.api.DrivingModel
import cn.seldenor.yunda.driving.mode.bean.ShareBean
import cn.seldenor.yunda.driving.presenter.view.ShareView
import cn.seldenor.yunda.driving.ui.activity.WaitDrivingActivity

import vellanix.ezcx.net.apublic.base.BasePresenter
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer
import vellanix.ezcx.net.apublic.utils.SPUtils
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil

import rx.Observer

/**
 * 行程分享链接.
 */
class StrokesharePresenter(var context: Context, var view: ShareView) : BasePresenter<WaitDrivingActivity>() {

    fun getsharelink(order_id: Int) {
        val map = HashMap<String, Any>()
        map["uid"] = SPUtils[context, "uid", 0]
        map["token"] = SPUtils[context, "token", ""]
        map["order_id"] = order_id
        compositeSubscription.add(DrivingModel.getInstace().sharelink(map)
                .compose<ShareBean>(SchedulerMapTransformer<ShareBean>(context))
                .subscribe(object : Observer<ShareBean> {
                    override fun onNext(t: ShareBean?) {
                        if (t != null && t.status == 200) {
                            view.getShareLinked(t.data.url)
                        }
                    }

                    override fun onError(e: Throwable?) {
                        ToastSingleUtil.showShort(context, "获取分享链接失败")
                    }

                    override fun onCompleted() {
                    }
                }))
    }
}
