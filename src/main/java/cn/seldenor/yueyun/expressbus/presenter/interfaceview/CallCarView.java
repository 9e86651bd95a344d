package cn.seldenor.yueyun.expressbus.presenter.interfaceview;

import vellanix.ezcx.net.apublic.model.entity.CallCarBean;

/**
 * Receives a placed order; only replies with status 200 arrive here.
 */
public interface CallCarView {
    void callCar(CallCarBean callCarBean);
}
