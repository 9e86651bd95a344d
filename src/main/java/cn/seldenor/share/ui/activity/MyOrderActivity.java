/*
 * Shows the user's orders as a paged list with pull-to-refresh and load-more, and opens the screen
 * that matches an order's type and state when it is tapped. initData and the refresh listener
 * request a page through the presenter. Results come back in onGetOrderListSuccess, which merges
 * them into mOrderList and builds the adapter on first use, while onSucceed and onError stop the
 * refresh indicators. shouldRefresh is set when a tapped order may still change, and it makes
 * onRestart reload page 1 when the user returns.
 */
package cn.seldenor.share.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.seldenor.share.R;
import cn.seldenor.share.model.entity.OrderBean;
import cn.seldenor.share.model.entity.StrokeInfoBean;
import cn.seldenor.share.newenergy.ui.activity.StrokeCompleteActivity;
import cn.seldenor.share.newenergy.ui.activity.StrokeDetailActivity;
import cn.seldenor.share.newenergy.ui.activity.ToGetCarActivity;
import cn.seldenor.share.newenergy.ui.activity.ToUseCarActivity;
import cn.seldenor.share.presenter.MyOrderPresenter;
import cn.seldenor.share.ui.adapter.MyOrderAdapter;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;

import java.util.ArrayList;
import java.util.List;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.base.recycler.RecyclerMultiAdapter;
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder;
import vellanix.ezcx.net.apublic.common.decoration.DividerItemDecoration;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

public class MyOrderActivity extends BaseActivity<MyOrderActivity, MyOrderPresenter> {

    RecyclerView rvOrder;
    private MyOrderAdapter mAdapter;
    MaterialRefreshLayout mrlRefresh;
    private List<StrokeInfoBean> mOrderList = new ArrayList<>();
    private int mPage = 1;

    @Override
    protected MyOrderPresenter initPresenter() {
        return new MyOrderPresenter();
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.share_app_activity_my_route;
    }

    @Override
    protected void initView() {
        super.initView();
        rvOrder = (RecyclerView) findViewById(R.id.rv_order);
        mrlRefresh = (MaterialRefreshLayout) findViewById(R.id.mrl_refresh);
        mrlRefresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout refreshLayout) {
                mPage = 1;
                getOrderList();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout refreshLayout) {
                mPage++;
                getOrderList();
            }
        });
    }

    private void getOrderList() {
        mPresenter.getOrderList(mPage);
    }

    @Override
    protected void initData() {
        super.initData();
        getOrderList();
    }

    /**
     * Set by item clicks and read in onRestart. It starts false, so returning from another screen
     * without having tapped an item does not reload the list.
     */
    private boolean shouldRefresh;

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloading resets to page 1, and onGetOrderListSuccess clears the list for page 1, so the
        // list is replaced rather than appended.
        if(shouldRefresh){
            mPage = 1;
            getOrderList();
        }
    }

    private void onRefreshComplete() {
        mrlRefresh.finishRefresh();
        mrlRefresh.finishRefreshLoadMore();
    }

    @Override
    public void onError() {
        super.onError();
        // Undoes the increment from a failed load-more so that the same page is requested next
        // time; a failure on page 1 leaves mPage at 1.
        if (mPage > 1) {
            mPage--;
        }
        onRefreshComplete();
    }

    @Override
    public void onSucceed() {
        super.onSucceed();
        onRefreshComplete();
    }

    public void onGetOrderListSuccess(OrderBean.DataBeanX.ResultBean result) {
        // Clearing happens before the null check, so a null page-1 result empties the list and
        // triggers the no_stroke toast below.
        if (mPage == 1) {
            mOrderList.clear();
        }
        if (result != null) {
            // Load-more is allowed while the current page is below last_page, e.g. page 2 of 3
            // allows one more load.
            mrlRefresh.setLoadMore(mPage < result.getLast_page());
            if (result.getData() != null) {
                mOrderList.addAll(result.getData());
            }
        }

        if (mAdapter == null) {
            rvOrder.setLayoutManager(new LinearLayoutManager(getBaseContext()));
            rvOrder.addItemDecoration(new DividerItemDecoration(getBaseContext(), 1));
            mAdapter = new MyOrderAdapter(this, R.layout.share_app_item_myorder, mOrderList);
            rvOrder.setAdapter(mAdapter);
            mAdapter.setOnItemClickListener(new RecyclerMultiAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerViewHolder viewHolder, int position) {
                    // Only type 2 items react to a tap. For those, state picks the target screen:
                    // states 0 to 2 mark the list to reload on return, while state 3 does not.
                    int type = mOrderList.get(position).getType();
                    int state = mOrderList.get(position).getState();
                    int stroke_id = mOrderList.get(position).getId();
                    if (type == 2) {//  环保车
                        if (state == 0) { // 待接车
                            ToGetCarActivity.actionStart(MyOrderActivity.this, stroke_id);
                            shouldRefresh = true;
                        }else if (state == 1) { //待还车
                            ToUseCarActivity.actionStart(MyOrderActivity.this, stroke_id);
                            shouldRefresh = true;
                        }else if (state == 2) { //待支付
                            StrokeDetailActivity.actionStart(MyOrderActivity.this, stroke_id, true);
                            shouldRefresh = true;
                        }else if (state == 3) { //已完成
                            StrokeCompleteActivity.actionStart(MyOrderActivity.this, stroke_id);
                            shouldRefresh = false;
                        }

                    }
                }

                @Override
                public boolean onItemLongClick(View viewGroup, RecyclerViewHolder viewHolder, int layoutPosition) {
                    return false;
                }
            });
        } else {
            mAdapter.notifyDataSetChanged();
        }
        // Runs after every successful response, so while the list stays empty each refresh shows
        // the no_stroke toast again.
        if (mOrderList.size() == 0) {
            ToastSingleUtil.showShort(getApplicationContext(), getString(R.string.no_stroke));
        }
    }
}
