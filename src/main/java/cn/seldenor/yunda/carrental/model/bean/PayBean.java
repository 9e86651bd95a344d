package cn.seldenor.yunda.carrental.model.bean;

import vellanix.ezcx.net.apublic.model.entity.BaseBean;

/**
 * Reply of a payment (carrental/pay): the charge the payment SDK takes, empty when paid.
 */
public class PayBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public String charge;
    }
}
