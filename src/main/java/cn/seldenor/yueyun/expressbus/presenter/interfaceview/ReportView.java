package cn.seldenor.yueyun.expressbus.presenter.interfaceview;

/**
 * Told when a report about a trip has been saved.
 */
public interface ReportView {
    void subSuccess();
}
