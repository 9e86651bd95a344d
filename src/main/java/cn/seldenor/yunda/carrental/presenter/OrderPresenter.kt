/*
 * Fetches one page of the user's orders for the order-list screen. It sends uid and token read
 * through SPUtils together with the page number, and shows loading before the request. The
 * Observer passes the rows and per_page to the view only on status 200, and reports completion or
 * failure to onSucceed or onError.
 */
package cn.seldenor.yunda.carrental.presenter

import cn.seldenor.yunda.carrental.model.api.CarRentalModel
import cn.seldenor.yunda.carrental.model.bean.OrderListBean
import cn.seldenor.yunda.carrental.ui.activity.MyOrderActivity
import vellanix.ezcx.net.apublic.base.BasePresenter
import vellanix.ezcx.net.apublic.utils.SPUtils
import rx.Observer

class OrderPresenter : BasePresenter<MyOrderActivity>() {

    fun getOrderList(pageNum: Int){
        val map: HashMap<String, Any> = HashMap()
        map.put("uid", SPUtils.get(mView, "uid", 0))
        map.put("token", SPUtils.get(mView, "token", ""))
        // pageNum goes out unchanged under the key page, and nothing here checks its range.
        map.put("page", pageNum)
        mView.showLoading()
        val observer = object : Observer<OrderListBean> {
            override fun onCompleted() {
                mView.onSucceed()
            }

            override fun onNext(t: OrderListBean?) {
                if(t!!.status == 200){
                    mView.getOrderList(t.data.result.data,t.data.result.per_page)
                }
            }

            override fun onError(e: Throwable?) {
                mView.onError()
            }
        }
        observerListener(CarRentalModel.getInstance().getOrderList(map),mView,observer)

    }



}
