package cn.seldenor.yueyun.expressbus.model.bean;

/**
 * A "strokeData" reply over the WebSocket: where the driver is, the state of the order, the
 * distance still to go in metres and the price so far.
 */
public class DriverLocationBeans {
    public DataBean data;

    public static class DataBean {
        public DriverLocationBean driver_location;
        public OrderInfoBean order_info;
        public double distance;
        public String price;

        public static class DriverLocationBean {
            public String lat;
            public String lon;
        }

        public static class OrderInfoBean {
            public int passengers_num;
            public int order_status;
            public int stroke_status;
            public int stroke_id;
        }
    }
}
