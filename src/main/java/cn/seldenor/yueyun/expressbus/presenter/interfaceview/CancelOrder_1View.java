package cn.seldenor.yueyun.expressbus.presenter.interfaceview;

/**
 * Outcome of cancelling an accepted order: cancelled free of charge, or a charge to confirm or pay.
 */
public interface CancelOrder_1View {
    /**
     * The order was cancelled without a charge.
     */
    void cancel();

    /**
     * The cancel carries a charge. isResponsible is the server's is_responsible (1 or 2) and money
     * the liquidated damages.
     */
    void showCancelWindow(int isResponsible, double money);
}
