package cn.seldenor.yueyun.expressbus.presenter.interfaceview;

/**
 * Outcome of a fare payment request.
 */
public interface PayOrderView {
    /**
     * The order string to hand to the Alipay SDK.
     */
    void getPayOrder(String orderInfo);

    /**
     * The order is paid, or nothing was left to pay.
     */
    void paySuccess();
}
