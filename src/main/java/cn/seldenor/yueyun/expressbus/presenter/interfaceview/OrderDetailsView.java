package cn.seldenor.yueyun.expressbus.presenter.interfaceview;

import vellanix.ezcx.net.apublic.model.entity.Order_DetailsBean;

/**
 * Receives the fee breakdown of an order; only replies with status 200 arrive here.
 */
public interface OrderDetailsView {
    void getOrderDetails(Order_DetailsBean order_details);
}
