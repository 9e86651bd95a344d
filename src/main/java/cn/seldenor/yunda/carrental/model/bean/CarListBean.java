/*
 * Maps one page of search results, found under data.result.data. Every level is a plain public
 * field, so any missing level is null and has to be checked before the list is read.
 */
package cn.seldenor.yunda.carrental.model.bean;

import java.util.List;

import vellanix.ezcx.net.apublic.model.entity.BaseBean;

/**
 * Reply of the car search (carrental/carList), one page of cars.
 */
public class CarListBean extends BaseBean {
    public DataBeanX data;

    public static class DataBeanX {
        public ResultBean result;

        public static class ResultBean {
            public List<DataBean> data;

            public static class DataBean {
                public String device_id;
                /**
                 * car_images is a single String here, whereas the car detail reply holds a List of
                 * Strings.
                 */
                public String car_images;
                public String car_model;
                public String plate_number;
                public String che_liang_yan_se;
                public int zuo_wei_shu;
                public String day_price;
                public int use_count;
            }
        }
    }
}
