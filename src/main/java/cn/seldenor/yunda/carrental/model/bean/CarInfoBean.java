/*
 * Maps one of the owner's cars under data.car. Most fields are Strings, but zuo_wei_shu is an int,
 * so a missing value reads as 0 rather than null.
 */
package cn.seldenor.yunda.carrental.model.bean;

import vellanix.ezcx.net.apublic.model.entity.BaseBean;

/**
 * Reply of one of the owner's cars (carrental/carInfo).
 */
public class CarInfoBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public CarBean car;

        public static class CarBean {
            public String plate_number;
            public String car_model;
            public String che_liang_yan_se;
            public String bian_su_xiang;
            public String pai_liang;
            public int zuo_wei_shu;
            public String qu_dong_fang_shi;
            public String li_cheng_shu;
            public String day_price;
            public String month_price;
        }
    }
}
