/*
 * Maps one page of the orders on the owner's cars. The rows sit under data.result.data, and the
 * paging numbers sit next to them.
 */
package cn.seldenor.yunda.carrental.model.bean;

import java.util.List;

import vellanix.ezcx.net.apublic.model.entity.BaseBean;

/**
 * Reply of the orders on the owner's cars (carrental/ownerOrderList), one page.
 */
public class CarOwnerOrderListBean extends BaseBean {
    public DataBeanX data;

    public static class DataBeanX {
        public ResultBean result;

        public static class ResultBean {
            public List<DataBean> data;
            /**
             * current_page and last_page are ints, so if the reply omits them they read as 0.
             */
            public int current_page;
            public int last_page;

            /** order_state -1 cancelled, 0 booked, 1 in use, 2 finished. */
            public static class DataBean {
                /**
                 * Rows in this list carry an int order_id. The owner's order detail is looked up
                 * by an int order_id, while its reply carries order_sn as a String.
                 */
                public int order_id;
                public String car_model;
                public String plate_number;
                public String use_time_str;
                public String user_name;
                public String start_date;
                public String car_price;
                public int order_state;
            }
        }
    }
}
