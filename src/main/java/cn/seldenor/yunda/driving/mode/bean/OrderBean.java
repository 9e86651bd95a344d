package cn.seldenor.yunda.driving.mode.bean;

import vellanix.ezcx.net.apublic.model.entity.BaseBean;

/**
 * Fare rules for an estimated trip: the starting price and what it covers, and the mileage fee
 * beyond it.
 */
public class OrderBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public String start_mileage;
        public String exceed_mileage;
        public String start_price;
        public String mileage_fee;
    }
}
