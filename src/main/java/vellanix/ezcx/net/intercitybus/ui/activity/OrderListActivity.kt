/*
 * Shows orders under one tab for each string in the order_state array, above a pull-to-refresh
 * XRecyclerView. initData builds the tabs, sets up the list, creates the adapter from getListData
 * and then registers the tab and row listeners. After that, selecting a tab gives the adapter a
 * newly built list, and tapping any row opens WaitOrderActivity. The adapter field is assigned
 * only in initData, and the !! calls rely on that having happened first.
 */
package vellanix.ezcx.net.intercitybus.ui.activity

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.androidkun.xtablayout.XTabLayout
import com.jcodecraeer.xrecyclerview.XRecyclerView
import kotlinx.android.synthetic.main.intercity_activity_order_list.*
import vellanix.ezcx.net.apublic.base.BaseActivity
import vellanix.ezcx.net.apublic.base.BaseRecyclerAdapter
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder
import vellanix.ezcx.net.intercitybus.R
import vellanix.ezcx.net.intercitybus.adapter.OrderListApdater
import vellanix.ezcx.net.intercitybus.presenter.OrderListPresenter
import java.util.ArrayList

/**
 * 订单列表
 */
class OrderListActivity : BaseActivity<OrderListActivity, OrderListPresenter>(),XRecyclerView.LoadingListener,XTabLayout.OnTabSelectedListener{
    override fun getLayoutResId(): Int {
        return R.layout.intercity_activity_order_list
    }
    var adapter: OrderListApdater? = null
    override fun initPresenter(): OrderListPresenter? {
        return OrderListPresenter()
    }
    override fun initData() {
        super.initData()
        tabstrip.tabMode= XTabLayout.MODE_FIXED
        tabstrip.tabGravity = XTabLayout.GRAVITY_CENTER
        tabstrip.setxTabDisplayNum(4)
        val arrays = resources.getStringArray(R.array.order_state)
        for(item in arrays){
            tabstrip.addTab(tabstrip.newTab().setText(item))
        }
        ryOrderList.setPullRefreshEnabled(true)
        // Only pull-to-refresh is enabled, so onLoadMore is not expected to fire.
        ryOrderList.setLoadingMoreEnabled(false)
        ryOrderList.setLoadingListener(this)
        ryOrderList.layoutManager = LinearLayoutManager(this)
        adapter = OrderListApdater(this, getListData(), R.layout.intercity_item_orderlist)
        ryOrderList.adapter = adapter
        // The tab listener is registered after the tabs are added and the adapter exists, so no
        // onTabSelected call can reach a null adapter.
        tabstrip.setOnTabSelectedListener(this)
        adapter!!.setOnItemClickListener(object :BaseRecyclerAdapter.OnItemClickListener{
            override fun onItemClick(itemView: View?, viewHolder: RecyclerViewHolder?, position: Int) {
                startActivity(Intent(this@OrderListActivity,WaitOrderActivity::class.java))
            }
        })

    }
    override fun onTabReselected(p0: XTabLayout.Tab?) {

    }

    override fun onTabUnselected(p0: XTabLayout.Tab?) {

    }

    override fun onTabSelected(p0: XTabLayout.Tab?) {
        adapter!!.setOrderData(getListData(),true)
    }

    /**
     * The range 0..20 is inclusive, so the list holds 21 identical entries.
     */
    private fun getListData()= ArrayList<String>().apply {
                for(i in 0..20){
                    add("数据")
                }
            }

    /**
     * Pull-to-refresh calls this, and it does nothing here.
     */
    override fun onRefresh() {

    }

    override fun onLoadMore() {

    }


}
