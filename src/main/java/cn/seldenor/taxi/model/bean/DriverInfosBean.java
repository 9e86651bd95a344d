package cn.seldenor.taxi.model.bean;

import vellanix.ezcx.net.apublic.model.entity.BaseBean;

/** The driver who took an order, his car, and the stroke whose track he uploads. */
public class DriverInfosBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public int stroke_id;
        public DriverInfoBean driver_info;

        public static class DriverInfoBean {
            public int driver_uid;
            public String driver_real_name;
            public String driver_avatar;
            public String driver_mobile;
            public String axb_mobile;
            /** 1 male, anything else female. */
            public int driver_gender;
            public int order_num;
            public String license_plate;
            public String car_color;
            public String car_version;
        }
    }
}
