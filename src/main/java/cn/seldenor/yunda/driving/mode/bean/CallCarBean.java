package cn.seldenor.yunda.driving.mode.bean;

import vellanix.ezcx.net.apublic.model.entity.BaseBean;

/**
 * Reply to placing a designated-driver order: the new order's id.
 */
public class CallCarBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public int order_id;
    }
}
