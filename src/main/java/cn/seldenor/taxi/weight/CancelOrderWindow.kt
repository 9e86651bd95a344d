/*
 * Bottom popup that asks whether to cancel an order. Its dismiss button closes the popup, and its
 * cancel button notifies an optional OnCancelOnclickListener. The init block sets the layout and
 * animation, creates the window, and then routes both buttons to this class's onClick.
 */
package cn.seldenor.taxi.weight

import android.app.Activity
import android.view.View

import kotlinx.android.synthetic.main.pop_specialize_cancel_order.view.*
import vellanix.ezcx.net.apublic.widget.CustomPopupWindow
import vellanix.ezcx.net.specializecar.R

class CancelOrderWindow(context: Activity) : CustomPopupWindow(context), View.OnClickListener {
    var mOnCancelOnclickListener: OnCancelOnclickListener? = null

    init {
        setPopLayoutId(R.layout.pop_specialize_cancel_order)
        setPopAnimStyleId(R.style.showBottomPopAnim)
        create()
        initView()
    }

    private fun initView() {
        contentView.apply {
            btn_dismiss.setOnClickListener(this@CancelOrderWindow)
            btn_cancel.setOnClickListener(this@CancelOrderWindow)
        }
    }

    override fun onClick(v: View) {
        if (v.id == R.id.btn_dismiss) {
            dismiss()
        }
        // This is a separate check from the one above, so a cancel tap does not dismiss the popup;
        // with no listener set, the tap does nothing.
        if (v.id == R.id.btn_cancel) {
            if (mOnCancelOnclickListener != null) {
                mOnCancelOnclickListener!!.onclickListener()
            }
        }
    }

    fun setOnCancelOnclickListener(mOnCancelOnclickListener: OnCancelOnclickListener) {
        this.mOnCancelOnclickListener = mOnCancelOnclickListener
    }

    interface OnCancelOnclickListener {
        fun onclickListener()
    }
}
