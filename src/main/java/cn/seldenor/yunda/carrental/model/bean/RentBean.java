package cn.seldenor.yunda.carrental.model.bean;

import java.io.Serializable;
import java.util.List;

import vellanix.ezcx.net.apublic.model.entity.BaseBean;

/**
 * Reply of a rental quote (carrental/startRent): the car, the period and the fees.
 */
public class RentBean extends BaseBean {
    public DataBean data;

    public static class DataBean implements Serializable {
        public List<String> car_images;
        public String car_model;
        public String plate_number;
        public String pai_liang;
        public String address;
        public String jiaoche_address;
        public String start_time;
        public String end_time;
        public double car_price;
        public double platform_price;
        public double fees;
        public double total_price;
        /** How many of the renter's coupons fit the price. */
        public int coupon_count;
    }
}
