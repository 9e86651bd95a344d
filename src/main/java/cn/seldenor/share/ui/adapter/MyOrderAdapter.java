/*
 * Renders trip records with the plate number, the price after the currency resource, the creation
 * time, a combined duration and distance line, and a status label chosen from the trip state. One
 * StringBuilder field is reused across all bindings to build the combined line.
 */
package cn.seldenor.share.ui.adapter;

import android.content.Context;

import cn.seldenor.share.R;
import cn.seldenor.share.model.entity.StrokeInfoBean;

import java.util.List;

import vellanix.ezcx.net.apublic.base.recycler.RecyclerSingleAdapter;
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder;

public class MyOrderAdapter extends RecyclerSingleAdapter<StrokeInfoBean> {

    /**
     * Shared by every convert call and emptied before each use, so it only ever holds the current
     * row's text.
     */
    private StringBuilder builder = new StringBuilder();

    public MyOrderAdapter(Context context, int itemLayoutId, List<StrokeInfoBean> datas) {
        super(context, itemLayoutId, datas);
    }

    @Override
    protected void convert(RecyclerViewHolder holder, StrokeInfoBean strokeInfoBean, final int position) {
        holder.setText(R.id.tv_plate_number, strokeInfoBean.getPlate_number());
        holder.setText(R.id.tv_amount, mContext.getString(R.string.rmb) + strokeInfoBean.getPrice());
        holder.setText(R.id.tv_time, strokeInfoBean.getCreated_at());
        // Without this reset, the previous row's text would stay in front of this row's. For
        // example, use_time 12 and mileage 3.5 give "12", the minute resource, " | 3.5", and then
        // the kilometre resource.
        builder.delete(0, builder.length());
        builder.append(strokeInfoBean.getUse_time()).append(mContext.getString(R.string.minute_two))
                .append(" | ").append(strokeInfoBean.getMileage()).append(mContext.getString(R.string
                .kilometer_ZH));
        holder.setText(R.id.tv_use_time_and_distance, builder.toString());
        // States 0 to 3 map to waiting, running, awaiting payment and finished. Any other value
        // clears the status text.
        if (strokeInfoBean.getState() == 0) {
            holder.setText(R.id.tv_status, mContext.getString(R.string.waiting_for_the_car));
        } else if (strokeInfoBean.getState() == 1) {
            holder.setText(R.id.tv_status, mContext.getString(R.string.running));
        } else if (strokeInfoBean.getState() == 2) {
            holder.setText(R.id.tv_status, mContext.getString(R.string.waiting_pay));
        } else if (strokeInfoBean.getState() == 3) {
            holder.setText(R.id.tv_status, mContext.getString(R.string.finished));
        } else {
            // Setting empty text matters because a reused holder would otherwise keep the previous
            // row's status.
            holder.setText(R.id.tv_status, "");
        }
    }
}
