/*
 * Receives a price already as text; this interface does no formatting.
 */
package cn.seldenor.yunda.driving.presenter.view;

public interface PriceView {
    void getPrice(String price);
}
