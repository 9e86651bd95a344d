/*
 * Lists an order's amounts under data: total_price, pay_price, coupon_value and thank_fee as text,
 * plus pay_code as an int.
 */
package cn.seldenor.yueyun.ridesharing.bean;

import vellanix.ezcx.net.apublic.model.entity.BaseBean;

/**
 * The fee breakdown of an order.
 */
public class PeiceDetailedBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * All four amounts are strings, so any check that they add up needs parsing; nothing here
         * computes one from another.
         */
        private String total_price;
        /**
         * An int code with no mapping here; it stays 0 when unfilled.
         */
        private int pay_code;
        private String pay_price;
        private String coupon_value;
        private String thank_fee;

        public String getTotal_price() {
            return total_price;
        }

        public int getPay_code() {
            return pay_code;
        }

        public String getPay_price() {
            return pay_price;
        }

        public String getCoupon_value() {
            return coupon_value;
        }

        public String getThank_fee() {
            return thank_fee;
        }
    }
}
