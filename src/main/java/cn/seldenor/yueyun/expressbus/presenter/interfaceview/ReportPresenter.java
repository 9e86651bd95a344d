package cn.seldenor.yueyun.expressbus.presenter.interfaceview;

/**
 * Reports a problem with a trip: the driver's user id, the order and the reasons joined by commas.
 */
public interface ReportPresenter {
    void report(int driverid, int orderid, String content);
}
