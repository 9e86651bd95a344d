package cn.seldenor.yunda.carrental.model.bean;

import java.util.List;

import vellanix.ezcx.net.apublic.model.entity.BaseBean;

/**
 * Reply of the renter's coupons that fit a price (mycoupon/mycouponlists).
 */
public class CouponBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public List<MyCouponBean> my_coupon;

        /** type 5 a discount (value in tenths), otherwise an amount; start_at and end_at in seconds. */
        public static class MyCouponBean {
            public int id;
            public String name;
            public int type;
            public String value;
            public int service_type;
            public String use_limit;
            public int use_date;
            public long start_at;
            public long end_at;
        }
    }
}
