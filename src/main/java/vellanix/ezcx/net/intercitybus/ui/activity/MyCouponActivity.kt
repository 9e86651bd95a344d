/*
 * Coupon list screen. initData adds two tabs, one for unused and one for expired coupons, and
 * fills couponList through CouponAdapter. Tapping any coupon opens ConfirmInfomationAty.
 */
package vellanix.ezcx.net.intercitybus.ui.activity

import android.support.v7.widget.LinearLayoutManager
import android.view.View

import java.util.Arrays

import kotlinx.android.synthetic.main.intercity_activity_mycoupon.*

import vellanix.ezcx.net.apublic.base.BaseActivity
import vellanix.ezcx.net.apublic.base.BaseRecyclerAdapter
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder
import vellanix.ezcx.net.intercitybus.R
import vellanix.ezcx.net.intercitybus.adapter.CouponAdapter
import vellanix.ezcx.net.intercitybus.presenter.MyCouponPresenter

class MyCouponActivity :BaseActivity<MyCouponActivity,MyCouponPresenter>(){
    override fun initPresenter(): MyCouponPresenter {
         return MyCouponPresenter()
    }

    override fun getLayoutResId(): Int {
        return R.layout.intercity_activity_mycoupon
    }

    override fun initData() {
        super.initData()
        tabstrip.tabMode=0
        tabstrip.tabGravity=1
        tabstrip.addTab(tabstrip.newTab().setText("未使用"))
        tabstrip.addTab(tabstrip.newTab().setText("已失效"))
        // Pull-to-refresh and load-more are switched off, so the list holds only the rows the
        // adapter is given.
        couponList.setPullRefreshEnabled(false)
        couponList.setLoadingMoreEnabled(false)
        couponList.layoutManager=LinearLayoutManager(this)
        // Five fixed strings give five rows drawn with intercity_item_coupon.
        val list = Arrays.asList("1","2","3","4","5")
        val adapter = CouponAdapter(this,list,R.layout.intercity_item_coupon)
        couponList.adapter=adapter
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClick(view: View, holder: RecyclerViewHolder, position: Int) {
                // The position and holder are ignored, so every row leads to the same screen.
                toActivity(ConfirmInfomationAty::class.java)
            }
        })

    }
}
