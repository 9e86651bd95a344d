package cn.seldenor.yueyun.expressbus.presenter;

/**
 * Asks for the driver, the car and the fellow passengers of an order.
 */
public interface GetDriverInfoPresenter {
    void getDriverInfo(int uid, String token, int orderId);
}
