/*
 * Shows a paged list of followed or favored users, chosen by the "type" extra of the launch
 * intent, and removes entries after a successful concern change. onResume reads the type, sets the
 * title and asks the presenter for page 1. The presenter answers on getFollowerListSuccess, which
 * fills mOrderList, the list the adapter shows. Onclick passes a user id and a status to the
 * presenter's getConCern, and onGetConcernSuccess then drops that user's rows.
 */
package cn.seldenor.yueyun.ridesharing.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.adapter.FollowerAdapter;
import cn.seldenor.yueyun.ridesharing.bean.FollowerBean;
import cn.seldenor.yueyun.ridesharing.presenter.ConcernedPresenter;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;

import java.util.ArrayList;
import java.util.List;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.common.decoration.DividerItemDecoration;

/**
 * 描    述：关注页
 */

public class ConvernedAty extends BaseActivity<ConvernedAty, ConcernedPresenter> implements View.OnClickListener {
    RecyclerView rvOrder;
    MaterialRefreshLayout mrlRefresh;
    TextView title;

    private FollowerAdapter mAdapter;
    private int mPage = 1;
    private List<FollowerBean.DataBean.ConcernsBean> mOrderList = new ArrayList<>();
    /**
     * The list kind from the launch intent: the values 1 and 2 choose the title, and the value is
     * also passed to the presenter and the adapter.
     */
    int type = 1;

    @Override
    protected void initView() {
        super.initView();
        title = (TextView) findViewById(R.id.title);
        rvOrder = (RecyclerView) findViewById(R.id.rv_order);
        mrlRefresh = (MaterialRefreshLayout) findViewById(R.id.mrl_refresh);
        title.setVisibility(View.GONE);

    }

    @Override
    protected ConcernedPresenter initPresenter() {
        return new ConcernedPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_route;
    }

    @Override
    protected void onResume() {
        super.onResume();

        type = getIntent().getIntExtra("type", 1);
        if (type == 1) {
            // Any type other than 1 or 2 leaves the title unset, but the list still loads with
            // that type.
            setTitle(R.string.myconcerned, "", false, 0, null);
        } else if (type == 2) {
            setTitle(R.string.favored, "", false, 0, null);
        }
        mPage = 1;
        mPresenter.getFollowerList(type, mPage);

    }

    public void getFollowerListSuccess(FollowerBean.DataBean dataBean) {
        if (mPage == 1) {
            mOrderList.clear();
        }
        // A null response adds nothing, and the check below then turns load-more off.
        if (dataBean != null && dataBean.getConcerns().size() > 0) {
            mOrderList.addAll(dataBean.getConcerns());
        }
        if (mAdapter == null) {
            rvOrder.setLayoutManager(new LinearLayoutManager(getBaseContext()));
            rvOrder.addItemDecoration(new DividerItemDecoration(getBaseContext(), LinearLayoutManager.VERTICAL, R.drawable.shape_rect_stroke));
            // The adapter keeps this same list, and the type that was in effect on the first
            // response.
            mAdapter = new FollowerAdapter(this, mOrderList, R.layout.item_follower, type);
            rvOrder.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }

        mrlRefresh.setLoadMore(dataBean == null || dataBean.getMore() == 0 ? false : true);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // mrlRefresh must already be assigned here, so this depends on initView having run inside
        // super.onCreate.
        mrlRefresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Refresh keeps the old rows until the page-1 response clears them.
                mPage = 1;
                mPresenter.getFollowerList(type, mPage);
                mrlRefresh.finishRefresh();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // The page advances only when rows are already shown, so an empty list asks for
                // page 1 again.
                if (mOrderList.size() > 0) {
                    mPage++;
                }
                mPresenter.getFollowerList(type, mPage);
                mrlRefresh.finishRefreshLoadMore();

            }
        });
    }

    public void Onclick(int userId, int status) {
        mPresenter.getConCern(userId, status);
    }

    public void onGetConcernSuccess(int userid) {
        // Removes the rows whose user id matches the one the presenter confirmed, and redraws
        // after each removal.
        for (int i = 0; i < mOrderList.size(); i++) {
            if(mOrderList.get(i).getUser_id()==userid){
                mOrderList.remove(mOrderList.get(i));
                mAdapter.notifyDataSetChanged();

            }
        }

    }


    @Override
    public void onClick(View view) {

    }
}
