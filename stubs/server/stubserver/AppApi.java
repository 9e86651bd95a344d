// Stand-in for the app's backend server (for tests and local runs).
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * What the app asks at start: a newer version (version/checkUpdate), the services offered
 * (service/serviceTypeId) and the start advert (version/guideImage). Settings (/_stub/settings):
 * latest_version_code, latest_version, update_description, update_url, update_required (1 = must
 * update), service_ids (comma separated service codes), advert_image (none = no advert).
 * Then the home screen's questions: the order under way (order/passengerUnderwayOrder), one's
 * orders of a service (order/orderlist, ride sharing aside) and the unread messages
 * (message/unreadcount).
 */
public final class AppApi {
    private AppApi() {
    }

    static void register(StubServer s) {
        s.api("version/checkUpdate", AppApi::checkUpdate);
        s.api("service/serviceTypeId", AppApi::serviceTypeId);
        s.api("version/guideImage", AppApi::guideImage);
        s.api("order/passengerUnderwayOrder", AppApi::underwayOrder);
        s.api("message/unreadcount", AppApi::unreadCount);
    }

    /** The service code the app knows an order's kind by (friend shake orders are express ones). */
    static int serviceType(Store.Order o) {
        switch (o.type) {
            case "special":
                return 3;
            case "driving":
                return 4;
            case "carrental":
                return 5;
            case "ride":
                return 11;
            case "taxi":
                return 12;
            default:
                return 2;
        }
    }

    /** The passenger's newest order that is waiting, taken or on its trip; is_underway 0 when none. */
    static JsonObject underwayOrder(Req r) {
        Store.User u = r.user();
        JsonObject data = new JsonObject();
        data.addProperty("is_underway", 0);
        for (Store.Order o : r.store.orders()) {
            if (o.passengerId != u.id || o.status > Store.Order.ARRIVED || "carrental".equals(o.type)) {
                continue;
            }
            data.addProperty("is_underway", 1);
            data.addProperty("order_id", o.id);
            data.addProperty("order_status", o.status);
            data.addProperty("service_type", serviceType(o));
            data.addProperty("is_friendshake", "shake".equals(o.type) ? 1 : 0);
            JsonObject origin = new JsonObject();
            origin.addProperty("lat", o.originLat);
            origin.addProperty("lon", o.originLon);
            data.add("origin", origin);
        }
        return StubServer.ok(data);
    }

    /**
     * order/orderlist for every service but ride sharing: [order_id] one order, else the user's
     * orders of service_type (0: all, a ride sharing one from its ride as RideApi lists it), newest
     * first, paged by by_no and count.
     */
    static JsonObject orderList(Req r) {
        Store.User u = r.user();
        Integer orderId = r.integer("order_id");
        int service = r.integer("service_type") == null ? 0 : r.integer("service_type");
        List<JsonObject> list = new ArrayList<>();
        for (Store.Order o : r.store.orders()) {
            if (o.passengerId != u.id || (orderId != null && orderId != 0 ? o.id != orderId
                    : service != 0 && serviceType(o) != service)) {
                continue;
            }
            if ("ride".equals(o.type)) {
                list.add(0, RideApi.orderItem(r, r.store.ride.stroke(r.store.ride.ride(o.id).passengerStroke), o));
                continue;
            }
            ExpressBook.Trip t = r.store.express.trip(o.id);
            JsonObject item = new JsonObject();
            item.addProperty("order_id", o.id);
            item.addProperty("service_type", serviceType(o));
            item.addProperty("order_status", o.status);
            item.addProperty("stroke_status", t.strokeStatus);
            item.addProperty("is_pooling", t.isPooling);
            item.addProperty("created_at", (int) o.createdAt);
            item.addProperty("start_time", ExpressBook.parse(t.startTime) == null ? String.valueOf(o.createdAt) : t.startTime);
            item.addProperty("seat_num", t.seatNum);
            item.addProperty("price", ExpressBook.money(t.payCode != 0 ? t.paidAmount : r.store.express.fare(o).total()));
            JsonObject from = new JsonObject();
            from.addProperty("address", o.originAddress);
            from.addProperty("lat", o.originLat);
            from.addProperty("lon", o.originLon);
            item.add("location", from);
            if (!t.destLat.isEmpty()) {
                JsonObject to = new JsonObject();
                to.addProperty("address", t.destAddress);
                to.addProperty("lat", t.destLat);
                to.addProperty("lon", t.destLon);
                item.add("destination", to);
            }
            list.add(0, item);
        }
        return RideApi.page(r, list, "orders");
    }

    /** The user's messages not read yet. */
    static JsonObject unreadCount(Req r) {
        int unread = 0;
        for (ShareAccount.Message m : r.user().share.messages) {
            if (!m.read) {
                unread++;
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("unread", unread);
        return StubServer.ok(data);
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
