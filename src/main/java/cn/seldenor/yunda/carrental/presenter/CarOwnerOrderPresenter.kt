/*
 * Loads one page of orders for the car owner: getCarOwnerOrderList sends the stored uid and token
 * with the page number, and on a 200 status passes data.result to the activity. Loading is shown
 * before the call, and onCompleted or onError then sends onSucceed or onError to the view.
 */
package cn.seldenor.yunda.carrental.presenter

import cn.seldenor.yunda.carrental.model.api.CarRentalModel
import cn.seldenor.yunda.carrental.model.bean.CarOwnerOrderListBean
import cn.seldenor.yunda.carrental.model.param.PageListParam
import cn.seldenor.yunda.carrental.ui.activity.CarOwnerOrderActivity
import vellanix.ezcx.net.apublic.base.BasePresenter
import vellanix.ezcx.net.apublic.utils.SPUtils
import rx.Observer

class CarOwnerOrderPresenter: BasePresenter<CarOwnerOrderActivity>(){

    fun getCarOwnerOrderList(page:Int) {
        mView.showLoading()
        val param = PageListParam().apply {
            uid = SPUtils.get(mView, "uid", 0) as Int
            token = SPUtils.get(mView, "token", "") as String
            // Written as this.page so that it reaches the field, which the page argument otherwise
            // shadows inside apply.
            this.page = page
        }

        val observer = CarRentalModel.getInstance().getCarOwnerOrderList(param)
        observerListener(observer,mView,object : Observer<CarOwnerOrderListBean> {
            override fun onCompleted() {
                mView.onSucceed()
            }

            override fun onError(e: Throwable?) {
                mView.onError()
            }

            override fun onNext(t: CarOwnerOrderListBean) {
                if (200 == t.status) {
                    mView.getCarOwnerOrderListSuccess(t.data.result)
                }
            }

        })
    }


}
