/*
 * Screen for cancelling an order. initData reads order_id from the intent and wires the cancel
 * button and header. canCelOrder takes the reason text from one of four radio buttons and passes
 * it with order_id to CancelOrderPresenter. The header's right text opens a page resolved by
 * Router, with type 9 attached.
 */
package cn.seldenor.taxi.ui.activity

import android.content.Intent
import android.view.View

import cn.seldenor.taxi.R
import cn.seldenor.taxi.presenter.CancelOrderPresenter

import ezcx.seldenor.thirdlibrary.router.Router

import kotlinx.android.synthetic.main.activity_taxi_cancelorder.*

import vellanix.ezcx.net.apublic.base.BaseActivity
import vellanix.ezcx.net.apublic.widget.HeadLayout

class CancelOrderActivity : BaseActivity<CancelOrderActivity, CancelOrderPresenter>(), View.OnClickListener, HeadLayout.OnRightTextClickListener {
    /**
     * This stays 0 when the launching intent has no order_id extra.
     */
    var order_id: Int = 0

    override fun initPresenter(): CancelOrderPresenter {

        return CancelOrderPresenter()
    }

    override fun getLayoutResId(): Int {

        return R.layout.activity_taxi_cancelorder
    }

    override fun initData() {
        super.initData()
        order_id = intent.getIntExtra("order_id", 0)
        btncancel.setOnClickListener(this)
        cancel_headview.setOnRightTextClickListener(this)
        // rb_1 is preselected, so a reason is checked when the screen opens.
        rb_1.isChecked = true
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onClick(v: View?) {
        val id = v?.id
        if (id != null)
            when (id) {
                R.id.btncancel -> canCelOrder()
            }
    }

    private fun canCelOrder() {
        // The buttons are tested in order and the last checked one wins. If none is checked, the
        // reason sent is the empty string.
        var r = ""
        if (rb_1.isChecked) {
            r = rb_1.text.toString()
        }
        if (rb_2.isChecked) {
            r = rb_2.text.toString()
        }
        if (rb_3.isChecked) {
            r = rb_3.text.toString()
        }
        if (rb_4.isChecked) {
            r = rb_4.text.toString()
        }
        mPresenter.cancelOrder(order_id, r)
    }

    override fun onRightTextClick() {
        // Router.invoke's result is cast to Intent, and the cast throws if the route yields
        // anything else.
        var intent: Intent = Router.invoke(this, "activity://app.AboutAty") as Intent
        intent.putExtra("type", 9);
        startActivity(intent)
    }

}
