/*
 * Lets the user pay an order whose id and price arrive as Intent extras. A positive price shows
 * three payment rows; otherwise a single discount button appears. Every choice calls
 * PayMentPresenter.toPay with the order id and a numeric code. WeChat results come back through
 * EventBus as WxPayResult on the main thread. Success and the header back button both go through
 * paySuccess, which uses the from extra to decide how far to unwind.
 */
package cn.seldenor.yunda.carrental.ui.activity

import android.support.v7.widget.CardView
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView

import cn.seldenor.yunda.carrental.R
import cn.seldenor.yunda.carrental.model.param.UserHomeEnum
import cn.seldenor.yunda.carrental.presenter.PayMentPresenter

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import vellanix.ezcx.net.apublic.base.BaseActivity
import vellanix.ezcx.net.apublic.model.entity.WxPayResult
import vellanix.ezcx.net.apublic.utils.ActivityController
import vellanix.ezcx.net.apublic.utils.SpannableUtil
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil
import vellanix.ezcx.net.apublic.widget.HeadLayout

class PayMentActivity : BaseActivity<PayMentActivity, PayMentPresenter>() {
    override fun initPresenter(): PayMentPresenter {
        return PayMentPresenter()
    }

    override fun getLayoutResId(): Int {
        return R.layout.carrent_activity_payment
    }

    /**
     * Set from the from extra in initData. A value of 0, which is also the default when the extra
     * is absent, makes paySuccess refresh the user home and finish activities by tag. Any other
     * value only closes this screen.
     */
    var from: Int = 0
    override fun initData() {
        super.initData()
        val order_id = intent.getIntExtra("order_id", 0)
        val price = intent.getStringExtra("price")
        // A price of "0" or "-1" hides the payment card and shows the discount button; a positive
        // price does the reverse.
        if (price.toDouble() > 0) {
            findViewById<CardView>(R.id.card_pay).visibility = View.VISIBLE
            findViewById<Button>(R.id.btn_discount).visibility = View.GONE
        } else {
            findViewById<CardView>(R.id.card_pay).visibility = View.GONE
            findViewById<Button>(R.id.btn_discount).visibility = View.VISIBLE
        }
        from = intent.getIntExtra("from", 0)
        findViewById<TextView>(R.id.tv_price).setText(SpannableUtil.changePartText(this, 3, R.color.app_color, 25, "共" + price + "元", price))
        findViewById<RelativeLayout>(R.id.rl_alipay).setOnClickListener {
            mPresenter.toPay(order_id, 2)
        }
        findViewById<RelativeLayout>(R.id.rl_wxpay).setOnClickListener {
            mPresenter.toPay(order_id, 1)
        }
        findViewById<RelativeLayout>(R.id.rl_yue).setOnClickListener {
            mPresenter.toPay(order_id, 4)
        }

        findViewById<HeadLayout>(R.id.head).setBackClickListener {
            paySuccess()
        }

        findViewById<Button>(R.id.btn_discount).setOnClickListener {
            mPresenter.toPay(order_id, 6)
        }

    }


    /**
     * This is delivered only while this instance is registered with the default EventBus. Codes
     * other than 0, -1 and -2 are ignored without any message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWxPayEvent(result: WxPayResult) {
        when (result.errCode) {
            0 -> {       //微信支付成功的回调
                ToastSingleUtil.showShort(this, "支付成功")
                paySuccess()
            }
            -1 -> {
                ToastSingleUtil.showShort(baseContext, "支付失败，请检查签名或者APPID异常")
            }
            -2 -> {
                ToastSingleUtil.showShort(baseContext, "用户取消支付")
            }
        }
    }

    fun paySuccess() {
        if (from == 0) {
            EventBus.getDefault().post(UserHomeEnum.reFrshData)
            ActivityController.finishIgnoreTag("com.quaralix.bailiangclient.ui.activity.MainActivity")
        } else {
            finish()
        }

    }
}
