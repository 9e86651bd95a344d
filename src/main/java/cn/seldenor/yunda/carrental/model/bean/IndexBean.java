package cn.seldenor.yunda.carrental.model.bean;

import java.util.List;

import vellanix.ezcx.net.apublic.model.entity.BaseBean;

/**
 * Reply of the owner's home map (carrental/ownerIndex): the owner's cars.
 */
public class IndexBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public List<DevicesBean> devices;

        /** certify_state 0 under review, 1 passed, 2 refused; state 1 on offer, 0 taken back. */
        public static class DevicesBean {
            public int id;
            public String car_model;
            public int zuo_wei_shu;
            public String plate_number;
            public String address;
            /** Where the car is handed over (its address). */
            public String jiao_che_address;
            public double lat;
            public double lng;
            public int certify_state;
            public int state;

            public String getCar_model() {
                return car_model;
            }

            public int getZuo_wei_shu() {
                return zuo_wei_shu;
            }

            public String getPlate_number() {
                return plate_number;
            }

            public String getJiao_che_address() {
                return jiao_che_address;
            }

            public int getCertify_state() {
                return certify_state;
            }

            public int getState() {
                return state;
            }
        }
    }
}
