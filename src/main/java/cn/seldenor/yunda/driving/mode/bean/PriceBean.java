package cn.seldenor.yunda.driving.mode.bean;

import vellanix.ezcx.net.apublic.model.entity.BaseBean;

/**
 * The estimated price of a designated-driver trip, as the server formats it (yuan).
 */
public class PriceBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public String price;
    }
}
