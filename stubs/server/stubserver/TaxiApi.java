// Stand-in for the app's backend server (for tests and local runs).
package stubserver;

import com.google.gson.JsonObject;

/**
 * The taxi (cn.seldenor.taxi TaixService): placing an order, cancelling it with a reason and its
 * fare. A taxi order keeps its trip data beside the express car's (Store.express), so the calls
 * the services share (driver, amount due, payment, tip, comments, people called for, the
 * WebSocket, the driver's track, /_stub/assign and order_status) serve it as they are.
 * The taxi has no cancellation fee.
 */
public final class TaxiApi {
    private TaxiApi() {
    }

    static void register(StubServer s) {
        s.api("taxi/publishTaxi", TaxiApi::publishTaxi);
        s.api("taxi/changeHistory", ExpressApi::changeHistory);
        s.api("taxi/cancelorderone", OrderApi::cancelOrderOne);
        s.api("taxi/cancelorder", TaxiApi::cancelOrder);
        s.api("taxi/priceDetail", TaxiApi::priceDetail);
        s.api("taxi/paytaxiorder", PayApi::payOrder);
        s.api("taxi/addthankfee", ExpressApi::addThankFee);
    }

    /**
     * origin_lon/lat/address, destination_lon/lat/address, city_code, adcode, is_appointment and
     * start_time (seconds), is_change with change_name/change_mobile, platform (offer_distance and
     * offer_duration are the app's route, not kept). data.order_id: the new order, waiting (0).
     */
    static JsonObject publishTaxi(Req r) {
        JsonObject data = new JsonObject();
        data.addProperty("order_id", newTrip(r, "taxi").id);
        return StubServer.ok(data);
    }

    /** A new order of the service from the body of publishTaxi (the special car's call has the same). */
    static Store.Order newTrip(Req r, String type) {
        Store.User u = r.user();
        if (r.dbl("origin_lon") == null || r.dbl("origin_lat") == null || r.str("origin_address").isEmpty()) {
            throw new ApiException(2, "missing origin_lon/origin_lat/origin_address");
        }
        if (r.dbl("destination_lon") == null || r.dbl("destination_lat") == null || r.str("destination_address").isEmpty()) {
            throw new ApiException(2, "请选择目的地");
        }
        int isAppointment = r.integer("is_appointment") == null ? 0 : r.integer("is_appointment");
        Integer startTime = r.integer("start_time");
        if (isAppointment == 1 && (startTime == null || startTime < ExpressBook.now() - 60)) {
            throw new ApiException(2, "an appointment needs a start_time to come");
        }
        int isChange = r.integer("is_change") == null ? 0 : r.integer("is_change");
        if (isChange == 1 && (r.str("change_name").isEmpty() || r.str("change_mobile").isEmpty())) {
            throw new ApiException(2, "missing change_name/change_mobile");
        }
        Store.Order o = OrderApi.newOrder(r, u, type);
        ExpressBook.Trip t = r.store.express.trip(o.id);
        t.isAppointment = isAppointment;
        t.startTime = r.str("start_time");
        t.destLon = r.str("destination_lon");
        t.destLat = r.str("destination_lat");
        t.destAddress = r.str("destination_address");
        t.platform = r.str("platform");
        t.isChange = isChange;
        t.changeName = r.str("change_name");
        t.changeMobile = r.str("change_mobile");
        return o;
    }

    /**
     * order_id, note (the reason), is_driver: cancels the order, waiting or taken but before the
     * trip began (else 24); a driver who had taken it is free again.
     */
    static JsonObject cancelOrder(Req r) {
        Store.Order o = OrderApi.ownOrder(r, r.user());
        if (o.status != Store.Order.WAITING && o.status != Store.Order.ACCEPTED) {
            throw new ApiException(24, "order status does not allow this");
        }
        ExpressBook.Trip t = r.store.express.trip(o.id);
        o.status = Store.Order.CANCELLED;
        t.whoCancel = 0;
        t.cancelNote = r.str("note");
        t.cancelledAt = ExpressBook.now();
        Store.Driver d = o.driverId == null ? null : r.store.driver(o.driverId);
        if (d != null) {
            ExpressBook.releaseDriver(r.store, d);
        }
        return StubServer.ok();
    }

    /**
     * order_id, coupon_id. data: total_prices, base_price (the taxi's metered fare; the special car
     * shows its parts mileage_fee, how_fee, long_fee), toll_fee, luqiao_fee, thank_fee, parking_fee,
     * coupon_value, actual_amount: what was paid, or before paying what is due with the coupon
     * ("" without one).
     */
    static JsonObject priceDetail(Req r) {
        Store.User u = r.user();
        Store.Order o = OrderApi.ownOrder(r, u);
        ExpressBook.Trip t = r.store.express.trip(o.id);
        ExpressBook.Fare f = r.store.express.fare(o);
        double total = f.total();
        double couponValue = 0;
        String actual = "";
        if (t.payCode != 0) {
            couponValue = t.couponValueUsed;
            actual = ExpressBook.money(t.paidAmount);
        } else {
            Integer couponId = r.integer("coupon_id");
            ExpressBook.Coupon c = couponId == null ? null : r.store.express.usableCoupon(u.id, couponId);
            if (c != null) {
                couponValue = c.value;
                actual = ExpressBook.money(Math.max(0, total - c.value));
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("total_prices", ExpressBook.money(total));
        data.addProperty("base_price", ExpressBook.money(f.mileageFee + f.howFee + f.longFee));
        data.addProperty("mileage_fee", ExpressBook.money(f.mileageFee));
        data.addProperty("how_fee", ExpressBook.money(f.howFee));
        data.addProperty("long_fee", ExpressBook.money(f.longFee));
        data.addProperty("toll_fee", ExpressBook.money(f.tollFee));
        data.addProperty("luqiao_fee", ExpressBook.money(f.luqiaoFee));
        data.addProperty("thank_fee", ExpressBook.money(f.thankFee));
        data.addProperty("parking_fee", ExpressBook.money(f.parkingFee));
        data.addProperty("coupon_value", ExpressBook.money(couponValue));
        data.addProperty("actual_amount", actual);
        return StubServer.ok(data);
    }
}
