package cn.seldenor.yueyun.expressbus.presenter.interfaceview;

import vellanix.ezcx.net.apublic.model.entity.HisToryBean;

/**
 * Receives the people the user has called a car for before, or the request's failure.
 */
public interface IGetHistoryView {
    void onAccessTokenError(Throwable throwable);

    void onHistoryStart(HisToryBean hisToryBean);
}
