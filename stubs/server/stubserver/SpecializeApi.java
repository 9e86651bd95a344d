// Stand-in for the app's backend server (for tests and local runs).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The special car (vellanix.ezcx.net.specializecar SpecializeService): the fixed price of a trip by
 * car type, placing an order (now, later, or to or from the airport), the flights a passenger looks
 * up, and the running price the trip screen reads from Redis. Like the taxi's, a special car order
 * keeps its trip data beside the express car's, so the shared calls serve it as they are; cancelling
 * and the fare detail are the taxi's.
 */
public final class SpecializeApi {
    /** Price factors of the car types 经济型, 舒适型, 商务型, 豪华型 (car_type 0..3). */
    private static final double[] CAR_TYPE_FACTOR = {1.0, 1.3, 1.6, 2.0};

    /** A flight's number, airport and city of arrival, and its arrival time of day. */
    private static final class Flight {
        final String no;
        final String port;
        final String city;
        final String arrives;

        Flight(String no, String port, String city, String arrives) {
            this.no = no;
            this.port = port;
            this.city = city;
            this.arrives = arrives;
        }
    }

    /** The flights the stand-in knows (its timetable); each lands daily. */
    private static final List<Flight> FLIGHTS = new ArrayList<>();

    static {
        FLIGHTS.add(new Flight("CZ3101", "深圳宝安国际机场", "深圳市", "10:30"));
        FLIGHTS.add(new Flight("ZH9112", "深圳宝安国际机场", "深圳市", "18:45"));
    }

    private SpecializeApi() {
    }

    /** Call after ExpressAdmin.register: wraps its order_status and driver_location. */
    static void register(StubServer s) {
        Map<Integer, List<JsonObject>> flightsLookedUp = new HashMap<>();
        s.api("specialcar/calculatePrice", SpecializeApi::calculatePrice);
        s.api("specialcar/publishSpecialcar", SpecializeApi::publishSpecialcar);
        s.api("specialcar/changeHistory", ExpressApi::changeHistory);
        s.api("specialcar/cancelorderone", OrderApi::cancelOrderOne);
        s.api("specialcar/cancelorder", TaxiApi::cancelOrder);
        s.api("specialcar/priceDetail", TaxiApi::priceDetail);
        s.api("specialcar/payspecialorder", PayApi::payOrder);
        s.api("specialcar/addthankfee", ExpressApi::addThankFee);
        s.api("specialcar/flightSchedule", r -> flightSchedule(r, flightsLookedUp));
        s.api("specialcar/historyFlight", r -> historyFlight(r, flightsLookedUp));
        s.api("specialcar/cleanHistory", r -> {
            flightsLookedUp.remove(r.user().id);
            return StubServer.ok();
        });
        for (String path : new String[]{"order_status", "driver_location"}) {
            StubServer.Handler original = s.adminHandler(path);
            s.admin(path, r -> {
                JsonObject reply = original.handle(r);
                pushPrices(s);
                return reply;
            });
        }
    }

    /** The fixed price: the mileage fee of offer_distance (metres) and an appointment fee, by car type. */
    private static double price(Req r) {
        Double metres = r.dbl("offer_distance");
        if (metres == null || metres < 0) {
            throw new ApiException(2, "missing or invalid offer_distance");
        }
        Integer type = r.integer("car_type");
        if (type == null || type < 0 || type >= CAR_TYPE_FACTOR.length) {
            throw new ApiException(2, "car_type must be 0..3");
        }
        double factor = CAR_TYPE_FACTOR[type];
        boolean appointment = Integer.valueOf(1).equals(r.integer("is_appointment"));
        return ExpressBook.round(ExpressBook.mileageFee(metres / 1000, factor) + ExpressBook.howFee(appointment, factor));
    }

    /** offer_distance, car_type, is_appointment (others ignored); no sign-in needed. data.price. */
    static JsonObject calculatePrice(Req r) {
        JsonObject data = new JsonObject();
        data.addProperty("price", ExpressBook.money(price(r)));
        return StubServer.ok(data);
    }

    /**
     * The taxi's order fields, car_type, offer_distance, is_back (0 town, 1 from the airport, 2 to
     * it); offer_price is the app's quote. The fare is fixed now at the price for offer_distance.
     * data.order_id, data.state 0.
     */
    static JsonObject publishSpecialcar(Req r) {
        double fixed = price(r);
        Store.Order o = TaxiApi.newTrip(r, "special");
        ExpressBook.Trip t = r.store.express.trip(o.id);
        t.carType = r.integer("car_type");
        t.fixedHowFee = ExpressBook.howFee(t.isAppointment == 1, CAR_TYPE_FACTOR[t.carType]);
        t.fixedMileageFee = ExpressBook.round(fixed - t.fixedHowFee);
        JsonObject data = new JsonObject();
        data.addProperty("order_id", o.id);
        data.addProperty("state", o.status);
        return StubServer.ok(data);
    }

    /**
     * flightNo, date (yyyy-MM-dd): the flight's arrival that day, kept in the passenger's history.
     * data: flightNo, arrScheduled ("yyyy-MM-dd HH:mm"), arrPort, arrCity. Unknown flight: 2.
     */
    static JsonObject flightSchedule(Req r, Map<Integer, List<JsonObject>> lookedUp) {
        Store.User u = r.user();
        String no = r.str("flightNo").toUpperCase();
        try {
            LocalDate.parse(r.str("date"));
        } catch (DateTimeParseException e) {
            throw new ApiException(2, "date must be yyyy-MM-dd");
        }
        for (Flight f : FLIGHTS) {
            if (f.no.equals(no)) {
                JsonObject data = new JsonObject();
                data.addProperty("flightNo", f.no);
                data.addProperty("arrScheduled", r.str("date") + " " + f.arrives);
                data.addProperty("arrPort", f.port);
                data.addProperty("arrCity", f.city);
                List<JsonObject> history = lookedUp.computeIfAbsent(u.id, k -> new ArrayList<>());
                history.removeIf(data::equals);
                history.add(0, data);
                return StubServer.ok(data);
            }
        }
        throw new ApiException(2, "no such flight");
    }

    /** data.record_info: the flights the passenger looked up, newest first. */
    static JsonObject historyFlight(Req r, Map<Integer, List<JsonObject>> lookedUp) {
        JsonArray records = new JsonArray();
        for (JsonObject flight : lookedUp.getOrDefault(r.user().id, new ArrayList<>())) {
            records.add(flight.deepCopy());
        }
        JsonObject data = new JsonObject();
        data.add("record_info", records);
        return StubServer.ok(data);
    }

    /** The price so far of every special car trip under way, appended to its Redis list. */
    private static void pushPrices(StubServer s) {
        for (ExpressBook.Trip t : s.store().express.trips()) {
            Store.Order o = s.store().order(t.orderId);
            if (o != null && "special".equals(o.type) && (o.status == Store.Order.ON_TRIP || o.status == Store.Order.ARRIVED)) {
                JsonObject price = new JsonObject();
                price.addProperty("price", ExpressBook.money(s.store().express.fare(o).total()));
                s.redisTrack().pushPrice(o.id, price.toString());
            }
        }
    }
}
