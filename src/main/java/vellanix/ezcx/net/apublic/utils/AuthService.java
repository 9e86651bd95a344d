/*
 * Requests an OAuth access token from the Baidu AI platform with a client-credentials GET, passing
 * the key and secret as query parameters. It prints the response headers, joins the body lines
 * into one string and extracts "access_token" through JsonUtils. It returns null on any exception
 * and blocks while doing so, so on Android it must run off the main thread.
 */
package vellanix.ezcx.net.apublic.utils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 百度AI开放平台鉴权
 */
public class AuthService {

    /**
     * 获取权限token
     *
     * @return access_token，失败返回null
     */
    public static String getAuth() {
        String appKey = "YOUR_API_KEY";
        String secretKey = "YOUR_SECRET_KEY";
        return getAuth(appKey, secretKey);
    }

    public static String getAuth(String ak, String sk) {
        String result="";
        // 获取token地址
        String authHost = System.getProperty("baidu.aip.url", "https://aip.baidubce.com/") + "oauth/2.0/token?grant_type=client_credentials&client_id=" + ak + "&client_secret=" + sk;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(authHost).openConnection();
            connection.setRequestMethod("GET");
            connection.connect();
            Map<String, List<String>> map = connection.getHeaderFields();
            Set set = map.keySet();
            for (Object aSet : set) {
                System.out.println(aSet + "--->" + map.get(aSet));
            }
            try (BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()))) {
                String getLine;
                while ((getLine = in.readLine()) != null) {
                    // Lines are joined with no separator, which is harmless for a JSON body.
                    result += getLine;

                }
            } finally {
                connection.disconnect();
            }
            result = JsonUtils.getFieldValue(result, "access_token");
        } catch (Exception e) {
            System.out.printf("获取token失败");
            return null;
        }

        return result;
    }
}
