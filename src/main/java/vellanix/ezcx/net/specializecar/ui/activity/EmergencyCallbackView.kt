package vellanix.ezcx.net.specializecar.ui.activity

import vellanix.ezcx.net.apublic.presenter.view.EmergencyView
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil
import vellanix.ezcx.net.specializecar.R

/** The platform took the trip screen's emergency call: the passenger is told, the window closes. */
internal class EmergencyCallbackView(private val activity: WaitSpecializeCarActivity) : EmergencyView {
    override fun callPoliceSuccess() {
        ToastSingleUtil.showShort(activity, activity.getString(R.string.help_successful_the_system_is_processing_for_you))
        activity.emergencyWindow?.dismiss()
        activity.emergencyWindow = null
    }
}
