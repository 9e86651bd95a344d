/*
 * Click handler that dismisses the cancel dialog it was built with, then calls
 * ActivityController.finishIgnoreTag with the main activity's class name.
 */
package cn.seldenor.yunda.driving.ui.activity

import android.app.AlertDialog
import android.view.View

import vellanix.ezcx.net.apublic.utils.ActivityController

internal class CancelDialogClickListener(private val mCancelDialog: AlertDialog) : View.OnClickListener {

    override fun onClick(v: View) {
        mCancelDialog.dismiss()
        ActivityController.finishIgnoreTag("com.quaralix.bailiangclient.ui.activity.MainActivity")
    }
}
