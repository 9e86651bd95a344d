/*
 * One page of the coupon list. more is the reply's paging value, and my_coupon holds this page's
 * coupons, each with a face value, a type, a service type, a validity window and a usage limit,
 * all read only through getters.
 */
package vellanix.ezcx.net.apublic.model.entity;

import java.util.List;

/**
 * Reply of mycoupon/mycouponlists and mycoupon/usablecouponlist: one page of coupons.
 */
public class CouponBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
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
            private String name;
            /**
             * value is text, so callers show it as given instead of doing arithmetic on it.
             */
            private String value;
            private int type;
            private int service_type;
            /**
             * The validity start and end are longs, so values beyond the int range parse without
             * overflow.
             */
            private long start_at;
            private long end_at;
            private String use_limit;
            private String use_date;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getValue() {
                return value;
            }

            public int getType() {
                return type;
            }

            public int getService_type() {
                return service_type;
            }

            public long getStart_at() {
                return start_at;
            }

            public long getEnd_at() {
                return end_at;
            }

            public String getUse_limit() {
                return use_limit;
            }

            public String getUse_date() {
                return use_date;
            }
        }
    }
}
