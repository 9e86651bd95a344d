package cn.seldenor.yunda.driving.presenter.view;

public interface CallCarView {
    /** The order was placed. */
    void callCar(int order_id);
}
