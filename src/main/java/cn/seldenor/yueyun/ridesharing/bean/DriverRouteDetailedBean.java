/*
 * Models a driver's trip with the orders placed on it: data holds one DriverStrokeBean for the
 * trip and a list of OrdersBean, one per passenger order. Unlike most beans here, DataBean and
 * OrdersBean have setters, so callers can replace the trip, the list or one order's state after
 * reading. OrdersBean inherits every passenger trip field from
 * FellowtravelerBean.DataBean.StrokeBean and adds only order fields, so a change to that parent
 * changes the order shape too.
 */
package cn.seldenor.yueyun.ridesharing.bean;

import java.util.List;

import java.io.Serializable;

import vellanix.ezcx.net.apublic.model.entity.BaseBean;

/**
 * A driver's trip with the passengers' orders on it.
 */
public class DriverRouteDetailedBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Serializable, and so are both nested types, so the trip and its orders can go through Java
     * serialization together.
     */
    public static class DataBean implements Serializable {
        private DriverStrokeBean driver_stroke;
        private List<OrdersBean> orders;

        public DriverStrokeBean getDriver_stroke() {
            return driver_stroke;
        }

        public void setDriver_stroke(DriverStrokeBean driver_stroke) {
            this.driver_stroke = driver_stroke;
        }

        public List<OrdersBean> getOrders() {
            return orders;
        }

        public void setOrders(List<OrdersBean> orders) {
            // Stores the given list itself, not a copy, so later changes to that list show through
            // getOrders().
            this.orders = orders;
        }

        public static class DriverStrokeBean implements Serializable {
            private int stroke_id;
            /**
             * Kept apart from orders; nothing here ties seat_num to the number of orders in the
             * list.
             */
            private int seat_num;
            private long start_time;
            private String origin;
            private String destination;

            public int getStroke_id() {
                return stroke_id;
            }

            public int getSeat_num() {
                return seat_num;
            }

            public long getStart_time() {
                return start_time;
            }

            public String getOrigin() {
                return origin;
            }

            public String getDestination() {
                return destination;
            }
        }

        /** A passenger's order on the trip: the passenger's trip and the order's state. */
        public static class OrdersBean extends FellowtravelerBean.DataBean.StrokeBean {
            /**
             * These sit beside the inherited trip fields, so getId() returns the trip id, a
             * different field from order_id, and callers must pick the right one.
             */
            private int order_id;
            private int order_status;
            private int stroke_status;
            private int is_service;
            private String axb_mobile;

            public int getOrder_id() {
                return order_id;
            }

            public void setOrder_id(int order_id) {
                this.order_id = order_id;
            }

            public int getOrder_status() {
                return order_status;
            }

            public void setOrder_status(int order_status) {
                this.order_status = order_status;
            }

            public int getStroke_status() {
                return stroke_status;
            }

            public void setStroke_status(int stroke_status) {
                this.stroke_status = stroke_status;
            }

            public int getIs_service() {
                return is_service;
            }

            public void setIs_service(int is_service) {
                this.is_service = is_service;
            }

            public String getAxb_mobile() {
                return axb_mobile;
            }

            public void setAxb_mobile(String axb_mobile) {
                this.axb_mobile = axb_mobile;
            }
        }
    }
}
