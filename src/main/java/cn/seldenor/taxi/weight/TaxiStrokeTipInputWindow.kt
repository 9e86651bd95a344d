/*
 * Popup with an on-screen keypad for typing a custom tip from 1 to 200. mBuilder holds the
 * accepted digits and mTvTipMoney mirrors it. click() appends a key and rolls it back when the
 * result leaves that range, and delete() drops the last digit. The confirm button hands the shown
 * amount to listener and then clears the input.
 */
package cn.seldenor.taxi.weight

import android.app.Activity
import android.text.TextUtils
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import cn.seldenor.taxi.R

import kotlin.text.Regex

import vellanix.ezcx.net.apublic.utils.ToastSingleUtil
import vellanix.ezcx.net.apublic.widget.CustomPopupWindow
import vellanix.ezcx.net.apublic.widget.PasswordKeyboard

/**
 * describe:(当前类的作用 :小费输入框)
 */
class TaxiStrokeTipInputWindow(context: Activity) : CustomPopupWindow(context), PasswordKeyboard.OnKeyClickListener {
    /**
     * setOnConfirmListener must run before a non-empty confirm, or reading this lateinit throws
     * UninitializedPropertyAccessException.
     */
    lateinit var listener: ((String) -> Unit)
    private val mBuilder: StringBuilder = StringBuilder()
    private var mTvTipMoney: TextView? = null

    init {
        setPopLayoutId(R.layout.pop_taxi_stroke_tip_input)
        setPopHeight(WindowManager.LayoutParams.MATCH_PARENT)
        setPopAnimStyleId(R.style.showBottomPopAnim)
        setPopBackgroundAlpha(1f)
        create()
        initView()
    }

    private fun initView() {
        contentView.apply {
            mTvTipMoney = findViewById<TextView>(R.id.tv_tip_money)
            val tvConfirm = findViewById<TextView>(R.id.tv_tip_confirm)
            findViewById<PasswordKeyboard>(R.id.pkb_bottom).setOnPasswordKeyClickListener(this@TaxiStrokeTipInputWindow)
            //设置关闭的点击事件
            findViewById<ImageView>(R.id.iv_close).setOnClickListener {
                mTvTipMoney!!.text = ""
                dismiss()
            }
            //确定大额的小费
            tvConfirm.setOnClickListener {
                // An empty amount only shows a toast. This window never dismisses itself on
                // confirm, so the listener decides whether it closes.
                if (TextUtils.isEmpty(mTvTipMoney!!.text.toString())) {
                    ToastSingleUtil.showShort(this@TaxiStrokeTipInputWindow.context, this@TaxiStrokeTipInputWindow.context.getString(R.string.please_input_tip))
                    return@setOnClickListener
                }
                listener(mTvTipMoney!!.text.toString())
                mBuilder.delete(0, mBuilder.length)
                mTvTipMoney!!.text = ""
            }
        }


    }

    //输入金额
    override fun click(number: String) {
        mBuilder.append(number)
        // Accepts 1–99 with no leading zero, 100–199, or exactly 200. For example, keys 2, 0, 0
        // give 200 and a fourth 0 is removed; 2, 5, 0 keeps 25; a leading 0 is rejected and leaves
        // mBuilder empty.
        if (mBuilder.toString().matches(Regex("^[1-9][0-9]?$")) || mBuilder.toString().matches(Regex("^1[0-9]{2}$")) || mBuilder.toString() == "200") {


            mTvTipMoney!!.text = mBuilder.toString()

        } else {
            mBuilder.deleteCharAt(mBuilder.length - 1)
        }


    }

    //回退金钱
    override fun delete() {
        // Removing the last digit can empty the text (for example, 1 becomes blank), and confirm
        // then rejects the empty text.
        if (mBuilder.isNotEmpty()) {

            mBuilder.deleteCharAt(mBuilder.length - 1)
            mTvTipMoney!!.text = mBuilder.toString()
        }

    }

    fun setOnConfirmListener(listener: (String) -> Unit) {
        this.listener = listener
    }

}
