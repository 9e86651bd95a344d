/*
 * Bottom popup for picking a trip tip of 5, 10 or 15, or tapping the other option to type a custom
 * amount in TaxiStrokeTipInputWindow; either way the amount reaches OnConfirmListener as a string.
 * Construction inflates the layout, wires all clickable views to onClick and highlights option 1.
 * mCurrSelected records the last preset and is read only by confirm(), while the custom path sends
 * the typed value directly.
 */
package cn.seldenor.taxi.weight

import android.app.Activity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import cn.seldenor.taxi.R

import vellanix.ezcx.net.apublic.widget.CustomPopupWindow

/**
 * describe:(当前类的作用 : 行程小费选择窗口 )
 */
class TaxiStrokeTipWindow(context: Activity) : CustomPopupWindow(context), View.OnClickListener{
    /**
     * When null, both the preset confirm and the custom-amount path deliver nothing.
     */
    private var listener: OnConfirmListener? = null
    private var mCurrSelected: Int = 0
    /**
     * Filled in initView during construction and read with !! afterwards.
     */
    private var mTvTip5: TextView? = null
    private var mTvTip10: TextView? = null
    private var mTvTip15: TextView? = null
    private var mTvTipOther: TextView? = null



    init {
        setPopLayoutId(R.layout.pop_taxi_stroke_tip)
        setPopAnimStyleId(R.style.showBottomPopAnim)
        setPopHeight(WindowManager.LayoutParams.MATCH_PARENT)
        setPopBackgroundAlpha(1f)
        create()
        initView()
        initData()
    }

    private fun initView() {
        contentView.apply {
            mTvTip5 = findViewById(R.id.tv_tip_5)
            mTvTip10 = findViewById(R.id.tv_tip_10)
            mTvTip15 = findViewById(R.id.tv_tip_15)
            mTvTipOther = findViewById(R.id.tv_tip_other)
            val tvConfirm: TextView = findViewById(R.id.tv_confirm)
            val ivClose: ImageView = findViewById(R.id.iv_close)

            mTvTip5!!.setOnClickListener(this@TaxiStrokeTipWindow)
            mTvTip10!!.setOnClickListener(this@TaxiStrokeTipWindow)
            mTvTip15!!.setOnClickListener(this@TaxiStrokeTipWindow)
            mTvTipOther!!.setOnClickListener(this@TaxiStrokeTipWindow)
            tvConfirm.setOnClickListener(this@TaxiStrokeTipWindow)
            ivClose.setOnClickListener(this@TaxiStrokeTipWindow)
        }
    }


    private fun initData() {
        changeTipSelected(1)
    }



    override fun onClick(v: View) {
        when (v.id) {

            R.id.tv_tip_5 -> changeTipSelected(1)

            R.id.tv_tip_10 -> changeTipSelected(2)

            R.id.tv_tip_15 -> changeTipSelected(3)

            R.id.tv_tip_other -> showTipInputWindow()

            R.id.tv_confirm -> {
                dismiss()
                confirm()
                // Reset after reporting so a later showing starts at 5; close does the same
                // without reporting.
                changeTipSelected(1)
            }

            R.id.iv_close -> {
                dismiss()
                changeTipSelected(1)
            }


        }

    }

    private fun confirm() {
        listener?.apply {
            // For example, choosing 15 and then confirm sends "15"; index 0 or any value outside 1
            // to 3 sends nothing.
            when (mCurrSelected) {
                1 -> onConfirm("5")
                2 -> onConfirm("10")
                3 -> onConfirm("15")
            }
        }
    }

    private fun showTipInputWindow() {
        dismiss()

        TaxiStrokeTipInputWindow(context).apply tipInputWindow@{
            //实现当前的接口
            setOnConfirmListener {
                // Runs when the input window confirms an amount from 1 to 200. It dismisses that
                // window only when this listener is set, because the dismiss sits inside the
                // apply.
                this@TaxiStrokeTipWindow.listener?.apply{
                    onConfirm(it)
                    this@tipInputWindow.dismiss()
                }
            }
            show()
        }
    }

    private fun changeTipSelected(flag: Int) {
        // Flag 4 highlights only the other option and keeps mCurrSelected on the last preset.
        if (flag != 4)
            mCurrSelected = flag

        mTvTip5!!.isSelected = flag == 1
        mTvTip10!!.isSelected = flag == 2
        mTvTip15!!.isSelected = flag == 3
        mTvTipOther!!.isSelected = flag == 4
    }

    fun setOnConfirmListener(listener: OnConfirmListener) {
        this.listener = listener
    }

    interface OnConfirmListener {
        fun onConfirm(tip: String)
    }
}
