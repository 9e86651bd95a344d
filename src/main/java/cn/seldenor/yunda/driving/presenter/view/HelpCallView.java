package cn.seldenor.yunda.driving.presenter.view;

public interface HelpCallView {
    /** The number to call in an emergency. */
    void getHelpPhone(String helpPhone);
}
