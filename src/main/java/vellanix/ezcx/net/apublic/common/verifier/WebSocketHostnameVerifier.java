package vellanix.ezcx.net.apublic.common.verifier;

import android.text.TextUtils;
import android.util.Log;

import java.security.Principal;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;

import vellanix.ezcx.net.apublic.common.constant.NetConfig;

/**
 * description: WebSocket 主机名认证校验
 */

public class WebSocketHostnameVerifier implements HostnameVerifier {

    String host = "";

    @Override
    public boolean verify(String s, SSLSession sslSession) {
        // 返回true表示校验通过
        String peerHost = sslSession.getPeerHost();
        Log.e("peerHost", peerHost);
        if (NetConfig.wokerman_host.startsWith("wss://")) {
            // replace removes every occurrence of the prefix, and any port or path that follows
            // the host stays in host and is compared verbatim.
            host = NetConfig.wokerman_host.replace("wss://", "");
            Log.e("host", host);
        }
        // equals is exact and case-sensitive, so peerHost must match character for character.
        if (!peerHost.equals(host)) {
            return false;
        }
        Certificate[] peerCertificates;
        try {
            peerCertificates = sslSession.getPeerCertificates();
            // By JSSE convention index 0 is the peer's own certificate; the cast assumes an X.509
            // chain.
            Principal subjectDN = ((X509Certificate) peerCertificates[0]).getSubjectX500Principal();
            String name = subjectDN.getName();
            Log.e("---3", name);
            // getName() returns the RFC 2253 string. The trailing comma stops a longer CN that
            // only begins with host from matching, and the equals case covers a subject whose only
            // attribute is CN.
            if (name.equals("CN=" + host) || name.startsWith("CN=" + host + ","))
                return true;

        } catch (SSLPeerUnverifiedException e) {
            // Logs "error" when the exception carries no message, then falls through to reject the
            // peer.
            Log.e("Exception", !TextUtils.isEmpty(e.getMessage()) ? e.getMessage() : "error");
            e.printStackTrace();
        }
        return false;
    }
}
