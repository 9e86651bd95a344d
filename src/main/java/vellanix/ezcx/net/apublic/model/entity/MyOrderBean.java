/*
 * Holds the ongoing order's flags and ids plus its origin point, whose lat and lon are strings
 * that must be parsed before map use.
 */
package vellanix.ezcx.net.apublic.model.entity;

/**
 * The passenger's order in progress (order/passengerUnderwayOrder).
 */
public class MyOrderBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public int is_underway;
        public int order_status;
        public int service_type;
        public int order_id;
        public int is_friendshake;
        public PointBean origin;
    }

    public static class PointBean {
        public String lat;
        public String lon;
    }
}
