/*
 * Binds saved common routes into a list built by BaseRecyclerAdapter, filling each card's origin,
 * destination, label and formatted start time. Only convert is overridden, so item creation and
 * data handling come from the base class.
 */
package cn.seldenor.yueyun.ridesharing.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.bean.CommonrouteBean;

import java.util.List;

import vellanix.ezcx.net.apublic.base.BaseRecyclerAdapter;
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder;
import vellanix.ezcx.net.apublic.utils.TimeUtil;

public class CommonRouteAdapter extends BaseRecyclerAdapter<CommonrouteBean.DataBean.RouteBean> {
    protected Context mContext;
    private RouteDriverAdapter adapter;

    public CommonRouteAdapter(Context context, List<CommonrouteBean.DataBean.RouteBean> dataLists, int mLayoutId) {
        super(context, dataLists, mLayoutId);
        mContext = context;
    }


    @Override
    public void convert(RecyclerViewHolder holder, CommonrouteBean.DataBean.RouteBean routeBean) {
        holder.setText(R.id.route_startaddress, routeBean.getOrigin());
        holder.setText(R.id.route_endaddress, routeBean.getDestination());
        holder.setText(R.id.route_tag, routeBean.getLabel());
        holder.setText(R.id.route_time, TimeUtil.getDateToString2(routeBean.getStart_time()));
        RecyclerView recyclerView = holder.getView(R.id.rv_common_route);
        // The card layout holds a nested route list, which is hidden on every bind so recycled
        // cards never show it.
        recyclerView.setVisibility(View.GONE);
    }
}
