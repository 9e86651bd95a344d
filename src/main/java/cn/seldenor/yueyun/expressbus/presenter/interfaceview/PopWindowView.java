package cn.seldenor.yueyun.expressbus.presenter.interfaceview;

/**
 * Buttons of the cancel popup shown while the order waits for a driver.
 */
public interface PopWindowView {
    /**
     * The user confirmed the cancel.
     */
    void setOnCancelOnclickLinsener();

    /**
     * The popup was closed without cancelling.
     */
    void setOnCloseListener();

    /**
     * The link to the cancel rules was tapped.
     */
    void toCancelResult();
}
