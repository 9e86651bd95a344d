/*
 * Lists the coupons that can be used and returns the one the user taps to the calling activity.
 * initData reads the service type and price from the launching intent and asks the presenter for
 * coupons. The success callback onGetCouponListSuccess appends them to mCouponList and sets up the
 * list on its first call. Tapping a row puts the coupon's id, value and type into a result intent
 * under the RESULT_COUPONS_ keys, then finishes with RESULT_OK.
 */
package com.quaralix.bailiangclient.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;

import com.quaralix.bailiangclient.R;
import com.quaralix.bailiangclient.adapter.MyCouponAdapter;
import com.quaralix.bailiangclient.presenter.VailableCouponPresenter;

import java.util.ArrayList;
import java.util.List;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.base.BaseRecyclerAdapter;
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder;
import vellanix.ezcx.net.apublic.common.decoration.DividerItemDecoration;
import vellanix.ezcx.net.apublic.model.entity.CouponBean;

/**
 * 可用优惠券详情页面
 */
public class VailableCouponActivity extends BaseActivity<VailableCouponActivity, VailableCouponPresenter> {

    @Bind(R.id.rv_coupon)
    RecyclerView mRvCoupon;
    private MyCouponAdapter mAdapter;
    /**
     * These are the extra keys the caller reads from the result intent after this activity
     * finishes.
     */
    public static final String RESULT_COUPONS_ID = "couponsId";
    public static final String RESULT_COUPONS_PRICE = "couponsPrice";
    public static final String RESULT_COUPONS_TYPE = "couponsType";
    /**
     * This list is handed to the adapter, and results are appended to it rather than replacing it.
     */
    private List<CouponBean.DataBean.MyCouponBean> mCouponList;


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_vailable_coupon;
    }

    @Override
    protected VailableCouponPresenter initPresenter() {
        return new VailableCouponPresenter();
    }

    @Override
    protected void initData() {
        super.initData();
        // serviceType defaults to -1 when the extra is absent, and price is null in that case.
        int serverType = getIntent().getIntExtra("serviceType", -1);
        String price = getIntent().getStringExtra("price");

        mCouponList = new ArrayList<>();
        mPresenter.getCouponList(serverType, price);
    }

    /**
     * 成功返回请求到的优惠券集合
     */
    public void onGetCouponListSuccess(CouponBean.DataBean couponData) {
        if (couponData != null && couponData.getMy_coupon().size() > 0)
            mCouponList.addAll(couponData.getMy_coupon());
        // The first callback builds the layout manager, divider, adapter and click listener even
        // when no coupons arrived. Later callbacks only refresh, so the divider decoration is
        // never added twice.
        if (mAdapter == null) {
            mRvCoupon.setLayoutManager(new LinearLayoutManager(getBaseContext()));
            mRvCoupon.addItemDecoration(new DividerItemDecoration(getBaseContext(), 1));
            mAdapter = new MyCouponAdapter(VailableCouponActivity.this, mCouponList, R.layout.item_coupon);
            mRvCoupon.setAdapter(mAdapter);
            mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View itemView, RecyclerViewHolder holder, int position) {
                    Intent intent = new Intent();
                    // The coupon is looked up with holder.getLayoutPosition() at click time rather
                    // than with the position argument.
                    intent.putExtra(RESULT_COUPONS_ID, mCouponList.get(holder.getLayoutPosition()).getId());
                    intent.putExtra(RESULT_COUPONS_PRICE, mCouponList.get(holder.getLayoutPosition()).getValue());
                    intent.putExtra(RESULT_COUPONS_TYPE, mCouponList.get(holder.getLayoutPosition()).getType());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }
}
