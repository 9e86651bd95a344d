/*
 * Shows the car owner's orders as a paged pull-to-refresh list that loads one page at a time
 * through the presenter. Refresh resets mPage to one and load-more increments it before each
 * request. The presenter answers with getCarOwnerOrderListSuccess, then onSucceed or onError,
 * which stop both indicators. The adapter is built on the first successful load, and tapping a row
 * opens the order detail with that order's id.
 */
package cn.seldenor.yunda.carrental.ui.activity

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import cn.seldenor.yunda.carrental.R
import cn.seldenor.yunda.carrental.model.bean.CarOwnerOrderListBean
import cn.seldenor.yunda.carrental.presenter.CarOwnerOrderPresenter
import cn.seldenor.yunda.carrental.ui.adapter.CarOwnerOrderListAdapter

import com.cjj.MaterialRefreshLayout
import com.cjj.MaterialRefreshListener

import vellanix.ezcx.net.apublic.base.BaseActivity
import vellanix.ezcx.net.apublic.base.recycler.RecyclerMultiAdapter
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil

/**
 * Description 车主 - 订单列表
 */

class CarOwnerOrderActivity : BaseActivity<CarOwnerOrderActivity, CarOwnerOrderPresenter>() {

    /**
     * Backs the adapter: page one replaces its contents, and later pages append to it.
     */
    private val mOrderList = mutableListOf<CarOwnerOrderListBean.DataBeanX.ResultBean.DataBean>();

    /** 页数 */
    private var mPage = 1;

    /**
     * Null until the first page arrives, when the adapter and its click listener are set up.
     */
    private var mAdapter: CarOwnerOrderListAdapter? = null;

    lateinit var rvOrder: RecyclerView;
    lateinit var mrlRefresh: MaterialRefreshLayout;

    override fun initPresenter(): CarOwnerOrderPresenter {
        return CarOwnerOrderPresenter();
    }

    override fun getLayoutResId(): Int {
        return R.layout.carrental_activity_car_owner_order;
    }

    override fun initView() {
        super.initView()
        rvOrder = findViewById(R.id.rvOrder) as RecyclerView;
        mrlRefresh = findViewById(R.id.mrlRefresh) as MaterialRefreshLayout;

        mrlRefresh.setMaterialRefreshListener(object : MaterialRefreshListener {
            override fun onRefresh(materialRefreshLayout: MaterialRefreshLayout) {
                // Going back to page one makes the success callback clear the old orders.
                mPage = 1;
                getCarList();
            }

            override fun onRefreshLoadMore(materialRefreshLayout: MaterialRefreshLayout?) {
                // The page is advanced before the request, and onError steps it back if the load
                // fails.
                mPage++;
                getCarList();
            }
        });
    }


    private fun getCarList() {
        mPresenter.getCarOwnerOrderList(mPage);
    }

    /**
     * Both indicators are stopped because either gesture may have started the load.
     */
    private fun onRefreshComplete() {
        mrlRefresh.finishRefresh();
        mrlRefresh.finishRefreshLoadMore();
    }

    override fun onError() {
        super.onError()
        // Any failure above page one is rolled back, whatever started it: a failed page 3 leaves
        // mPage at 2, so the next load-more asks for 3 again.
        if (mPage > 1) {
            mPage--;
        }
        onRefreshComplete();
    }

    override fun onSucceed() {
        super.onSucceed()
        onRefreshComplete();
    }

    override fun initData() {
        super.initData()
        // The first load asks for page one.
        getCarList();
    }


    /**
     * 车主订单列表
     */
    fun getCarOwnerOrderListSuccess(resultBean: CarOwnerOrderListBean.DataBeanX.ResultBean?) {
        // Clearing only on page one keeps earlier pages when more are loaded.
        if (mPage == 1) {
            mOrderList.clear();
        }
        if (resultBean != null) {
            // An empty or null result leaves load-more as it was. With current_page 1 and
            // last_page 4 it stays on, and with 4 of 4 it turns off.
            if (resultBean.data.isNotEmpty()) {
                mOrderList.addAll(resultBean.data);
                mrlRefresh.setLoadMore(resultBean.current_page < resultBean.last_page);
            }
        }
        if (mAdapter == null) {
            rvOrder.layoutManager = LinearLayoutManager(this@CarOwnerOrderActivity);
            mAdapter = CarOwnerOrderListAdapter(this@CarOwnerOrderActivity, R.layout.carrental_item_car_owner_order, mOrderList);
            rvOrder.adapter = mAdapter;
            mAdapter!!.setOnItemClickListener(object : RecyclerMultiAdapter.OnItemClickListener {
                override fun onItemClick(view: View?, holder: RecyclerViewHolder?, position: Int) {
                    val bundle = Bundle();
                    // The position indexes mOrderList, so the id comes from the order shown in
                    // that row.
                    bundle.putInt("orderId", mOrderList[position].order_id);
                    toActivity(CarOwnerOrderDetailActivity::class.java, bundle);
                }

                // Long presses return true and start no action.
                override fun onItemLongClick(view: View?, holder: RecyclerViewHolder?, position: Int): Boolean {
                    return true;
                }
            });
        } else {
            mAdapter!!.notifyDataSetChanged();
        }

        // Shown after any load that leaves the list empty, including a refresh that returns
        // nothing.
        if (mOrderList.size == 0) {
            ToastSingleUtil.showShort(applicationContext, getString(R.string.carrental_no_data));
        }
    }
}
