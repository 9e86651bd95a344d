/*
 * Carries the price after a coupon with the coupon's id and value, all reached through getData()
 * and read-only.
 */
package cn.seldenor.yueyun.ridesharing.bean;

import vellanix.ezcx.net.apublic.model.entity.BaseBean;

/**
 * The fare after a coupon.
 */
public class CouponPriceBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Both amounts are text, so any sum or difference needs parsing; coupon_id stays 0 when
         * never assigned.
         */
        private String discount_price;
        private int coupon_id;
        private String coupon_value;

        public String getDiscount_price() {
            return discount_price;
        }

        public int getCoupon_id() {
            return coupon_id;
        }

        public String getCoupon_value() {
            return coupon_value;
        }
    }
}
