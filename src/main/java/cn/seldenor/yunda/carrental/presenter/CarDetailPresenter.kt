/*
 * Drives the car detail activity with two separate requests: a paged device detail query through
 * CarRentalModel and a personal-information query through ApiModel. Each one shows loading first,
 * then passes its observable and an observer to observerListener, and ends in the view's onSucceed
 * or onError. Data is forwarded only for status 200. The two calls share no state and can run in
 * either order.
 */
package cn.seldenor.yunda.carrental.presenter

import cn.seldenor.yunda.carrental.model.api.CarRentalModel
import cn.seldenor.yunda.carrental.model.bean.CarDetailBean
import cn.seldenor.yunda.carrental.ui.activity.CarDetailActivity
import vellanix.ezcx.net.apublic.base.BasePresenter
import vellanix.ezcx.net.apublic.model.api.ApiModel
import vellanix.ezcx.net.apublic.model.entity.UserEntry
import vellanix.ezcx.net.apublic.utils.SPUtils
import rx.Observer

class CarDetailPresenter : BasePresenter<CarDetailActivity>() {

    fun getCarDetails(device_id:String,page:Int) {
        // The stored credentials go into the map as SPUtils returns them, with no casts, unlike
        // the typed calls in getPersonalinformation below.
        val map = HashMap<String, Any?>()
        map.put("device_id",device_id )
        map.put("page",page )
        map.put(
            "uid",
            SPUtils.get(mView, "uid", 0)
        )
        map.put(
            "token",
            SPUtils.get(mView, "token", "")
        )
        mView.showLoading()

        val observer = CarRentalModel.getInstance().getCarDetails(map)
        observerListener(observer,mView,object : Observer<CarDetailBean> {
            override fun onCompleted() {
                mView.onSucceed()
            }

            override fun onError(e: Throwable?) {
                mView.onError()
            }

            override fun onNext(t: CarDetailBean) {
                if (200 == t.status) {
                    mView.getCarDetails(t.data)
                }
            }

        })
    }







    /*获取个人信息*/
    fun getPersonalinformation() {

        mView.showLoading()

        // Reads the credentials through the application context rather than the activity, and
        // passes them as two arguments instead of a param object.
        val observer = ApiModel.getInstance().getpersonalinformation(
            SPUtils.get(mView.applicationContext, "uid", 0) as Int,
            SPUtils.get(mView.applicationContext, "token", "") as String
        )

        observerListener(observer, mView, object : Observer<UserEntry> {
            override fun onCompleted() {
                mView.onSucceed()
            }

            // Besides notifying the view, this handler prints the stack trace, which is the only
            // failure logging in this class.
            override fun onError(e: Throwable) {
                mView.onError()
                e.printStackTrace()
            }

            override fun onNext(strokeListBean: UserEntry) {
                if (200 == strokeListBean.status) {
                    mView.onGetpersonalinformationSuccess(strokeListBean.data)

                }

            }

        })
    }



}
