package cn.seldenor.yueyun.expressbus.presenter.interfaceview;

/**
 * The payment method picked in the pay popup.
 */
public interface ToPayView {
    void aliPay();

    void Wxpay();

    /**
     * Pay from the account balance.
     */
    void yuePay();
}
