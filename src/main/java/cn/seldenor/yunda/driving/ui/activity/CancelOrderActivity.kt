/*
 * Screen where the user picks a reason for cancelling an order and submits it. onCreate reads the
 * order id, wires the cancel button and header, and pre-checks rb_1. A button click collects the
 * checked reason and hands it to a new CancelOderPresenterImpl. When the presenter reports success
 * through cancelSuccess, activities are finished via ActivityController.
 */
package cn.seldenor.yunda.driving.ui.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.Button
import android.widget.RadioButton

import cn.seldenor.yunda.driving.R
import cn.seldenor.yunda.driving.presenter.Impl.CancelOderPresenterImpl
import cn.seldenor.yunda.driving.presenter.view.CancelOrderView

import com.umeng.socialize.utils.Log

import ezcx.seldenor.thirdlibrary.router.Router

import vellanix.ezcx.net.apublic.utils.ActivityController
import vellanix.ezcx.net.apublic.widget.HeadLayout

class CancelOrderActivity : AppCompatActivity(), CancelOrderView ,View.OnClickListener,HeadLayout.OnRightTextClickListener{

    /**
     * Falls back to 0 when the starting intent carries no order_id extra.
     */
    var order_id=0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_driving_cancelorder)
        order_id=this.intent.getIntExtra("order_id", 0)
        findViewById<Button>(R.id.btncancel).setOnClickListener(this)
        findViewById<HeadLayout>(R.id.cancel_headview).setOnRightTextClickListener(this)

        val rydw: RadioButton = findViewById(R.id.rb_1)
        rydw.isChecked = true

    }

    override fun onStart() {
        super.onStart()

    }

    override fun cancelSuccess() {
        ActivityController.finishIgnoreTag("com.quaralix.bailiangclient.ui.activity.MainActivity")
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btncancel -> canCelOrder()
        }
    }
    /**
     * Checks rb_1 to rb_4 in order, so if several were checked the last one's text wins; if none
     * is checked the reason sent is an empty string.
     */
    private fun canCelOrder() {
        var text = ""
        val rydw: RadioButton = findViewById(R.id.rb_1)
        if (rydw.isChecked) {
            Log.e("---", rydw.text.toString())
            text = rydw.text.toString()
        }
        val coole: RadioButton = findViewById(R.id.rb_2)
        if (coole.isChecked) {
            Log.e("---", coole.text.toString())
            text = coole.text.toString()
        }

        val rb_3 : RadioButton = findViewById(R.id.rb_3)
        if(rb_3.isChecked){
            Log.e("---", rb_3.text.toString())
            text = rb_3.text.toString()
        }

        val rb_4 : RadioButton= findViewById(R.id.rb_4)
        if (rb_4.isChecked){
            Log.e("---", rb_4.text.toString())
            text = rb_4.text.toString()
        }

        // Builds a new presenter on every click, passing this activity as both context and view;
        // the second argument is always 1.
        CancelOderPresenterImpl(this, this).cancelOrder(order_id,1, text)
    }

    override fun onRightTextClick() {
        val intent= Router.invoke(this, "activity://app.AboutAty") as Intent
        intent.putExtra("type", 9)
        startActivity(intent)
    }
}
