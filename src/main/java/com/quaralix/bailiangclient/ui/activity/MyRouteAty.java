/*
 * Trip-order list with pull-to-refresh and paged load-more, where tapping an open order starts the
 * matching per-service screen. Every load asks MyRoutePresenter.GetRouteList for the page in
 * mPage. Results come back through GetrouteListSuccess or getErrorInfo, and both first stop the
 * refresh widget through finishRefresh. mPage and mOrderList are the shared paging state: a page-1
 * result replaces the list and later pages append to it. The adapter and the click handler are
 * built on the first successful result, and after that data changes only need
 * notifyDataSetChanged.
 */
package com.quaralix.bailiangclient.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.galtenex.seldenor.shake.activity.PairingActivity;
import cn.seldenor.taxi.ui.activity.WaitTaxiActivity;
import cn.seldenor.yueyun.expressbus.activity.WaitAnswerActivity;
import cn.seldenor.yueyun.ridesharing.ui.activity.EvaluateDriverCompleteActivity;
import cn.seldenor.yueyun.ridesharing.ui.activity.StrokeDetailActivity;
import cn.seldenor.yunda.driving.ui.activity.WaitDrivingActivity;

import com.quaralix.bailiangclient.R;
import com.quaralix.bailiangclient.adapter.MyOrderAdapter;
import com.quaralix.bailiangclient.presenter.MyRoutePresenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.base.BaseRecyclerAdapter;
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder;
import vellanix.ezcx.net.apublic.common.decoration.DividerItemDecoration;
import vellanix.ezcx.net.apublic.model.entity.OrderEntity;
import vellanix.ezcx.net.specializecar.ui.activity.WaitSpecializeCarActivity;

public class MyRouteAty extends BaseActivity<MyRouteAty,MyRoutePresenter> {

    @Override
    protected MyRoutePresenter initPresenter() {
        return new MyRoutePresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_order;
    }

    /**
     * One-based page to request next. Refresh and onResume reset it to 1, load-more raises it, and
     * a failed later page steps it back.
     */
    private int mPage=1;
    private MyOrderAdapter mAdapter;
    /**
     * Holds the orders of every loaded page in arrival order. A click reads the order at the
     * adapter position from this list.
     */
    private List<OrderEntity.DataBean.OrdersBean> mOrderList = new ArrayList<>();

    public MyRouteAty() {
    }

    RecyclerView rvOrder;
    /**
     * These are looked up in onCreate rather than bound by annotation, so they are null before
     * onCreate runs.
     */
    SmartRefreshLayout mrlRefresh;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rvOrder = (RecyclerView) findViewById(R.id.rv_order);
        mrlRefresh = (SmartRefreshLayout) findViewById(R.id.mrl_refresh);
        setTitle(R.string.mine_center_my_order,"",false,0,null);
        mrlRefresh.setPrimaryColorsId(R.color.colorPrimary,R.color.white);
        mrlRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page only advances once something is loaded. Load-more on an empty list
                // therefore requests page 1 again, and that result replaces the list.
                if (mOrderList.size()>0)mPage++;
                mPresenter.GetRouteList(mPage,0);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mPage=1;
                // The list is cleared and the adapter notified before the request, so old orders
                // vanish at once.
                mOrderList.clear();
                if (mAdapter!=null)mAdapter.notifyDataSetChanged();
                mPresenter.GetRouteList(mPage,0);
            }
        });
    }

    private void finishRefresh(){
        if (mrlRefresh!=null){
            // On page 1 the list is emptied here, so the page-1 result that follows replaces old
            // orders instead of appending. This also runs on failure, which leaves an empty list.
            // Later pages end both the refresh and the load-more animation.
            if (mPage==1){
                mrlRefresh.finishRefresh();
                mOrderList.clear();
            }else {
                mrlRefresh.finishRefresh();
                mrlRefresh.finishLoadMore();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the screen reloads from page 1. The old orders stay visible until the
        // result arrives and finishRefresh clears them.
        mPage = 1;
        mPresenter.GetRouteList(mPage,0);
    }

    /**
     * 获取订单信息失败
     */
    public void getErrorInfo(){
        finishRefresh();
        if (mAdapter!=null)mAdapter.notifyDataSetChanged();
        // This undoes the load-more increment so the next attempt retries the same page. For
        // example, a failed page 3 sets mPage back to 2, and the next load-more asks for 3 again.
        if (mPage>1)mPage--;
    }

    /**
     * 获取订单信息成功
     * @param data
     */
    public void GetrouteListSuccess(final OrderEntity.DataBean data){
        // This must come before addAll, because on page 1 finishRefresh clears mOrderList and
        // would otherwise drop the new orders.
        finishRefresh();
        if(data!=null){
            if (data.getOrders().size()>0){
                mOrderList.addAll(data.getOrders());
            }
        }
        // The list view, divider, adapter over mOrderList and click handler are set up once, on
        // the first successful result.
        if (mAdapter==null){
            rvOrder.setLayoutManager(new LinearLayoutManager(getBaseContext()));
            rvOrder.addItemDecoration(new DividerItemDecoration(getBaseContext(), LinearLayoutManager.VERTICAL));
            mAdapter = new MyOrderAdapter(this,mOrderList, R.layout.item_route);
            rvOrder.setAdapter(mAdapter);
            mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View itemView, RecyclerViewHolder holder, int position) {
                    int order_status = mOrderList.get(position).getOrder_status();
                    int service_type = mOrderList.get(position).getService_type();
                    // In every service branch only orders with status below 8 open a screen. Other
                    // statuses and other service types ignore the tap.
                    if (service_type==11){//拼车
                        if (order_status<8){
//                   跳转到拼车行程详情页面
                            if (order_status==6||order_status==7){//待评价
                                EvaluateDriverCompleteActivity.actionStart(MyRouteAty.this,mOrderList.get(position).getOrder_id());
                            }else {
                                StrokeDetailActivity.actionStart(MyRouteAty.this,mOrderList.get(position).getOrder_id());
                            }
                        }
                    }else if(service_type==2){//快车
                        if (order_status<8){
                            // A status-0 express order with is_friendshake equal to 1 goes to the
                            // pairing screen, which gets the start coordinates as raw strings.
                            // Every other express order goes to the waiting screen with
                            // coordinates parsed to double.
                            if (order_status==0&&mOrderList.get(position).getIs_friendshake()==1) {//好友摇一摇订单
                                Intent intent = new Intent(MyRouteAty.this, PairingActivity.class);
                                intent.putExtra("lat", mOrderList.get(position).getLocation().getLat());
                                intent.putExtra("lon", mOrderList.get(position).getLocation().getLon());
                                intent.putExtra("order_id", mOrderList.get(position).getOrder_id());
                                startActivity(intent);
                            }else {
                                Intent intent = new Intent(MyRouteAty.this, WaitAnswerActivity.class);
                                intent.putExtra("startLat", Double.parseDouble(mOrderList.get(position).getLocation().getLat()));
                                intent.putExtra("order_id", mOrderList.get(position).getOrder_id());
                                intent.putExtra("startLon", Double.parseDouble(mOrderList.get(position).getLocation().getLon()));
                                OrderEntity.DataBean.OrdersBean.DestinationBean destination = mOrderList.get(position).getDestination();
                                // Without a destination, the end coordinates fall back to 0 and
                                // the end address to an empty string.
                                intent.putExtra("endLat", destination == null ? 0 : Double.parseDouble(mOrderList.get(position).getDestination().getLat()));
                                intent.putExtra("endLon", destination != null ? Double.parseDouble(mOrderList.get(position).getDestination().getLon()) : 0);
                                intent.putExtra("state", order_status);
                                intent.putExtra("stroke_status", mOrderList.get(position).getStroke_status());
                                intent.putExtra("is_pooling", mOrderList.get(position).getIs_pooling());//验证是否是拼车
                                intent.putExtra("createtime", mOrderList.get(position).getCreated_at());
                                intent.putExtra("endAddress", destination == null ? "" : mOrderList.get(position).getDestination().getAddress());
                                startActivity(intent);
                            }
                        }
                    }else if(service_type==4){//代驾
                        if (order_status<8){
                            // Designated-driver, taxi and premium-car orders pass the same seven
                            // extras: start and end coordinates parsed to double, order id, status
                            // and creation time.
                            Intent intent = new Intent(MyRouteAty.this, WaitDrivingActivity.class);
                            intent.putExtra("startLat",Double.parseDouble(mOrderList.get(position).getLocation().getLat()));
                            intent.putExtra("order_id",mOrderList.get(position).getOrder_id());
                            intent.putExtra("startLon",Double.parseDouble(mOrderList.get(position).getLocation().getLon()));
                            intent.putExtra("endLat",Double.parseDouble(mOrderList.get(position).getDestination().getLat()));
                            intent.putExtra("endLon",Double.parseDouble(mOrderList.get(position).getDestination().getLon()));
                            intent.putExtra("state", order_status);
                            intent.putExtra("createtime", mOrderList.get(position).getCreated_at());
                            startActivity(intent);
                        }
                    }else if (service_type==12){//出租车
                        if (order_status<8){
                            Intent intent = new Intent(MyRouteAty.this, WaitTaxiActivity.class);
                            intent.putExtra("startLat",Double.parseDouble(mOrderList.get(position).getLocation().getLat()));
                            intent.putExtra("order_id",mOrderList.get(position).getOrder_id());
                            intent.putExtra("startLon",Double.parseDouble(mOrderList.get(position).getLocation().getLon()));
                            intent.putExtra("endLat",Double.parseDouble(mOrderList.get(position).getDestination().getLat()));
                            intent.putExtra("endLon",Double.parseDouble(mOrderList.get(position).getDestination().getLon()));
                            intent.putExtra("state", order_status);
                            intent.putExtra("createtime", mOrderList.get(position).getCreated_at());
                            startActivity(intent);
                        }
                    }else if (service_type==3){//专车
                        if (order_status<8){
                            Intent intent = new Intent(MyRouteAty.this, WaitSpecializeCarActivity.class);
                            intent.putExtra("startLat",Double.parseDouble(mOrderList.get(position).getLocation().getLat()));
                            intent.putExtra("order_id",mOrderList.get(position).getOrder_id());
                            intent.putExtra("startLon",Double.parseDouble(mOrderList.get(position).getLocation().getLon()));
                            intent.putExtra("endLat",Double.parseDouble(mOrderList.get(position).getDestination().getLat()));
                            intent.putExtra("endLon",Double.parseDouble(mOrderList.get(position).getDestination().getLon()));
                            intent.putExtra("state", order_status);
                            intent.putExtra("createtime", mOrderList.get(position).getCreated_at());
                            startActivity(intent);
                        }
                    }
                }
            });
        }else {
            mAdapter.notifyDataSetChanged();
        }
        // Load-more stays enabled only while the response reports more orders. A null result or
        // more equal to 0 turns it off, and this check runs on every successful load.
        if (data==null||data.getMore()==0){
            mrlRefresh.setEnableLoadMore(false);
        }else {
            mrlRefresh.setEnableLoadMore(true);
        }

    }

}
