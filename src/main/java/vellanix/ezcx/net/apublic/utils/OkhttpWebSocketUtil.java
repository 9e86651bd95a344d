/*
 * Keeps one WebSocket connection to the host and port in NetConfig and relays its traffic. connect
 * builds an OkHttp client, adding the bundled certificate for wss hosts, and opens the socket. The
 * inner listener stores the socket on open and posts each text frame to EventBus as EventData; on
 * failure it tears the socket down and posts EventError. sendMessage sends over the open socket,
 * or, when none is open, starts a connect and does not send that message. mWebSocket and
 * mMsgBuilder are set together in onOpen and cleared together in close, both under the instance
 * lock.
 */
package vellanix.ezcx.net.apublic.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

import org.greenrobot.eventbus.EventBus;

import vellanix.ezcx.net.apublic.common.constant.NetConfig;
import vellanix.ezcx.net.apublic.common.verifier.WebSocketHostnameVerifier;
import vellanix.ezcx.net.apublic.model.entity.EventData;
import vellanix.ezcx.net.apublic.model.entity.EventError;

public class OkhttpWebSocketUtil {

    private  static volatile  OkhttpWebSocketUtil mInstance;
    public WebSocket mWebSocket;
    /**
     * Reused send buffer; while it and mWebSocket are both set, a connection is open.
     */
    private StringBuilder mMsgBuilder;
    private Context mContext;
    private String sendMsg = "";
    /**
     * True from connect until onOpen or onFailure, so repeated connect calls while a handshake is
     * pending return early.
     */
    private volatile boolean mConnecting;

    /**
     * Only the first call uses the context, because it builds the instance; later calls ignore
     * their argument.
     */
    public static OkhttpWebSocketUtil getInstance(Context context){
        if(mInstance == null){
            synchronized (OkhttpWebSocketUtil.class){
                if(mInstance == null){
                    // The constructor loads the asset certificate, so a missing or unreadable
                    // "seldenor.pem" is only logged and leaves the SSL fields null.
                    mInstance = new OkhttpWebSocketUtil(context);
                }
            }
        }
        return mInstance;
    }

    private OkhttpWebSocketUtil(Context context){
        mContext = context;
        iniData();
    }

    public synchronized void connect(){
        if(mConnecting){
            return;
        }
        mConnecting = true;
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // The custom hostname verifier and the bundled-certificate SSL context are installed only
        // for wss hosts. Plain ws connections use the default client.
        if(NetConfig.wokerman_host.startsWith("wss://")){
            builder.hostnameVerifier(
                    new WebSocketHostnameVerifier()
            );
            if(mSslContext != null && trustManagerFactory != null){
                builder.sslSocketFactory(mSslContext.getSocketFactory(),
                        (X509TrustManager) trustManagerFactory.getTrustManagers()[0]);
            }
        }
        OkHttpClient client = builder.build();
        MyWebSocketListener listener = new MyWebSocketListener();
        client.newWebSocket(new Request.Builder()
                .url(NetConfig.wokerman_host + ":" + NetConfig.wokerman_port)
                .build(),listener);
    }

    public synchronized void sendMessage(String msg) {
        if(mWebSocket != null && mMsgBuilder != null){
            Log.e("WebSocketUtil", "msg = " + msg);
            mMsgBuilder.delete(0, mMsgBuilder.length());
            mMsgBuilder.append(msg);
            mWebSocket.send(mMsgBuilder.toString());
        }else {
            // With no open socket the message is not queued; the caller has to send it again after
            // onOpen.
            connect();
        }
    }

    private final class MyWebSocketListener extends WebSocketListener {

        MyWebSocketListener(){
        }
        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            // Takes the outer lock so that sendMessage and close see the socket and the buffer
            // change together.
            synchronized (OkhttpWebSocketUtil.this) {
                mConnecting = false;
                mWebSocket = webSocket;
                if(mMsgBuilder == null) {
                    mMsgBuilder = new StringBuilder();
                }
            }
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            Log.e("WebSocketUtil", "onMessage " + text);
            EventBus.getDefault().post(new EventData(text));
        }

        @Override
        public void onMessage(WebSocket webSocket, ByteString bytes) {
            Log.e("WebSocketUtil", "onMessage " + bytes);
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            // A close started by the server clears the socket, so the next sendMessage reconnects.
            close();
            Log.e("WebSocketUtil", "onClosing code = "+code+" ,reason = "+reason);
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            Log.e("WebSocketUtil", "onClosed code = "+code+" ,reason = "+reason);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            close();
            mConnecting = false;
            Log.e("WebSocketUtil", "onFailure " + t.getMessage());
            String reason = t.getMessage();
            // EventError is posted only when the failure carries a non-empty message.
            if(!TextUtils.isEmpty(reason)) {
                EventBus.getDefault().post(new EventError());
            }
            t.printStackTrace();
        }
    }

    public synchronized void close() {
        if(mWebSocket != null) {
            // 1000 is the WebSocket normal-closure code.
            mWebSocket.close(1000, null);
            mWebSocket = null;
        }
        if(mMsgBuilder != null) {
            mMsgBuilder.delete(0, mMsgBuilder.length());
            mMsgBuilder = null;
        }
    }

    SSLContext mSslContext ;
    KeyStore keyStore;
    TrustManagerFactory trustManagerFactory;
    /**
     * Builds a TLS context that trusts only the certificate read from assets, stored under alias
     * "ca" in an empty keystore of the default type. connect installs it only when both
     * mSslContext and trustManagerFactory were set.
     */
    void iniData()  {
        try {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            InputStream in = mContext.getAssets().open("seldenor.pem");
            Certificate ca;
            try {
                ca = certificateFactory.generateCertificate(in);
                System.out.println("ca=" + ((X509Certificate) ca).getSubjectDN());
            } finally {
                in.close();
            }

            keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            keyStore.load(null, null);
            keyStore.setCertificateEntry("ca", ca);

            trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(keyStore);
            mSslContext = SSLContext.getInstance("TLS");
            mSslContext.init(null, trustManagerFactory.getTrustManagers(), null);
        }catch (Exception e){
            Log.e("","iniData error");
            e.printStackTrace();
        }
    }
}
