package cn.seldenor.yueyun.ridesharing.presenter.InterfaceView;

import vellanix.ezcx.net.apublic.model.entity.OrderDetaileBean;

/**
 * A screen that shows the order OrderDetailePresenter loads.
 */
public interface OrderDetaileView {
    void getOrderDetail(OrderDetaileBean orderDetaileBean);
}
