package cn.seldenor.yueyun.expressbus.model.bean;

/**
 * Content of a "strokeData" WebSocket request: the passenger's position and the order.
 */
public class LocactionBean {
    public String lat;
    public String lon;
    public int order_id;
    public String token;
    public int uid;

    public LocactionBean(String lat, String lon, int orderId, String token, int uid) {
        this.lat = lat;
        this.lon = lon;
        this.order_id = orderId;
        this.token = token;
        this.uid = uid;
    }
}
