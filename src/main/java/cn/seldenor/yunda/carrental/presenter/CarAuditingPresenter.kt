/*
 * Loads one car's details for the auditing screen: getCarInfoByID builds a request from the stored
 * uid and token plus the given car id, hands the model's observable to observerListener, and
 * routes the results back to the activity.
 */
package cn.seldenor.yunda.carrental.presenter

import cn.seldenor.yunda.carrental.model.api.CarRentalModel
import cn.seldenor.yunda.carrental.model.bean.CarInfoBean
import cn.seldenor.yunda.carrental.model.param.GetCarInfoParam
import cn.seldenor.yunda.carrental.ui.activity.CarAuditingActivity
import vellanix.ezcx.net.apublic.base.BasePresenter
import vellanix.ezcx.net.apublic.utils.SPUtils
import rx.Observer

class CarAuditingPresenter : BasePresenter<CarAuditingActivity>() {

    fun getCarInfoByID(carId: Int) {
        mView.showLoading()
        // The casts assume SPUtils returns an Int and a String for these keys, matching the
        // defaults 0 and an empty string.
        val param = GetCarInfoParam().apply {
            uid = SPUtils.get(mView, "uid", 0) as Int
            token = SPUtils.get(mView, "token", "") as String
            car_id = carId
        }

        val observer = CarRentalModel.getInstance()
            .getCarInfoByID(param)
        observerListener(
            observer,
            mView
            , object : Observer<CarInfoBean> {
                override fun onCompleted() {
                    mView.onSucceed()
                }

                override fun onError(e: Throwable?) {
                    mView.onError()
                }

                override fun onNext(t: CarInfoBean) {
                    // Only a 200 status passes the car to the view; any other status only gets the
                    // onSucceed sent from onCompleted.
                    if (200 == t.status) {
                        mView.getCarInfoByIDSuccess(t.data.car)
                    }
                }
            }
        )
    }
}
