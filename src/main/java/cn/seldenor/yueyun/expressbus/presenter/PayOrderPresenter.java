package cn.seldenor.yueyun.expressbus.presenter;

/**
 * Pays the fare of an order. pay_code: 1 WeChat, 2 Alipay, 4 balance, 6 covered by the coupon.
 */
public interface PayOrderPresenter {
    void pay(int uid, String token, int orderid, int pay_code, int couponid);
}
