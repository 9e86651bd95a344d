/*
 * Lists coupons the user can apply to a trip fee and returns the tapped one to the caller.
 * initData reads the fee, wires pull-to-refresh and load-more, and requests page 1 through the
 * presenter. Success and error callbacks stop both refresh indicators. The error callback also
 * rolls the page back, and the list callback replaces or appends coupons in a list shared with a
 * lazily built adapter. Tapping a row sends that coupon's id and value back with RESULT_OK and
 * closes the screen.
 */
package cn.seldenor.share.newenergy.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.seldenor.share.newenergy.R;
import cn.seldenor.share.newenergy.data.bean.UsefulCouponListBean;
import cn.seldenor.share.newenergy.presenter.UsefulCouponPresenter;
import cn.seldenor.share.newenergy.ui.adapter.UsefulCouponAdapter;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;

import java.util.ArrayList;
import java.util.List;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.base.recycler.RecyclerMultiAdapter;
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder;
import vellanix.ezcx.net.apublic.common.decoration.DividerItemDecoration;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

/**
 * 可使用的优惠券
 */
public class UsefulCouponActivity extends BaseActivity<UsefulCouponActivity, UsefulCouponPresenter> {

    public static final String RESULT_COUPON_ID = "coupon_id";
    public static final String RESULT_COUPON_AMOUNT = "coupon_amount";

    private static final String PARAM_STROKE_PRICE = "stroke_price";

    /**
     * 获取本页面
     *
     * @param context     上下文对象，传值
     * @param strokePrice 行程费用，调用接口使用
     */
    public static void actionStart(Context context, String strokePrice, int requestCode) {
        Intent intent = new Intent(context, UsefulCouponActivity.class);
        intent.putExtra(PARAM_STROKE_PRICE, strokePrice);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    private MaterialRefreshLayout mMrlRefresh;
    private RecyclerView mRvOrder;

    private UsefulCouponAdapter mAdapter;

    /**
     * 优惠券集合
     */
    private List<UsefulCouponListBean.DataBean.MyCouponBean> mCouponList = new ArrayList<>();

    /**
     * The 1-based page last requested: refresh resets it to 1, load-more advances it, and a failed
     * request moves it back.
     */
    private int mPage = 1;

    /**
     * 行程费用
     */
    private String mStrokePrice;

    @Override
    protected UsefulCouponPresenter initPresenter() {
        return new UsefulCouponPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ne_useful_coupon;
    }

    @Override
    protected void initView() {
        super.initView();

        mMrlRefresh = findViewById(R.id.mrl_refresh);
        mRvOrder = findViewById(R.id.rv_order);
    }

    @Override
    protected void initData() {
        super.initData();

        // The listener is installed before the first request so a pull during loading already
        // follows the paging rules.
        mMrlRefresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                mPage = 1;
                getData();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                mPage++;
                getData();
            }
        });
        // Must be read before the first getData, since every request sends the stroke price.
        mStrokePrice = getIntent().getStringExtra(PARAM_STROKE_PRICE);
        getData();
    }

    private void getData() {
        mPresenter.getUsefulCouponList(mPage, mStrokePrice);
    }

    /**
     * 结束刷新
     */
    private void onRefreshComplete() {
        // Both indicators are stopped because the same callbacks end either a pull-to-refresh or a
        // load-more.
        mMrlRefresh.finishRefresh();
        mMrlRefresh.finishRefreshLoadMore();
    }

    @Override
    public void onError() {
        super.onError();
        // Rolls back the failed page. For example, if a load-more for page 3 fails, mPage returns
        // to 2 and the next load-more asks for 3 again. Page 1 never drops below 1.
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

    /**
     * 获取优惠券列表成功
     *
     * @param data data
     */
    public void onGetUsefulCouponListSuccess(UsefulCouponListBean.DataBean data) {
        // Load-more is enabled only when the response reports more greater than 0; a null response
        // disables it.
        mMrlRefresh.setLoadMore(data != null && data.getMore() > 0);

        if (data != null && data.getMy_coupon() != null) {
            // A page-1 response replaces the list and later pages append to it. Null data or a
            // null coupon list leaves the list unchanged, but adapter setup and the empty check
            // still run.
            if (mPage == 1) {
                mCouponList.clear();
            }
            mCouponList.addAll(data.getMy_coupon());
        }

        // The adapter is built on the first response around mCouponList itself, so later responses
        // only change that list and notify.
        if (mAdapter == null) {
            mRvOrder.setLayoutManager(new LinearLayoutManager(getBaseContext()));
            mRvOrder.addItemDecoration(new DividerItemDecoration(getBaseContext(), LinearLayoutManager.VERTICAL));
            mAdapter = new UsefulCouponAdapter(this, R.layout.ne_item_coupon, mCouponList);
            mRvOrder.setAdapter(mAdapter);
            // A click reads the coupon at the adapter position from mCouponList and returns its id
            // and value string.
            mAdapter.setOnItemClickListener(new RecyclerMultiAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerViewHolder holder, int position) {
                    // 返回选择的券
                    setResultData(mCouponList.get(position).getId(), mCouponList.get(position).getValue());
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerViewHolder holder, int position) {
                    return false;
                }
            });
        } else {
            mAdapter.notifyDataSetChanged();
        }

        // Toasts whenever the list is empty after a response, including a null response on the
        // first page.
        if (mCouponList.size() == 0) {
            ToastSingleUtil.showShort(getApplicationContext(), getString(R.string.no_useful_coupon));
        }
    }

    /**
     * 结束页面并返回优惠券ID
     */
    private void setResultData(int couponId, String couponValue) {
        // The id goes out as an int under RESULT_COUPON_ID and the amount as a string under
        // RESULT_COUPON_AMOUNT.
        Intent intent = new Intent();
        intent.putExtra(RESULT_COUPON_ID, couponId);
        intent.putExtra(RESULT_COUPON_AMOUNT, couponValue);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
