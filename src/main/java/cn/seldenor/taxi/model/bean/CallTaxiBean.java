package cn.seldenor.taxi.model.bean;

import vellanix.ezcx.net.apublic.model.entity.BaseBean;

/** Answer to placing a taxi order: the new order's id. */
public class CallTaxiBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public int order_id;
    }
}
