/*
 * Holds a profile with car details and three counts under data; HomePage2Bean extends DataBean to
 * add is_concern, so any field here also appears on the other-user homepage.
 */
package cn.seldenor.yueyun.ridesharing.bean;

import vellanix.ezcx.net.apublic.model.entity.BaseBean;

/**
 * One's own homepage: profile and counts.
 */
public class HomePageBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * No setters, so fields stay null or 0 unless filled from outside; a subclass reads them only
     * through these getters, since the fields are private.
     */
    public static class DataBean {
        private String nickname;
        private String avatar;
        private int gender;
        private String credit;
        private String decade;
        private String license_plate;
        private String car_color;
        private String car_version;
        /**
         * Counts are ints, so a missing count reads 0, the same as a real zero.
         */
        private int concern_num;
        private int fans_num;
        private int order_num;

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getGender() {
            return gender;
        }

        public String getCredit() {
            return credit;
        }

        public String getDecade() {
            return decade;
        }

        public String getLicense_plate() {
            return license_plate;
        }

        public String getCar_color() {
            return car_color;
        }

        public String getCar_version() {
            return car_version;
        }

        public int getConcern_num() {
            return concern_num;
        }

        public int getFans_num() {
            return fans_num;
        }

        public int getOrder_num() {
            return order_num;
        }
    }
}
