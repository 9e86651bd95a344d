package cn.seldenor.yunda.carrental.model.bean;

import java.util.List;

import vellanix.ezcx.net.apublic.model.entity.BaseBean;

/**
 * Reply of the renter's orders (carrental/orderList), one page.
 */
public class OrderListBean extends BaseBean {
    public DataBeanX data;

    public static class DataBeanX {
        public ResultBean result;

        public static class ResultBean {
            public List<DataBean> data;
            public int per_page;

            /** state -1 cancelled, 0 not picked up (pay_status 0 unpaid, 1 paid), 1 in use, 2 finished. */
            public static class DataBean {
                public int id;
                public String order_sn;
                public String pick_address;
                public String jiaoche_address;
                public int state;
                public int pay_status;
                public String total_price;
                public String created_at;
            }
        }
    }
}
