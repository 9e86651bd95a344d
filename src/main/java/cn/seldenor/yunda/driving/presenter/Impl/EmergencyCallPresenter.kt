/*
 * Fetches the emergency contact number and hands it to HelpCallView.getHelpPhone, without showing
 * a waiting dialog.
 */
package cn.seldenor.yunda.driving.presenter.Impl

import android.content.Context

import cn.seldenor.yunda.driving.mode.api.DrivingModel
import cn.seldenor.yunda.driving.presenter.view.HelpCallView
import cn.seldenor.yunda.driving.ui.activity.WaitDrivingActivity

import vellanix.ezcx.net.apublic.base.BasePresenter
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer
import vellanix.ezcx.net.apublic.model.entity.EmergencycalleBean
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil

import rx.Observer

class EmergencyCallPresenter : BasePresenter<WaitDrivingActivity> {

    var context: Context
    var view: HelpCallView

    constructor(context: Context, view: HelpCallView) {
        this.context = context
        this.view = view

    }

    /**
     * Takes no parameters: the request is the model's emergencycall observable, passed through
     * SchedulerMapTransformer and added to the inherited compositeSubscription.
     */
    fun getEmergencyCall() {
        compositeSubscription.add(DrivingModel.getInstace().emergencycall
                .compose<EmergencycalleBean>(SchedulerMapTransformer<EmergencycalleBean>(context))
                .subscribe(object : Observer<EmergencycalleBean> {
                    override fun onNext(bean: EmergencycalleBean?) {
                        // A null bean is skipped with no message; there is no status check, so the
                        // emergency_calling of any non-null bean is passed on.
                        if (bean != null) {
                            view.getHelpPhone(bean.data.emergency_calling)
                        }
                    }

                    override fun onError(e: Throwable?) {
                        // Only failures reach the user; onCompleted does nothing.
                        ToastSingleUtil.showShort(context, "获取紧急号码失败")
                    }

                    override fun onCompleted() {

                    }
                })
        )

    }
}
