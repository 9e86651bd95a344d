package cn.seldenor.yueyun.expressbus.presenter;

/**
 * Cancels an accepted order with a reason. is_responsible -1 leaves the field out of the request;
 * 1 confirms a cancel that carries a charge.
 */
public interface CancelOrder_1Presenter {
    void cancelOrder(int uid, String token, int orderId, String note, int is_driver, int is_responsible);
}
