package vellanix.ezcx.net.apublic.model.entity;

/**
 * Where the realtime servers are: the WebSocket server and the Redis server of driver tracks.
 */
public class ConfigBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public String redis_host;
        public String redis_port;
        public String redis_perfix;
        public String wokerman_host;
        public int wokerman_port;
    }
}
