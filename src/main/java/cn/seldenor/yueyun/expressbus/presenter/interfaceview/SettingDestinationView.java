/*
 * Callback a view implements to learn that setting a destination succeeded.
 */
package cn.seldenor.yueyun.expressbus.presenter.interfaceview;

public interface SettingDestinationView {
    void setDestinationSuccess();
}
