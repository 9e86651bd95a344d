/*
 * Shows each trip (StrokeBean) as one row with its start time, origin, destination and a status
 * label taken from is_start.
 */
package cn.seldenor.yueyun.ridesharing.adapter;

import android.content.Context;

import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.bean.StrokeBean;

import java.util.List;

import vellanix.ezcx.net.apublic.base.BaseRecyclerAdapter;
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder;
import vellanix.ezcx.net.apublic.utils.TimeUtil;

public class RouteAdapter extends BaseRecyclerAdapter<StrokeBean> {

    /**
     * Holds the label chosen by the latest convert call and is written just before it is set on
     * the row.
     */
    String status;

    public RouteAdapter(Context context, List<StrokeBean> mDatas, int layoutId) {
        super(context, mDatas, layoutId);

    }

    @Override
    public void convert(RecyclerViewHolder holder, StrokeBean node) {

        // start_time is passed to TimeUtil.formatDate2 as stored, with no scaling from seconds to
        // milliseconds.
        holder.setText(R.id.route_time, TimeUtil.formatDate2(node.getStart_time()));
        holder.setText(R.id.route_startaddress, node.getOrigin());
        holder.setText(R.id.route_endaddress, node.getDestination());

        // is_start 0 to 4 map to the published, accept_stay_away, running, had_end and had_cancel
        // string resources, so a trip with is_start 2 shows the running text.
        int is_start = node.getIs_start();
       if(is_start==0){
           this.status = holder.getContext().getString(R.string.published);
       }else if (is_start==1){
           this.status = holder.getContext().getString(R.string.accept_stay_away);
       }else if (is_start==2){
           this.status = holder.getContext().getString(R.string.running);
       }else if (is_start==3){
           this.status = holder.getContext().getString(R.string.had_end);
       }else if (is_start==4){
           this.status = holder.getContext().getString(R.string.had_cancel);
       }
        holder.setText(R.id.route_issue_status, this.status);
    }
}
