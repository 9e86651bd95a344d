package cn.seldenor.yueyun.expressbus.presenter.interfaceview;

import vellanix.ezcx.net.apublic.model.entity.PayMentAmountBean;

/**
 * Receives the amount to pay for an order and the coupons that apply.
 */
public interface PayMentAmountView {
    void getPayMentAmount(PayMentAmountBean payMentAmountBean);
}
