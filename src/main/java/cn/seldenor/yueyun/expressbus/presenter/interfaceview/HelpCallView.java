package cn.seldenor.yueyun.expressbus.presenter.interfaceview;

/**
 * Receives the emergency number.
 */
public interface HelpCallView {
    void getHelpCall(String phone);
}
