/*
 * data names one order by order_id and carries its order_status and stroke_status, each as an int
 * code from the server.
 */
package cn.seldenor.yunda.driving.mode.bean;

import vellanix.ezcx.net.apublic.model.entity.BaseBean;

/**
 * An order-status message from the WebSocket.
 */
public class WaitInfoBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public int order_id;
        public int order_status;
        public int stroke_status;
    }
}
