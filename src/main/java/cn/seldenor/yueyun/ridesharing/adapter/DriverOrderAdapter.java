/*
 * Binds order records into driver order cards. It turns the service type and order status codes
 * into fixed labels, formats the start time, and shows seats, pooling, both addresses and the
 * price.
 */
package cn.seldenor.yueyun.ridesharing.adapter;

import android.content.Context;
import android.text.TextUtils;

import cn.seldenor.yueyun.ridesharing.R;

import java.util.List;

import vellanix.ezcx.net.apublic.base.BaseRecyclerAdapter;
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder;
import vellanix.ezcx.net.apublic.model.entity.OrderEntity;
import vellanix.ezcx.net.apublic.utils.DateTimeUtil;

public class DriverOrderAdapter extends BaseRecyclerAdapter<OrderEntity.DataBean.OrdersBean> {
    public DriverOrderAdapter(Context context, List<OrderEntity.DataBean.OrdersBean> data, int mLayoutId) {
        super(context, data, mLayoutId);
    }

    @Override
    public void convert(RecyclerViewHolder holder, OrderEntity.DataBean.OrdersBean origin) {

        // Service types 10 to 15 each map to one label, and type 10 also checks is_pooling, so
        // type 10 with is_pooling 1 gets the pooled label. Any other type leaves item_route_type
        // untouched, so a recycled card keeps the previous order's text.
        if (origin.getService_type() == 10) {
            if(origin.getIs_pooling() == 1){
                holder.setText(R.id.item_route_type, "快车·拼车");
            } else {
                holder.setText(R.id.item_route_type, "快车");
            }
        } else if (origin.getService_type() == 11) {
            holder.setText(R.id.item_route_type, "顺风车");
        } else if (origin.getService_type() == 12) {
            holder.setText(R.id.item_route_type, "专车");
        } else if (origin.getService_type() == 13) {
            holder.setText(R.id.item_route_type, "快货");
        } else if (origin.getService_type() == 14) {
            holder.setText(R.id.item_route_type, "代驾");
        }else if (origin.getService_type() == 15) {
            holder.setText(R.id.item_route_type, "租车");
        }

        String start_time = origin.getStart_time();
        // An empty or null start time becomes 0 so parseLong succeeds and the epoch date is shown;
        // a non-numeric value still makes parseLong throw NumberFormatException.
        if(TextUtils.isEmpty(start_time))
            start_time="0";
        String timeStr = DateTimeUtil.formatDateWithoutTime2(Long.parseLong(start_time));
        holder.setText(R.id.tv_time, timeStr);
        // The five leading spaces are part of the displayed text.
        holder.setText(R.id.tv_ispool, "     "+origin.getSeat_num()+"人·"+(origin.getIs_pooling()==1?"拼座":"不拼座"));
        holder.setText(R.id.tv_start_address, origin.getLocation().getAddress());
        holder.setText(R.id.tv_end_address, origin.getDestination().getAddress());
        holder.setText(R.id.tv_future_prices, "车费" + origin.getPrice() + "元");

        int order_status = origin.getOrder_status();
        String statusStr = null;
        // Statuses 0 to 8 each have a label; any other status leaves statusStr null, and that null
        // is passed to setText.
        if (order_status == 0) {
            statusStr = "客户发单";
        } else if (order_status == 1) {
            statusStr = "已确认接单";
        } else if (order_status == 2) {
            statusStr = "进行中";
        } else if (order_status == 3) {
            statusStr = "工作完成";
        } else if (order_status == 4) {
            statusStr = "已付款";
        } else if (order_status == 5) {
            statusStr = "雇员已评价";
        } else if (order_status == 6) {
            statusStr = "雇主已评价";
        } else if (order_status == 7) {
            statusStr = "订单结束";
        } else if (order_status == 8) {
            statusStr = "订单取消";
        }
        holder.setText(R.id.item_route_status, statusStr);
    }
}
