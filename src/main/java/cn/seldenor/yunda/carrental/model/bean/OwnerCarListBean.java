/*
 * Maps one page of the owner's cars. The rows sit under data.devices.data next to the paging
 * numbers, and the certification and offer states are documented on DataBean.
 */
package cn.seldenor.yunda.carrental.model.bean;

import java.util.List;

import vellanix.ezcx.net.apublic.model.entity.BaseBean;

/**
 * Reply of the owner's cars (carrental/ownerCarList), one page.
 */
public class OwnerCarListBean extends BaseBean {
    public DataBeanX data;

    public static class DataBeanX {
        public DevicesBean devices;

        public static class DevicesBean {
            public List<DataBean> data;
            public int current_page;
            public int last_page;

            /** certify_state 0 under review, 1 passed, 2 refused; state 1 on offer, 0 taken back. */
            public static class DataBean {
                public int id;
                /**
                 * Unlike the home map reply, each row here carries its pictures as a List of
                 * Strings.
                 */
                public List<String> car_images;
                public String car_model;
                public String che_liang_yan_se;
                public int zuo_wei_shu;
                public String plate_number;
                public String address;
                /**
                 * The coordinates are doubles and stay at 0.0 when the reply leaves them out.
                 */
                public double lat;
                public double lng;
                public int certify_state;
                public int state;
            }
        }
    }
}
