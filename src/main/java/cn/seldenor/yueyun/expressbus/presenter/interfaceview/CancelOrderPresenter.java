package cn.seldenor.yueyun.expressbus.presenter.interfaceview;

/**
 * Cancels an order that no driver has accepted yet.
 */
public interface CancelOrderPresenter {
    void cancelOrder(int uid, String token, int order_id);
}
