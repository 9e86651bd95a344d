/*
 * Lists followers page by page and lets the user open two related lists or change a follow state.
 * onResume and pull-to-refresh reset mPage to 1 and request that page with type 3, while load-more
 * asks for the next page. getFollowerListSuccess clears the list on page 1, appends the results
 * and builds the adapter on its first call. Onclick passes a follow change to the presenter, and
 * onGetConcernSuccess drops the matching user from the shared mOrderList.
 */
package cn.seldenor.yueyun.ridesharing.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.adapter.FollowerAdapter;
import cn.seldenor.yueyun.ridesharing.bean.FollowerBean;
import cn.seldenor.yueyun.ridesharing.presenter.FollowerPresenter;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;

import java.util.ArrayList;
import java.util.List;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.common.decoration.DividerItemDecoration;

/**
 * 关注
 */
public class FollowerAty extends BaseActivity<FollowerAty, FollowerPresenter> implements View.OnClickListener {
    TextView tvMyconcerned;//我的关注
    TextView tvFavoredMy;//关注我的
    RecyclerView rvOrder;
    MaterialRefreshLayout mrlRefresh;

    private FollowerAdapter mAdapter;
    /**
     * Page of the latest request. The success handler reads it to decide between replacing and
     * appending, so it must be set before each request.
     */
    private int mPage = 1;
    /**
     * Backing list handed to the adapter and changed in place by the load and concern handlers.
     */
    private List<FollowerBean.DataBean.ConcernsBean> mOrderList = new ArrayList<>();

    @Override
    protected void initView() {
        super.initView();
        tvMyconcerned = findViewById(R.id.tv_myconcerned);
        tvFavoredMy = findViewById(R.id.tv_favored_my);
        rvOrder = findViewById(R.id.rv_order);
        mrlRefresh = findViewById(R.id.mrl_refresh);
        tvMyconcerned.setOnClickListener(this);
        tvFavoredMy.setOnClickListener(this);
    }


    @Override
    protected FollowerPresenter initPresenter() {
        return new FollowerPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_follower;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPage = 1;
        mPresenter.getFollowerList(3, mPage);
    }

    public void getFollowerListSuccess(FollowerBean.DataBean data) {
        if (mPage == 1) {
            mOrderList.clear();
        }
        // A null response or empty concerns adds nothing, so on page 1 the list is left empty.
        if (data!=null&&data.getConcerns().size() > 0) {
            mOrderList.addAll(data.getConcerns());
        }
        // The layout manager, divider and adapter are set up only on the first response; later
        // responses only notify the existing adapter.
        if (mAdapter == null) {
            rvOrder.setLayoutManager(new LinearLayoutManager(getBaseContext()));
            rvOrder.addItemDecoration(new DividerItemDecoration(getBaseContext(), 1, R.drawable.shape_rect_stroke));
            mAdapter = new FollowerAdapter(this, mOrderList, R.layout.item_follower, 3);
            rvOrder.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }

        // Load-more is enabled only when more is non-zero; a null response turns it off.
        mrlRefresh.setLoadMore(data != null && data.getMore() != 0); //是否可以上啦加载
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // mrlRefresh is assigned in initView, so this listener setup relies on initView having run
        // during super.onCreate.
        mrlRefresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                mPage = 1;
                mPresenter.getFollowerList(3, mPage);
                // The refresh indicator is stopped as soon as the request is issued, not when its
                // result arrives.
                mrlRefresh.finishRefresh();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // The page advances only when something has been loaded; with an empty list,
                // load-more asks for page 1 again.
                if (mOrderList.size() > 0) {
                    mPage++;
                }
                mPresenter.getFollowerList(3, mPage);
                mrlRefresh.finishRefreshLoadMore();
            }
        });
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_myconcerned) {
            Intent myconcerned = new Intent(getBaseContext(), ConvernedAty.class);
            myconcerned.putExtra("type", 1);
            startActivity(myconcerned);
        } else if (v.getId() == R.id.tv_favored_my) {
            Intent favoredMy = new Intent(getBaseContext(), ConvernedAty.class);
            favoredMy.putExtra("type", 2);
            startActivity(favoredMy);
        }
    }

    public void Onclick(int user_id, int is_concern) {
        mPresenter.getConCern(user_id, is_concern);
    }

    public void onGetConcernSuccess(int data) {
        // Every entry whose user_id equals the returned id is removed. i-- steps back so the
        // element that slid into the freed slot is checked too; for example, with ids [7, 9, 9]
        // and data 9, both 9s are removed.
        for (int i = 0; i < mOrderList.size(); i++) {
            if (mOrderList.get(i).getUser_id() == data) {
                mOrderList.remove(mOrderList.get(i));
                i--;
                mAdapter.notifyDataSetChanged();
            }
        }
    }
}
