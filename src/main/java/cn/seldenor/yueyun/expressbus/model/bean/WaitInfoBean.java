package cn.seldenor.yueyun.expressbus.model.bean;

/**
 * An "isReceiving" reply over the WebSocket: the order's status (0 still waiting, 8 cancelled) and
 * who cancelled it (0 nobody).
 */
public class WaitInfoBean {
    public DataBean data;

    public static class DataBean {
        public int who_cancel_order;
        public int order_status;
    }
}
