/*
 * Receives the whole PayMentBean that GetpaymentamountPresenter gets back with status 200.
 */
package cn.seldenor.yunda.driving.presenter.view;

import cn.seldenor.yunda.driving.mode.bean.PayMentBean;

public interface PaymentamountView {
    void getPayMentAmount(PayMentBean bean);
}
