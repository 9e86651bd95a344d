package cn.seldenor.taxi.model.bean;

import vellanix.ezcx.net.apublic.model.entity.BaseBean;

/**
 * The fare of an order, amounts as decimal texts in yuan: the total and its parts, the coupon,
 * and what was paid ("" until paid).
 */
public class OrderDetailBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public String total_prices;
        public String base_price;
        public String toll_fee;
        public String luqiao_fee;
        public String thank_fee;
        public String parking_fee;
        public String coupon_value;
        public String actual_amount;
    }
}
