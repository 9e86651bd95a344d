package cn.seldenor.yunda.carrental.model.bean;

import vellanix.ezcx.net.apublic.model.entity.BaseBean;

/**
 * Reply of a coupon applied to a price (carrental/selectCoupon).
 */
public class SelectCoupnBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public double price;
        public double offer_price;
    }
}
