/*
 * Renders the invite row in a driver route's order list, used for any order whose id is 0. Tapping
 * its add button opens PassingPassengerAty with the driverstore id given at construction and then
 * finishes the current screen.
 */
package cn.seldenor.yueyun.ridesharing.adapter.itemdelegate;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.bean.DriverRouteDetailedBean;
import cn.seldenor.yueyun.ridesharing.ui.activity.PassingPassengerAty;

import vellanix.ezcx.net.apublic.base.recycler.ItemViewDelegate;
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder;

public class AddPassenger implements ItemViewDelegate<DriverRouteDetailedBean.DataBean.OrdersBean> {
    private int size;
    /**
     * Sent to the next screen under the key "driverstore_id".
     */
    private int dirverstoreId;

    public AddPassenger(int size,int dirverstoreId) {
        this.size = size;
        this.dirverstoreId=dirverstoreId;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_invite_passenger;
    }

    @Override
    public boolean isForViewType(DriverRouteDetailedBean.DataBean.OrdersBean ordersBean, int postion) {
        // Order id 0 marks this placeholder, and PassengerListPassenger takes every non-zero id,
        // so each order matches exactly one of the two.
        return ordersBean.getOrder_id() == 0;
    }

    @Override
    public void convert(final RecyclerViewHolder holder, DriverRouteDetailedBean.DataBean.OrdersBean ordersBean, int postion) {
        holder.setOnClickListener(R.id.add_passenger, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(holder.getContext(), PassingPassengerAty.class);
                intent.putExtra("from","addPassenger");
                intent.putExtra("driverstore_id",dirverstoreId);
                holder.getContext().startActivity(intent);
                ((Activity)holder.getContext()).finish();

            }
        });

    }
}
