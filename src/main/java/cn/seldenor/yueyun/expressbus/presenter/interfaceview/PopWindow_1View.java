package cn.seldenor.yueyun.expressbus.presenter.interfaceview;

/**
 * Buttons of the cancel popup shown after a driver has accepted the order.
 */
public interface PopWindow_1View {
    /**
     * The user chose to cancel.
     */
    void setOnCancelOnclickLinsener_1();

    /**
     * The popup was closed without cancelling.
     */
    void setOnCloseListener();

    /**
     * The link to the cancel rules was tapped.
     */
    void cancelResult_1();
}
