package vellanix.ezcx.net.apublic.model.entity;

/**
 * The driver who took an order, and the car.
 */
public class DriverInfoBeans extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public DriverInfoBean driver_info;

        public static class DriverInfoBean {
            public int driver_uid;
            public String driver_nickname;
            public String driver_mobile;
            public String license_plate;
            public String car_color;
            public String car_version;
        }
    }
}
