package cn.seldenor.yunda.driving.mode.bean;

import vellanix.ezcx.net.apublic.model.entity.BaseBean;

/**
 * The driver who took the order, and the stroke (run) whose track the server keeps.
 */
public class DrivingInfoBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public int stroke_id;
        public DriverInfoBean driver_info;

        public static class DriverInfoBean {
            public int driver_uid;
            public String driver_nickname;
            public String driver_avatar;
            public String driver_mobile;
            /** The privacy (AXB) number to call instead of the driver's own; may be empty. */
            public String axb_mobile;
            public int driver_age;
            public int order_num;
            public String driver_comment_goodrate;
        }
    }
}
