package vellanix.ezcx.net.apublic.model.entity;

/**
 * Amount to pay for an order: the price, the number of usable coupons, and for the chosen coupon
 * its id, its value and the price after it. Amounts are decimal texts in yuan.
 */
public class PayMentAmountBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public String coupon_num;
        public String coupon_value;
        public int coupon_id;
        public String discount_price;
        public String price;
    }
}
