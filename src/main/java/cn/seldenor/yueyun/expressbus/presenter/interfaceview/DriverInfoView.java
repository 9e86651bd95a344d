package cn.seldenor.yueyun.expressbus.presenter.interfaceview;

import vellanix.ezcx.net.apublic.model.entity.DriverInfoBeans;

/**
 * Receives the driver, the car and the fellow passengers of an order.
 */
public interface DriverInfoView {
    void getDriverInfo(DriverInfoBeans driverInfoBeans);
}
