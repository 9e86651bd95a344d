package vellanix.ezcx.net.apublic.model.entity;

/**
 * A ride sharing event pushed over the order socket.
 */
public class RideSharingSokectBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public int event_type;
        public int order_id;
        public String stroke_info;
    }
}
