package vellanix.ezcx.net.specializecar.bean;

/** Content of an "isReceiving" WebSocket request: the order and who asks. */
public class UserInfoBean {
    public int order_id;
    public int uid;
    public String token;

    public UserInfoBean(int orderId, int uid, String token) {
        this.order_id = orderId;
        this.uid = uid;
        this.token = token;
    }
}
