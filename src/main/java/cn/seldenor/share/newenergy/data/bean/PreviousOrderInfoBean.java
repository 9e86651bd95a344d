/*
 * Carries the previous renter's report as a status plus one data record of tag strings, four side
 * photos and a remark, read only through getters.
 */
package cn.seldenor.share.newenergy.data.bean;

import java.util.List;

import vellanix.ezcx.net.apublic.model.entity.BaseBean;

/**
 * What the previous renter reported when taking the car (shared/getPreviousCarInfo): the damage
 * tags, the four photos and a remark.
 */
public class PreviousOrderInfoBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The damage tags, one string each, in the order the reply lists them.
         */
        private List<String> flag;
        /**
         * The four photo fields are strings as the reply sends them, one per side of the car.
         */
        private String car_front;
        private String car_back;
        private String car_left;
        private String car_right;
        private String remark;

        public List<String> getFlag() {
            return flag;
        }

        public String getCar_front() {
            return car_front;
        }

        public String getCar_back() {
            return car_back;
        }

        public String getCar_left() {
            return car_left;
        }

        public String getCar_right() {
            return car_right;
        }

        public String getRemark() {
            return remark;
        }
    }
}
