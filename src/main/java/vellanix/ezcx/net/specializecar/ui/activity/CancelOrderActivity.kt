/*
 * Lets the user cancel an order by choosing one of four preset reasons. initData reads order_id,
 * wires the cancel button and the header link, and preselects the first reason. The cancel button
 * sends the order id and the checked reason's text to the presenter. The header's right text opens
 * another screen through Router with type 9.
 */
package vellanix.ezcx.net.specializecar.ui.activity

import android.content.Intent
import android.view.View

import ezcx.seldenor.thirdlibrary.router.Router

import kotlinx.android.synthetic.main.activity_specizlizecar_cancelorder.*

import vellanix.ezcx.net.apublic.base.BaseActivity
import vellanix.ezcx.net.apublic.widget.HeadLayout
import vellanix.ezcx.net.specializecar.R
import vellanix.ezcx.net.specializecar.presenter.CancelOrderPresenter

class CancelOrderActivity : BaseActivity<CancelOrderActivity, CancelOrderPresenter>(), View.OnClickListener, HeadLayout.OnRightTextClickListener {
    /**
     * Stays 0 when the launching intent carries no order_id.
     */
    var order_id: Int =0

    override fun initPresenter(): CancelOrderPresenter {
        return CancelOrderPresenter()
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_specizlizecar_cancelorder
    }
    override fun initData() {
        super.initData()
        order_id = intent.getIntExtra("order_id",0)
        btncancel.setOnClickListener(this)
        cancel_headview.setOnRightTextClickListener(this)
        rb_1.isChecked = true
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btncancel -> {
                canCelOrder()
            }
        }
    }

    private fun canCelOrder() {
        // The checks run in order and each match overwrites the previous one. With rb_3 checked,
        // rb_3's text is sent, and with nothing checked the empty string goes out.
        var string :String =""
        if (rb_1.isChecked) {
            string = rb_1.text.toString()
        }
        if (rb_2.isChecked) {
            string = rb_2.text.toString()
        }
        if (rb_3.isChecked) {
            string = rb_3.text.toString()
        }
        if (rb_4.isChecked) {
            string = rb_4.text.toString()
        }
        mPresenter.cancelOrder(order_id,string)
    }

    override fun onRightTextClick() {
        var intent: Intent = Router.invoke(this, "activity://app.AboutAty") as Intent
        intent.putExtra("type", 9)
        startActivity(intent)
    }
}
