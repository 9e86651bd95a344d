package cn.seldenor.yueyun.expressbus.presenter.interfaceview;

/**
 * Told when a thank-you fee has been added to the order.
 */
public interface XiaofeiView {
    void giveXiaofei();
}
