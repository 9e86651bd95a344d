package vellanix.ezcx.net.apublic.common.constant;

/**
 * Connection settings that the server hands out at run time (config/redisConfiguration).
 */
public class NetConfig {
    /** WebSocket server address (ws://host) and port. */
    public static String wokerman_host = "";
    public static int wokerman_port;
    /** Whether the WebSocket has delivered data since it last opened. */
    public static boolean receiveData;

    private NetConfig() {
    }
}
