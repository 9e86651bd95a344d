/*
 * A bottom-animated popup with two buttons: one dismisses it, the other runs a cancel callback
 * supplied by the caller.
 */
package cn.seldenor.yunda.carrental.widget

import android.app.Activity
import android.view.View
import android.widget.Button

import cn.seldenor.yunda.carrental.R

import vellanix.ezcx.net.apublic.widget.CustomPopupWindow

class CancelOrderWindow(context: Activity) : CustomPopupWindow(context), View.OnClickListener {
    init {
        setPopLayoutId(R.layout.carrent_pop_cancel_order)
        setPopAnimStyleId(R.style.showBottomPopAnim)
        create()
        // initView runs after create(), as it looks the buttons up in contentView.
        initView()
    }


    private fun initView() {
        // 响应点击事件的按钮
        contentView.findViewById<Button>(R.id.btn_dismiss).setOnClickListener(this)
        contentView.findViewById<Button>(R.id.btn_cancel).setOnClickListener(this)
    }

    //回调取消订单
    lateinit var mOnCancelOnclickListener : ()-> Unit

    override fun onClick(v: View) {
        if (v.id == R.id.btn_dismiss) {
            // 关闭popupWindow界面
            dismiss()
        }
        // This branch only runs the callback; the popup stays open unless the callback closes it.
        if (v.id == R.id.btn_cancel) {

            //取消订单

            mOnCancelOnclickListener()
        }
    }

    /**
     * Set this before the cancel button can be tapped, since an unset lateinit callback throws.
     */
    fun setOnCancelOnclickListener(mOnCancelOnclickListener: () -> Unit) {
        this.mOnCancelOnclickListener = mOnCancelOnclickListener
    }
}
