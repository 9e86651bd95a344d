/*
 * Lists the user's coupons with pull-to-refresh and paged load-more. The refresh listener sets
 * mPage and calls getData, which asks the presenter for that page. Results arrive through
 * onCouponListSuccess, which merges them into mCouponList, and onSucceed or onError stop both
 * refresh animations.
 */
package cn.seldenor.share.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.seldenor.share.R;
import cn.seldenor.share.model.entity.CouponListBean;
import cn.seldenor.share.presenter.CouponPresenter;
import cn.seldenor.share.ui.adapter.MyCouponAdapter;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;

import java.util.ArrayList;
import java.util.List;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.common.decoration.DividerItemDecoration;

public class MyCouponActivity extends BaseActivity<MyCouponActivity, CouponPresenter> {

    RecyclerView mRvOrder;
    private MyCouponAdapter mAdapter;
    MaterialRefreshLayout mMrlRefresh;
    /**
     * Shared with the adapter once the adapter is created, so the list is cleared and appended in
     * place rather than replaced.
     */
    private List<CouponListBean.DataBean.MyCouponBean> mCouponList = new ArrayList<>();
    private int mPage = 1;

    @Override
    protected CouponPresenter initPresenter() {
        return new CouponPresenter();
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.share_app_activity_my_coupon;
    }

    @Override
    protected void initData() {
        super.initData();
        mRvOrder = (RecyclerView) findViewById(R.id.rv_order);
        mMrlRefresh = (MaterialRefreshLayout) findViewById(R.id.mrl_refresh);
        mMrlRefresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout refreshLayout) {
                mPage = 1;
                getData();

            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout refreshLayout) {
                mPage++;
                getData();
            }
        });
        getData();
    }

    private void getData() {
        mPresenter.getCouponList(mPage, 0);
    }

    private void onRefreshComplete() {
        mMrlRefresh.finishRefresh();
        mMrlRefresh.finishRefreshLoadMore();
    }

    @Override
    public void onError() {
        super.onError();
        // A failed load-more rolls back the page it advanced. For example, a failure fetching page
        // 3 leaves mPage at 2, so the next pull retries page 3; page 1 never drops below 1.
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

    public void onCouponListSuccess(CouponListBean.DataBean data) {
        // Load-more stays enabled only while the response reports more > 0; a null data disables
        // it.
        mMrlRefresh.setLoadMore((data != null && data.getMore() > 0));
        if (data != null && data.getMy_coupon() != null) {
            if (mPage == 1) {
                mCouponList.clear();
            }
            mCouponList.addAll(data.getMy_coupon());
        }

        // The layout manager, divider and adapter are set up once, on the first response; later
        // pages only notify the existing adapter.
        if (mAdapter == null) {
            mRvOrder.setLayoutManager(new LinearLayoutManager(getBaseContext()));
            mRvOrder.addItemDecoration(new DividerItemDecoration(getBaseContext(), 1));
            mAdapter = new MyCouponAdapter(this, mCouponList, R.layout.share_app_item_coupon);
            mRvOrder.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }
}
