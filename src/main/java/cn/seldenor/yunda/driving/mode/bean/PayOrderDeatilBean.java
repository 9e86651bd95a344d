package cn.seldenor.yunda.driving.mode.bean;

import vellanix.ezcx.net.apublic.model.entity.BaseBean;

/**
 * Fee breakdown of a finished trip (yuan; mileages in km). actual_amount is what was paid, empty
 * until the order is paid.
 */
public class PayOrderDeatilBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public String start_mileage;
        public String starting_price;
        public String exceed_mileage;
        public String exceed_mileage_fee;
        public String toll_fee;
        public String luqiao_fee;
        public String refueling_fee;
        public String coupon_value;
        public String actual_amount;
    }
}
