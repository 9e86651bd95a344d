// Stand-in for the app's backend server (for tests and local runs).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/** /_stub/...: admin calls used by tests and the local start script. Replies are never encrypted. */
public final class AdminApi {
    private AdminApi() {
    }

    static void register(StubServer s) {
        s.admin("settings", AdminApi::settings);
        s.admin("sms", AdminApi::sms);
        s.admin("user", AdminApi::user);
        s.admin("requests", AdminApi::requests);
        s.admin("fences", AdminApi::fences);
        s.admin("places", AdminApi::places);
        s.admin("assign", AdminApi::assign);
        s.admin("driver_location", AdminApi::driverLocation);
    }

    /** POST {"encrypt_state":"1", ...}: merges into the settings. */
    static JsonObject settings(Req r) {
        for (Map.Entry<String, JsonElement> e : r.body.entrySet()) {
            r.store.putSetting(e.getKey(), Req.str(r.body, e.getKey()));
        }
        return StubServer.ok();
    }

    /** GET ?mobile_phone=...: the last verification code sent to that phone. */
    static JsonObject sms(Req r) {
        String code = r.store.smsCode(r.param("mobile_phone"));
        JsonObject reply = code == null ? StubServer.fail(-1, "no code sent to this phone") : StubServer.ok();
        reply.addProperty("code", code == null ? "" : code);
        return reply;
    }

    /** POST {"mobile_phone":..,"password":..}: an account the staff opened, unless the phone has one. */
    static JsonObject user(Req r) {
        String phone = r.requireStr("mobile_phone");
        Store.User u = r.store.userByPhone(phone);
        if (u == null) {
            u = r.store.addUser(phone, r.requireStr("password"), "乘客" + phone.substring(Math.max(0, phone.length() - 4)));
        }
        JsonObject data = new JsonObject();
        data.addProperty("uid", u.id);
        return StubServer.ok(data);
    }

    /** GET ?path=report/report: decoded bodies received on that /api path, oldest first. */
    static JsonObject requests(Req r) {
        return StubServer.ok(r.store.requests(r.param("path")));
    }

    /** POST [fence, ...]: replaces the fence list returned by scan/get_place. */
    static JsonObject fences(Req r) {
        if (!r.json.isJsonArray()) {
            throw new ApiException(2, "expected a JSON array");
        }
        r.store.setFences(r.json.getAsJsonArray());
        return StubServer.ok();
    }

    /** POST [{"name","address","lon","lat" (or "location":"lon,lat"),"cityname","citycode","adname","adcode","pname"}, ...]. */
    static JsonObject places(Req r) {
        if (!r.json.isJsonArray()) {
            throw new ApiException(2, "expected a JSON array");
        }
        for (JsonElement e : r.json.getAsJsonArray()) {
            if (!e.isJsonObject()) {
                throw new ApiException(2, "each place must be an object");
            }
            r.store.addPlace(place(e.getAsJsonObject()));
        }
        return StubServer.ok();
    }

    /** POST {"order_id":N}: the first free driver takes the order (status 2). */
    static JsonObject assign(Req r) {
        Store.Order o = r.store.order(r.requireInt("order_id"));
        if (o == null) {
            throw new ApiException(1, "order does not exist");
        }
        if (o.status != Store.Order.WAITING) {
            throw new ApiException(24, "order is not waiting for a driver");
        }
        Store.Driver d = r.store.freeDriver();
        if (d == null) {
            throw new ApiException(-1, "no free driver");
        }
        d.busy = true;
        o.driverId = d.uid;
        o.status = Store.Order.ACCEPTED;
        JsonObject data = new JsonObject();
        data.addProperty("order_id", o.id);
        data.addProperty("driver_uid", d.uid);
        return StubServer.ok(data);
    }

    /**
     * POST {"uid":9001,"lat":22.5,"lon":113.9[,"service":"2"]}: the driver's position, as nearby
     * searches (/amap/nearby/around) see it.
     */
    static JsonObject driverLocation(Req r) {
        Store.Driver d = r.store.driver(r.requireInt("uid"));
        if (d == null) {
            throw new ApiException(1, "driver does not exist");
        }
        Double lat = r.dbl("lat");
        Double lon = r.dbl("lon");
        if (lat == null || lon == null || Math.abs(lat) > 90 || Math.abs(lon) > 180) {
            throw new ApiException(2, "missing or invalid lat/lon");
        }
        d.lat = lat;
        d.lon = lon;
        if (!r.str("service").isEmpty()) {
            d.service = r.str("service");
        }
        return StubServer.ok();
    }

    private static Store.Place place(JsonObject o) {
        Store.Place p = new Store.Place();
        p.id = Req.str(o, "id");
        p.name = Req.str(o, "name");
        p.address = Req.str(o, "address");
        Double lon = Req.dbl(o, "lon");
        Double lat = Req.dbl(o, "lat");
        String[] location = Req.str(o, "location").split(",");
        if ((lon == null || lat == null) && location.length == 2) {
            try {
                lon = Double.parseDouble(location[0].trim());
                lat = Double.parseDouble(location[1].trim());
            } catch (NumberFormatException e) {
                lon = null;
            }
        }
        if (p.name.isEmpty() || lon == null || lat == null) {
            throw new ApiException(2, "a place needs name and lon/lat");
        }
        p.lon = lon;
        p.lat = lat;
        p.cityname = Req.str(o, "cityname");
        p.citycode = Req.str(o, "citycode");
        p.adname = Req.str(o, "adname");
        p.adcode = Req.str(o, "adcode");
        p.pname = Req.str(o, "pname");
        return p;
    }
}
