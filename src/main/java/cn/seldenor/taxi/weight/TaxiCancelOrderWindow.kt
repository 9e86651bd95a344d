/*
 * Bottom popup for confirming an order cancellation: the dismiss button just closes it, and the
 * cancel button notifies OnCancelOnclickListener.
 */
package cn.seldenor.taxi.weight

import android.app.Activity
import android.view.View
import android.widget.Button

import cn.seldenor.taxi.R

import vellanix.ezcx.net.apublic.widget.CustomPopupWindow

class TaxiCancelOrderWindow(context: Activity) : CustomPopupWindow(context), View.OnClickListener {
    interface OnCancelOnclickListener {
        fun onclickListener()
    }
    /**
     * Public, and also set through setOnCancelOnclickListener; when it is null, the cancel button
     * does nothing.
     */
    var mOnCancelOnclickListener: OnCancelOnclickListener? = null

    init {
        setPopLayoutId(R.layout.pop_taxi_cancel_order)
        setPopAnimStyleId(R.style.showBottomPopAnim)
        create()
        initView()
    }

    private fun initView() {
        contentView.apply {
            val dismiss = findViewById<Button>(R.id.btn_dismiss)
            dismiss.setOnClickListener(this@TaxiCancelOrderWindow)
            val cancel = findViewById<Button>(R.id.btn_cancel)
            cancel.setOnClickListener(this@TaxiCancelOrderWindow)
        }

    }

    override fun onClick(v: View) {
        if (v.id == R.id.btn_dismiss) {
            dismiss()
        }
        if (v.id == R.id.btn_cancel) {
            // The window does not close itself on this path, so it stays open unless the listener
            // or other code dismisses it.
            mOnCancelOnclickListener?.onclickListener()
        }

    }

    fun setOnCancelOnclickListener(mOnCancelOnclickListener: OnCancelOnclickListener) {
        this.mOnCancelOnclickListener = mOnCancelOnclickListener
    }
}
