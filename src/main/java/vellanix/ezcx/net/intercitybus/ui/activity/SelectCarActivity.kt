/*
 * Shows a pull-to-refresh list of cars built from four fixed string items, and hands
 * MyCouponActivity to toActivity when any row is tapped. initData sets up the XRecyclerView, its
 * layout manager and the SelectCarAdapter. The adapter's click callback is the only navigation
 * here, and it ignores the view, holder and position it receives.
 */
package vellanix.ezcx.net.intercitybus.ui.activity

import android.support.v7.widget.LinearLayoutManager

import com.jcodecraeer.xrecyclerview.XRecyclerView

import java.util.Arrays

import kotlinx.android.synthetic.main.intercity_activity_selectcar.*

import vellanix.ezcx.net.apublic.base.BaseActivity
import vellanix.ezcx.net.intercitybus.R
import vellanix.ezcx.net.intercitybus.adapter.SelectCarAdapter
import vellanix.ezcx.net.intercitybus.presenter.SelectCarPresenter

class SelectCarActivity : BaseActivity<SelectCarActivity, SelectCarPresenter>(), XRecyclerView.LoadingListener {

    override fun onRefresh() {
    }

    override fun onLoadMore() {
    }

    override fun getLayoutResId(): Int {
        return R.layout.intercity_activity_selectcar
    }

    override fun initData() {
        super.initData()
        // Pull-to-refresh stays on while load-more is off, so XRecyclerView reports only refresh
        // gestures to this activity through the LoadingListener registered next.
        carList.setPullRefreshEnabled(true)
        carList.setLoadingMoreEnabled(false)
        carList.setLoadingListener(this)
        carList.layoutManager = LinearLayoutManager(this)
        val cars = Arrays.asList("1", "2", "3", "4")
        val carListAdpter = SelectCarAdapter(this, cars, R.layout.intercity_item_select_car)
        carList.adapter = carListAdpter

        carListAdpter.setOnItemClickListener { view, holder, position ->
            toActivity(MyCouponActivity::class.java)
        }
    }

    override fun initPresenter(): SelectCarPresenter? {
        return null
    }
}
