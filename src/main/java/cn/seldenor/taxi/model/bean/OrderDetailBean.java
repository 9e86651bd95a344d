package cn.seldenor.taxi.model.bean;

import vellanix.ezcx.net.apublic.model.entity.BaseBean;

/**
 * The fare of an order, amounts as decimal texts in yuan: the total and its parts (the taxi's
 * metered base_price; the special car's mileage, time and long-distance fees), the coupon, and what
 * was paid ("" until paid).
 */
public class OrderDetailBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public String total_prices;
        public String base_price;
        public String mileage_fee;
        public String how_fee;
        public String long_fee;
        public String toll_fee;
        public String luqiao_fee;
        public String thank_fee;
        public String parking_fee;
        public String coupon_value;
        public String actual_amount;
    }
}
