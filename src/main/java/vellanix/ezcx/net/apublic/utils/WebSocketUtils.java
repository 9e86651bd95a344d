/*
 * Keeps one process-wide WebSocket client, built on the Java-WebSocket library, that connects to
 * the configured host and port and posts every non-empty incoming text message to EventBus as
 * EventData. connect creates a client only when none exists. sendMsg reconnects when there is no
 * client or the send fails. onClose clears the reference so the next connect starts a fresh
 * client. SOCKETSTATE is a public static field written by onOpen, onError and close.
 */
package vellanix.ezcx.net.apublic.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.concurrent.ExecutorService;

import org.greenrobot.eventbus.EventBus;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import vellanix.ezcx.net.apublic.common.constant.NetConfig;
import vellanix.ezcx.net.apublic.model.entity.EventData;

public class WebSocketUtils {
    private MyWebSokectClient client;
    private ExecutorService mExecutorService;
    private final String TAG = getClass().getSimpleName();
    private Handler handler = new Handler(Looper.getMainLooper());
    private static WebSocketUtils utils;
    WebSocketConnectListener listener;
    public static final int NOCONNECT = 0;
    public static final int CONNECT = 1;
    public static final int CLOSE = 2;
    public static final int ERROR = 3;
    /**
     * Static and public so other classes can read the state without the instance; onClose leaves
     * it unchanged.
     */
    public static int SOCKETSTATE = NOCONNECT;

    private WebSocketUtils() {
    }

    public static WebSocketUtils getInstance() {
        if (utils == null) {
            synchronized (WebSocketUtils.class) {
                if (utils == null) {
                    utils = new WebSocketUtils();
                }
            }
        }
        return utils;
    }

    public void connect(WebSocketConnectListener connectListener) {
        this.listener = connectListener;
        // A second call while a client exists only replaces the listener; WebSocketClient.connect
        // returns at once and reports later through onOpen or onError.
        if (client == null) {
            try {
                client = new MyWebSokectClient(new URI(NetConfig.wokerman_host + ":" + NetConfig.wokerman_port));
                client.connect();
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 发送消息
     */
    public void sendMsg(String msg) {
        // An empty message or a missing client both lead to the reconnect below, while a client
        // that exists but is not open drops the message without a log.
        if (!TextUtils.isEmpty(msg) && client != null) {
            if (client.isOpen()) {
                Log.e(TAG, "发送消息" + msg);
                try {
                    client.send(msg);
                } catch (Exception e) {
                    Log.e(TAG, "连接异常，重新连接");
                    // The failed message is not resent; the listener's connectSuccess fires again
                    // once the new client opens.
                    close();
                    connect(this.listener);
                }
            }
        } else {
            Log.e(TAG, "重新连接了" + msg);
            connect(this.listener);
        }
    }

    public interface WebSocketConnectListener {
        void connectSuccess();
    }

    public void close() {
        SOCKETSTATE = NOCONNECT;
        if (client != null) {
            client.close();
            client = null;
        }
    }

    class MyWebSokectClient extends WebSocketClient {

        public MyWebSokectClient(URI serverUri) {
            super(serverUri);
        }

        @Override
        public void onOpen(ServerHandshake handshakedata) {
            Log.e(TAG, "连接成功");
            SOCKETSTATE = WebSocketUtils.CONNECT;
            if (listener != null) {
                Log.e(TAG, "开始发送数据");
                // Runs on the client's own connection thread, not the main looper, so listeners
                // must switch threads before touching views.
                listener.connectSuccess();
            }
        }

        @Override
        public void onMessage(String message) {
            if (!TextUtils.isEmpty(message)) {
                Log.e(TAG, "接收消息" + message);
                EventBus.getDefault().post(new EventData(message));
            }
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
            Log.e(TAG, "关闭了" + code);
            // 关闭了  重置 receiveData 标志
            NetConfig.receiveData = false;
            // Only the current client is cleared, so an old client that closes after close() and
            // connect() cannot null out its replacement.
            if (client == this) {
                client = null;
            }
        }

        @Override
        public void onError(Exception ex) {
            Log.e(TAG, "连接错误");
            SOCKETSTATE = ERROR;
        }
    }

}
