/*
 * One callback, cancelSuccess, telling the screen its order was cancelled.
 */
package cn.seldenor.yunda.driving.presenter.view;

public interface CancelOrderView {
    void cancelSuccess();
}
