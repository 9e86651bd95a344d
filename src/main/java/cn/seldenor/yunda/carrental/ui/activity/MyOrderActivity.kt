/*
 * Shows the user's orders in a paged list with pull-to-refresh and load-more, both driven by the
 * shared pageNum. onResume and onRefresh reset pageNum to 1 and request that page, and onLoadMore
 * requests the next one. getOrderList takes the returned rows, clearing the adapter first on page
 * 1 and otherwise passing them on. On destroy it posts an event on the default EventBus.
 */
package cn.seldenor.yunda.carrental.ui.activity

import android.support.v7.widget.LinearLayoutManager
import android.widget.Toast

import cn.seldenor.yunda.carrental.R
import cn.seldenor.yunda.carrental.adapter.OrderListAdapter
import cn.seldenor.yunda.carrental.model.bean.OrderListBean
import cn.seldenor.yunda.carrental.model.param.UserHomeEnum
import cn.seldenor.yunda.carrental.presenter.OrderPresenter

import com.jcodecraeer.xrecyclerview.XRecyclerView

import kotlinx.android.synthetic.main.carrent_activity_myorderlist.*

import org.greenrobot.eventbus.EventBus

import vellanix.ezcx.net.apublic.base.BaseActivity

class MyOrderActivity : BaseActivity<MyOrderActivity,OrderPresenter>(),XRecyclerView.LoadingListener {
    override fun initPresenter(): OrderPresenter {
        return OrderPresenter()

    }

    override fun getLayoutResId(): Int {
        return R.layout.carrent_activity_myorderlist

    }
    /**
     * Null until the first non-empty page arrives, then reused for every later page.
     */
    var orderAdapter: OrderListAdapter? = null
    var pageNum=1
    override fun initData() {
        super.initData()
        rl_order.layoutManager= LinearLayoutManager(this)
        rl_order.setLoadingMoreEnabled(false)
        rl_order.setPullRefreshEnabled(true)
        rl_order.setLoadingListener(this)
    }

    override fun onResume() {
        super.onResume()
        // Runs each time the screen comes to the front, so the list reloads from page 1.
        pageNum=1
        mPresenter.getOrderList(pageNum)

    }

    fun getOrderList(data: MutableList<OrderListBean.DataBeanX.ResultBean.DataBean>,per_page:Int) {
        var size: Int = data.size
        if(size>0) {
            // With per_page 10, a 10-row page enables load-more and a 4-row page turns it off.
            rl_order.setLoadingMoreEnabled(data.size==per_page)
            if (null == orderAdapter) {
                orderAdapter = OrderListAdapter(this, data, R.layout.carrent_item_orderlist)
                rl_order.adapter = orderAdapter
            } else {
                // Page 1 comes from resume or refresh, so the old rows are cleared before the new
                // ones go in.
                if(pageNum==1){
                    orderAdapter!!.cleanData()
                }
                orderAdapter!!.setListData(data)
            }
        }else{
            // An empty first page clears the shown rows; otherwise the adapter and the
            // load-more setting stay as they were.
            if(pageNum==1){
                orderAdapter?.cleanData()
                orderAdapter?.notifyDataSetChanged()
            }
            var toast: Toast = Toast.makeText(this, "暂无数据", Toast.LENGTH_SHORT)
            toast.show()
        }
    }

    override fun onLoadMore() {
        // Raised before the request; loadMoreComplete follows at once rather than when the data
        // arrives.
        pageNum++
        mPresenter.getOrderList(pageNum)
        rl_order.loadMoreComplete()
    }

    override fun onRefresh() {
        pageNum=1
        mPresenter.getOrderList(pageNum)
        rl_order.refreshComplete()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Posted on the default bus so that subscribers to reFrshData receive it.
        EventBus.getDefault().post(UserHomeEnum.reFrshData)
    }





}
