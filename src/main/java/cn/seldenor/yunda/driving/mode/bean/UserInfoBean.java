package cn.seldenor.yunda.driving.mode.bean;

/**
 * Who asks about which order on the order-status WebSocket.
 */
public class UserInfoBean {
    public int order_id;
    public int uid;
    public String token;

    public UserInfoBean(int order_id, int uid, String token) {
        this.order_id = order_id;
        this.uid = uid;
        this.token = token;
    }
}
