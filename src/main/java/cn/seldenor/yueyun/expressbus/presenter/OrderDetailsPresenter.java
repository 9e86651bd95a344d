package cn.seldenor.yueyun.expressbus.presenter;

/**
 * Asks for the fee breakdown of an order.
 */
public interface OrderDetailsPresenter {
    void getOrderDetails(int uid, String token, int orderid);
}
