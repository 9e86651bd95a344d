package vellanix.ezcx.net.apublic.model.entity;

/**
 * Fee breakdown of an express-car order. The fees are display texts in yuan; pay_code tells how it
 * was paid (1 WeChat, 2 Alipay, 4 balance, 6 covered by a coupon).
 */
public class Order_DetailsBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public String mileage_fee;
        public String how_fee;
        public String long_fee;
        public String thank_fee;
        public String coupon_value;
        public String total_price;
        public int pay_code;
        public String luqiao_fee;
        public String toll_fee;
        public String parking_fee;
        public String actual_amount;
    }
}
