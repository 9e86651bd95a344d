package cn.seldenor.yunda.carrental.model.bean;

import vellanix.ezcx.net.apublic.model.entity.BaseBean;

/**
 * Reply of a placed rental order (carrental/confirmOrder): the order and its price.
 */
public class ConfirmOrderBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public int order_id;
        public String price;
    }
}
