/*
 * Sends a new car for the signed-in owner and reports back to AddCarActivity. addCar stamps the
 * param with uid and token from the stored settings, shows loading and hands the request to
 * observerListener. The observer ends the loading with onSucceed or onError, and it calls
 * addCarSuccess only on status 200.
 */
package cn.seldenor.yunda.carrental.presenter

import cn.seldenor.yunda.carrental.model.api.CarRentalModel
import cn.seldenor.yunda.carrental.model.bean.AddCarBean
import cn.seldenor.yunda.carrental.model.param.AddCarParam
import cn.seldenor.yunda.carrental.ui.activity.AddCarActivity
import vellanix.ezcx.net.apublic.base.BasePresenter
import vellanix.ezcx.net.apublic.utils.SPUtils
import rx.Observer

class AddCarPresenter : BasePresenter<AddCarActivity>() {

    /**
     * Sends the car with its documents and pictures as the signed-in owner; the view hears
     * addCarSuccess once the server has taken it.
     */
    fun addCar(param: AddCarParam) {
        // Falls back to 0 and an empty token when nothing is stored. The `as Int` cast throws if
        // the stored value is not an Int.
        param.uid = SPUtils.get(mView, "uid", 0) as Int
        param.token = SPUtils.get(mView, "token", "") as String
        // The loading shown here is ended by the observer, through onSucceed on completion or
        // onError on failure.
        mView.showLoading()
        observerListener(CarRentalModel.getInstance().addCar(param), mView, object : Observer<AddCarBean> {
            override fun onCompleted() {
                mView.onSucceed()
            }

            override fun onError(e: Throwable?) {
                mView.onError()
            }

            override fun onNext(t: AddCarBean) {
                // A reply with any other status reaches no success callback, so the view is told
                // nothing beyond the end of loading.
                if (t.status == 200) {
                    mView.addCarSuccess()
                }
            }
        })
    }
}
