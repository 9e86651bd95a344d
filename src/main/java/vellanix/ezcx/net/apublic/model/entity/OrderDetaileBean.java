/*
 * Wraps a list of orders, each with its status codes, pooling flag, creation time, and start and
 * destination points given as coordinate strings.
 */
package vellanix.ezcx.net.apublic.model.entity;

import java.util.List;

/**
 * One order as order/orderlist gives it when asked by order id.
 */
public class OrderDetaileBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public List<OrdersBean> orders;

        public static class OrdersBean {
            public int order_id;
            public int order_status;
            public int stroke_status;
            public int is_pooling;
            /**
             * An int here, though the same field is a string in the order list reply.
             */
            public int created_at;
            public LocationBean location;
            public DestinationBean destination;

            public static class LocationBean {
                public String lat;
                public String lon;
            }

            public static class DestinationBean {
                public String lat;
                public String lon;
                public String address;
            }
        }
    }
}
