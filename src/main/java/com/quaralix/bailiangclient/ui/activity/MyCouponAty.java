/*
 * Lists the user's coupons page by page and works in two modes chosen by the orderId extra.
 * Without an orderId (-1), the user can type a coupon code to exchange and the rows cannot be
 * clicked. With an orderId, tapping a row or the not-use link returns a coupon id and price to the
 * caller. The refresh listener, onResume and GetcouponListSuccess share mPage and mOrderList: each
 * request is sent with the current page, a response for page 1 replaces the list, and later pages
 * append to it.
 */
package com.quaralix.bailiangclient.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.quaralix.bailiangclient.R;
import com.quaralix.bailiangclient.adapter.MyCouponAdapter;
import com.quaralix.bailiangclient.presenter.MyCouponPresenter;

import java.util.ArrayList;
import java.util.List;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.base.BaseRecyclerAdapter;
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder;
import vellanix.ezcx.net.apublic.common.decoration.DividerItemDecoration;
import vellanix.ezcx.net.apublic.model.entity.CouponBean;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

public class MyCouponAty extends BaseActivity<MyCouponAty, MyCouponPresenter> implements View.OnClickListener {

    public static final String RESULT_COUPONS_ID = "couponsId";
    public static final String RESULT_COUPONS_PRICE = "couponsPrice";
    /**
     * Page number sent with the next request; it starts at 1 and only load more raises it.
     */
    private int mPage = 1;
    RecyclerView rvOrder;
    TextView tv_none;
    private MyCouponAdapter mAdapter;
    /**
     * -1 when the intent has no orderId, which means managing coupons rather than choosing one for
     * an order; the value is also passed to the presenter with each page request.
     */
    private int mOrderId;
    private List<CouponBean.DataBean.MyCouponBean> mOrderList = new ArrayList<>();
    private EditText edCoupon;
    MaterialRefreshLayout mrlRefresh;
    RelativeLayout rl_coupon;
    TextView tv_title;
    ImageView iv_back;
    TextView tv_notUseCounpons;

    @Override
    protected void initView() {
    }

    @Override
    protected MyCouponPresenter initPresenter() {
        return new MyCouponPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rvOrder= (RecyclerView) findViewById(R.id.rv_order);
        tv_none = (TextView) findViewById(R.id.tv_none);
        mrlRefresh = (MaterialRefreshLayout) findViewById(R.id.mrl_refresh);
        rl_coupon = (RelativeLayout) findViewById(R.id.rl_coupon);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_notUseCounpons = (TextView) findViewById(R.id.tv_notUseCounpons);
        tv_title.setText(R.string.coupon);
        iv_back.setOnClickListener(this);
        mOrderId = getIntent().getIntExtra("orderId", -1);

        // In management mode the exchange button and code box are wired and the not-use link is
        // hidden. edCoupon is therefore non-null only in this mode, and only this mode can send
        // btn_convert clicks to onClick.
        if (mOrderId==-1){
            findViewById(R.id.btn_convert).setOnClickListener(this);
            edCoupon = (EditText) findViewById(R.id.ed_coupon);
            tv_notUseCounpons.setVisibility(View.GONE);
        }

        tv_notUseCounpons.setOnClickListener(this);
        mrlRefresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Pull down clears the list and tells the adapter at once, so the old rows vanish
                // before page 1 arrives; finishRefresh is called right after the request is sent,
                // not when the response comes back.
                mPage = 1;
                mOrderList.clear();
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                getCouponList();
                mrlRefresh.finishRefresh();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // An empty list leaves mPage unchanged, so load more asks for the current page
                // again instead of skipping one.
                if (mOrderList.size()>0){
                    mPage++;
                }
                getCouponList();
                mrlRefresh.finishRefreshLoadMore();
            }

        });

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_route;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads from page 1; the old rows stay visible until GetcouponListSuccess
        // clears them for the page-1 response.
        mPage = 1;
        getCouponList();
    }

    private void getCouponList() {
        mPresenter.GetCouponList(mPage,mOrderId);
    }

    /** The reload after an exchange is page 1, so page 1 replaces the list and a pull up asks for page 2. */
    public void onCouponExchanged() {
        mPage = 1;
    }

    public void GetcouponListSuccess(CouponBean.DataBean data) {
        if (mPage == 1) {
            mOrderList.clear();
        }
        // An empty list shows tv_none and hides the list.
        if (data!=null && data.getMy_coupon().size()>0){
            mOrderList.addAll(data.getMy_coupon());
        }
        if (!mOrderList.isEmpty()){
            tv_none.setVisibility(View.GONE);
            rvOrder.setVisibility(View.VISIBLE);
        }else {
            tv_none.setVisibility(View.VISIBLE);
            rvOrder.setVisibility(View.GONE);
        }

        // The adapter is created on the first response and is given mOrderList, so later responses
        // only call notifyDataSetChanged.
        if (mAdapter == null) {

            rvOrder.setLayoutManager(new LinearLayoutManager(getBaseContext()));
            rvOrder.addItemDecoration(new DividerItemDecoration(getBaseContext(), LinearLayoutManager.VERTICAL));
            mAdapter = new MyCouponAdapter(this,mOrderList, R.layout.item_coupon);
            if (mOrderId!=-1) {
                mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, RecyclerViewHolder holder, int position) {
                        Intent intent = new Intent();
                        // The tapped coupon is read from mOrderList at the row's layout position.
                        intent.putExtra(RESULT_COUPONS_ID, mOrderList.get(holder.getLayoutPosition()).getId());
                        intent.putExtra(RESULT_COUPONS_PRICE, mOrderList.get(holder.getLayoutPosition()).getValue());
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
            }
            rvOrder.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }

        // Load more stays enabled only while the response reports a non-zero more flag; a null
        // response turns it off.
        mrlRefresh.setLoadMore(data != null && data.getMore() != 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_convert:
                String coupon = edCoupon.getText().toString();
                // An empty code shows a toast and sends nothing.
                if(TextUtils.isEmpty(coupon)){
                    ToastSingleUtil.showShort(MyCouponAty.this,getString(R.string.please_input_coupon_num));
                }else {
                    mPresenter.exchangeCoupon(coupon);
                }
                break;
            case R.id.iv_back:
                finish();
                break;
            // Choosing no coupon returns id 0 and price 0 under the same keys as a picked coupon.
            case R.id.tv_notUseCounpons:
                Intent intent = new Intent();
                intent.putExtra(RESULT_COUPONS_ID, 0);
                intent.putExtra(RESULT_COUPONS_PRICE, 0);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }
}
