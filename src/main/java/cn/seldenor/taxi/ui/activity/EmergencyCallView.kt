package cn.seldenor.taxi.ui.activity

import vellanix.ezcx.net.apublic.presenter.view.EmergencyView
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil

import cn.seldenor.taxi.R

/**
 * The platform took the emergency call of the trip screen's emergency window: the passenger is
 * told, and the window closes.
 */
internal class EmergencyCallView(val listener: EmergencyClickListener) : EmergencyView {
    override fun callPoliceSuccess() {
        val activity = listener.activity ?: return
        ToastSingleUtil.showShort(activity, activity.getString(R.string.help_successful_the_system_is_processing_for_you))
        activity.emergencyWindow?.dismiss()
        activity.emergencyWindow = null
    }
}
