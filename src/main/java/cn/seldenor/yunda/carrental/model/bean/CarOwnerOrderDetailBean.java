/*
 * Maps a single order on one of the owner's cars under data. The state codes are documented on
 * DataBean, and its fields are read straight from the reply.
 */
package cn.seldenor.yunda.carrental.model.bean;

import java.util.List;

import vellanix.ezcx.net.apublic.model.entity.BaseBean;

/**
 * Reply of an order on one of the owner's cars (carrental/ownerOrderDetail).
 */
public class CarOwnerOrderDetailBean extends BaseBean {
    public DataBean data;

    /** state -1 cancelled, 0 booked, 1 in use, 2 finished. */
    public static class DataBean {
        public String order_sn;
        public int state;
        public List<String> car_images;
        public String car_model;
        public String bian_su_xiang;
        public int zuo_wei_shu;
        public String pai_liang;
        public String plate_number;
        public String user_name;
        public String avatar;
        public String mobile;
        public String pick_address;
        public String jiaoche_address;
        /**
         * The times and the dates are separate String pairs, and neither pair is parsed here.
         */
        public String start_time;
        public String end_time;
        public String start_date;
        public String end_date;
        public String car_price;
    }
}
