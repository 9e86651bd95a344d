/*
 * Nests an order with its id and stroke_status two levels down, read as getData().getOrder(), each
 * step possibly null.
 */
package cn.seldenor.yueyun.ridesharing.bean;

import vellanix.ezcx.net.apublic.model.entity.BaseBean;

/**
 * The order after a driver step.
 */
public class MeethimBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private OrderBean order;

        public OrderBean getOrder() {
            return order;
        }

        public static class OrderBean {
            private int order_id;
            /**
             * An int code read as is; nothing here maps it to names or checks its range.
             */
            private int stroke_status;

            public int getOrder_id() {
                return order_id;
            }

            public int getStroke_status() {
                return stroke_status;
            }
        }
    }
}
