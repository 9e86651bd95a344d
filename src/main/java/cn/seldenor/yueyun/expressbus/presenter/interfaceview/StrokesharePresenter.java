package cn.seldenor.yueyun.expressbus.presenter.interfaceview;

/**
 * Asks for the link that shares a trip.
 */
public interface StrokesharePresenter {
    void getShareInfo(int uid, String token, int orderid);
}
