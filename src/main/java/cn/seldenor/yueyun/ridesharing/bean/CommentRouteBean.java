/*
 * Declares one read-only driver entry for a route as a nested type; the outer class adds nothing
 * to BaseBean but this type.
 */
package cn.seldenor.yueyun.ridesharing.bean;

import vellanix.ezcx.net.apublic.model.entity.BaseBean;

/**
 * Drivers on a route.
 */
public class CommentRouteBean extends BaseBean {
    /**
     * No setter or constructor assigns these fields, so each stays null or 0 unless filled from
     * outside, such as by reflection.
     */
    public static class KuaichesBean {
        private String driverName;
        private int sex;
        private String driverTime;
        private String driverstartAddress;
        private String driverendAddress;
        /**
         * Kept as text, so comparing or sorting by rate needs parsing first.
         */
        private String matchingRate;
        private String carRemark;

        public String getDriverName() {
            return driverName;
        }

        public int getSex() {
            return sex;
        }

        public String getDriverTime() {
            return driverTime;
        }

        public String getDriverstartAddress() {
            return driverstartAddress;
        }

        public String getDriverendAddress() {
            return driverendAddress;
        }

        public String getMatchingRate() {
            return matchingRate;
        }

        public String getCarRemark() {
            return carRemark;
        }
    }
}
