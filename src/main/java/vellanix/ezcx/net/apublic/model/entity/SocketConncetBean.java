package vellanix.ezcx.net.apublic.model.entity;

/**
 * The session that the order WebSocket's keep-alive message carries.
 */
public class SocketConncetBean {
    public String token;
    public int uid;
}
