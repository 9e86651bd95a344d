// Stand-in for the app's backend server (for tests and local runs).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Ride sharing: /api/stroke/... (trips and their orders), /api/route/... (common routes),
 * ride sharing parts of /api/user/... and /api/config/slideshow, and /api/order/orderlist for
 * service_type 11. Pages are 20 long unless count says otherwise (by_no counts from 1).
 * A driver's trip needs a certified driver (status 20 otherwise). Events reach the other side over
 * the WebSocket ("hitchhiking"): 7 a driver took the passenger's trip, 10 the driver is at the
 * pick-up point, 3 at the destination, 4 the driver cancelled; to the driver 5 the passenger
 * cancelled, 15 the passenger rated, 16 boarded and paid, 17 got off, 20 a passenger invited them.
 */
public final class RideApi {
    static final int PAGE = 20;

    private RideApi() {
    }

    static void register(StubServer s) {
        s.api("config/slideshow", RideApi::slideshow);
        s.api("stroke/getStrokePrice", RideApi::strokePrice);
        s.api("stroke/publishStroke", r -> publish(r, false));
        s.api("stroke/modifyStroke", RideApi::modifyStroke);
        s.api("stroke/publishStrokeDriver", r -> publish(r, true));
        s.api("stroke/publishStrokeList", RideApi::publishStrokeList);
        s.api("stroke/passingDriverList", RideApi::passingDriverList);
        s.api("stroke/cancelStroke", r -> cancelStroke(s, r));
        s.api("stroke/updateTip", RideApi::updateTip);
        s.api("stroke/modifyStrokeRemark", RideApi::modifyRemark);
        s.api("stroke/inviteDriver", r -> inviteDriver(s, r));
        s.api("stroke/invite", r -> invite(s, r));
        s.api("stroke/orderdetail", RideApi::orderDetail);
        s.api("stroke/couponprice", RideApi::couponPrice);
        s.api("stroke/boardingAndPay", r -> boardingAndPay(s, r));
        s.api("stroke/arriveAndGetOff", r -> arriveAndGetOff(s, r));
        s.api("stroke/systemconfiguration", RideApi::systemConfiguration);
        s.api("stroke/breachOfContractMoney", RideApi::breachMoney);
        s.api("stroke/payBreachOfContract", RideApi::payBreach);
        s.api("stroke/cancelorder", r -> cancelOrder(s, r));
        s.api("stroke/commitReason", RideApi::commitReason);
        s.api("stroke/setEvaluate", r -> setEvaluate(s, r));
        s.api("stroke/getEvaluate", RideApi::getEvaluate);
        s.api("stroke/pricedetailed", RideApi::priceDetailed);
        s.api("route/commonroutelist", RideApi::routeList);
        s.api("route/addcommonroute", RideApi::addRoute);
        s.api("route/deleteroute", RideApi::deleteRoute);
        s.api("route/driverstrokelist", RideApi::routeDrivers);
        s.api("route/invitee", r -> routeInvitee(s, r));
        s.api("order/orderlist", RideApi::orderList);
        s.api("user/homepage", RideApi::homepage);
        s.api("user/homepage2", RideApi::homepage);
        s.api("user/concern", RideApi::concern);
        s.api("user/followerlist", RideApi::followerList);
        s.api("stroke/pickup", r -> driverStep(s, r, true));
        s.api("stroke/arriveorigin", r -> driverStep(s, r, false));
        s.admin("ride_driver", RideApi::certifiedDriver);
        s.admin("ride_review", RideApi::review);
        s.api("user/drivinglicencecertify", r -> certify(r, true));
        s.api("user/drivingpermitcertify", r -> certify(r, false));
        s.api("user/authstatus", RideApi::authStatus);
        s.api("car/vehiclebrandtwo", RideApi::brands);
        s.api("car/vehiclemodeltwo", RideApi::models);
        s.api("car/vehiclecolor", RideApi::colours);
        s.api("stroke/passingPassengerList", RideApi::passingPassengers);
        s.api("stroke/nearbyPassengerList", RideApi::nearbyPassengers);
        s.api("stroke/districtlist", RideApi::districts);
        s.api("stroke/designatingdetail", RideApi::designatingDetail);
        s.api("route/passengerstrokelist", RideApi::routePassengers);
        s.api("route/invite", r -> routeInvite(s, r));
        s.api("stroke/driverdetailed", RideApi::driverDetailed);
        s.api("stroke/strokesharelink", RideApi::strokeShareLink);
        s.api("order/getstrokrid", RideApi::strokeOfOrder);
    }

    // ---- becoming a driver ----

    /**
     * Step 1 (driving licence: real_name, gender, age, city_name, driving_license_number,
     * receive_date, driving_license_photo) or step 2 (vehicle licence: licence_plate, owner_name,
     * vehicle_brand, vehicle_registration_date, engine_number, driving_permit_photo), is_modify.
     * The step goes in review (0). In review already: 17; passed: 18; no photo: 19. data.certify_id.
     */
    static JsonObject certify(Req r, boolean one) {
        Store.User u = r.user();
        RideBook.Certification c = r.store.ride.certification(u.id);
        int state = one ? c.stateOne : c.stateTwo;
        if (state == 0) {
            throw new ApiException(17, "认证正在审核中，请勿重复提交");
        }
        if (state == 1) {
            throw new ApiException(18, "认证已经通过审核，请勿重复提交");
        }
        String[] required = one ? new String[]{"real_name", "driving_license_number", "receive_date", "driving_license_photo"}
                : new String[]{"licence_plate", "vehicle_brand", "vehicle_registration_date", "driving_permit_photo"};
        if (r.file(required[3]).isEmpty()) {
            throw new ApiException(19, "上传图片失败");
        }
        JsonObject fields = new JsonObject();
        for (Map.Entry<String, JsonElement> e : r.body.entrySet()) {
            if (!r.file(e.getKey()).isEmpty()) {
                // An uploaded photo is kept by its file name.
                fields.addProperty(e.getKey(), r.file(e.getKey()));
            } else if (!e.getKey().equals("uid") && !e.getKey().equals("token")) {
                fields.add(e.getKey(), e.getValue());
            }
        }
        for (int i = 0; i < 3; i++) {
            r.requireStr(required[i]);
        }
        if (one) {
            c.one = fields;
            c.stateOne = 0;
        } else {
            c.two = fields;
            c.stateTwo = 0;
        }
        JsonObject data = new JsonObject();
        data.addProperty("certify_id", c.id);
        return StubServer.ok(data);
    }

    /** Stand-in for the back office: uid, one, two (1 pass, 2 fail) review the steps in review. */
    static JsonObject review(Req r) {
        RideBook.Certification c = r.store.ride.certification(r.requireInt("uid"));
        if (r.integer("one") != null && c.stateOne == 0) {
            c.stateOne = r.integer("one");
        }
        if (r.integer("two") != null && c.stateTwo == 0) {
            c.stateTwo = r.integer("two");
        }
        return StubServer.ok();
    }

    /** data: certify_one, certify_two (each step's fields, state and certify_id). */
    static JsonObject authStatus(Req r) {
        RideBook.Certification c = r.store.ride.certification(r.user().id);
        JsonObject one = c.one.deepCopy();
        one.addProperty("state", c.stateOne);
        one.addProperty("certify_id", c.id);
        JsonObject two = c.two.deepCopy();
        two.addProperty("state", c.stateTwo);
        JsonObject data = new JsonObject();
        data.add("certify_one", one);
        data.add("certify_two", two);
        return StubServer.ok(data);
    }

    /** The car catalogue: brands (with initials) and their models. */
    static final String[][] CARS = {
            {"A", "奥迪", "A4L", "A6L", "Q5"},
            {"B", "比亚迪", "秦", "汉", "唐"},
            {"B", "本田", "雅阁", "思域", "CR-V"},
            {"D", "大众", "朗逸", "帕萨特", "速腾"},
            {"F", "丰田", "凯美瑞", "卡罗拉", "RAV4"},
    };
    private static final String[][] COLOURS = {{"白色", "#FFFFFF"}, {"黑色", "#000000"}, {"银色", "#C0C0C0"}, {"蓝色", "#1E88E5"}};

    private static JsonObject vehicle(int id, String name, String initial) {
        JsonObject v = new JsonObject();
        v.addProperty("id", id);
        v.addProperty("name", name);
        v.addProperty("img", "");
        v.addProperty("initial", initial);
        return v;
    }

    private static JsonObject vehicles(JsonArray list) {
        JsonObject data = new JsonObject();
        data.add("vehicles", list);
        return StubServer.ok(data);
    }

    /** count: the brands, by initial (ids 1..). */
    static JsonObject brands(Req r) {
        r.user();
        JsonArray list = new JsonArray();
        for (int i = 0; i < CARS.length; i++) {
            list.add(vehicle(i + 1, CARS[i][1], CARS[i][0]));
        }
        return vehicles(list);
    }

    /** parent_id (a brand): its models (ids brand * 100 + n). */
    static JsonObject models(Req r) {
        r.user();
        int brand = r.requireInt("parent_id");
        if (brand < 1 || brand > CARS.length) {
            throw new ApiException(5, "no such brand");
        }
        JsonArray list = new JsonArray();
        for (int i = 2; i < CARS[brand - 1].length; i++) {
            list.add(vehicle(brand * 100 + i - 1, CARS[brand - 1][i], CARS[brand - 1][0]));
        }
        return vehicles(list);
    }

    /** car_id (a model): the colours it comes in, data [{name, value}]. */
    static JsonObject colours(Req r) {
        r.user();
        r.requireInt("car_id");
        JsonArray list = new JsonArray();
        for (String[] c : COLOURS) {
            JsonObject colour = new JsonObject();
            colour.addProperty("name", c[0]);
            colour.addProperty("value", c[1]);
            list.add(colour);
        }
        return StubServer.ok(list);
    }

    // ---- finding passengers ----

    /** Passengers' waiting trips that a driver's trip can take. */
    private static List<RideBook.Stroke> waitingFor(Store store, RideBook.Stroke d) {
        List<RideBook.Stroke> list = new ArrayList<>();
        for (RideBook.Stroke p : store.ride.strokes()) {
            if (!p.driver && !p.cancelled && p.uid != d.uid && !isTaken(store, p) && matches(store, d, p)) {
                list.add(p);
            }
        }
        return list;
    }

    /**
     * The order of the sort codes that the lists of trips along one's own (passing passengers, a
     * common route's trips) send, in the order of their labels: 0 智能排序 (most alike first), 1
     * 按出行人数 (most seats), 2 出发时间最早, 3 价格最高, 4 评价最好 (the best mean rating its user got),
     * 5 男士优先, 6 女士优先; trips equal in it stay most alike first.
     */
    static Comparator<RideBook.Stroke> order(Store store, int sort, RideBook.Stroke mine) {
        Comparator<RideBook.Stroke> alike = Comparator.comparingInt(s -> -RideBook.similarity(s, mine));
        switch (sort) {
            case 1:
                return Comparator.<RideBook.Stroke>comparingInt(s -> -s.integer("seat_num")).thenComparing(alike);
            case 2:
                return Comparator.<RideBook.Stroke>comparingInt(s -> s.integer("start_time")).thenComparing(alike);
            case 3:
                return Comparator.<RideBook.Stroke>comparingDouble(s -> -s.dbl("price")).thenComparing(alike);
            case 4:
                return Comparator.<RideBook.Stroke>comparingDouble(s -> -store.ride.rating(s.uid)).thenComparing(alike);
            case 5:
            case 6:
                boolean men = sort == 5;
                return Comparator.<RideBook.Stroke>comparingInt(s -> (store.user(s.uid).gender == 1) == men ? 0 : 1).thenComparing(alike);
            default:
                return alike;
        }
    }

    /** stroke_id (one's driver trip), sort (see order), by_no. data: stroke (passengers' waiting trips it can take), more, system_time. */
    static JsonObject passingPassengers(Req r) {
        RideBook.Stroke d = ownStroke(r, r.user(), true);
        List<RideBook.Stroke> found = waitingFor(r.store, d);
        found.sort(order(r.store, r.integer("sort") == null ? 0 : r.integer("sort"), d));
        List<JsonObject> list = new ArrayList<>();
        for (RideBook.Stroke p : found) {
            list.add(r.store.ride.passengerStroke(r.store, p, d));
        }
        JsonObject reply = page(r, list, "stroke");
        reply.getAsJsonObject("data").addProperty("system_time", ExpressBook.now());
        return reply;
    }

    /**
     * lon, lat, city_code, type (1 staying in the city, 2 going to another), destination (a
     * district of the destination, "" for any), sort, by_no: waiting passenger trips within 20 km,
     * nearest first.
     */
    static JsonObject nearbyPassengers(Req r) {
        Store.User u = r.user();
        double lat = number(r, "lat");
        double lon = number(r, "lon");
        int type = r.requireInt("type");
        String district = r.str("destination");
        List<RideBook.Stroke> found = new ArrayList<>();
        for (RideBook.Stroke p : r.store.ride.strokes()) {
            boolean crossCity = !p.str("origin_citycode").equals(p.str("destination_citycode"));
            if (!p.driver && !p.cancelled && p.uid != u.id && !isTaken(r.store, p) && (type == 2) == crossCity
                    && (district.isEmpty() || district.equals(p.str("destination_district")))
                    && ExpressBook.km(lat, lon, p.dbl("origin_lat"), p.dbl("origin_lon")) <= 20) {
                found.add(p);
            }
        }
        found.sort(Comparator.comparingDouble(p -> ExpressBook.km(lat, lon, p.dbl("origin_lat"), p.dbl("origin_lon"))));
        List<JsonObject> list = new ArrayList<>();
        for (RideBook.Stroke p : found) {
            JsonObject out = r.store.ride.passengerStroke(r.store, p, null);
            out.addProperty("origin_distance", Math.round(ExpressBook.km(lat, lon, p.dbl("origin_lat"), p.dbl("origin_lon")) * 1000));
            list.add(out);
        }
        return page(r, list, "stroke");
    }

    /** type, lon, lat: the districts the waiting passengers near there are going to. data.district [{name}]. */
    static JsonObject districts(Req r) {
        Store.User u = r.user();
        double lat = number(r, "lat");
        double lon = number(r, "lon");
        java.util.Set<String> names = new java.util.TreeSet<>();
        for (RideBook.Stroke p : r.store.ride.strokes()) {
            if (!p.driver && !p.cancelled && p.uid != u.id && !isTaken(r.store, p)
                    && ExpressBook.km(lat, lon, p.dbl("origin_lat"), p.dbl("origin_lon")) <= 20 && !p.str("destination_district").isEmpty()) {
                names.add(p.str("destination_district"));
            }
        }
        JsonArray list = new JsonArray();
        for (String name : names) {
            JsonObject d = new JsonObject();
            d.addProperty("name", name);
            list.add(d);
        }
        JsonObject data = new JsonObject();
        data.add("district", list);
        return StubServer.ok(data);
    }

    /** lat, lon, stroke_id (a passenger's trip, no sign-in): the trip as a driver sees it, in data.stroke. */
    static JsonObject designatingDetail(Req r) {
        RideBook.Stroke p = r.store.ride.stroke(r.requireInt("stroke_id"));
        if (p == null || p.driver) {
            throw new ApiException(1, "trip does not exist");
        }
        JsonObject out = r.store.ride.passengerStroke(r.store, p, null);
        out.addProperty("origin_distance", Math.round(ExpressBook.km(number(r, "lat"), number(r, "lon"), p.dbl("origin_lat"), p.dbl("origin_lon")) * 1000));
        JsonArray list = new JsonArray();
        list.add(out);
        JsonObject data = new JsonObject();
        data.add("stroke", list);
        data.addProperty("more", 0);
        return StubServer.ok(data);
    }

    /** route_id (a driver route of one's own), date, sort (see order), by_no: waiting passenger trips along it that day. */
    static JsonObject routePassengers(Req r) {
        RideBook.Stroke d = routeStroke(ownRoute(r, r.user(), r.requireInt("route_id")), r.requireStr("date"));
        d.fields.addProperty("seat_num", 4);
        List<RideBook.Stroke> found = new ArrayList<>();
        for (RideBook.Stroke p : r.store.ride.strokes()) {
            if (!p.driver && !p.cancelled && p.uid != d.integer("user_id") && !isTaken(r.store, p)
                    && Math.abs(p.integer("start_time") - d.integer("start_time")) <= 3600 && RideBook.similarity(d, p) > 0) {
                found.add(p);
            }
        }
        found.sort(order(r.store, r.integer("sort") == null ? 0 : r.integer("sort"), d));
        List<JsonObject> list = new ArrayList<>();
        for (RideBook.Stroke p : found) {
            list.add(r.store.ride.passengerStroke(r.store, p, d));
        }
        return page(r, list, "stroke");
    }

    /**
     * route_id (a driver route of one's own), ck_stroke_id, seat_num: publishes the route as the
     * driver's trip at the passenger's time and takes the passenger's trip onto it (as invite).
     */
    static JsonObject routeInvite(StubServer s, Req r) {
        Store.User u = r.user();
        if (!r.store.ride.isDriver(u.id)) {
            throw new ApiException(20, "车主认证未通过");
        }
        RideBook.Stroke p = r.store.ride.stroke(r.requireInt("ck_stroke_id"));
        if (p == null || p.driver || p.cancelled) {
            throw new ApiException(1, "trip does not exist");
        }
        JsonObject fields = ownRoute(r, u, r.requireInt("route_id")).deepCopy();
        fields.remove("id");
        fields.addProperty("start_time", p.integer("start_time"));
        fields.addProperty("seat_num", Math.max(4, r.requireInt("seat_num")));
        RideBook.Stroke d = r.store.ride.addStroke(u.id, true, fields);
        JsonObject body = new JsonObject();
        body.addProperty("uid", u.id);
        body.addProperty("token", u.token);
        body.addProperty("sj_stroke_id", d.id);
        body.addProperty("ck_stroke_id", p.id);
        body.addProperty("seat_num", r.requireInt("seat_num"));
        return invite(s, new Req(r.path, r.method, body, r.query, r.store));
    }

    // ---- the driver's trip ----

    /** stroke_id (one's driver trip): data {driver_stroke {stroke_id, seat_num, start_time, origin, destination}, orders}. */
    static JsonObject driverDetailed(Req r) {
        Store.User u = r.user();
        RideBook.Stroke d = r.store.ride.stroke(r.requireInt("stroke_id"));
        if (d == null || !d.driver) {
            throw new ApiException(1, "trip does not exist");
        }
        if (d.uid != u.id) {
            throw new ApiException(10, "no permission");
        }
        JsonObject stroke = new JsonObject();
        stroke.addProperty("stroke_id", d.id);
        stroke.addProperty("seat_num", d.integer("seat_num"));
        stroke.addProperty("start_time", d.integer("start_time"));
        stroke.addProperty("origin", d.str("origin"));
        stroke.addProperty("destination", d.str("destination"));
        JsonArray orders = new JsonArray();
        for (Store.Order o : r.store.ride.orders(r.store, d)) {
            RideBook.Ride ride = r.store.ride.ride(o.id);
            JsonObject order = r.store.ride.passengerStroke(r.store, r.store.ride.stroke(ride.passengerStroke), d);
            order.remove("id");
            order.addProperty("order_id", o.id);
            order.addProperty("order_status", o.status);
            order.addProperty("stroke_status", ride.strokeStatus);
            order.addProperty("is_service", ride.strokeStatus >= 135 ? 0 : 1);
            order.addProperty("axb_mobile", "");
            orders.add(order);
        }
        JsonObject data = new JsonObject();
        data.add("driver_stroke", stroke);
        data.add("orders", orders);
        return StubServer.ok(data);
    }

    /** stroke_id (one's driver trip). data.url: the trip's share page. */
    static JsonObject strokeShareLink(Req r) {
        RideBook.Stroke d = ownStroke(r, r.user(), true);
        JsonObject data = new JsonObject();
        data.addProperty("url", "https://share.example/web/strokeshare/driver/" + d.id);
        return StubServer.ok(data);
    }

    /** order_id (a ride order the user drives). data.stroke_id: the driver's trip. */
    static JsonObject strokeOfOrder(Req r) {
        Store.User u = r.user();
        Store.Order o = r.store.order(r.requireInt("order_id"));
        if (o == null || !"ride".equals(o.type) || o.driverId == null || o.driverId != u.id) {
            throw new ApiException(1, "order does not exist");
        }
        JsonObject data = new JsonObject();
        data.addProperty("stroke_id", r.store.ride.ride(o.id).driverStroke);
        return StubServer.ok(data);
    }

    /**
     * Stand-in for the back office that reviews certifications: uid, real_name, licence_plate,
     * vehicle_brand ("brand model colour"). The user becomes a certified driver with that car.
     */
    static JsonObject certifiedDriver(Req r) {
        int uid = r.requireInt("uid");
        if (r.store.user(uid) == null) {
            throw new ApiException(11, "user does not exist");
        }
        RideBook.Certification c = r.store.ride.certification(uid);
        c.one.addProperty("real_name", r.requireStr("real_name"));
        c.two.addProperty("licence_plate", r.requireStr("licence_plate"));
        c.two.addProperty("vehicle_brand", r.requireStr("vehicle_brand"));
        c.stateOne = 1;
        c.stateTwo = 1;
        return StubServer.ok();
    }

    /**
     * The driver's steps on an order of theirs: pickup (setting out to the passenger, 20) or
     * arriveorigin with type 1 (at the pick-up point, 100; the passenger hears 10), 2 (the
     * passenger boarded and paid, 105, sets out: 110) or 3 (at the destination from 110: 130; the
     * passenger hears 3). data.order: order_id, stroke_status. A step out of turn: 24.
     */
    static JsonObject driverStep(StubServer s, Req r, boolean pickup) {
        Store.User u = r.user();
        Store.Order o = r.store.order(r.requireInt("order_id"));
        if (o == null || !"ride".equals(o.type)) {
            throw new ApiException(1, "order does not exist");
        }
        if (o.driverId == null || o.driverId != u.id) {
            throw new ApiException(10, "no permission");
        }
        RideBook.Ride ride = r.store.ride.ride(o.id);
        int type = pickup ? 0 : r.requireInt("type");
        int from = pickup || type == 1 ? ride.strokeStatus : -1;
        if (o.status == Store.Order.CANCELLED || (pickup && from >= 100) || (type == 1 && from >= 100)
                || (type == 2 && ride.strokeStatus != 105) || (type == 3 && ride.strokeStatus != 110) || type > 3 || type < 0) {
            throw new ApiException(24, "order status does not allow this");
        }
        ride.strokeStatus = pickup ? 20 : type == 1 ? 100 : type == 2 ? 110 : 130;
        if (type == 1) {
            event(s, o.passengerId, 10, o.id);
        } else if (type == 3) {
            event(s, o.passengerId, 3, o.id);
        }
        JsonObject order = new JsonObject();
        order.addProperty("order_id", o.id);
        order.addProperty("stroke_status", ride.strokeStatus);
        JsonObject data = new JsonObject();
        data.add("order", order);
        return StubServer.ok(data);
    }

    // ---- the carpool tab ----

    /** type (1 passenger tab, 2 driver tab). data: banner [{img, url, is_redirect}], index_slogan. */
    static JsonObject slideshow(Req r) {
        int type = r.requireInt("type");
        JsonArray banner = new JsonArray();
        JsonObject page = new JsonObject();
        page.addProperty("img", "");
        page.addProperty("url", "https://share.example/web/carpool/" + type);
        page.addProperty("is_redirect", 1);
        banner.add(page);
        JsonObject data = new JsonObject();
        data.add("banner", banner);
        data.addProperty("index_slogan", type == 1 ? "顺路出行，拼车更省钱" : "顺路带人，分摊油费");
        return StubServer.ok(data);
    }

    /** seat_num, origin_lat/lon, destination_lat/lon (+ city codes). data: price (alone), pinzuo_price (shared). */
    static JsonObject strokePrice(Req r) {
        r.user();
        int seats = r.requireInt("seat_num");
        double km = ExpressBook.km(number(r, "origin_lat"), number(r, "origin_lon"), number(r, "destination_lat"), number(r, "destination_lon"));
        JsonObject data = new JsonObject();
        data.addProperty("price", ExpressBook.money(RideBook.price(km, seats, false)));
        data.addProperty("pinzuo_price", ExpressBook.money(RideBook.price(km, seats, true)));
        return StubServer.ok(data);
    }

    // ---- trips ----

    /** A passenger's (or, certified, a driver's) trip from the request's fields. data.stroke_id. */
    static JsonObject publish(Req r, boolean driver) {
        Store.User u = r.user();
        if (driver && !r.store.ride.isDriver(u.id)) {
            throw new ApiException(20, "车主认证未通过");
        }
        number(r, "origin_lat");
        number(r, "destination_lat");
        r.requireStr("destination");
        if (r.requireInt("seat_num") < 1) {
            throw new ApiException(2, "seat_num must be at least 1");
        }
        long start = r.requireInt("start_time");
        if (!driver && r.integer("latest_time") != null && r.integer("latest_time") < start) {
            throw new ApiException(2, "latest_time before start_time");
        }
        JsonObject fields = r.body.deepCopy();
        fields.remove("uid");
        fields.remove("token");
        RideBook.Stroke s = r.store.ride.addStroke(u.id, driver, fields);
        JsonObject data = new JsonObject();
        data.addProperty("stroke_id", s.id);
        return StubServer.ok(data);
    }

    /** stroke_id and the trip's fields: a waiting trip of one's own takes them. */
    static JsonObject modifyStroke(Req r) {
        RideBook.Stroke s = waitingStroke(r, r.user());
        for (Map.Entry<String, JsonElement> e : r.body.entrySet()) {
            if (!e.getKey().equals("uid") && !e.getKey().equals("token") && !e.getKey().equals("stroke_id")) {
                s.fields.add(e.getKey(), e.getValue());
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("stroke_id", s.id);
        return StubServer.ok(data);
    }

    /** code (2 live ones, 4 all), is_driver, count, by_no. data: stroke (own trips, newest first), more. */
    static JsonObject publishStrokeList(Req r) {
        Store.User u = r.user();
        boolean driver = r.requireInt("is_driver") == 1;
        boolean live = r.requireInt("code") == 2;
        List<JsonObject> list = new ArrayList<>();
        List<RideBook.Stroke> all = r.store.ride.strokes();
        for (int i = all.size() - 1; i >= 0; i--) {
            RideBook.Stroke s = all.get(i);
            if (s.uid != u.id || s.driver != driver || (live && !isLive(r.store, s))) {
                continue;
            }
            JsonObject out = driver ? r.store.ride.driverStroke(r.store, s, null) : r.store.ride.ownStroke(r.store, s);
            if (driver) {
                out.addProperty("stroke_id", s.id);
                // 4 cancelled, 0 no passenger, 3 every passenger at the destination, 2 one aboard, 1 on the way to them.
                List<Store.Order> orders = r.store.ride.orders(r.store, s);
                out.addProperty("is_start", s.cancelled ? 4 : orders.isEmpty() ? 0
                        : orders.stream().allMatch(o -> r.store.ride.ride(o.id).strokeStatus >= 130) ? 3
                        : orders.stream().anyMatch(o -> r.store.ride.ride(o.id).strokeStatus >= 105) ? 2 : 1);
            }
            list.add(out);
        }
        return page(r, list, "stroke");
    }

    /** A trip not cancelled whose order, if any, is not over. */
    private static boolean isLive(Store store, RideBook.Stroke s) {
        if (s.cancelled) {
            return false;
        }
        if (s.driver) {
            return true;
        }
        Store.Order o = s.orderId == null ? null : store.order(s.orderId);
        return o == null || o.status == Store.Order.CANCELLED || store.ride.ride(o.id).strokeStatus < 135;
    }

    /**
     * stroke_id (a waiting passenger trip of one's own), sort (0 most alike, 1 women first, 2
     * earliest, 3 nearest), by_no, count. data: stroke (driver trips with seats for it that leave
     * between an hour before its earliest and an hour after its latest time), more.
     */
    static JsonObject passingDriverList(Req r) {
        RideBook.Stroke p = ownStroke(r, r.user(), false);
        List<RideBook.Stroke> found = new ArrayList<>();
        for (RideBook.Stroke d : r.store.ride.strokes()) {
            if (d.driver && !d.cancelled && d.uid != p.uid && matches(r.store, d, p)) {
                found.add(d);
            }
        }
        int sort = r.integer("sort") == null ? 0 : r.integer("sort");
        found.sort(sort == 3 ? Comparator.comparingDouble(d -> RideBook.km(d, "origin", p, "origin")) : order(r.store, sort == 1 ? 6 : sort, p));
        List<JsonObject> list = new ArrayList<>();
        for (RideBook.Stroke d : found) {
            list.add(r.store.ride.driverStroke(r.store, d, p));
        }
        return page(r, list, "stroke");
    }

    static boolean matches(Store store, RideBook.Stroke driver, RideBook.Stroke passenger) {
        int start = driver.integer("start_time");
        int latest = passenger.integer("latest_time") == 0 ? passenger.integer("start_time") : passenger.integer("latest_time");
        return store.ride.seatsLeft(store, driver) >= passenger.integer("seat_num")
                && start >= passenger.integer("start_time") - 3600 && start <= latest + 3600
                && RideBook.similarity(driver, passenger) > 0;
    }

    /** stroke_id, is_driver. A trip of one's own without a live order is cancelled. */
    static JsonObject cancelStroke(StubServer s, Req r) {
        boolean driver = r.requireInt("is_driver") == 1;
        RideBook.Stroke stroke = ownStroke(r, r.user(), driver);
        if (driver ? !r.store.ride.orders(r.store, stroke).isEmpty() : isTaken(r.store, stroke)) {
            throw new ApiException(24, "the trip has an order; cancel the order");
        }
        stroke.cancelled = true;
        return StubServer.ok();
    }

    /** stroke_id, amount, code (0 the tip becomes amount, 1 amount is added). */
    static JsonObject updateTip(Req r) {
        RideBook.Stroke s = waitingStroke(r, r.user());
        double amount = number(r, "amount");
        double tip = r.requireInt("code") == 1 ? s.dbl("thank_fee") + amount : amount;
        s.fields.addProperty("thank_fee", ExpressBook.money(tip));
        return StubServer.ok();
    }

    /** stroke_id, remark. */
    static JsonObject modifyRemark(Req r) {
        RideBook.Stroke s = waitingStroke(r, r.user());
        s.fields.addProperty("remark", r.str("remark"));
        return StubServer.ok();
    }

    /** sj_stroke_id (a driver's trip), ck_stroke_id (one's waiting trip): the driver hears of it (event 20). */
    static JsonObject inviteDriver(StubServer s, Req r) {
        Store.User u = r.user();
        RideBook.Stroke p = r.store.ride.stroke(r.requireInt("ck_stroke_id"));
        RideBook.Stroke d = r.store.ride.stroke(r.requireInt("sj_stroke_id"));
        if (p == null || d == null || p.driver || !d.driver || d.cancelled) {
            throw new ApiException(1, "trip does not exist");
        }
        if (p.uid != u.id) {
            throw new ApiException(10, "no permission");
        }
        if (isTaken(r.store, p)) {
            throw new ApiException(58, "该行程已被接单");
        }
        if (!matches(r.store, d, p)) {
            throw new ApiException(24, "the driver's trip does not fit");
        }
        p.invited.add(d.id);
        JsonObject info = new JsonObject();
        info.addProperty("sj_stroke_id", p.id);
        JsonObject event = new JsonObject();
        event.addProperty("event_type", 20);
        event.addProperty("order_id", 0);
        event.addProperty("stroke_info", info.toString());
        s.ws().pushRide(d.uid, event);
        return StubServer.ok();
    }

    /**
     * The driver takes a passenger's waiting trip onto their own: ck_stroke_id, sj_stroke_id (0: a
     * new trip along the passenger's, with seat_num seats), seat_num. Makes the order (stroke_status 10) and tells the passenger (event 7).
     * data.stroke_id: the driver's trip. Already taken: 58.
     */
    static JsonObject invite(StubServer s, Req r) {
        Store.User u = r.user();
        RideBook.Stroke p = r.store.ride.stroke(r.requireInt("ck_stroke_id"));
        if (p == null || p.driver || p.cancelled) {
            throw new ApiException(1, "trip does not exist");
        }
        RideBook.Stroke d;
        if (r.requireInt("sj_stroke_id") == 0) {
            // A passenger found nearby: the driver takes them on a new trip along theirs, with seat_num seats free.
            if (!r.store.ride.isDriver(u.id)) {
                throw new ApiException(20, "车主认证未通过");
            }
            JsonObject fields = p.fields.deepCopy();
            fields.addProperty("seat_num", Math.max(r.requireInt("seat_num"), p.integer("seat_num")));
            d = r.store.ride.addStroke(u.id, true, fields);
        } else {
            d = ownStroke(r, u, true, "sj_stroke_id");
        }
        if (isTaken(r.store, p)) {
            throw new ApiException(58, "该行程已被接单");
        }
        if (r.store.ride.seatsLeft(r.store, d) < p.integer("seat_num")) {
            throw new ApiException(24, "not enough seats");
        }
        Store.Order o = takeOrder(r.store, d, p);
        JsonObject event = new JsonObject();
        event.addProperty("event_type", 7);
        event.addProperty("order_id", o.id);
        s.ws().pushRide(p.uid, event);
        JsonObject data = new JsonObject();
        data.addProperty("stroke_id", d.id);
        return StubServer.ok(data);
    }

    static Store.Order takeOrder(Store store, RideBook.Stroke d, RideBook.Stroke p) {
        Store.Order o = new Store.Order();
        o.type = "ride";
        o.status = Store.Order.ACCEPTED;
        o.passengerId = p.uid;
        o.driverId = d.uid;
        o.originAddress = p.str("origin");
        o.originLat = p.str("origin_lat");
        o.originLon = p.str("origin_lon");
        o.cityCode = p.str("origin_citycode");
        o.adcode = p.str("origin_adcode");
        o.createdAt = ExpressBook.now();
        store.addOrder(o);
        RideBook.Ride ride = store.ride.addRide(o.id);
        ride.passengerStroke = p.id;
        ride.driverStroke = d.id;
        p.orderId = o.id;
        return o;
    }

    private static boolean isTaken(Store store, RideBook.Stroke p) {
        Store.Order o = p.orderId == null ? null : store.order(p.orderId);
        return o != null && o.status != Store.Order.CANCELLED;
    }

    /** order_id. data.orderInfo: [the passenger's trip with its driver]. */
    static JsonObject orderDetail(Req r) {
        Store.Order o = rideOrder(r, r.user());
        JsonArray info = new JsonArray();
        info.add(r.store.ride.ownStroke(r.store, r.store.ride.stroke(r.store.ride.ride(o.id).passengerStroke)));
        JsonObject data = new JsonObject();
        data.add("orderInfo", info);
        return StubServer.ok(data);
    }

    // ---- paying ----

    /** The passenger's due: the trip's price and tip. */
    static double fare(Store store, Store.Order o) {
        RideBook.Stroke p = store.ride.stroke(store.ride.ride(o.id).passengerStroke);
        return ExpressBook.round(p.dbl("price") + p.dbl("thank_fee"));
    }

    /** order_id, coupon_id. data: discount_price (due with the coupon), coupon_id, coupon_value. */
    static JsonObject couponPrice(Req r) {
        Store.User u = r.user();
        Store.Order o = rideOrder(r, u);
        ExpressBook.Coupon c = PayApi.coupon(r, u);
        JsonObject data = new JsonObject();
        data.addProperty("discount_price", ExpressBook.money(PayApi.due(fare(r.store, o), c == null ? 0 : c.value)));
        data.addProperty("coupon_id", c == null ? 0 : c.id);
        data.addProperty("coupon_value", ExpressBook.money(c == null ? 0 : c.value));
        return StubServer.ok(data);
    }

    /**
     * order_id, pay_code (1 WeChat, 2 Alipay: a charge for the payment SDK, not paid; 4 balance; 6
     * the coupon covers it), coupon_id. Only once the driver is at the pick-up point (100), else 24.
     * Paid: stroke_status 105, order under way, the driver hears it (event 16).
     */
    static JsonObject boardingAndPay(StubServer s, Req r) {
        Store.User u = r.user();
        Store.Order o = rideOrder(r, u);
        RideBook.Ride ride = r.store.ride.ride(o.id);
        if (ride.strokeStatus != 100 || o.status != Store.Order.ACCEPTED) {
            throw new ApiException(24, "order status does not allow this");
        }
        ExpressBook.Coupon c = PayApi.coupon(r, u);
        double due = PayApi.due(fare(r.store, o), c == null ? 0 : c.value);
        int payCode = r.requireInt("pay_code");
        if (payCode == 1 || payCode == 2) {
            if (due > 0) {
                return PayApi.charge(payCode, "ride-" + o.id, due);
            }
        } else if (payCode == 4) {
            if (u.balance < due) {
                throw new ApiException(ApiException.BALANCE_SHORT, "余额不足");
            }
            u.balance = ExpressBook.round(u.balance - due);
        } else if (payCode == 6) {
            if (c == null || due > 0) {
                throw new ApiException(2, "the coupon does not cover the fare");
            }
        } else {
            throw new ApiException(2, "unknown pay_code");
        }
        if (c != null) {
            r.store.express.markCouponUsed(c.id);
            ride.couponId = c.id;
            ride.couponValue = c.value;
        }
        ride.payCode = payCode;
        ride.paid = due;
        ride.strokeStatus = 105;
        o.status = Store.Order.ON_TRIP;
        event(s, o.driverId, 16, o.id);
        return PayApi.paid();
    }

    /** order_id. At the destination (130) the passenger gets off: 135, order paid (4); the driver hears it (event 17). */
    static JsonObject arriveAndGetOff(StubServer s, Req r) {
        Store.Order o = rideOrder(r, r.user());
        RideBook.Ride ride = r.store.ride.ride(o.id);
        if (ride.strokeStatus != 130) {
            throw new ApiException(24, "order status does not allow this");
        }
        ride.strokeStatus = 135;
        o.status = Store.Order.PAID;
        event(s, o.driverId, 17, o.id);
        return StubServer.ok();
    }

    /** order_id. data: total_price, pay_code, pay_price, coupon_value, thank_fee. */
    static JsonObject priceDetailed(Req r) {
        Store.Order o = rideOrder(r, r.user());
        RideBook.Ride ride = r.store.ride.ride(o.id);
        RideBook.Stroke p = r.store.ride.stroke(ride.passengerStroke);
        JsonObject data = new JsonObject();
        data.addProperty("total_price", ExpressBook.money(fare(r.store, o)));
        data.addProperty("pay_code", ride.payCode);
        data.addProperty("pay_price", ExpressBook.money(ride.paid));
        data.addProperty("coupon_value", ExpressBook.money(ride.couponValue));
        data.addProperty("thank_fee", ExpressBook.money(p.dbl("thank_fee")));
        return StubServer.ok(data);
    }

    // ---- cancelling ----

    /** data: system_time (s), liquidated_damages_time (minutes before the start when cancelling costs; setting ride_damages_minutes, 30). */
    static JsonObject systemConfiguration(Req r) {
        r.user();
        JsonObject data = new JsonObject();
        data.addProperty("system_time", ExpressBook.now());
        data.addProperty("liquidated_damages_time", damagesMinutes(r.store));
        return StubServer.ok(data);
    }

    private static int damagesMinutes(Store store) {
        String value = store.setting("ride_damages_minutes");
        return value.isEmpty() ? 30 : Integer.parseInt(value);
    }

    /**
     * The fee for cancelling one's taken trip (the latest) now: a fifth of the fare, at least 5
     * yuan, once the start is nearer than liquidated_damages_time, else 0. data: amount, order_sn.
     */
    static JsonObject breachMoney(Req r) {
        Store.User u = r.user();
        Store.Order o = null;
        for (RideBook.Stroke p : r.store.ride.strokes()) {
            if (!p.driver && p.uid == u.id && isTaken(r.store, p)) {
                o = r.store.order(p.orderId);
            }
        }
        if (o == null) {
            throw new ApiException(24, "no order to cancel");
        }
        RideBook.Ride ride = r.store.ride.ride(o.id);
        RideBook.Stroke p = r.store.ride.stroke(ride.passengerStroke);
        boolean late = ExpressBook.now() + damagesMinutes(r.store) * 60L >= p.integer("start_time");
        ride.breachAmount = late ? ExpressBook.round(Math.max(5, fare(r.store, o) / 5)) : 0;
        ride.breachSn = "RB" + o.id + "-" + ExpressBook.now();
        JsonObject data = new JsonObject();
        data.addProperty("amount", ExpressBook.money(ride.breachAmount));
        data.addProperty("order_sn", ride.breachSn);
        return StubServer.ok(data);
    }

    /**
     * order_id, pay_code (1/2 a charge for the SDK; 4 balance), pay_price, order_sn (from
     * breachOfContractMoney). Paid by balance: the order is cancelled by the passenger.
     */
    static JsonObject payBreach(Req r) {
        Store.User u = r.user();
        Store.Order o = rideOrder(r, u);
        RideBook.Ride ride = r.store.ride.ride(o.id);
        if (ride.breachSn == null || !ride.breachSn.equals(r.str("order_sn")) || o.status == Store.Order.CANCELLED) {
            throw new ApiException(24, "no fee is due on this order");
        }
        int payCode = r.requireInt("pay_code");
        if (payCode == 1 || payCode == 2) {
            return PayApi.charge(payCode, ride.breachSn, ride.breachAmount);
        }
        if (payCode != 4) {
            throw new ApiException(2, "unknown pay_code");
        }
        if (u.balance < ride.breachAmount) {
            throw new ApiException(ApiException.BALANCE_SHORT, "余额不足");
        }
        u.balance = ExpressBook.round(u.balance - ride.breachAmount);
        ride.breachPaid = true;
        o.status = Store.Order.CANCELLED;
        r.store.ride.stroke(ride.passengerStroke).cancelled = true;
        ride.whoCancel = 1;
        return PayApi.paid();
    }

    /**
     * order_id, is_driver, reason. The passenger cancels free only while no fee is due (else 24),
     * which ends the trip; the driver cancels before the passenger boarded, and the passenger's
     * trip waits for a driver again. The other side hears it (4 / 5).
     */
    static JsonObject cancelOrder(StubServer s, Req r) {
        Store.User u = r.user();
        boolean driver = r.requireInt("is_driver") == 1;
        Store.Order o = r.store.order(r.requireInt("order_id"));
        if (o == null || !"ride".equals(o.type)) {
            throw new ApiException(1, "order does not exist");
        }
        if ((driver ? o.driverId : o.passengerId) != u.id) {
            throw new ApiException(10, "no permission");
        }
        RideBook.Ride ride = r.store.ride.ride(o.id);
        RideBook.Stroke p = r.store.ride.stroke(ride.passengerStroke);
        boolean late = ExpressBook.now() + damagesMinutes(r.store) * 60L >= p.integer("start_time");
        if (o.status != Store.Order.ACCEPTED || (!driver && late)) {
            throw new ApiException(24, "order status does not allow this");
        }
        o.status = Store.Order.CANCELLED;
        ride.whoCancel = driver ? 2 : 1;
        ride.cancelReason = r.str("reason");
        // A driver's cancel puts the passenger's trip back to waiting; the passenger's ends it.
        p.cancelled = !driver;
        event(s, driver ? o.passengerId : o.driverId, driver ? 4 : 5, o.id);
        return StubServer.ok();
    }

    /** order_id, reasons: why a cancelled order of one's own was cancelled. */
    static JsonObject commitReason(Req r) {
        Store.Order o = rideOrder(r, r.user());
        if (o.status != Store.Order.CANCELLED) {
            throw new ApiException(24, "order status does not allow this");
        }
        r.store.ride.ride(o.id).cancelReason = r.requireStr("reasons");
        return StubServer.ok();
    }

    // ---- ratings ----

    /** order_id, is_driver, rank (1-5), content, label. Once each side, after getting off (4). */
    static JsonObject setEvaluate(StubServer s, Req r) {
        Store.User u = r.user();
        int isDriver = r.requireInt("is_driver");
        Store.Order o = r.store.order(r.requireInt("order_id"));
        if (o == null || !"ride".equals(o.type)) {
            throw new ApiException(1, "order does not exist");
        }
        if ((isDriver == 1 ? o.driverId : o.passengerId) != u.id) {
            throw new ApiException(10, "no permission");
        }
        RideBook.Ride ride = r.store.ride.ride(o.id);
        int rank = r.requireInt("rank");
        if (ride.strokeStatus != 135 || ride.comments.containsKey(isDriver) || rank < 1 || rank > 5) {
            throw new ApiException(24, "order status does not allow this");
        }
        JsonObject comment = new JsonObject();
        comment.addProperty("rank", rank);
        comment.addProperty("content", r.str("content"));
        comment.addProperty("label", r.str("label"));
        ride.comments.put(isDriver, comment);
        o.status = ride.comments.size() == 2 ? Store.Order.ENDED : isDriver == 1 ? Store.Order.DRIVER_COMMENTED : Store.Order.COMMENTED;
        if (isDriver == 0) {
            event(s, o.driverId, 15, o.id);
        }
        return StubServer.ok();
    }

    /** order_id, is_driver (the side asking). data: price, user_info (the other side), my_comment, he_comment (null until given). */
    static JsonObject getEvaluate(Req r) {
        Store.User u = r.user();
        int isDriver = r.requireInt("is_driver");
        Store.Order o = r.store.order(r.requireInt("order_id"));
        if (o == null || !"ride".equals(o.type) || (isDriver == 1 ? o.driverId : o.passengerId) != u.id) {
            throw new ApiException(1, "order does not exist");
        }
        RideBook.Ride ride = r.store.ride.ride(o.id);
        int other = isDriver == 1 ? o.passengerId : o.driverId;
        JsonObject info = new JsonObject();
        RideBook.person(info, r.store.user(other));
        r.store.ride.car(info, o.driverId);
        JsonObject data = new JsonObject();
        data.addProperty("price", ExpressBook.money(fare(r.store, o)));
        data.add("user_info", info);
        data.add("my_comment", ride.comments.get(isDriver));
        data.add("he_comment", ride.comments.get(1 - isDriver));
        return StubServer.ok(data);
    }

    // ---- common routes ----

    /** service_type 11, is_driver, by_no. data: route (one's routes for that side), more. */
    static JsonObject routeList(Req r) {
        Store.User u = r.user();
        int isDriver = r.requireInt("is_driver");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject route : r.store.ride.routes()) {
            if (Req.integer(route, "user_id") == u.id && Req.integer(route, "is_driver") == isDriver) {
                list.add(route.deepCopy());
            }
        }
        return page(r, list, "route");
    }

    /** origin*, destination*, start_time (s, only its time of day counts), label, is_driver, [route_id]: adds or changes a route. */
    static JsonObject addRoute(Req r) {
        Store.User u = r.user();
        Integer id = r.integer("route_id");
        JsonObject route = r.body.deepCopy();
        route.remove("uid");
        route.remove("token");
        route.remove("route_id");
        route.addProperty("user_id", u.id);
        r.requireStr("origin");
        r.requireStr("destination");
        number(r, "origin_lat");
        number(r, "destination_lat");
        for (String end : new String[]{"origin", "destination"}) {
            Store.Place place = placeOf(r, end);
            route.addProperty(end + "_city", place == null ? "" : place.cityname);
            route.addProperty(end + "_citycode", place == null ? "" : place.citycode);
            route.addProperty(end + "_district", place == null ? "" : place.adname);
        }
        if (id != null) {
            ownRoute(r, u, id);
            route.addProperty("id", id);
        }
        r.store.ride.putRoute(route);
        return StubServer.ok();
    }

    /**
     * The map's place that has the end's adcode (null when none has it); without an adcode (a start
     * at the phone's location sends none), the place nearest the end's coordinates.
     */
    private static Store.Place placeOf(Req r, String end) {
        String adcode = r.str(end + "_adcode");
        if (adcode == null || adcode.isEmpty()) {
            double lat = number(r, end + "_lat");
            double lon = number(r, end + "_lon");
            return r.store.places().stream().min(Comparator.comparingDouble(p -> AmapApi.distance(lon, lat, p.lon, p.lat))).orElse(null);
        }
        for (Store.Place p : r.store.places()) {
            if (adcode.equals(p.adcode)) {
                return p;
            }
        }
        return null;
    }

    static JsonObject deleteRoute(Req r) {
        int id = r.requireInt("route_id");
        ownRoute(r, r.user(), id);
        r.store.ride.removeRoute(id);
        return StubServer.ok();
    }

    private static JsonObject ownRoute(Req r, Store.User u, int id) {
        JsonObject route = r.store.ride.route(id);
        if (route == null) {
            throw new ApiException(1, "route does not exist");
        }
        if (Req.integer(route, "user_id") != u.id) {
            throw new ApiException(10, "no permission");
        }
        return route;
    }

    /** A route as a trip (for matching), leaving on date ("yyyy-MM-dd") at the route's time of day. */
    static RideBook.Stroke routeStroke(JsonObject route, String date) {
        RideBook.Stroke s = new RideBook.Stroke();
        s.fields = route;
        long time = Req.integer(route, "start_time") == null ? 0 : Req.integer(route, "start_time");
        java.util.Calendar at = java.util.Calendar.getInstance();
        at.setTimeInMillis(time * 1000);
        try {
            java.util.Calendar day = java.util.Calendar.getInstance();
            day.setTime(new java.text.SimpleDateFormat("yyyy-MM-dd").parse(date));
            day.set(java.util.Calendar.HOUR_OF_DAY, at.get(java.util.Calendar.HOUR_OF_DAY));
            day.set(java.util.Calendar.MINUTE, at.get(java.util.Calendar.MINUTE));
            s.fields = route.deepCopy();
            s.fields.addProperty("start_time", day.getTimeInMillis() / 1000);
            s.fields.addProperty("seat_num", 1);
        } catch (java.text.ParseException e) {
            throw new ApiException(2, "date is not yyyy-MM-dd");
        }
        return s;
    }

    /** route_id (a passenger route of one's own), date, sort (see order), by_no. data: stroke (driver trips along it that day), more. */
    static JsonObject routeDrivers(Req r) {
        RideBook.Stroke p = routeStroke(ownRoute(r, r.user(), r.requireInt("route_id")), r.requireStr("date"));
        List<RideBook.Stroke> found = new ArrayList<>();
        for (RideBook.Stroke d : r.store.ride.strokes()) {
            if (d.driver && !d.cancelled && d.uid != p.integer("user_id") && matches(r.store, d, p)) {
                found.add(d);
            }
        }
        found.sort(order(r.store, r.integer("sort") == null ? 0 : r.integer("sort"), p));
        List<JsonObject> list = new ArrayList<>();
        for (RideBook.Stroke d : found) {
            list.add(r.store.ride.driverStroke(r.store, d, p));
        }
        return page(r, list, "stroke");
    }

    /**
     * route_id, seat_num, is_pooling, price, sj_stroke_id: publishes the route as a waiting trip of
     * the passenger's (at the driver trip's day) and invites that driver.
     */
    static JsonObject routeInvitee(StubServer s, Req r) {
        Store.User u = r.user();
        RideBook.Stroke d = r.store.ride.stroke(r.requireInt("sj_stroke_id"));
        if (d == null || !d.driver || d.cancelled) {
            throw new ApiException(1, "trip does not exist");
        }
        String day = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(d.integer("start_time") * 1000L));
        JsonObject fields = routeStroke(ownRoute(r, u, r.requireInt("route_id")), day).fields;
        fields.remove("id");
        fields.addProperty("seat_num", r.requireInt("seat_num"));
        fields.addProperty("is_pooling", r.requireInt("is_pooling"));
        fields.addProperty("price", r.requireStr("price"));
        fields.addProperty("latest_time", fields.get("start_time").getAsLong() + 3600);
        RideBook.Stroke p = r.store.ride.addStroke(u.id, false, fields);
        JsonObject body = new JsonObject();
        body.addProperty("uid", u.id);
        body.addProperty("token", u.token);
        body.addProperty("sj_stroke_id", d.id);
        body.addProperty("ck_stroke_id", p.id);
        return inviteDriver(s, new Req(r.path, r.method, body, r.query, r.store));
    }

    // ---- orders, homepages and follows ----

    /** by_no, is_driver, service_type 11: one's ride orders on that side, newest first (OrderEntity's orders). */
    static JsonObject orderList(Req r) {
        Store.User u = r.user();
        if (r.requireInt("service_type") != 11) {
            return AppApi.orderList(r);
        }
        boolean driver = r.requireInt("is_driver") == 1;
        List<JsonObject> list = new ArrayList<>();
        for (RideBook.Stroke p : r.store.ride.strokes()) {
            Store.Order o = p.orderId == null ? null : r.store.order(p.orderId);
            if (o == null || (driver ? o.driverId : o.passengerId) != u.id) {
                continue;
            }
            list.add(0, orderItem(r, p, o));
        }
        return page(r, list, "orders");
    }

    /** A ride order as the order lists show it (also the drawer's list of all one's orders). */
    static JsonObject orderItem(Req r, RideBook.Stroke p, Store.Order o) {
        JsonObject item = new JsonObject();
        item.addProperty("order_id", o.id);
        item.addProperty("service_type", 11);
        item.addProperty("is_pooling", p.integer("is_pooling"));
        item.addProperty("start_time", p.str("start_time"));
        item.addProperty("seat_num", p.integer("seat_num"));
        item.addProperty("price", ExpressBook.money(fare(r.store, o)));
        item.addProperty("order_status", o.status);
        JsonObject from = new JsonObject();
        from.addProperty("address", p.str("origin"));
        JsonObject to = new JsonObject();
        to.addProperty("address", p.str("destination"));
        item.add("location", from);
        item.add("destination", to);
        JsonObject employer = new JsonObject();
        RideBook.person(employer, r.store.user(o.passengerId));
        item.add("employer", employer);
        return item;
    }

    /** [v_uid], is_driver: one's own (or v_uid's) homepage. */
    static JsonObject homepage(Req r) {
        Store.User u = r.user();
        Integer other = r.integer("v_uid");
        Store.User who = other == null ? u : r.store.user(other);
        if (who == null) {
            throw new ApiException(11, "user does not exist");
        }
        JsonObject data = new JsonObject();
        RideBook.person(data, who);
        r.store.ride.car(data, who.id);
        int fans = 0;
        for (int id = 1; r.store.user(id) != null; id++) {
            if (r.store.ride.follows(id).contains(who.id)) {
                fans++;
            }
        }
        int rides = 0;
        for (RideBook.Stroke p : r.store.ride.strokes()) {
            Store.Order o = p.orderId == null ? null : r.store.order(p.orderId);
            if (o != null && o.status != Store.Order.CANCELLED && (o.passengerId == who.id || o.driverId == who.id)) {
                rides++;
            }
        }
        data.addProperty("concern_num", r.store.ride.follows(who.id).size());
        data.addProperty("fans_num", fans);
        data.addProperty("order_num", rides);
        data.addProperty("is_concern", r.store.ride.follows(u.id).contains(who.id) ? 1 : 0);
        return StubServer.ok(data);
    }

    /** f_uid, type (1 follow, 0 stop). data.is_mutually: whether both now follow each other. */
    static JsonObject concern(Req r) {
        Store.User u = r.user();
        int other = r.requireInt("f_uid");
        if (r.store.user(other) == null || other == u.id) {
            throw new ApiException(11, "user does not exist");
        }
        if (r.requireInt("type") == 1) {
            r.store.ride.follows(u.id).add(other);
        } else {
            r.store.ride.follows(u.id).remove(other);
        }
        JsonObject data = new JsonObject();
        data.addProperty("is_mutually", r.store.ride.follows(u.id).contains(other) && r.store.ride.follows(other).contains(u.id) ? 1 : 0);
        return StubServer.ok(data);
    }

    /** type (1 whom one follows, 2 who follows one, 3 both), by_no. data: concerns, more. */
    static JsonObject followerList(Req r) {
        Store.User u = r.user();
        int type = r.requireInt("type");
        List<JsonObject> list = new ArrayList<>();
        for (int id = 1; r.store.user(id) != null; id++) {
            boolean mine = r.store.ride.follows(u.id).contains(id);
            boolean theirs = r.store.ride.follows(id).contains(u.id);
            if ((type == 1 && mine) || (type == 2 && theirs) || (type == 3 && (mine || theirs))) {
                JsonObject person = new JsonObject();
                RideBook.person(person, r.store.user(id));
                person.addProperty("is_mutually", mine && theirs ? 1 : 0);
                list.add(person);
            }
        }
        return page(r, list, "concerns");
    }

    // ---- helpers ----

    static void event(StubServer s, Integer uid, int type, int orderId) {
        if (uid != null) {
            JsonObject event = new JsonObject();
            event.addProperty("event_type", type);
            event.addProperty("order_id", orderId);
            s.ws().pushRide(uid, event);
        }
    }

    /** Page by_no (from 1) of count (default 20) items as data.<key> with data.more (1 when more follow). */
    static JsonObject page(Req r, List<JsonObject> all, String key) {
        int page = r.positive("by_no", 1);
        int count = r.positive("count", PAGE);
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * count; i < Math.min(all.size(), page * count); i++) {
            items.add(all.get(i));
        }
        JsonObject data = new JsonObject();
        data.add(key, items);
        data.addProperty("more", all.size() > page * count ? 1 : 0);
        return StubServer.ok(data);
    }

    static double number(Req r, String key) {
        Double value = r.dbl(key);
        if (value == null) {
            throw new ApiException(2, "missing or invalid " + key);
        }
        return value;
    }

    /** One's own trip (passenger or driver) named by stroke_id (or the given key). */
    static RideBook.Stroke ownStroke(Req r, Store.User u, boolean driver, String... key) {
        RideBook.Stroke s = r.store.ride.stroke(r.requireInt(key.length > 0 ? key[0] : "stroke_id"));
        if (s == null || s.driver != driver || s.cancelled) {
            throw new ApiException(1, "trip does not exist");
        }
        if (s.uid != u.id) {
            throw new ApiException(10, "no permission");
        }
        return s;
    }

    /** One's own passenger trip that no driver has taken. */
    static RideBook.Stroke waitingStroke(Req r, Store.User u) {
        RideBook.Stroke s = ownStroke(r, u, false);
        if (isTaken(r.store, s)) {
            throw new ApiException(58, "该行程已被接单");
        }
        return s;
    }

    /** A ride order of the user's as passenger. */
    static Store.Order rideOrder(Req r, Store.User u) {
        Store.Order o = OrderApi.ownOrder(r, u);
        if (!"ride".equals(o.type)) {
            throw new ApiException(1, "order does not exist");
        }
        return o;
    }
}
