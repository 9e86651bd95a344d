package cn.seldenor.yunda.carrental.model.bean;

import java.util.List;

import vellanix.ezcx.net.apublic.model.entity.BaseBean;

/**
 * Reply of the renter's home (carrental/userIndex): recommended cars, banners and the current order.
 */
public class UserHomeBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public List<GoodCarBean> good_car;
        public List<RecommendBean> recommend;
        /** The renter's open order, null when there is none. */
        public OrderBean order;

        public static class GoodCarBean {
            public String device_id;
            public String car_images;
            public String car_model;
            public String pai_liang;
            public String day_price;
        }

        public static class RecommendBean {
            public String image;
            public String title;
            public String body;
        }

        /** state 0 not picked up (pay_status 0 unpaid, 1 paid), 1 in use, 2 finished. */
        public static class OrderBean {
            public int order_id;
            public int state;
            public int pay_status;
            public String price;
        }
    }
}
