/*
 * Click handler for WaitDrivingActivity's emergency popup. The commit view starts a police call
 * with the activity's driver and order ids, and the cancel view closes the popup.
 */
package cn.seldenor.yunda.driving.ui.activity

import android.view.View

import cn.seldenor.yunda.driving.R

import vellanix.ezcx.net.apublic.presenter.EmergencyPresenterImpl
import vellanix.ezcx.net.apublic.presenter.view.EmergencyView

internal class EmergencyClickListener(private val activity: WaitDrivingActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        if (v.id == R.id.tv_commit_emergency) {
            //允许
            EmergencyPresenterImpl(EmergencyViewCallback(this@EmergencyClickListener) as EmergencyView).call_police(activity.driver_id, activity.order_id)
        }
        if (v.id == R.id.tv_cancel_emergency) {
            activity.emergencyWindow!!.dismiss()
            // Clears the field after dismissing, so the activity no longer refers to the closed
            // window.
            activity.emergencyWindow = null
        }
    }
}
