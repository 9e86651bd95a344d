/*
 * Lets the user choose one of three payment rows, with rb_weixin checked at start, and the pay
 * button opens OrderListActivity. Each row click passes index 0, 1 or 2 to setSelectState.
 */
package vellanix.ezcx.net.intercitybus.ui.activity

import android.content.Intent
import kotlinx.android.synthetic.main.intercity_activity_pay_order.*
import vellanix.ezcx.net.apublic.base.BaseActivity
import vellanix.ezcx.net.intercitybus.R
import vellanix.ezcx.net.intercitybus.presenter.PayOrderPresenter

/**
 * 支付界面
 */
class PayOrderActivity : BaseActivity<PayOrderActivity, PayOrderPresenter>() {
    override fun initPresenter(): PayOrderPresenter {
        return PayOrderPresenter()
    }
    override fun getLayoutResId(): Int {
        return R.layout.intercity_activity_pay_order
    }

    override fun initData() {
        super.initData()
        rb_weixin.isChecked=true
        rl_weixin.setOnClickListener {
            setSelectState(0)
        }
        rl_ali.setOnClickListener {
            setSelectState(1)
        }
        rl_yue.setOnClickListener {
            setSelectState(2)
        }
        tvToPay.setOnClickListener {
            startActivity(Intent(this@PayOrderActivity,OrderListActivity::class.java))
        }
    }

    //设置单选框状态
    private fun setSelectState(position:Int){
        // Each button is set from a comparison, so exactly one is checked. Position 1, for
        // example, leaves only rb_ali checked, and an index outside 0..2 would uncheck all three.
        rb_weixin.isChecked=position==0
        rb_ali.isChecked=position==1
        rb_yue.isChecked=position==2
    }
}
