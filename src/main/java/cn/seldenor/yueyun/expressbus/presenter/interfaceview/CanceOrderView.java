package cn.seldenor.yueyun.expressbus.presenter.interfaceview;

/**
 * Told when an order still waiting for a driver has been cancelled.
 */
public interface CanceOrderView {
    void cancelSuccess();
}
