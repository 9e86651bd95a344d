/*
 * Maps one of the renter's orders under data. Every field except reply is a String, including the
 * seat count, the coordinates and all four price parts, so each must be parsed before it is used
 * as a number.
 */
package cn.seldenor.yunda.carrental.model.bean;

import vellanix.ezcx.net.apublic.model.entity.BaseBean;

/**
 * Reply of one of the renter's orders (carrental/orderDetail).
 */
public class OrderDetailBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public String order_sn;
        public String car_images;
        public String car_model;
        public String bian_su_xiang;
        public String zuo_wei_shu;
        public String pai_liang;
        public String plate_number;
        public String pick_address;
        /**
         * The pick-up and hand-over coordinates arrive as Strings. A map needs them parsed, and a
         * missing or empty value has to be handled first.
         */
        public String pick_lat;
        public String pick_lng;
        public String jiaoche_address;
        public String jiao_che_lat;
        public String jiao_che_lng;
        public String nickname;
        public String avatar;
        public String mobile;
        public String fulfil_rate;
        public String start_date;
        public String end_date;
        public String car_price;
        public String platform_price;
        public String fees;
        public String total_price;
        /** The renter's review, null until the order is reviewed. */
        public Object reply;
    }
}
