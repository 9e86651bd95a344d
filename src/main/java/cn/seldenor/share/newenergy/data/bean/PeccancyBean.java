/*
 * Holds the violation reply as a BaseBean status plus a single data record whose fields are all
 * strings, read only through getters.
 */
package cn.seldenor.share.newenergy.data.bean;

import vellanix.ezcx.net.apublic.model.entity.BaseBean;

/**
 * A traffic violation recorded during a trip (shared/getPeccancyData); no data when there is none.
 */
public class PeccancyBean extends BaseBean {
    /**
     * Stays null when the reply carries no violation, so callers check it before reading any
     * field.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Every field, count and degree included, is a String holding the reply's value as sent;
     * nothing here parses or checks it.
     */
    public static class DataBean {
        private String plate_number;
        private String car_model;
        private String archive;
        private String wz_time;
        private String location;
        private String reason;
        private String department;
        private String count;
        private String degree;

        public String getPlate_number() {
            return plate_number;
        }

        public String getCar_model() {
            return car_model;
        }

        public String getArchive() {
            return archive;
        }

        public String getWz_time() {
            return wz_time;
        }

        public String getLocation() {
            return location;
        }

        public String getReason() {
            return reason;
        }

        public String getDepartment() {
            return department;
        }

        public String getCount() {
            return count;
        }

        public String getDegree() {
            return degree;
        }
    }
}
