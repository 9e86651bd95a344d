/*
 * Bottom popup that confirms a taxi call by showing the start and end addresses with dismiss and
 * commit buttons. Construction inflates the layout and binds the views. Callers then supply the
 * addresses through setAddress and the commit action through setCallTaxiListener. Dismiss closes
 * the popup, and commit only runs that callback.
 */
package cn.seldenor.taxi.weight

import android.app.Activity
import android.view.View
import android.widget.TextView

import cn.seldenor.taxi.R
import kotlinx.android.synthetic.main.pop_taxi_calltaxi.view.*

import vellanix.ezcx.net.apublic.widget.CustomPopupWindow

/**
 * 叫车确认弹窗
 */
class CallTaxiWindow(context: Activity) : CustomPopupWindow(context), View.OnClickListener {

    /**
     * Must be assigned through setCallTaxiListener before commit is tapped; reading it while unset
     * throws UninitializedPropertyAccessException.
     */
    lateinit var listener: () -> Unit
    lateinit var tv_start: TextView
    lateinit var tv_end: TextView

    init {
        setPopLayoutId(R.layout.pop_taxi_calltaxi)
        setPopAnimStyleId(R.style.showBottomPopAnim)
        // The layout and style are set before create(), and initView runs after it because it
        // reads contentView.
        create()
        initView()
    }

    private fun initView() {
        contentView.apply {
            btn_dismiss.setOnClickListener(this@CallTaxiWindow)
            btn_commit.setOnClickListener(this@CallTaxiWindow)
            this@CallTaxiWindow.tv_start = findViewById(R.id.tv_start)
            this@CallTaxiWindow.tv_end = findViewById(R.id.tv_end)
            this@CallTaxiWindow.tv_end.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                }
            })
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_dismiss -> dismiss()
            R.id.btn_commit -> {
                // The popup stays open here; closing it is left to the callback.
                listener()
            }
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // 对外方法
    ///////////////////////////////////////////////////////////////////////////
    fun setCallTaxiListener(listener: () -> Unit) {
        this.listener = listener
    }

    fun setAddress(startAddress: String, endAddress: String) {
        tv_start.text = startAddress
        tv_end.text = endAddress
    }
}
