/*
 * Lists the passenger orders of a driver's trip using two item delegates, one for passenger rows
 * and one for adding a passenger, and reports which passenger row is selected.
 */
package cn.seldenor.yueyun.ridesharing.adapter;

import android.content.Context;

import cn.seldenor.yueyun.ridesharing.adapter.itemdelegate.AddPassenger;
import cn.seldenor.yueyun.ridesharing.adapter.itemdelegate.PassengerListPassenger;
import cn.seldenor.yueyun.ridesharing.bean.DriverRouteDetailedBean;

import java.util.List;

import vellanix.ezcx.net.apublic.base.recycler.RecyclerMultiAdapter;

public class RoutePassengerListAdapter extends RecyclerMultiAdapter<DriverRouteDetailedBean.DataBean.OrdersBean> {

    private final PassengerListPassenger passengerListPassenger;
    int driverstoreId;

    public RoutePassengerListAdapter(Context context, List<DriverRouteDetailedBean.DataBean.OrdersBean> mData, int driverstoreId) {
        super(context, mData);
        this.driverstoreId = driverstoreId;
        // Both delegates receive the list size at construction, so they keep that count even if
        // the list changes later.
        passengerListPassenger = new PassengerListPassenger(mData.size());
        addItemViewDelegate(passengerListPassenger);
        addItemViewDelegate(new AddPassenger(mData.size(), driverstoreId));
    }

    /**
     * Reads the selection kept by the passenger delegate.
     */
    public int getSelectPosition() {
        return passengerListPassenger.getSelectPostion();
    }

}
