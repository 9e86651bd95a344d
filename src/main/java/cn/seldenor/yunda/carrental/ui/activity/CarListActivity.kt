/*
 * Shows the owner's cars as a paged pull-to-refresh list, asking the presenter for one page at a
 * time and rendering the rows through an adapter built on the first successful load. Refresh and
 * load-more gestures set mPage and mLoadingMore before each request. The presenter answers with
 * getOwnerCarListSuccess, then onSucceed or onError, which stop the refresh indicators, and a
 * failed load-more steps the page back. The state button either opens certification or shows a
 * confirm popup that asks the presenter to change the car's state, and updateCarStateSuccess then
 * patches the row recorded in mCurrentPosition. Coming back from adding a car with RESULT_OK
 * reloads page one.
 */
package cn.seldenor.yunda.carrental.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.LinearLayout

import cn.seldenor.yunda.carrental.R
import cn.seldenor.yunda.carrental.common.Extras
import cn.seldenor.yunda.carrental.model.bean.OwnerCarListBean
import cn.seldenor.yunda.carrental.presenter.CarListPresenter
import cn.seldenor.yunda.carrental.ui.adapter.OwnerCarListAdapter
import cn.seldenor.yunda.carrental.widget.NormalPopupWindow

import com.cjj.MaterialRefreshLayout
import com.cjj.MaterialRefreshListener

import org.jetbrains.anko.doAsync

import vellanix.ezcx.net.apublic.base.BaseActivity
import vellanix.ezcx.net.apublic.utils.SPUtils
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil

/**
 * Description 前台显示的车辆列表
 */
class CarListActivity : BaseActivity<CarListActivity, CarListPresenter>() {

    /** 车辆列表 */
    private val mCarList = mutableListOf<OwnerCarListBean.DataBeanX.DevicesBean.DataBean>();

    /** 当前点击事件所在的 position 位置 */
    private var mCurrentPosition = 0;

    /** 页数 */
    private var mPage = 1;

    /** 是否正在加载更多 */
    private var mLoadingMore = false;

    /**
     * Stays null until the first page arrives, which creates the adapter and its listeners; later
     * pages only notify it.
     */
    private var mAdapter: OwnerCarListAdapter? = null;

    /**
     * Both views are bound in initView, and reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var rvCar: RecyclerView;
    lateinit var mrlRefresh: MaterialRefreshLayout;

    override fun initPresenter(): CarListPresenter {
        return CarListPresenter();
    }

    override fun getLayoutResId(): Int {
        return R.layout.carrental_activity_car_list;
    }

    override fun initView() {
        super.initView()
        rvCar = findViewById(R.id.rvCar) as RecyclerView;
        mrlRefresh = findViewById(R.id.mrlRefresh) as MaterialRefreshLayout;

        mrlRefresh.setMaterialRefreshListener(object : MaterialRefreshListener {
            override fun onRefresh(materialRefreshLayout: MaterialRefreshLayout) {
                // A refresh restarts at page one, so getOwnerCarListSuccess replaces the list
                // instead of appending to it.
                mPage = 1;
                mLoadingMore = false;
                getCarList();
            }

            override fun onRefreshLoadMore(materialRefreshLayout: MaterialRefreshLayout?) {
                // The page is advanced before the request, and onError steps it back if the load
                // fails.
                mPage++;
                mLoadingMore = true;
                getCarList();
            }
        });
        (findViewById(R.id.llAddCar) as LinearLayout).setOnClickListener {
            // The request code is matched in onActivityResult to reload the list.
            toActivity(AddCarActivity::class.java, Extras.REQUEAST_ADD_CAR);
        };
    }

    private fun getCarList() {
        mPresenter.getOwnerCarList(mPage);
    }

    /**
     * Runs after both success and failure, so both indicators stop whichever gesture started the
     * load.
     */
    private fun onRefreshComplete() {
        mrlRefresh.finishRefresh();
        mrlRefresh.finishRefreshLoadMore();
        mLoadingMore = false;
    }

    override fun onError() {
        super.onError()
        // Only a failed load-more is rolled back: if page 3 fails, mPage returns to 2 and the next
        // load-more asks for 3 again. The flag is checked before onRefreshComplete clears it.
        if (mLoadingMore && mPage > 1) {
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
        // The first load asks for page one with mLoadingMore false.
        getCarList();
        doAsync {
        }
    }

    /**
     * 车辆列表
     */
    fun getOwnerCarListSuccess(devices: OwnerCarListBean.DataBeanX.DevicesBean?) {
        // Page one replaces the list, and any later page appends to it.
        if (mPage == 1) {
            mCarList.clear();
        }
        if (devices != null) {
            // A null or empty page leaves load-more as it was. With current_page 2 and last_page 3
            // load-more stays on, and with 3 of 3 it turns off.
            if (devices.data.isNotEmpty()) {
                mCarList.addAll(devices.data);
                mrlRefresh.setLoadMore(devices.current_page < devices.last_page);
            }
        }
        if (mAdapter == null) {
            rvCar.layoutManager = LinearLayoutManager(this@CarListActivity);
            mAdapter = OwnerCarListAdapter(this@CarListActivity, R.layout.carrental_item_owner_car_list, mCarList);
            rvCar.adapter = mAdapter;
            mAdapter!!.setOnNavigatorClickListener {
                val lon = SPUtils.get(applicationContext, "lon", "") as String;
                val lat = SPUtils.get(applicationContext, "lat", "") as String;
                if (lon.isEmpty() || lat.isEmpty()) return@setOnNavigatorClickListener;
                NavigateActivity.actionStart(this@CarListActivity, lat.toDouble(), lon.toDouble(), it.lat, it.lng, 1, 2, 1);
            }
            mAdapter!!.setOnStateBtnClickListener { item: OwnerCarListBean.DataBeanX.DevicesBean.DataBean, i: Int ->
                mCurrentPosition = i;
                val state = item.certify_state;
                // certify_state 0 opens certification with carId, 1 asks to switch the car's
                // state, and 2 does nothing. For 1, item.state 1 leads to prompt state 0 and any
                // other value leads to 1.
                when (state) {
                // 去认证
                    0 -> {
                        val bundle = Bundle();
                        bundle.putInt("carId", item.id);
                        toActivity(CarAuditingActivity::class.java, bundle);
                    }
                // 已认证
                    1 -> {
                        if (item.state == 1) {
                            showPromptWindow(0, item.id);
                        } else {
                            showPromptWindow(1, item.id);
                        }
                    }
                    2 -> {

                    }
                }
            }
        } else {
            mAdapter!!.notifyDataSetChanged();
        }

        if (mCarList.size == 0) {
            ToastSingleUtil.showShort(applicationContext, getString(R.string.carrental_no_data));
        }
    }

    /**
     * 更改车辆状态 state  1：入库，0：收车
     */
    private fun showPromptWindow(state: Int, id: Int) {
        // Confirm closes the popup and then sends the update, and touches outside it do not close
        // it.
        val promptWindow = NormalPopupWindow(this);
        promptWindow.setPromptImg(R.mipmap.icon_tips)
                .setPromptTitle(
                        this.getString(
                                if (state == 1) R.string.carrental_put_in_now
                                else R.string.carrental_recycle_car_now
                        ))
                .setConfirmListener {
                    promptWindow.dismiss();
                    mPresenter.updateCarState(id, state);
                }
                .setCancelListener {
                    promptWindow.dismiss();
                }
                .setPopOutsideTouchable(false)
                .show()
    }

    fun updateCarStateSuccess(state: Int) {
        ToastSingleUtil.showShort(
                applicationContext,
                getString(if (state == 1) R.string.carrental_put_in_success
                else R.string.carrental_recycle_car_success
                )
        );
        // Assumes mCurrentPosition still indexes the tapped car in mCarList.
        mCarList[mCurrentPosition].state = state;
        mAdapter!!.notifyItemChanged(mCurrentPosition);
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The list reloads only when AddCarActivity returns RESULT_OK for the add-car request.
        if (requestCode == Extras.REQUEAST_ADD_CAR && resultCode == Activity.RESULT_OK) {
            // Restarting at page one makes the reload replace the list with fresh data.
            mPage = 1;
            getCarList();
        }
    }

}
