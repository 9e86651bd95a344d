/*
 * Loads the car-rental user's home data for a fragment, using a ProgressDialogs held in dialog
 * instead of the view's loading calls. getCarrentUserHomeData creates and shows the dialog only
 * when none is held. Completion and error both close it and clear the field, so the next call
 * shows a new one.
 */
package cn.seldenor.yunda.carrental.presenter

import cn.seldenor.yunda.carrental.model.api.CarRentalModel
import cn.seldenor.yunda.carrental.model.bean.UserHomeBean
import cn.seldenor.yunda.carrental.ui.fragment.CarrentalUserFragment
import vellanix.ezcx.net.apublic.base.BasePresenter
import vellanix.ezcx.net.apublic.utils.SPUtils
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil
import vellanix.ezcx.net.apublic.widget.ProgressDialogs
import rx.Observer

class CarrentUserPresenter : BasePresenter<CarrentalUserFragment>() {
    var dialog: ProgressDialogs? = null

    fun getCarrentUserHomeData() {
        var map = HashMap<String, Any?>()
        map["uid"] = SPUtils.get(mView.context, "uid", 0)
        map["token"] = SPUtils.get(mView.context, "token", "")

        // If an earlier request is still running, the existing dialog stays up and no second one
        // is made; whichever request finishes first closes it.
        if (dialog == null) {
            dialog = ProgressDialogs(mView.context)
            dialog!!.showDialog()
        }


        val carrentUserHomeData = CarRentalModel.getInstance().getCarrentUserHomeData(map)
        observerListener(carrentUserHomeData, mView.context, object : Observer<UserHomeBean> {
            override fun onNext(t: UserHomeBean?) {
                if (t!!.status == 200) {
                    mView.getHomeDataSuccess(t.data)
                }
            }

            override fun onCompleted() {


                if (dialog != null) {
                    dialog!!.closeDialog()
                    dialog = null
                }


            }

            override fun onError(e: Throwable?) {

                // Errors show a fixed toast instead of calling back into the view, so the fragment
                // gets no other error signal.
                ToastSingleUtil.showShort(mView.context, "网络错误")
                if (dialog != null) {
                    dialog!!.closeDialog()
                    dialog = null
                }

            }


        })

    }


}
