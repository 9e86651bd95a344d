package cn.seldenor.yueyun.expressbus.presenter;

/**
 * Asks for the amount to pay for an order with the given coupon (0 for none).
 */
public interface GetpaymentamountPresenter {
    void paymentamount(int uid, String token, int orderid, int couponid);
}
