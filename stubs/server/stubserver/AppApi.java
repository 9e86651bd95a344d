// Stand-in for the app's backend server (for tests and local runs).
package stubserver;

import com.google.gson.JsonObject;

/**
 * What the app asks at start: a newer version (version/checkUpdate), the services offered
 * (service/serviceTypeId) and the start advert (version/guideImage). Settings (/_stub/settings):
 * latest_version_code, latest_version, update_description, update_url, update_required (1 = must
 * update), service_ids (comma separated service codes), advert_image (none = no advert).
 */
public final class AppApi {
    private AppApi() {
    }

    static void register(StubServer s) {
        s.api("version/checkUpdate", AppApi::checkUpdate);
        s.api("service/serviceTypeId", AppApi::serviceTypeId);
        s.api("version/guideImage", AppApi::guideImage);
    }

    /** 200 with the newer version when version_code is below the latest, else 53 (up to date). */
    static JsonObject checkUpdate(Req r) {
        String latest = r.store.setting("latest_version_code");
        if (latest.isEmpty() || r.requireInt("version_code") >= Integer.parseInt(latest)) {
            throw new ApiException(53, "already the latest version");
        }
        JsonObject data = new JsonObject();
        data.addProperty("version", r.store.setting("latest_version"));
        data.addProperty("description", r.store.setting("update_description"));
        data.addProperty("url", r.store.setting("update_url"));
        data.addProperty("is_required", "1".equals(r.store.setting("update_required")) ? 1 : 0);
        return StubServer.ok(data);
    }

    static JsonObject serviceTypeId(Req r) {
        String ids = r.store.setting("service_ids");
        JsonObject data = new JsonObject();
        data.addProperty("serviceID", ids.isEmpty() ? "2,11,3,12,4,14,5" : ids);
        return StubServer.ok(data);
    }

    /** The advert picture, or status 7 (nothing to show). */
    static JsonObject guideImage(Req r) {
        String image = r.store.setting("advert_image");
        if (image.isEmpty()) {
            throw new ApiException(7, "no advert");
        }
        JsonObject data = new JsonObject();
        data.addProperty("img", image);
        return StubServer.ok(data);
    }
}
