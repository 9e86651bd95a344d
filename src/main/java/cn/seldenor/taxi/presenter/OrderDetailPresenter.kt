/*
 * Fetches one order's details and hands them to OrderDetailActivity. Loading is shown first, and
 * the request carries the stored uid and token plus order_id and coupon_id. Results flow back
 * through an Observer kept in compositeSubscription.
 */
package cn.seldenor.taxi.presenter

import cn.seldenor.taxi.model.TaxiModel
import cn.seldenor.taxi.model.bean.OrderDetailBean
import cn.seldenor.taxi.ui.activity.OrderDetailActivity

import java.util.HashMap

import vellanix.ezcx.net.apublic.base.BasePresenter
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer
import vellanix.ezcx.net.apublic.utils.SPUtils

import rx.Observer

class OrderDetailPresenter : BasePresenter<OrderDetailActivity>() {
     fun getOrderDetail(order_id:Int,couponsId: Int) {
        mView.showLoading()
        // 请求参数
        val map = HashMap<String, Any>()
        map["uid"] = SPUtils.get(mView, "uid", 0)
        map["token"] = SPUtils.get(mView, "token", "")
        map["order_id"]=order_id
        map["coupon_id"]=couponsId

        compositeSubscription.add(TaxiModel.getInstance().getOrderDetail(map)
                .compose(SchedulerMapTransformer(mView))
                .subscribe(object : Observer<OrderDetailBean> {
                    override fun onNext(t: OrderDetailBean?) {
                        // The safe-call comparison is false for a null response, so t is non-null
                        // whenever this branch runs. Any status other than 200 skips
                        // getOrderDetail.
                        if (t?.status==200){
                            mView.getOrderDetail(t!!.data)
                        }
                    }

                    override fun onCompleted() {
                       // Runs after every stream that completes without error, even when no detail
                       // was delivered.
                       mView.onSucceed()
                    }

                    override fun onError(e: Throwable?) {
                        mView.onError()
                    }

                }))
    }
}
