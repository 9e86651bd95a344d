package cn.seldenor.yueyun.expressbus.presenter;

/**
 * Adds a thank-you fee to an order.
 */
public interface AddThankPresenter {
    void addThank(double thank_fee, int order_id, String token, int uid);
}
