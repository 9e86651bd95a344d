/*
 * Bottom popup for choosing a trip tip from three presets (5, 10, 15), or an option that opens a
 * separate window for a custom amount, with the result sent as a string to an OnConfirmListener.
 * The constructor inflates the layout, routes every clickable view to onClick and preselects the
 * first preset. Preset clicks only move the highlight and mCurrSelected, and confirm() turns that
 * index into its amount.
 */
package cn.seldenor.taxi.weight

import android.app.Activity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import vellanix.ezcx.net.apublic.widget.CustomPopupWindow
import vellanix.ezcx.net.specializecar.R

/**
 * describe:(当前类的作用 : 行程小费选择窗口 )
 */
class StrokeTipWindow(context: Activity) : CustomPopupWindow(context), View.OnClickListener{
    private var listener: OnConfirmListener? = null
    /**
     * Preset index: 1, 2 and 3 map to 5, 10 and 15 in confirm(); it is 0 only until initData sets
     * it to 1.
     */
    private var mCurrSelected: Int = 0
    private var mTvTip5: TextView? = null
    private var mTvTip10: TextView? = null
    private var mTvTip15: TextView? = null
    private var mTvTipOther: TextView? = null



    init {
        setPopLayoutId(R.layout.pop_specializecar_stroke_tip)
        setPopAnimStyleId(R.style.showBottomPopAnim)
        setPopHeight(WindowManager.LayoutParams.MATCH_PARENT)
        setPopBackgroundAlpha(1f)
        create()
        initView()
        // Runs after initView, since changeTipSelected dereferences with !! the TextViews that
        // initView fills.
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

            mTvTip5!!.setOnClickListener(this@StrokeTipWindow)
            mTvTip10!!.setOnClickListener(this@StrokeTipWindow)
            mTvTip15!!.setOnClickListener(this@StrokeTipWindow)
            mTvTipOther!!.setOnClickListener(this@StrokeTipWindow)
            tvConfirm.setOnClickListener(this@StrokeTipWindow)
            ivClose.setOnClickListener(this@StrokeTipWindow)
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
                // Dismiss, report, then reset to option 1, so a later showing after confirm or
                // close starts at 5 again.
                dismiss()
                confirm()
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
            // Any other index, such as the initial 0, sends nothing, and a null listener also
            // sends nothing.
            when (mCurrSelected) {
                1 -> onConfirm("5")
                2 -> onConfirm("10")
                3 -> onConfirm("15")
            }
        }
    }

    private fun showTipInputWindow() {
        // This window closes before the input window opens; the callback given to the input window
        // passes its string straight to this window's listener, bypassing mCurrSelected.
        dismiss()
        StrokeTipInputWindow(context).apply tipInputWindow@{
            setOnConfirmListener {
                this@StrokeTipWindow.listener?.apply{
                    onConfirm(it)
                    this@tipInputWindow.dismiss()
                }
            }
            show()
        }
    }

    private fun changeTipSelected(flag: Int) {
        // Flag 4 only moves the highlight and keeps the last preset index; for example, picking 10
        // then 4 leaves mCurrSelected at 2.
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
