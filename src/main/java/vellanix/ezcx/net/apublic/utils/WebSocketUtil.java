/*
 * Runs a WebSocket connection inside a WebView. It loads a local asset page, exposes a Java bridge
 * named Msg to that page's script, and drives the socket by calling the page's script functions
 * through javascript: URLs. Once the page finishes loading, connectSocket asks the script to open
 * the socket to the configured host and port. The script reports back through the bridge, whose
 * callbacks post incoming text to EventBus and schedule reconnects on the main thread. Bridge
 * callbacks and main-thread tasks share socketState and isFirstConncet, and initWebView must run
 * before any other call because every script call is skipped while webview is null.
 */
package vellanix.ezcx.net.apublic.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.greenrobot.eventbus.EventBus;

import vellanix.ezcx.net.apublic.common.constant.NetConfig;
import vellanix.ezcx.net.apublic.model.entity.EventData;

public class WebSocketUtil {
    WebView webview;
    String url = "file:///android_asset/socket.html";
    private WebSettings webSettings;
    private static WebSocketUtil webSocketUtil;
    /**
     * True until the first successful connection after initWebView or a manual close; it limits
     * ConnectSocketListener.connectSuccess to one call per such cycle.
     */
    boolean isFirstConncet = false;
    boolean coloseSocket = false;
    private int NOCONNECT = 0;
    private int CLOSECONNECT = 1;
    private int CONNECTSUCCESS = 2;
    /**
     * Holds the last reported socket state; onclose reads it to tell a manual close (CLOSECONNECT)
     * from a dropped connection.
     */
    private int socketState = NOCONNECT;
    private int CONNECTERROR = 3;
    ConnectSocketListener mConnectSocketListener;
    /**
     * Bridge methods are called off the main thread, so work that touches the WebView is posted
     * through this main-looper handler.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    private final String TAG = getClass().getSimpleName();

    private WebSocketUtil() {
    }

    public static WebSocketUtil getInstance() {
        if (webSocketUtil == null) {
            synchronized (WebSocketUtil.class) {
                if (webSocketUtil == null) {
                    webSocketUtil = new WebSocketUtil();
                }
            }
        }
        return webSocketUtil;
    }

    public WebSocketUtil initWebView(WebView webview, ConnectSocketListener connectSocketListener) {
        this.mConnectSocketListener = connectSocketListener;
        isFirstConncet = true;
        this.webview = webview;
        //建立WebSettings对象以设置WebView一些属性
        webSettings = webview.getSettings();
        //设置与Js交互的权限
        webSettings.setJavaScriptEnabled(true);
        // Registers the bridge under the script name Msg, so the page calls, for example,
        // Msg.loadMsg(text) to reach the inner class below.
        webview.addJavascriptInterface(new Msg(), "Msg");

        // 判断加载的网址是否是你指定的网址,如果是则允许打开文件
        setAllowFile(url);

        // 加载本地socket页面
        webview.loadUrl(url);
        // 重写WebViewClient接管网页加载
        webview.setWebViewClient(new WebViewClient() {
            // 重新加载url
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 判断加载的网址是否是你指定的网址,如果是则允许打开文件
                setAllowFile(url);
                return super.shouldOverrideUrlLoading(view, url);
            }

            //加载完成url时调用
            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                // 界面加载完成后  开始连接socket
                connectSocket();
            }
        });
        webview.setWebChromeClient(new WebChromeClient());
        return this ;
    }

    private void setAllowFile(String url) {
        // 只有指定的本地页面才允许文件访问
        webSettings.setAllowFileAccess(url.equals(this.url));
        // All three flags follow the same exact-string test, so navigating to any other URL turns
        // file access off, and returning to the asset page turns it back on.
        webSettings.setAllowUniversalAccessFromFileURLs(url.equals(this.url));
        webSettings.setAllowFileAccessFromFileURLs(url.equals(this.url));
    }

    /**
     * 连接socket
     */
    public void connectSocket() {
        // The address is the host and port joined by a colon, passed to the script as a quoted
        // string argument.
        String serverUrl = NetConfig.wokerman_host + ":" +NetConfig.wokerman_port;
        if (webview != null){
            webview.loadUrl("javascript:createSocket_click('" + serverUrl + "')");
        }
    }

    /**
     * 发送消息
     */
    public void sendMsg(String json) {
        if (webview != null){
            // The json text is spliced in unquoted, so it must be a valid script expression; for
            // {"a":1} the page runs send_click({"a":1}).
            webview.loadUrl("javascript:send_click("+json+")");
        }
    }
    public void onClose() {
        if (webview != null){
            // Only signals the page script; Java-side state changes when the script calls back
            // through the bridge's close or onclose.
            webview.loadUrl("javascript:onClose_click()");
        }
    }

    /**
     * 添加js监听 这样html就能调用客户端
     */
    class Msg {
        @JavascriptInterface
        public void loadMsg(String msg) {
            if (!TextUtils.isEmpty(msg)){
                Log.e(TAG, msg);
                // Non-empty text from the page is broadcast as EventData to every EventBus
                // subscriber; empty or null text is dropped.
                EventBus.getDefault().post(new EventData(msg));
            }
        }

        @JavascriptInterface
        public void error() {
            Log.e(TAG, "error");
            socketState = CONNECTERROR;
        }

        @JavascriptInterface
        public void noConnect() {
            Log.e(TAG, "重新连接");
            // The reconnect is posted instead of called directly because loadUrl must run on the
            // WebView's thread, which is the main looper here.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    connectSocket();
                }
            });
        }


        @JavascriptInterface
        public void connectSuccess() {
            Log.e(TAG, "连接成功");
            // 连接成功了 发送消息
            // 把方法交给handler 让他指定此方法会在什么线程中执行
            if (mConnectSocketListener != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked on the main thread, so repeated success callbacks notify the
                        // listener at most once until isFirstConncet is reset by initWebView or
                        // close.
                        if (isFirstConncet) {
                            isFirstConncet = false;
                            mConnectSocketListener.connectSuccess();
                            socketState = CONNECTSUCCESS;
                        }
                    }
                });
            }
        }

        @JavascriptInterface
        public void send(String msg) {
            Log.e(TAG, msg);
        }

        @JavascriptInterface
        public void close() {
            Log.e(TAG, "手动断开了");
            socketState = CLOSECONNECT;
            isFirstConncet = true;
            // Dropping every pending callback cancels a delayed reconnect queued by onclose, so a
            // manual close stays closed.
            handler.removeCallbacksAndMessages(null);

        }

        @JavascriptInterface
        public void onclose() {
            // A close that follows close() is treated as intentional and is not retried; any other
            // close schedules a reconnect.
            if (socketState != CLOSECONNECT) {
                Log.e(TAG, "自动断开了");
                // After 3000 ms the state is reset, the page socket is closed and a new connection
                // is requested; a close() inside that window cancels this.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        socketState = NOCONNECT;
                        onClose();
                        // 重新连接
                        connectSocket();
                    }
                }, 3000);
            }
        }
    }

    public interface ConnectSocketListener {
        void connectSuccess();
    }
}
