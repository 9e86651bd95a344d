package vellanix.ezcx.net.specializecar.bean;

/**
 * An "isReceiving" reply over the WebSocket: the order's status (0 waiting, 1 taken, 2 on the trip,
 * 3 arrived, 8 cancelled) and the stroke's (130 fare being entered, 133/134 ready to pay).
 */
public class WaitInfoBean {
    public DataBean data;

    public static class DataBean {
        public int order_status;
        public int stroke_status;
    }
}
