/*
 * Full-height popup for entering a trip tip on an on-screen PasswordKeyboard. Digits build up in
 * mBuilder and are mirrored to the tip TextView only while the text stays a whole number from 1 to
 * 200. Confirm passes the shown text to the listener and clears the input, while close clears the
 * input and dismisses the popup. The listener must be set through setOnConfirmListener before
 * confirm is tapped.
 */
package cn.seldenor.taxi.weight

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import kotlinx.android.synthetic.main.pop_specializecar_stroke_tip_input.view.*
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil
import vellanix.ezcx.net.apublic.widget.CustomPopupWindow
import vellanix.ezcx.net.apublic.widget.PasswordKeyboard
import vellanix.ezcx.net.specializecar.R

/**
 * 行程小费输入弹窗
 */
class StrokeTipInputWindow(context: Activity) : CustomPopupWindow(context), PasswordKeyboard.OnKeyClickListener {

    /**
     * Holds the pending digits; it is kept in step with mTvTipMoney after each accepted key or
     * delete.
     */
    private val mBuilder = StringBuilder()
    private var mTvTipMoney: TextView? = null
    lateinit var listener : (tip : String) -> Unit

    init {
        setPopLayoutId(R.layout.pop_specializecar_stroke_tip_input)
        setPopHeight(ViewGroup.LayoutParams.MATCH_PARENT)
        setPopAnimStyleId(R.style.showBottomPopAnim)
        setPopBackgroundAlpha(1f)
        create()
        initView()
    }


    private fun initView() {
        contentView.apply {
            mTvTipMoney = tv_tip_money


            pkb_bottom.setOnPasswordKeyClickListener(this@StrokeTipInputWindow)
            iv_close.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    mBuilder.delete(0, mBuilder.length)
                    mTvTipMoney!!.text = ""
                    this@StrokeTipInputWindow.dismiss()
                }
            })
            tv_tip_confirm.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // An empty display shows a toast and leaves the popup open.
                    if (TextUtils.isEmpty(mTvTipMoney!!.text.toString())){
                        ToastSingleUtil.showShort(this@StrokeTipInputWindow.context, this@StrokeTipInputWindow.context.getString(R.string.please_input_tip))
                        return
                    }else{
                        // The window is not dismissed here; it stays open with the field cleared.
                        listener.invoke(mTvTipMoney!!.text.toString())
                        mBuilder.delete(0, mBuilder.length)
                        mTvTipMoney!!.text = ""
                    }
                }
            })
        }
    }

    override fun click(number: String) {
        mBuilder.append(number)
        // Accepts 1-99, 100-199 or exactly 200. For example, 20 followed by 1 gives 201, which is
        // rejected, so that digit is dropped again; a leading 0 is also rejected.
        if (mBuilder.toString().matches("^[1-9][0-9]?$".toRegex()) || mBuilder.toString().matches("^1[0-9]{2}$".toRegex()) || "200" == mBuilder.toString()) {
            mTvTipMoney!!.text = mBuilder.toString()
        } else {
            mBuilder.deleteCharAt(mBuilder.length - 1)
        }
    }

    override fun delete() {
        if (mBuilder.isNotEmpty()) {
            // Every prefix of an accepted value is itself accepted, so deleting never leaves an
            // invalid amount; deleting the only digit empties the display.
            mBuilder.deleteCharAt(mBuilder.length - 1)
            mTvTipMoney!!.text = mBuilder.toString()
        }
    }

    fun setOnConfirmListener(listener : (tip : String) -> Unit){
        this.listener = listener
    }
}
