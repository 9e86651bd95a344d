/*
 * Shows the user's orders in two swipeable tabs: the first tab requests status 0 and the second
 * requests status 1, and each page holds its own pull-to-refresh list. Loading goes through the
 * presenter's GetRouteList(page, status). GetrouteListSuccess merges a returned page into the
 * matching list, and GetStrokeodSuccess opens a route screen. Both tabs share one page counter and
 * one status, so a tab switch, a pull-down or a return to the activity resets the counter to 1
 * before requesting. initData relies on the header, tabs and pager already found in initView.
 */
package cn.seldenor.yueyun.ridesharing.ui.activity;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.adapter.DriverOrderAdapter;
import cn.seldenor.yueyun.ridesharing.bean.DriverRouteDetailedBean;
import cn.seldenor.yueyun.ridesharing.presenter.DriverOrderPresenter;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;

import java.util.ArrayList;
import java.util.List;

import vellanix.ezcx.net.apublic.adapter.ViewPagerAdapter;
import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.common.decoration.DividerItemDecoration;
import vellanix.ezcx.net.apublic.common.listener.OnRecyclerItemClickListener;
import vellanix.ezcx.net.apublic.model.entity.OrderEntity;
import vellanix.ezcx.net.apublic.widget.HeadLayout;

/**
 * 乘客，司机_行程
 */
public class PassengerAndDriverOrderAty extends BaseActivity<PassengerAndDriverOrderAty, DriverOrderPresenter> {

    HeadLayout hlHead;
    TabLayout tabstrip;
    ViewPager viewpager;
    View view1,view2;
    RecyclerView rvOrder,rvOrder2;
    List<View> viewContainter = new ArrayList<>();//Tag容器
    ArrayList<String> titleContainer = new ArrayList<>();
    MaterialRefreshLayout mrlRefresh = null;
    MaterialRefreshLayout mrlRefresh2 = null;

    /**
     * Page number of the next request, shared by both tabs; at 1 the reply replaces the list, and
     * any higher value appends to it.
     */
    private int mPage1 = 1;
    /**
     * 0 for the first tab and 1 for the second; it is sent with every request and changes only
     * when a page is selected.
     */
    int status = 0;
    private DriverOrderAdapter mAdapter = null;
    private DriverOrderAdapter mAdapter2 = null;
    /**
     * This is the same list object handed to mAdapter, so it is only cleared and refilled in
     * place, never reassigned; mOrderList2 and mAdapter2 follow the same rule.
     */
    private List<OrderEntity.DataBean.OrdersBean> mOrderList = new ArrayList<>();
    private List<OrderEntity.DataBean.OrdersBean> mOrderList2 = new ArrayList<>();
    /**
     * Lets the first onResume pass without a request, since initData already asks for page 1.
     */
    private boolean isFirst = true;


    @Override
    protected void initView() {
        super.initView();
        hlHead = (HeadLayout) findViewById(R.id.hl_head);
        tabstrip = (TabLayout) findViewById(R.id.tabstrip);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
    }


    @Override
    protected void initData() {
        super.initData();
        hlHead.setTitle(getString(R.string.mine_center_my_order));

        //设置头部TAG
        view1 = LayoutInflater.from(this).inflate(R.layout.viewpager_item, null);
        view2 = LayoutInflater.from(this).inflate(R.layout.viewpager_item, null);
        viewContainter.add(view1);
        viewContainter.add(view2);
        //添加页卡标题
        titleContainer.add(getString(R.string.my_passenger));
        titleContainer.add(getString(R.string.my_driver));
        //设置TabLayout模式
        tabstrip.setTabMode(TabLayout.MODE_FIXED);
        //添加tab选项
        tabstrip.addTab(tabstrip.newTab().setText(titleContainer.get(0)));
        tabstrip.addTab(tabstrip.newTab().setText(titleContainer.get(1)));

        // A limit of 2 keeps both pages attached, so the RecyclerViews and refresh layouts held in
        // fields stay alive while the other tab is shown.
        viewpager.setOffscreenPageLimit(2);
        // Both pages inflate the same layout, so each page's rv_order and mrl_refresh are looked
        // up inside that page's view rather than in the activity.
        rvOrder = (RecyclerView) view1.findViewById(R.id.rv_order);
        mrlRefresh = (MaterialRefreshLayout) view1.findViewById(R.id.mrl_refresh);
        rvOrder2 = (RecyclerView) view2.findViewById(R.id.rv_order);
        mrlRefresh2 = (MaterialRefreshLayout) view2.findViewById(R.id.mrl_refresh);
        //viewpager设置适配器
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(viewContainter,titleContainer);
        viewpager.setAdapter(viewPagerAdapter);
        //将TabLayout和ViewPager关联起来。
        tabstrip.setupWithViewPager(viewpager);
        //设置TabLayout标签的显示方式
        tabstrip.setTabsFromPagerAdapter(viewPagerAdapter);

        // Initial load for the first tab: page 1 with status 0.
        mPresenter.GetRouteList(mPage1,status);

        //滑动监听
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Selecting a tab restarts at page 1 with that tab's status; for example, moving
                // to the second tab from page 3 of the first sends GetRouteList(1, 1).
                switch (position){
                    case 0:
                        status = 0;
                        mPage1 = 1;
                        mPresenter.GetRouteList(mPage1,status);
                        break;
                    case 1:
                        status = 1;
                        mPage1 = 1;
                        mPresenter.GetRouteList(mPage1,status);
                        break;
                }
            }
        });


        // 刷新事件
        mrlRefresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // A pull-down asks for page 1, whose reply clears the list; finishRefresh runs
                // right after the request is issued, not when the reply arrives.
                mPage1 = 1;
                mPresenter.GetRouteList(mPage1,status);
                mrlRefresh.finishRefresh();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // Load more advances only when the list already holds items; for example, after
                // page 1 mPage1 becomes 2 and that reply is appended. With an empty list no
                // request goes out and the footer is just closed.
                if (mOrderList.size() > 0){
                    mPage1 ++;
                    mPresenter.GetRouteList(mPage1,status);
                }
                mrlRefresh.finishRefreshLoadMore();
            }
        });
        // 刷新事件
        mrlRefresh2.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Same as the first page's handler; it reads the shared status, which
                // onPageSelected sets to 1 when this page is selected.
                mPage1 = 1;
                mPresenter.GetRouteList(mPage1,status);
                mrlRefresh2.finishRefresh();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // Guards on the second tab's own list, but increments the same shared counter as
                // the first tab.
                if (mOrderList2.size() > 0){
                    mPage1 ++;
                    mPresenter.GetRouteList(mPage1,status);
                }
                mrlRefresh2.finishRefreshLoadMore();
            }
        });

        rvOrder.addOnItemTouchListener(new OnRecyclerItemClickListener(rvOrder) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // Only orders with service type 11 react to a tap. Status 8 or above does nothing,
                // 6 and 7 open the completed-evaluation screen, and any other status opens the
                // trip detail, each given the order id. The layout position is used directly as
                // the index into mOrderList.
                if(mOrderList.get(vh.getLayoutPosition()).getService_type() == 11){
                    int order_status =  mOrderList.get(vh.getLayoutPosition()).getOrder_status();
                    if (order_status >= 8)return;
                    if (order_status == 6 || order_status == 7) {
                        EvaluateDriverCompleteActivity.actionStart(PassengerAndDriverOrderAty.this, mOrderList.get(vh.getLayoutPosition()).getOrder_id());
                    }else {
                        StrokeDetailActivity.actionStart(PassengerAndDriverOrderAty.this, mOrderList.get(vh.getLayoutPosition()).getOrder_id());
                    }
                }
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {

            }
        });

        rvOrder2.addOnItemTouchListener(new OnRecyclerItemClickListener(rvOrder2) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // For service type 11 in the second tab: status 1 or 2 asks the presenter for a
                // route id, 5 or 7 opens EvaluateFinishAty with the order id and the employer's
                // user id, and 4 or 6 opens EvaluatingAty with a bean built by Getorder. Other
                // statuses do nothing.
                if(mOrderList2.get(vh.getLayoutPosition()).getService_type() == 11){
                    int order_status =  mOrderList2.get(vh.getLayoutPosition()).getOrder_status();
                    if (order_status == 1 || order_status == 2){
                        mPresenter.GetStrokeid(mOrderList2.get(vh.getLayoutPosition()).getOrder_id());
                    } else if (order_status == 5  || order_status == 7){
                        Intent intent = new Intent(getBaseContext(), EvaluateFinishAty.class);
                        intent.putExtra("order_id",mOrderList2.get(vh.getLayoutPosition()).getOrder_id());
                        Log.i("qqjjbb","user_id===  11  : "+ mOrderList2.get(vh.getLayoutPosition()).getOrder_id());
                        Log.i("qqjjbb","user_id===  11  : "+ mOrderList2.get(vh.getLayoutPosition()).getEmployer().getUser_id());
                        intent.putExtra("user_id", mOrderList2.get(vh.getLayoutPosition()).getEmployer().getUser_id());
                        startActivity(intent);
                    } else if (order_status == 4  || order_status == 6) {
                        DriverRouteDetailedBean.DataBean.OrdersBean ordersBean = Getorder(mOrderList2.get(vh.getLayoutPosition()).getEmployer(), mOrderList2.get(vh.getLayoutPosition()).getOrder_id());
                        Intent intent = new Intent(getBaseContext(), EvaluatingAty.class);
                        intent.putExtra("ordersBean", ordersBean);
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {

            }
        });
    }

    /**
     * Merges one page of results into the list chosen by type: 0 is the first tab, and any other
     * value the second. A null or empty page leaves the list as it stands; otherwise page 1
     * replaces the contents and later pages append. The layout manager, divider and adapter are
     * set up on the first call for each list, so the divider is added once; later calls only
     * notify the adapter.
     */
    public void GetrouteListSuccess(OrderEntity.DataBean dataBean, int type){
        if (type == 0){
            if (dataBean != null && dataBean.getOrders().size() > 0){
                if (mPage1 == 1){
                    mOrderList.clear();
                }
                mOrderList.addAll(dataBean.getOrders());
            }
            if (mAdapter == null
            ){
                rvOrder.setLayoutManager(new LinearLayoutManager(getBaseContext()));
                rvOrder.addItemDecoration(new DividerItemDecoration(getBaseContext(), LinearLayoutManager.VERTICAL));
                mAdapter = new DriverOrderAdapter(PassengerAndDriverOrderAty.this,mOrderList,R.layout.item_route);
                rvOrder.setAdapter(mAdapter);
            }else {
                mAdapter.notifyDataSetChanged();
            }
            if (dataBean != null) {
                // A non-zero more flag keeps load-more enabled and zero turns it off, so the
                // footer stops at the last page; a null page keeps the previous setting.
                mrlRefresh.setLoadMore(dataBean.getMore() != 0);
            }
        }else {
            // Mirror of the branch above for the second tab's list, adapter and refresh layout.
            if (dataBean != null && dataBean.getOrders().size() > 0){
                if (mPage1 == 1){
                    mOrderList2.clear();
                }
                mOrderList2.addAll(dataBean.getOrders());
            }
            if (mAdapter2 == null
            ){
                rvOrder2.setLayoutManager(new LinearLayoutManager(getBaseContext()));
                rvOrder2.addItemDecoration(new DividerItemDecoration(getBaseContext(), LinearLayoutManager.VERTICAL));
                mAdapter2 = new DriverOrderAdapter(PassengerAndDriverOrderAty.this,mOrderList2,R.layout.item_route);
                rvOrder2.setAdapter(mAdapter2);
            }else {
                mAdapter2.notifyDataSetChanged();
            }
            if (dataBean != null) {
                mrlRefresh2.setLoadMore(dataBean.getMore() != 0);
            }
        }
    }


    /**
     * Opens DriverRouteDatailedAty with the given id as the driver_store_id extra; the intent
     * carries FLAG_ACTIVITY_NEW_TASK.
     */
    public void GetStrokeodSuccess(int driver_store_id) {
        Intent intent = new Intent(this,DriverRouteDatailedAty.class);
        intent.putExtra("driver_store_id",driver_store_id);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);

    }

    /**
     * Copies the employer's id, avatar, nickname, gender, credit and decade, plus the order id,
     * into a fresh route-detail order bean, which is the form EvaluatingAty is sent. A null
     * employer throws on the first getter.
     */
    private DriverRouteDetailedBean.DataBean.OrdersBean Getorder(OrderEntity.DataBean.OrdersBean.EmployerBean emploer, int order_id) {
        DriverRouteDetailedBean.DataBean.OrdersBean orderbean = new DriverRouteDetailedBean.DataBean.OrdersBean();
        orderbean.setUser_id(emploer.getUser_id());
        orderbean.setAvatar(emploer.getAvatar());
        orderbean.setNickname(emploer.getNickname());
        orderbean.setGender(emploer.getGender());
        orderbean.setCredit(emploer.getCredit());
        orderbean.setDecade(emploer.getDecade());
        orderbean.setOrder_id(order_id);
        return orderbean;
    }

    @Override
    protected DriverOrderPresenter initPresenter() {
        return new DriverOrderPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_transaction;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume after the first reloads page 1 for the currently selected status.
        if (isFirst){
            isFirst = false;
        } else {
            mPage1 = 1;
            mPresenter.GetRouteList(mPage1,status);
        }
    }
}
