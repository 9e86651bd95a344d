package cn.seldenor.yueyun.ridesharing.presenter;

/**
 * Loads one order of any service, for a screen that opens it from a pushed event.
 */
public interface OrderDetailePresenter {
    void getOrderDetaile(int orderType, String token, int orderid, int type);
}
