/*
 * Wraps a list of StrokeBean entries named orderInfo under data, read-only.
 */
package cn.seldenor.yueyun.ridesharing.bean;

import java.util.List;

import vellanix.ezcx.net.apublic.model.entity.BaseBean;

/**
 * A passenger's order, as a trip.
 */
public class PassengerOrderDetailBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Returned as held, so it may be null or empty when unfilled.
         */
        private List<StrokeBean> orderInfo;

        public List<StrokeBean> getOrderInfo() {
            return orderInfo;
        }
    }
}
