/*
 * Wraps one page of usable coupons as a status plus a data record holding the page flag and the
 * coupon list.
 */
package cn.seldenor.share.newenergy.data.bean;

import java.util.List;

import vellanix.ezcx.net.apublic.model.entity.BaseBean;

/**
 * One page of the coupons usable for a price (shared/getUsefulCouponList); more is above 0 while
 * pages follow.
 */
public class UsefulCouponListBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Compared with 0 by callers to decide whether another page is requested.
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
            private int id;
            private String value;
            private String use_limit;
            private String name;
            /**
             * Only id, more and end_at are numeric here; value and use_limit stay strings, so any
             * arithmetic on them needs parsing first.
             */
            private long end_at;

            public int getId() {
                return id;
            }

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
