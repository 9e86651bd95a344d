package cn.seldenor.yunda.driving.presenter.view;

public interface PayView {
    /** An Alipay order string to hand to the Alipay SDK. */
    void getPayOrder(String payorder);

    /** The order is paid. */
    void paySuccess();
}
