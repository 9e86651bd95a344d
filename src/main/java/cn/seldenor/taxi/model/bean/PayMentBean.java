package cn.seldenor.taxi.model.bean;

import vellanix.ezcx.net.apublic.model.entity.BaseBean;

/**
 * What an order costs: the price, the usable coupons, and with the chosen coupon its id, value and
 * the price after it. Amounts are decimal texts in yuan.
 */
public class PayMentBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public String price;
        public int coupon_num;
        public int coupon_id;
        public String coupon_value;
        public String discount_price;
    }
}
