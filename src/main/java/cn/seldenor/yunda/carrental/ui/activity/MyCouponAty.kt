/*
 * Lists the user's coupons for the price passed in the intent, one page at a time through the
 * presenter. initData turns pull-to-refresh off and requests page 1, and getMyCoupon takes each
 * page, building the adapter once and then passing rows to it.
 */
package cn.seldenor.yunda.carrental.ui.activity

import android.support.v7.widget.LinearLayoutManager

import cn.seldenor.yunda.carrental.R
import cn.seldenor.yunda.carrental.adapter.MyCouponAdapter
import cn.seldenor.yunda.carrental.adapter.MyCouponPresenter
import cn.seldenor.yunda.carrental.model.bean.CouponBean

import com.jcodecraeer.xrecyclerview.XRecyclerView

import kotlinx.android.synthetic.main.carrental_activity_mycoupon.*

import vellanix.ezcx.net.apublic.base.BaseActivity

class MyCouponAty : BaseActivity<MyCouponAty, MyCouponPresenter>(), XRecyclerView.LoadingListener {

    /**
     * Read once in initData from the "price" extra; 0.0 if absent.
     */
    var price: Double = 0.0
    /**
     * Page number sent with every request; starts at 1 and only grows.
     */
    var by_no = 1
    var adapter: MyCouponAdapter? = null

    /**
     * Empty because pull-to-refresh is disabled in initData.
     */
    override fun onRefresh() {

    }

    override fun initPresenter(): MyCouponPresenter {
        return MyCouponPresenter()
    }

    override fun getLayoutResId(): Int {
        return R.layout.carrental_activity_mycoupon
    }

    override fun initData() {
        super.initData()
        price = intent.getDoubleExtra("price", 0.0)
        couponrecycler.setPullRefreshEnabled(false)
        couponrecycler.setLoadingMoreEnabled(false)
        couponrecycler.layoutManager = LinearLayoutManager(this)
        couponrecycler.setLoadingListener(this)
        mPresenter.getMyCoupon(price, by_no)
    }

    fun getMyCoupon(data: CouponBean.DataBean) {
        if (null != data.my_coupon && data.my_coupon.size > 0) {
            // Load-more stays on only for a full page: 10 rows enable it, while 7 rows mark the
            // last page.
            couponrecycler.setLoadingMoreEnabled(data.my_coupon.size == 10)
            if (null == adapter) {
                adapter = MyCouponAdapter(this, data.my_coupon, R.layout.carrent_item_mycount)
                couponrecycler.adapter = adapter
            } else {
                adapter!!.setMyCouponData(data.my_coupon)
            }
        } else {
            couponrecycler.setLoadingMoreEnabled(false)
        }
    }

    override fun onLoadMore() {
        // Raised before the request; loadMoreComplete runs right after the request is issued, not
        // when its data arrives.
        by_no++
        mPresenter.getMyCoupon(price, by_no)
        couponrecycler.loadMoreComplete()
    }
}
