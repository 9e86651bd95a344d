/*
 * Loads one order on the owner's car and gives it to CarOwnerOrderDetailActivity. The call follows
 * the same path as adding a car: the stored uid and token are set on the param, loading is shown,
 * observerListener runs the request, and the observer closes the loading and passes the data on
 * only on status 200.
 */
package cn.seldenor.yunda.carrental.presenter

import cn.seldenor.yunda.carrental.model.api.CarRentalModel
import cn.seldenor.yunda.carrental.model.bean.CarOwnerOrderDetailBean
import cn.seldenor.yunda.carrental.model.param.CarOwnerOrderDetailParam
import cn.seldenor.yunda.carrental.ui.activity.CarOwnerOrderDetailActivity
import vellanix.ezcx.net.apublic.base.BasePresenter
import vellanix.ezcx.net.apublic.utils.SPUtils
import rx.Observer

class CarOwnerOrderDetailPresenter : BasePresenter<CarOwnerOrderDetailActivity>() {

    fun getCarOwnerOrderDetail(orderId: Int) {
        mView.showLoading()
        // The param is built in one apply block. The order id comes from the caller, and the
        // identity comes from the stored settings, which default to 0 and "".
        val param = CarOwnerOrderDetailParam().apply {
            uid = SPUtils.get(mView, "uid", 0) as Int
            token = SPUtils.get(mView, "token", "") as String
            order_id = orderId
        }
        observerListener(CarRentalModel.getInstance().getCarOwnerOrderDetail(param), mView, object : Observer<CarOwnerOrderDetailBean> {
            override fun onCompleted() {
                mView.onSucceed()
            }

            override fun onError(e: Throwable?) {
                mView.onError()
            }

            override fun onNext(t: CarOwnerOrderDetailBean) {
                if (t.status == 200) {
                    // t.data is passed as is and may be null, so the activity has to cope with a
                    // missing order.
                    mView.getCarOwnerOrderDetailSuccess(t.data)
                }
            }
        })
    }
}
