/*
 * Handles clicks in WaitSpecializeCarActivity's emergency popup. Commit builds a new
 * EmergencyPresenterImpl and calls police with the activity's driver and order ids. Cancel
 * dismisses the window and clears the activity's reference to it.
 */
package vellanix.ezcx.net.specializecar.ui.activity

import android.view.View

import vellanix.ezcx.net.apublic.presenter.EmergencyPresenterImpl
import vellanix.ezcx.net.specializecar.R

internal class EmergencyWindowClickListener(private val activity: WaitSpecializeCarActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        if (v.id == R.id.tv_commit_emergency) {
            //确定呼叫报警（请拨打电话）
            EmergencyPresenterImpl(EmergencyCallbackView(activity)).call_police(activity.driver_id, activity.order_id)
        }
        if (v.id == R.id.tv_cancel_emergency) {
            //取消
            activity.emergencyWindow!!.dismiss()
            // Nulling the field means the activity keeps no reference to a dismissed window.
            activity.emergencyWindow = null
        }
    }

}
