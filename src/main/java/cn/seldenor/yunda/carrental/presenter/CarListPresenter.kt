/*
 * Backs the owner's car list screen: getOwnerCarList fetches one page of the owner's devices, and
 * updateCarState changes one car's state. Both read uid and token from SPUtils and put them, with
 * their own arguments, into a param object. They then hand the model's observable to
 * observerListener, with an observer that ends in the view's onSucceed or onError.
 */
package cn.seldenor.yunda.carrental.presenter

import cn.seldenor.yunda.carrental.model.api.CarRentalModel
import cn.seldenor.yunda.carrental.model.bean.OwnerCarListBean
import cn.seldenor.yunda.carrental.model.param.PageListParam
import cn.seldenor.yunda.carrental.model.param.UpdateCarStateParam
import cn.seldenor.yunda.carrental.ui.activity.CarListActivity
import vellanix.ezcx.net.apublic.base.BasePresenter
import vellanix.ezcx.net.apublic.model.entity.BaseBean
import vellanix.ezcx.net.apublic.utils.SPUtils
import rx.Observer

class CarListPresenter : BasePresenter<CarListActivity>() {

    fun getOwnerCarList(page:Int) {
        mView.showLoading()
        val param = PageListParam().apply {
                    uid = SPUtils.get(mView, "uid", 0) as Int
            token = SPUtils.get(mView, "token", "") as String
            // The receiver is named because, inside apply, the argument page shadows the param's
            // field of the same name.
            this.page = page
        }

        val observer = CarRentalModel.getInstance().getOwnerCarList(param)
        observerListener(observer,mView,object : Observer<OwnerCarListBean> {
            override fun onCompleted() {
                mView.onSucceed()
            }

            override fun onError(e: Throwable?) {
                mView.onError()
            }

            override fun onNext(t: OwnerCarListBean) {
                // A non-200 status forwards nothing, so the view's list stays as it was; only
                // data.devices is passed on.
                if (200 == t.status) {
                    mView.getOwnerCarListSuccess(t.data.devices)
                }
            }

        })
    }

    fun updateCarState(carId :Int,state:Int) {
        mView.showLoading()
        val param = UpdateCarStateParam().apply {
            uid = SPUtils.get(mView, "uid", 0) as Int
            token = SPUtils.get(mView, "token", "") as String
            car_id=carId
            this.state=state
        }

        val observer = CarRentalModel.getInstance().updateCarState(param)
        observerListener(observer,mView,object : Observer<BaseBean> {
            override fun onCompleted() {
                mView.onSucceed()
            }

            override fun onError(e: Throwable?) {
                mView.onError()
            }

            override fun onNext(t: BaseBean) {
                if (200 == t.status) {
                    // The view receives the state argument captured from this call, not a value
                    // read from the response.
                    mView.updateCarStateSuccess(state)
                }
            }

        })
    }

}
