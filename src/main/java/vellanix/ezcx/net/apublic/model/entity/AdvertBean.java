package vellanix.ezcx.net.apublic.model.entity;

import java.util.List;

/**
 * Reply of content/get_extension: coupons to claim (a red envelope) or adverts to show.
 */
public class AdvertBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public List<CouponDataBean> coupon_data;
        public List<AdDataBean> ad_data;

        public static class CouponDataBean {
            public int id;
            public String name;
            public String value;
            public String limit;
            /** 2 a sum of money, 5 a discount. */
            public int type;
            /** Whether the user has claimed it. */
            public boolean state;
        }

        public static class AdDataBean {
            public String img;
            public String url;
            public String name;
        }
    }
}
