/*
 * Fills an order-history row from each order entity: a service-type label, start date, seat count
 * with pooling, start and end address, price and a status text. Every label comes from string
 * resources chosen by numeric codes. Codes it does not know leave the type label unchanged and the
 * status null.
 */
package com.quaralix.bailiangclient.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.quaralix.bailiangclient.R;

import java.util.List;

import vellanix.ezcx.net.apublic.base.BaseRecyclerAdapter;
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder;
import vellanix.ezcx.net.apublic.model.entity.OrderEntity;
import vellanix.ezcx.net.apublic.utils.DateTimeUtil;

public class MyOrderAdapter extends BaseRecyclerAdapter<OrderEntity.DataBean.OrdersBean> {

    public MyOrderAdapter(Context context, List<OrderEntity.DataBean.OrdersBean> mDatas, int layoutId) {
        super(context, mDatas, layoutId);
    }

    @Override
    public void convert(RecyclerViewHolder holder, OrderEntity.DataBean.OrdersBean item) {
        // Type 2 adds the pinche suffix after a middle dot when is_pooling is 1; types 3, 11, 12,
        // 13, 4 and 15 each map to one label. Any other code sets nothing, so a reused row keeps
        // the label from its previous item.
        if (item.getService_type() == 2){
            if (item.getIs_pooling() == 1){
                holder.setText(R.id.item_route_type, mContext.getString(R.string.expressbus)+"·"+mContext.getString(R.string.pinche));
            }else {
                holder.setText(R.id.item_route_type, mContext.getString(R.string.expressbus));
            }
        }else if (item.getService_type() == 3){
            holder.setText(R.id.item_route_type, mContext.getString(R.string.specializecar));
        }else if (item.getService_type() == 11){
            holder.setText(R.id.item_route_type, mContext.getString(R.string.ridesharing));
        }else if (item.getService_type() == 12){
            holder.setText(R.id.item_route_type, mContext.getString(R.string.taxi));
        }else if (item.getService_type() == 13){
            holder.setText(R.id.item_route_type, mContext.getString(R.string.expressage));
        }else if (item.getService_type() == 4){
            holder.setText(R.id.item_route_type, mContext.getString(R.string.driving));
        }else if (item.getService_type() == 15){
            holder.setText(R.id.item_route_type, mContext.getString(R.string.carrental));
        }

        String time = item.getStart_time();
        // An empty or null start_time becomes "0" before parseLong, so such an order shows the
        // date for 0; any other text must be numeric to parse.
        holder.setText(R.id.tv_time, DateTimeUtil.formatDateWithoutTime2(Long.parseLong((TextUtils.isEmpty(time) ? "0": time))));
        // Leading spaces pad the text, then seat_num, "人·", and the pooled or not-pooled label
        // chosen by is_pooling.
        holder.setText(R.id.tv_ispool,"     "+item.getSeat_num()+"人·"+(item.getIs_pooling() == 1 ?mContext.getString(R.string.pooling) : mContext.getString(R.string.no_pooling)));
        holder.setText(R.id.tv_start_address,item.getLocation().getAddress());

        // A null destination and an empty address both show nosetting_destination.
        if (item.getDestination() == null) {
            holder.setText(R.id.tv_end_address,mContext.getString(R.string.nosetting_destination));
        } else {
            String address = item.getDestination().getAddress();
            holder.setText(R.id.tv_end_address,(TextUtils.isEmpty(address) ? mContext.getString(R.string.nosetting_destination) : address));
        }
        // Reads car_fare, then the price, then yuan.
        holder.setText(R.id.tv_future_prices, mContext.getString(R.string.car_fare)+item.getPrice()+mContext.getString(R.string.yuan));

        String orderStatus = null;
        // Codes 0 to 8 each map to one status string, e.g. 3 shows workcomplete and 8 shows
        // order_cancel.
        int status = item.getOrder_status();
        if (status == 0){
            orderStatus = mContext.getString(R.string.customer_order);
        }else if (status == 1){
            orderStatus = mContext.getString(R.string.confirms);
        }else if (status == 2){
            orderStatus = mContext.getString(R.string.underway) ;
        }else if (status == 3){
            orderStatus = mContext.getString(R.string.workcomplete) ;
        }else if (status == 4){
            orderStatus = mContext.getString(R.string.haspayment) ;
        }else if (status == 5){
            orderStatus = mContext.getString(R.string.use_has_evaluation) ;
        }else if (status == 6){
            orderStatus = mContext.getString(R.string.driver_has_evaluation) ;
        }else if (status == 7){
            orderStatus = mContext.getString(R.string.end_of_the_order) ;
        }else if (status == 8){
            orderStatus = mContext.getString(R.string.order_cancel) ;
        }
        // For a code outside 0 to 8, orderStatus is still null here and is passed as it is.
        holder.setText(R.id.item_route_status,orderStatus);
    }

}
