/*
 * Shows two tabs of cancellation reasons above a RecyclerView that lists the reasons of the
 * selected tab. initData builds the tabs, fills two reason lists from string resources, then binds
 * a CancelOrderAdapter that starts on the first list. The activity is its own tab listener, and on
 * each selection it hands the matching list to that same adapter rather than creating a new one.
 * It passes itself as the view type to BaseActivity and supplies its presenter through
 * initPresenter.
 */
package vellanix.ezcx.net.intercitybus.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.androidkun.xtablayout.XTabLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import vellanix.ezcx.net.apublic.adapter.CancelOrderAdapter;
import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.model.entity.CancelReasonBean;
import vellanix.ezcx.net.intercitybus.R;
import vellanix.ezcx.net.intercitybus.presenter.CancelOrderPresenter;

public class CancelOrderActivity extends BaseActivity<CancelOrderActivity, CancelOrderPresenter> implements XTabLayout.OnTabSelectedListener {
    private RecyclerView mRecyclerView;
    private CancelOrderAdapter mAdapter;
    private XTabLayout tabstrip;

    /**
     * Reasons for tab position 0, shared by reference with the adapter, which receives this list
     * when it is built and again whenever the first tab is selected.
     */
    List<CancelReasonBean> data1 = new ArrayList<>();
    List<CancelReasonBean> data2 = new ArrayList<>();

    @Override
    protected CancelOrderPresenter initPresenter() {
        return new CancelOrderPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.intercity_activity_cancelorder;
    }

    @Override
    protected void initData() {
        super.initData();

        tabstrip = (XTabLayout) findViewById(R.id.tabstrip);
        initTab();

        // Must run before the adapter is built, because the adapter is given data1 directly and
        // would otherwise start with an empty list.
        initCancelReasonData();

        mRecyclerView = (RecyclerView) findViewById(R.id.ry_cancel);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new CancelOrderAdapter(this, data1, R.layout.recycler_item_cancelorder);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initTab() {
        List<String> titles = Arrays.asList(getString(R.string.reason_title1), getString(R.string.reason_title2));
        tabstrip.setTabMode(1);
        tabstrip.setTabGravity(1);
        tabstrip.setxTabDisplayNum(3);
        for (String title : titles) {
            tabstrip.addTab(tabstrip.newTab().setText(title));
        }

        // The activity handles tab events itself; only onTabSelected does any work, and the
        // unselected and reselected callbacks are empty.
        tabstrip.setOnTabSelectedListener(this);
    }

    @Override
    public void onTabSelected(XTabLayout.Tab tab) {
        // Positions follow the order of titles in initTab: 0 maps to data1 and 1 to data2, and any
        // other position leaves the adapter's list unchanged.
        switch (tab.getPosition()) {
            case 0:
                mAdapter.setReasonData(data1);
                break;
            case 1:
                mAdapter.setReasonData(data2);
                break;
        }
    }

    @Override
    public void onTabUnselected(XTabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(XTabLayout.Tab tab) {

    }

    /**
     * 装载数据
     */
    private void initCancelReasonData() {
        // Each tab gets six entries built from string resources, and only the first entry of each
        // list is created with the flag true, so each list starts with exactly one flagged reason.
        data1.add(new CancelReasonBean(getString(R.string.cancel_data1_1), true));
        data1.add(new CancelReasonBean(getString(R.string.cancel_data1_2), false));
        data1.add(new CancelReasonBean(getString(R.string.cancel_data1_3), false));
        data1.add(new CancelReasonBean(getString(R.string.cancel_data1_4), false));
        data1.add(new CancelReasonBean(getString(R.string.cancel_data1_5), false));
        data1.add(new CancelReasonBean(getString(R.string.cancel_data1_other), false));

        data2.add(new CancelReasonBean(getString(R.string.cancel_data2_1), true));
        data2.add(new CancelReasonBean(getString(R.string.cancel_data2_2), false));
        data2.add(new CancelReasonBean(getString(R.string.cancel_data2_3), false));
        data2.add(new CancelReasonBean(getString(R.string.cancel_data2_4), false));
        data2.add(new CancelReasonBean(getString(R.string.cancel_data2_5), false));
        data2.add(new CancelReasonBean(getString(R.string.cancel_data2_6), false));

    }
}
