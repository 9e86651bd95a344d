// Stand-in for the app's backend server (for tests and local runs).
package stubserver;

import com.google.gson.JsonObject;

/** System settings, complaints, alarms and fences. */
public final class MiscApi {
    private MiscApi() {
    }

    static void register(StubServer s) {
        s.api("config/systemSettings", MiscApi::systemSettings);
        s.api("report/report", MiscApi::report);
        s.api("express/call_police", MiscApi::callPolice);
        s.api("scan/get_place", MiscApi::getPlace);
    }

    static JsonObject systemSettings(Req r) {
        JsonObject data = new JsonObject();
        data.addProperty("encrypt_state", r.store.setting("encrypt_state"));
        data.addProperty("customer_service_site", "");
        data.addProperty("set_tim", r.store.setting("set_tim"));
        data.addProperty("phone", r.store.setting("phone"));
        data.addProperty("system_time", System.currentTimeMillis() / 1000);
        data.addProperty("dialing_hidden", "0");
        data.addProperty("liquidate_damages_amount", ExpressBook.setting(r.store, "liquidate_damages_amount"));
        data.addProperty("liquidated_damages_time", ExpressBook.setting(r.store, "liquidated_damages_time"));
        data.addProperty("face_recognition", r.store.setting("face_recognition"));
        data.addProperty("automatic_account", 0);
        data.add("driver_voice", new JsonObject());
        data.add("people_voice", new JsonObject());
        return StubServer.ok(data);
    }

    /** A complaint or appeal; label is required. */
    static JsonObject report(Req r) {
        r.user();
        r.requireStr("label");
        r.store.addReport(r.body);
        return StubServer.ok();
    }

    static JsonObject callPolice(Req r) {
        r.user();
        r.store.addAlarm(r.body);
        return StubServer.ok();
    }

    /** Fence list; no authentication. */
    static JsonObject getPlace(Req r) {
        return StubServer.ok(r.store.fences());
    }
}
