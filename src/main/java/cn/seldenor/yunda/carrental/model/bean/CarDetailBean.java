/*
 * Maps the reply for one car: the car's fields, its booked periods and one page of its reviews,
 * all nested under data. The fields are public and are read straight from the reply, so their
 * names and nesting have to match it.
 */
package cn.seldenor.yunda.carrental.model.bean;

import java.util.List;

import vellanix.ezcx.net.apublic.model.entity.BaseBean;

/**
 * Reply of a car's details (carrental/carDetail), with one page of its reviews.
 */
public class CarDetailBean extends BaseBean {
    public DataBeanX data;

    public static class DataBeanX {
        public String device_id;
        public List<String> car_images;
        public String car_model;
        public String plate_number;
        /**
         * Both prices are Strings, so any arithmetic on them has to parse them first. use_count is
         * an int while reply_count is a String.
         */
        public String day_price;
        public String month_price;
        public int use_count;
        public String reply_count;
        public String address;
        /**
         * If the reply leaves out a coordinate, it stays at the Java default of 0.0.
         */
        public double lat;
        public double lng;
        public String owner_name;
        public String owner_avatar;
        public String fulfil_rate;
        public String bian_su_xiang;
        public String pai_liang;
        public String you_xing;
        public String description;
        /** The booked periods. */
        public List<UsedTimeBean> used_time;
        public ReplysBean replys;

        public static class UsedTimeBean {
            public String start_date;
            public String end_date;
        }

        public static class ReplysBean {
            public List<DataBean> data;
            /**
             * per_page gives the size of the page of reviews.
             */
            public int per_page;

            public static class DataBean {
                public String nickname;
                public String avatar;
                public String created_at;
                public int scope;
                public List<String> flag;
            }
        }
    }
}
