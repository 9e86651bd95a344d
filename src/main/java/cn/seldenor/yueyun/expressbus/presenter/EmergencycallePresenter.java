package cn.seldenor.yueyun.expressbus.presenter;

/**
 * Asks for the emergency number.
 */
public interface EmergencycallePresenter {
    void getEmergencycalle();
}
