/*
 * Binds a trip in the published state: a fixed status label, a time window from start to latest
 * time, and the origin and destination.
 */
package cn.seldenor.yueyun.ridesharing.adapter.itemdelegate;

import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.bean.StrokeBean;

import vellanix.ezcx.net.apublic.base.recycler.ItemViewDelegate;
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder;
import vellanix.ezcx.net.apublic.utils.TimeUtil;

public class StrokeStatusPublished implements ItemViewDelegate<StrokeBean> {
    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_ride_route_issue;
    }

    @Override
    public boolean isForViewType(StrokeBean strokeBeanList, int postion) {
        // Matches every is_start except 1 and 2, the exact complement of StrokeStatusToBeLeft, so
        // each trip uses exactly one of the two layouts.
        return strokeBeanList.getIs_start()!=1&&strokeBeanList.getIs_start()!=2;
    }

    @Override
    public void convert(RecyclerViewHolder holder, StrokeBean strokeBeanList, int postion) {
        holder.setText(R.id.route_issue_status, holder.getContext().getString(R.string.published));
        // Both times are formatted with TimeUtil.formatDate2 and joined as "start - latest".
        holder.setText(R.id.route_time,TimeUtil.formatDate2(strokeBeanList.getStart_time())+" - "+TimeUtil.formatDate2(strokeBeanList.getLatest_time()));
        holder.setText(R.id.route_startaddress,strokeBeanList.getOrigin());
        holder.setText(R.id.route_endaddress,strokeBeanList.getDestination());
    }
}
