/*
 * Dismisses the given cancel dialog, then calls ActivityController.finishIgnoreTag with a fully
 * qualified main activity class name.
 */
package cn.seldenor.taxi.ui.activity

import android.app.AlertDialog
import android.view.View

import vellanix.ezcx.net.apublic.utils.ActivityController

internal class CancelDialogClickListener(val cancelDialog: AlertDialog?) : View.OnClickListener {
    override fun onClick(v: View?) {
        cancelDialog!!.dismiss()
        ActivityController.finishIgnoreTag("com.quaralix.bailiangclient.ui.activity.MainActivity");
    }

}
