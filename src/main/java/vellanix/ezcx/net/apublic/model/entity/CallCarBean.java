package vellanix.ezcx.net.apublic.model.entity;

/**
 * A placed express-car order: its id and the state the waiting screen opens in. The trip's points
 * and end address are filled in locally for an order made by scanning a driver's code.
 */
public class CallCarBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public int order_id;
        public int state;
        public String startLat;
        public String startLon;
        public String endLat;
        public String endLon;
        public String endAddress;
    }
}
