/*
 * Handles the two buttons of WaitTaxiActivity's emergency popup. Commit sends call_police with the
 * activity's driver_id and order_id through EmergencyPresenterImpl. Cancel dismisses the popup and
 * clears emergencyWindow.
 */
package cn.seldenor.taxi.ui.activity

import android.view.View

import cn.seldenor.taxi.R

import vellanix.ezcx.net.apublic.presenter.EmergencyPresenterImpl

internal class EmergencyClickListener(val activity: WaitTaxiActivity?) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (v!!.id == R.id.tv_commit_emergency) {
            val emergencyPresenterImpl = EmergencyPresenterImpl(EmergencyCallView(this))
            emergencyPresenterImpl.call_police(activity!!.driver_id, activity.order_id)

        }
        if (v.id == R.id.tv_cancel_emergency) {
            activity!!.emergencyWindow!!.dismiss()
            activity.emergencyWindow = null
        }
    }

}
