// Stand-in for Baidu AI's text check (aip.baidubce.com: its access token and the antispam service).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.UUID;

/**
 * The text check the profile's nickname goes through: oauth/2.0/token hands out an access token
 * for any key pair; rest/2.0/antispam/v1/spam (form field content, query access_token) answers
 * result.spam 0 for a clean text, else 1 with result.labels naming what was found: 1 violence,
 * 2 porn, 3 politics, 4 advertising, 5 abuse, each from a short word list.
 */
final class BaiduText {
    private static final String[][] WORDS = {
            {}, {"炸弹", "枪支"}, {"色情", "裸聊"}, {"反动"}, {"加微信", "代开发票"}, {"傻逼", "滚蛋"}};
    private static String token = "";

    private BaiduText() {
    }

    static void register(StubServer s) {
        s.baidu("oauth/2.0/token", r -> {
            token = UUID.randomUUID().toString();
            JsonObject reply = new JsonObject();
            reply.addProperty("access_token", token);
            reply.addProperty("expires_in", 2592000);
            return reply;
        });
        s.baidu("rest/2.0/antispam/v1/spam", BaiduText::spam);
    }

    static JsonObject spam(Req r) {
        JsonObject reply = new JsonObject();
        if (token.isEmpty() || !token.equals(r.param("access_token"))) {
            reply.addProperty("error_code", 110);
            reply.addProperty("error_msg", "Access token invalid or no longer valid");
            return reply;
        }
        String content = r.param("content");
        JsonArray labels = new JsonArray();
        for (int label = 1; label < WORDS.length; label++) {
            for (String word : WORDS[label]) {
                if (content.contains(word) && !labels.contains(new com.google.gson.JsonPrimitive(label))) {
                    labels.add(label);
                }
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("spam", labels.size() == 0 ? 0 : 1);
        result.add("labels", labels);
        reply.add("result", result);
        reply.addProperty("log_id", System.nanoTime());
        return reply;
    }
}
