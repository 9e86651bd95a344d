/*
 * Gson fills this page of coupons. A caller reads getData().getMy_coupon() for the rows and
 * getMore() to decide whether to request the next page.
 */
package cn.seldenor.share.model.entity;

import java.util.List;

import vellanix.ezcx.net.apublic.model.entity.BaseBean;

/**
 * One page of the user's coupons (mycoupon/shared/mycouponlists); more is above 0 while pages follow.
 */
public class CouponListBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * more is an int, so a reply of 0 and a missing key both read as no further page.
         */
        private int more;
        private List<MyCouponBean> my_coupon;

        public int getMore() {
            return more;
        }

        public List<MyCouponBean> getMy_coupon() {
            return my_coupon;
        }

        public static class MyCouponBean {
            private String value;
            private String use_limit;
            private String name;
            /**
             * end_at is read as a whole number. value, use_limit and name stay as the reply's text
             * and are not parsed here.
             */
            private long end_at;

            public String getValue() {
                return value;
            }

            public String getUse_limit() {
                return use_limit;
            }

            public String getName() {
                return name;
            }

            public long getEnd_at() {
                return end_at;
            }
        }
    }
}
