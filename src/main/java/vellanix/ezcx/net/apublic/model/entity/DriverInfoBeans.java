package vellanix.ezcx.net.apublic.model.entity;

import java.util.List;

/**
 * The driver who took an order, and the car; ck_info lists the passengers sharing the ride,
 * stroke_id the stroke whose track the driver uploads.
 */
public class DriverInfoBeans extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public DriverInfoBean driver_info;
        public List<CkInfoBean> ck_info;
        public int stroke_id;

        public static class DriverInfoBean {
            public int driver_uid;
            public String driver_nickname;
            public String driver_real_name;
            public String driver_mobile;
            public String license_plate;
            public String car_color;
            public String car_version;
            public String driver_avatar;
            public int order_num;
            public String axb_mobile;
            /** 0 female, anything else male. */
            public int driver_gender;
        }

        public static class CkInfoBean {
            public String avatar;
        }
    }
}
