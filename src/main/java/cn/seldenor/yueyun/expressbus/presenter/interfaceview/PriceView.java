package cn.seldenor.yueyun.expressbus.presenter.interfaceview;

import vellanix.ezcx.net.apublic.model.entity.PirceBean;

/**
 * Receives the estimated prices of a trip.
 */
public interface PriceView {
    void getPriceData(PirceBean pirceBean);
}
