/*
 * Turns request parameters into an OkHttp JSON body: plain JSON, or an AES-encrypted envelope when
 * EncryptUtil.isEncrypt is set. Data flows getRequestBody → getRequestJson → getEncryData. The
 * payload is encrypted with the shared AES instance, wrapped with its iv in a small JSON object,
 * Base64-encoded, stripped of whitespace and placed under the privDecrypts key. The Map and String
 * overloads differ only in whether JsonUtils serializes the map first.
 */
package vellanix.ezcx.net.apublic.utils;

import android.util.Base64;
import android.util.Log;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class RequestJsonUtil {
    /**
     * Media type with a UTF-8 charset, applied to every body built by both getRequestBody
     * overloads.
     */
    private static MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * 解析请求数据api
     */
    public static RequestBody getRequestBody(Map<String, Object> paramsMap) {
        String jsonStr = EncryptUtil.isEncrypt ? getRequestJson(paramsMap) : JsonUtils.parseMapToJson(paramsMap);
        RequestBody body = RequestBody.create(JSON, jsonStr);
        return body;
    }

    public static RequestBody getRequestBody(String json) {
        String jsonStr = EncryptUtil.isEncrypt ? getRequestJson(json) : json;
        RequestBody body = RequestBody.create(JSON, jsonStr);
        return body;
    }

    /**
     * **  拼接参数
     */
    public static String getRequestJson(Map<String, Object> paramsMap) {
        String encryData = getEncryData(paramsMap);
        // Base64.DEFAULT output contains line breaks. Stripping all whitespace keeps the embedded
        // value a valid single-line JSON string.
        encryData = encryData.replaceAll("\\s*", "");
        String data = "{\"privDecrypts\":\"" + encryData + "\"}";
        return data;
    }

    public static String getRequestJson(String json) {
        String encryData = getEncryData(json);
        encryData = encryData.replaceAll("\\s*", "");
        String data = "{\"privDecrypts\":\"" + encryData + "\"}";
        return data;
    }

    /**
     * *  将 Map转换成 json 并加密
     */
    public static String getEncryData(Map<String, Object> paramsMap) {
        AES aes = AES.getInstance();
        String encryContent = "";
        try {
            String json = JsonUtils.parseMapToJson(paramsMap).toString();
            String key = "YOUR_AES_KEY_HEX";
            String encrypt = aes.encrypt(json.getBytes(), key.getBytes());
            Log.e("**加密原数据", encrypt);
            // aes.iv is read after encrypt. Both it and the ciphertext have whitespace removed
            // before being joined into {"iv":...,"value":...}.
            encryContent = "{\"iv\":\"" + new String(aes.iv, "UTF-8").replaceAll("\\s*", "")
                    + "\",\"value\":\"" + encrypt.replaceAll("\\s*", "") + "\"}";
            byte[] encode = AESBase64.encode(encryContent.getBytes(), Base64.DEFAULT);
            Log.e("**拼接参数2", encryContent);
            encryContent = new String(encode, "UTF-8");
            Log.e("**拼接参数3", encryContent);
        } catch (Exception e) {
            // On any exception the stack trace is printed and encryContent is returned as it
            // stands. That is "" if encryption failed, or the unencoded iv/value JSON if a later
            // step failed.
            e.printStackTrace();
        }
        return encryContent;
    }

    public static String getEncryData(String json) {
        AES aes = AES.getInstance();
        String encryContent = "";
        try {
            // Same steps as the Map overload, except that the caller's JSON string is encrypted as
            // given.
            String key = "YOUR_AES_KEY_HEX";
            String encrypt = aes.encrypt(json.getBytes(), key.getBytes());
            Log.e("**加密原数据", encrypt);
            encryContent = "{\"iv\":\"" + new String(aes.iv, "UTF-8").replaceAll("\\s*", "")
                    + "\",\"value\":\"" + encrypt.replaceAll("\\s*", "") + "\"}";
            byte[] encode = AESBase64.encode(encryContent.getBytes(), Base64.DEFAULT);
            Log.e("**拼接参数2", encryContent);
            encryContent = new String(encode, "UTF-8");
            Log.e("**拼接参数3", encryContent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encryContent;
    }

}
