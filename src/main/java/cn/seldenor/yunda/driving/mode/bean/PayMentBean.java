package cn.seldenor.yunda.driving.mode.bean;

import vellanix.ezcx.net.apublic.model.entity.BaseBean;

/**
 * Amount due for an order: the total, the coupon applied (coupon_id 0 for none) and the price
 * after it, and how many coupons the passenger could use.
 */
public class PayMentBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public int coupon_id;
        public String price;
        public String discount_price;
        public String coupon_value;
        public int coupon_num;
    }
}
