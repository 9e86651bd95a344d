package cn.seldenor.yueyun.expressbus.presenter.interfaceview;

/**
 * Receives the link that shares a trip.
 */
public interface StrokeshareView {
    void getShrareUrl(String url);
}
