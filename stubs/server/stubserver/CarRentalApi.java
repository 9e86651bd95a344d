// Stand-in for the app's backend server (for tests and local runs).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Car rental: the renter's home, search, quotes, orders, payment and reviews, and the owner's cars
 * and orders. /_stub/rental_* stand in for the back office (setting a user's verification,
 * reviewing a car, handing a car over).
 */
public final class CarRentalApi {
    private static final int PAGE = 10;

    private CarRentalApi() {
    }

    static void register(StubServer s) {
        s.api("carrental/userIndex", CarRentalApi::userIndex);
        s.api("carrental/carList", CarRentalApi::carList);
        s.api("carrental/carDetail", CarRentalApi::carDetail);
        s.api("carrental/startRent", CarRentalApi::startRent);
        s.api("carrental/confirmOrder", CarRentalApi::confirmOrder);
        s.api("carrental/selectCoupon", CarRentalApi::selectCoupon);
        s.api("mycoupon/mycouponlists", CarRentalApi::coupons);
        s.api("carrental/pay", CarRentalApi::pay);
        s.api("carrental/orderList", CarRentalApi::orderList);
        s.api("carrental/orderDetail", CarRentalApi::orderDetail);
        s.api("carrental/cancelOrder", CarRentalApi::cancelOrder);
        s.api("carrental/evaluation", CarRentalApi::evaluation);
        s.api("carrental/ownerIndex", CarRentalApi::ownerIndex);
        s.api("carrental/ownerCarList", CarRentalApi::ownerCarList);
        s.api("carrental/updateCarState", CarRentalApi::updateCarState);
        s.api("carrental/carInfo", CarRentalApi::carInfo);
        s.api("carrental/addCar", CarRentalApi::addCar);
        s.api("carrental/ownerOrderList", CarRentalApi::ownerOrderList);
        s.api("carrental/ownerOrderDetail", CarRentalApi::ownerOrderDetail);
        s.amap("config/district", CarRentalApi::district);
        s.admin("rental_certify", CarRentalApi::adminCertify);
        s.admin("rental_car", CarRentalApi::adminCar);
        s.admin("rental_order", CarRentalApi::adminOrder);
        seed(s.store());
    }

    // The verification and deposit (shared/..., the user's shared_* fields) are the car sharing
    // account's, which ShareApi serves; the car brands and models are the catalogue RideApi serves.

    // ---- renter ----

    /** good_car: the two most rented cars on offer; recommend: the three newest; order: the renter's latest order. */
    static JsonObject userIndex(Req r) {
        Store.User u = r.user();
        RentalBook book = r.store.rental;
        List<RentalBook.Car> offered = offered(book);
        List<RentalBook.Car> popular = new ArrayList<>(offered);
        popular.sort(Comparator.comparingInt((RentalBook.Car c) -> book.useCount(c.id)).reversed());
        JsonArray good = new JsonArray();
        for (RentalBook.Car c : popular.subList(0, Math.min(2, popular.size()))) {
            JsonObject o = new JsonObject();
            o.addProperty("device_id", c.deviceId());
            o.addProperty("car_images", c.images.isEmpty() ? "" : c.images.get(0));
            o.addProperty("car_model", c.model);
            o.addProperty("pai_liang", c.paiLiang);
            o.addProperty("day_price", ExpressBook.money(c.dayPrice));
            good.add(o);
        }
        JsonArray recommend = new JsonArray();
        for (int i = offered.size() - 1; i >= 0 && recommend.size() < 3; i--) {
            RentalBook.Car c = offered.get(i);
            JsonObject o = new JsonObject();
            o.addProperty("image", c.images.isEmpty() ? "" : c.images.get(0));
            o.addProperty("title", c.model);
            o.addProperty("body", c.address + " ￥" + ExpressBook.money(c.dayPrice) + "/天");
            recommend.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("good_car", good);
        data.add("recommend", recommend);
        RentalBook.Rental latest = null;
        for (RentalBook.Rental o : book.rentals.values()) {
            if (o.renterId == u.id && o.state != -1) {
                latest = o;
            }
        }
        if (latest != null) {
            JsonObject order = new JsonObject();
            order.addProperty("order_id", latest.id);
            order.addProperty("state", latest.state);
            order.addProperty("pay_status", latest.payStatus);
            order.addProperty("price", ExpressBook.money(latest.due()));
            data.add("order", order);
        }
        return StubServer.ok(data);
    }

    /**
     * city, car_model (brand and model, "" all), area (adcode, "" all), start_price/end_price (day
     * price, "" open), lat/lng, page (from 1), soft (0 nearest, 1 cheapest, 2 dearest, 3 most
     * rented, 4 least rented). data.result.data: a page of cars on offer.
     */
    static JsonObject carList(Req r) {
        r.user();
        RentalBook book = r.store.rental;
        String city = r.str("city");
        String model = r.str("car_model");
        String area = r.str("area");
        Double from = r.dbl("start_price");
        Double to = r.dbl("end_price");
        double lat = r.dbl("lat") == null ? 0 : r.dbl("lat");
        double lng = r.dbl("lng") == null ? 0 : r.dbl("lng");
        List<RentalBook.Car> found = new ArrayList<>();
        for (RentalBook.Car c : offered(book)) {
            boolean match = (city.isEmpty() || city.equals(c.city))
                    && (model.isEmpty() || c.model.replace(" ", "").contains(model.replace(" ", "")))
                    && (area.isEmpty() || area.equals(c.area))
                    && (from == null || c.dayPrice >= from) && (to == null || c.dayPrice <= to);
            if (match) {
                found.add(c);
            }
        }
        int soft = r.integer("soft") == null ? 0 : r.integer("soft");
        Comparator<RentalBook.Car> order;
        switch (soft) {
            case 1:
                order = Comparator.comparingDouble(c -> c.dayPrice);
                break;
            case 2:
                order = Comparator.comparingDouble((RentalBook.Car c) -> c.dayPrice).reversed();
                break;
            case 3:
                order = Comparator.comparingInt((RentalBook.Car c) -> book.useCount(c.id)).reversed();
                break;
            case 4:
                order = Comparator.comparingInt(c -> book.useCount(c.id));
                break;
            default:
                order = Comparator.comparingDouble(c -> ExpressBook.km(lat, lng, c.lat, c.lng));
        }
        found.sort(order);
        JsonArray rows = new JsonArray();
        for (RentalBook.Car c : page(found, r)) {
            JsonObject o = new JsonObject();
            o.addProperty("device_id", c.deviceId());
            o.addProperty("car_images", c.images.isEmpty() ? "" : c.images.get(0));
            o.addProperty("car_model", c.model);
            o.addProperty("plate_number", c.plate);
            o.addProperty("che_liang_yan_se", c.color);
            o.addProperty("zuo_wei_shu", c.seats);
            o.addProperty("day_price", ExpressBook.money(c.dayPrice));
            o.addProperty("use_count", book.useCount(c.id));
            rows.add(o);
        }
        JsonObject result = new JsonObject();
        result.add("data", rows);
        JsonObject data = new JsonObject();
        data.add("result", result);
        return StubServer.ok(data);
    }

    /** device_id, page: the car, its owner, its booked periods and a page of its reviews. */
    static JsonObject carDetail(Req r) {
        r.user();
        RentalBook book = r.store.rental;
        RentalBook.Car c = car(r);
        Store.User owner = r.store.user(c.ownerId);
        JsonObject data = new JsonObject();
        data.addProperty("device_id", c.deviceId());
        data.add("car_images", strings(c.images));
        data.addProperty("car_model", c.model);
        data.addProperty("plate_number", c.plate);
        data.addProperty("day_price", ExpressBook.money(c.dayPrice));
        data.addProperty("month_price", ExpressBook.money(c.monthPrice));
        data.addProperty("use_count", book.useCount(c.id));
        data.addProperty("address", c.address);
        data.addProperty("lat", c.lat);
        data.addProperty("lng", c.lng);
        data.addProperty("owner_name", owner == null ? "" : owner.nickname);
        data.addProperty("owner_avatar", "");
        data.addProperty("fulfil_rate", fulfilRate(book, c));
        data.addProperty("bian_su_xiang", c.bianSuXiang);
        data.addProperty("pai_liang", c.paiLiang);
        data.addProperty("you_xing", c.youXing);
        data.addProperty("description", c.description);
        JsonArray used = new JsonArray();
        List<RentalBook.Rental> reviewed = new ArrayList<>();
        for (RentalBook.Rental o : book.bookings(c.id)) {
            if (o.state != 2) {
                JsonObject period = new JsonObject();
                period.addProperty("start_date", o.start.format(RentalBook.TIME));
                period.addProperty("end_date", o.end.format(RentalBook.TIME));
                used.add(period);
            }
            if (o.scope != null) {
                reviewed.add(0, o);
            }
        }
        data.add("used_time", used);
        JsonArray replies = new JsonArray();
        for (RentalBook.Rental o : page(reviewed, r)) {
            Store.User renter = r.store.user(o.renterId);
            JsonObject reply = new JsonObject();
            reply.addProperty("nickname", renter == null ? "" : renter.nickname);
            reply.addProperty("avatar", "");
            reply.addProperty("created_at", o.end.format(RentalBook.TIME));
            reply.addProperty("scope", o.scope);
            reply.add("flag", o.flag);
            replies.add(reply);
        }
        JsonObject replys = new JsonObject();
        replys.add("data", replies);
        replys.addProperty("per_page", PAGE);
        data.add("replys", replys);
        data.addProperty("reply_count", String.valueOf(reviewed.size()));
        return StubServer.ok(data);
    }

    /**
     * device_id, start_date, end_date ("yyyy-MM-dd HH:mm:ss"): the quote. Days count whole 24 hours,
     * a started day counted; a period that meets a booking: 24.
     */
    static JsonObject startRent(Req r) {
        Store.User u = r.user();
        requireVerified(u);
        RentalBook.Car c = car(r);
        RentalBook.Rental quote = quote(r, c);
        JsonObject data = new JsonObject();
        data.add("car_images", strings(c.images));
        data.addProperty("car_model", c.model);
        data.addProperty("plate_number", c.plate);
        data.addProperty("pai_liang", c.paiLiang);
        data.addProperty("address", c.address);
        data.addProperty("jiaoche_address", c.address);
        data.addProperty("start_time", quote.start.format(RentalBook.TIME));
        data.addProperty("end_time", quote.end.format(RentalBook.TIME));
        data.addProperty("car_price", quote.carPrice);
        data.addProperty("platform_price", quote.platformPrice);
        data.addProperty("fees", quote.fees);
        data.addProperty("total_price", quote.total);
        data.addProperty("coupon_count", r.store.express.usableCouponCount(u.id));
        return StubServer.ok(data);
    }

    /** As startRent, plus coupon_id (0 none): places the order, unpaid. data: order_id, price (due). */
    static JsonObject confirmOrder(Req r) {
        Store.User u = r.user();
        requireVerified(u);
        RentalBook.Car c = car(r);
        RentalBook.Rental o = quote(r, c);
        Integer couponId = r.integer("coupon_id");
        if (couponId != null && couponId != 0) {
            ExpressBook.Coupon coupon = r.store.express.usableCoupon(u.id, couponId);
            if (coupon == null) {
                throw new ApiException(2, "unknown or used coupon");
            }
            o.couponId = coupon.id;
            o.couponValue = Math.min(coupon.value, o.total);
        }
        Store.Order base = new Store.Order();
        base.type = "carrental";
        base.passengerId = u.id;
        base.createdAt = ExpressBook.now();
        r.store.addOrder(base);
        o.id = base.id;
        o.sn = "CR" + base.createdAt + base.id;
        o.renterId = u.id;
        o.createdAt = LocalDateTime.now().format(RentalBook.TIME);
        r.store.rental.rentals.put(o.id, o);
        JsonObject data = new JsonObject();
        data.addProperty("order_id", o.id);
        data.addProperty("price", ExpressBook.money(o.due()));
        return StubServer.ok(data);
    }

    /** coupon_id, total_price: data.price (due) and data.offer_price (the coupon's part). */
    static JsonObject selectCoupon(Req r) {
        Store.User u = r.user();
        ExpressBook.Coupon coupon = r.store.express.usableCoupon(u.id, r.requireInt("coupon_id"));
        Double total = r.dbl("total_price");
        if (coupon == null || total == null) {
            throw new ApiException(2, "unknown coupon or missing total_price");
        }
        double offer = Math.min(coupon.value, total);
        JsonObject data = new JsonObject();
        data.addProperty("price", ExpressBook.round(total - offer));
        data.addProperty("offer_price", offer);
        return StubServer.ok(data);
    }

    /** count, by_no (page from 1), service_type: the user's unused coupons. data.my_coupon, data.more (1 while pages follow). */
    static JsonObject coupons(Req r) {
        Store.User u = r.user();
        int count = r.integer("count") == null ? PAGE : r.integer("count");
        int pageNo = r.positive("by_no", 1);
        int serviceType = r.integer("service_type") == null ? 0 : r.integer("service_type");
        List<ExpressBook.Coupon> usable = new ArrayList<>();
        for (int id = 1; usable.size() < r.store.express.usableCouponCount(u.id); id++) {
            ExpressBook.Coupon c = r.store.express.usableCoupon(u.id, id);
            if (c != null) {
                usable.add(c);
            }
        }
        JsonArray list = new JsonArray();
        for (int i = (pageNo - 1) * count; i < usable.size() && i < pageNo * count; i++) {
            ExpressBook.Coupon c = usable.get(i);
            JsonObject o = new JsonObject();
            o.addProperty("id", c.id);
            o.addProperty("name", c.name);
            o.addProperty("type", 1);
            o.addProperty("value", ExpressBook.money(c.value));
            o.addProperty("service_type", serviceType);
            o.addProperty("use_limit", c.useLimit);
            o.addProperty("use_date", (c.endAt - c.startAt) / 86400);
            o.addProperty("start_at", c.startAt);
            o.addProperty("end_at", c.endAt);
            list.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("my_coupon", list);
        data.addProperty("more", usable.size() > pageNo * count ? 1 : 0);
        return StubServer.ok(data);
    }

    /**
     * order_id, pay_code: 4 balance, 6 nothing due, 1 WeChat / 2 Alipay (data.charge as text for the
     * payment SDK; the order stays unpaid). Paid or cancelled: 24; balance too low: BALANCE_SHORT.
     */
    static JsonObject pay(Req r) {
        Store.User u = r.user();
        RentalBook.Rental o = ownRental(r, u);
        if (o.state != 0 || o.payStatus != 0) {
            throw new ApiException(24, "order status does not allow this");
        }
        int payCode = r.requireInt("pay_code");
        double due = o.due();
        switch (payCode) {
            case 4:
                if (u.balance < due) {
                    throw new ApiException(ApiException.BALANCE_SHORT, "余额不足");
                }
                u.balance = ExpressBook.round(u.balance - due);
                break;
            case 6:
                if (due > 0) {
                    throw new ApiException(2, "the order is not free");
                }
                break;
            case 1:
            case 2:
                return chargeAsText(PayApi.charge(payCode, "carrental-" + o.id, due));
            default:
                throw new ApiException(2, "unknown pay_code");
        }
        o.payStatus = 1;
        o.payCode = payCode;
        if (o.couponId != 0) {
            r.store.express.markCouponUsed(o.couponId);
        }
        return StubServer.ok(new JsonObject());
    }

    /** page: the renter's orders, newest first. data.result: data, per_page. */
    static JsonObject orderList(Req r) {
        Store.User u = r.user();
        List<RentalBook.Rental> own = new ArrayList<>();
        for (RentalBook.Rental o : r.store.rental.rentals.values()) {
            if (o.renterId == u.id) {
                own.add(0, o);
            }
        }
        JsonArray rows = new JsonArray();
        for (RentalBook.Rental o : page(own, r)) {
            RentalBook.Car c = r.store.rental.cars.get(o.carId);
            JsonObject row = new JsonObject();
            row.addProperty("id", o.id);
            row.addProperty("order_sn", o.sn);
            row.addProperty("pick_address", c.address);
            row.addProperty("jiaoche_address", c.address);
            row.addProperty("state", o.state);
            row.addProperty("pay_status", o.payStatus);
            row.addProperty("total_price", ExpressBook.money(o.due()));
            row.addProperty("created_at", o.createdAt);
            rows.add(row);
        }
        JsonObject result = new JsonObject();
        result.add("data", rows);
        result.addProperty("per_page", PAGE);
        JsonObject data = new JsonObject();
        data.add("result", result);
        return StubServer.ok(data);
    }

    /** order_id: the order, its car and owner; reply null until reviewed. */
    static JsonObject orderDetail(Req r) {
        RentalBook.Rental o = ownRental(r, r.user());
        RentalBook.Car c = r.store.rental.cars.get(o.carId);
        Store.User owner = r.store.user(c.ownerId);
        JsonObject data = new JsonObject();
        data.addProperty("order_sn", o.sn);
        data.addProperty("car_images", c.images.isEmpty() ? "" : c.images.get(0));
        data.addProperty("car_model", c.model);
        data.addProperty("bian_su_xiang", c.bianSuXiang);
        data.addProperty("zuo_wei_shu", String.valueOf(c.seats));
        data.addProperty("pai_liang", c.paiLiang);
        data.addProperty("plate_number", c.plate);
        data.addProperty("pick_address", c.address);
        data.addProperty("pick_lat", String.valueOf(c.lat));
        data.addProperty("pick_lng", String.valueOf(c.lng));
        data.addProperty("jiaoche_address", c.address);
        data.addProperty("jiao_che_lat", String.valueOf(c.lat));
        data.addProperty("jiao_che_lng", String.valueOf(c.lng));
        data.addProperty("nickname", owner == null ? "" : owner.nickname);
        data.addProperty("avatar", "");
        data.addProperty("mobile", owner == null ? "" : owner.mobilePhone);
        data.addProperty("fulfil_rate", fulfilRate(r.store.rental, c));
        data.addProperty("start_date", o.start.format(RentalBook.TIME));
        data.addProperty("end_date", o.end.format(RentalBook.TIME));
        data.addProperty("car_price", ExpressBook.money(o.carPrice));
        data.addProperty("platform_price", ExpressBook.money(o.platformPrice));
        data.addProperty("fees", ExpressBook.money(o.fees));
        data.addProperty("total_price", ExpressBook.money(o.due()));
        if (o.scope != null) {
            JsonObject reply = new JsonObject();
            reply.addProperty("scope", o.scope);
            reply.add("flag", o.flag);
            data.add("reply", reply);
        }
        return StubServer.ok(data);
    }

    /** order_id, flag, description: an order not yet picked up is cancelled; a paid balance goes back. */
    static JsonObject cancelOrder(Req r) {
        Store.User u = r.user();
        RentalBook.Rental o = ownRental(r, u);
        if (o.state != 0) {
            throw new ApiException(24, "order status does not allow this");
        }
        if (o.payStatus == 1 && o.payCode == 4) {
            u.balance = ExpressBook.round(u.balance + o.due());
        }
        o.state = -1;
        o.cancelReason = r.str("description");
        return StubServer.ok();
    }

    /** order_id, scope (1-5), flag (a JSON list of tags): once, for a finished order. */
    static JsonObject evaluation(Req r) {
        RentalBook.Rental o = ownRental(r, r.user());
        int scope = r.requireInt("scope");
        if (o.state != 2 || o.scope != null) {
            throw new ApiException(24, "order status does not allow this");
        }
        if (scope < 1 || scope > 5) {
            throw new ApiException(2, "invalid scope");
        }
        JsonElement flag;
        try {
            flag = JsonParser.parseString(r.requireStr("flag"));
        } catch (RuntimeException e) {
            throw new ApiException(2, "flag is not a JSON list");
        }
        if (!flag.isJsonArray()) {
            throw new ApiException(2, "flag is not a JSON list");
        }
        o.scope = scope;
        o.flag = flag.getAsJsonArray();
        return StubServer.ok();
    }

    // ---- owner ----

    /** lat, lng (where the owner is): the owner's cars. data.devices. */
    static JsonObject ownerIndex(Req r) {
        Store.User u = r.user();
        JsonArray devices = new JsonArray();
        for (RentalBook.Car c : ownCars(r.store.rental, u)) {
            JsonObject o = new JsonObject();
            o.addProperty("id", c.id);
            o.addProperty("car_model", c.model);
            o.addProperty("zuo_wei_shu", c.seats);
            o.addProperty("plate_number", c.plate);
            o.addProperty("address", c.address);
            o.addProperty("jiao_che_address", c.address);
            o.addProperty("lat", c.lat);
            o.addProperty("lng", c.lng);
            o.addProperty("certify_state", c.certifyState);
            o.addProperty("state", c.state);
            devices.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("devices", devices);
        return StubServer.ok(data);
    }

    /** page: the owner's cars. data.devices: data, current_page, last_page. */
    static JsonObject ownerCarList(Req r) {
        List<RentalBook.Car> own = ownCars(r.store.rental, r.user());
        JsonArray rows = new JsonArray();
        for (RentalBook.Car c : page(own, r)) {
            JsonObject o = new JsonObject();
            o.addProperty("id", c.id);
            o.add("car_images", strings(c.images));
            o.addProperty("car_model", c.model);
            o.addProperty("che_liang_yan_se", c.color);
            o.addProperty("zuo_wei_shu", c.seats);
            o.addProperty("plate_number", c.plate);
            o.addProperty("address", c.address);
            o.addProperty("lat", c.lat);
            o.addProperty("lng", c.lng);
            o.addProperty("certify_state", c.certifyState);
            o.addProperty("state", c.state);
            rows.add(o);
        }
        JsonObject devices = pageOf(rows, own.size(), r);
        JsonObject data = new JsonObject();
        data.add("devices", devices);
        return StubServer.ok(data);
    }

    /** car_id, state (1 on offer, 0 taken back): only a passed car of the owner, not while rented out. */
    static JsonObject updateCarState(Req r) {
        RentalBook.Car c = ownCar(r, r.user());
        int state = r.requireInt("state");
        if (c.certifyState != 1 || (state != 0 && state != 1)) {
            throw new ApiException(24, "car status does not allow this");
        }
        if (state == 0) {
            for (RentalBook.Rental o : r.store.rental.bookings(c.id)) {
                if (o.state == 0 || o.state == 1) {
                    throw new ApiException(24, "the car is booked");
                }
            }
        }
        c.state = state;
        return StubServer.ok();
    }

    /** car_id: one of the owner's cars. data.car. */
    static JsonObject carInfo(Req r) {
        RentalBook.Car c = ownCar(r, r.user());
        JsonObject car = new JsonObject();
        car.addProperty("plate_number", c.plate);
        car.addProperty("car_model", c.model);
        car.addProperty("che_liang_yan_se", c.color);
        car.addProperty("bian_su_xiang", c.bianSuXiang);
        car.addProperty("pai_liang", c.paiLiang);
        car.addProperty("zuo_wei_shu", c.seats);
        car.addProperty("qu_dong_fang_shi", c.quDong);
        car.addProperty("li_cheng_shu", c.liCheng);
        car.addProperty("day_price", ExpressBook.money(c.dayPrice));
        car.addProperty("month_price", ExpressBook.money(c.monthPrice));
        JsonObject data = new JsonObject();
        data.add("car", car);
        return StubServer.ok(data);
    }

    /**
     * Multipart, by a verified owner: the car's text fields (plate_number, car_model_id, prices,
     * jiao_che_lat/lng/address, city, city_code, area ...) and the pictures
     * driver_license_positive, driver_license_sideline, jiaoqiang_insurance_policy,
     * business_insurance_policy and car_images[]. The car goes under review.
     */
    static JsonObject addCar(Req r) {
        Store.User u = r.user();
        requireVerified(u);
        RentalBook.Vehicle model = r.store.rental.vehicle(r.requireInt("car_model_id"));
        if (model == null || model.parentId == 0) {
            throw new ApiException(2, "unknown car_model_id");
        }
        RentalBook.Car c = new RentalBook.Car();
        c.ownerId = u.id;
        c.plate = r.requireStr("plate_number");
        c.modelId = model.id;
        c.model = r.store.rental.vehicle(model.parentId).name + model.name;
        c.paiLiang = r.requireStr("pai_liang");
        c.bianSuXiang = r.requireStr("bian_su_xiang");
        c.seats = r.requireInt("zuo_wei_shu");
        c.color = r.requireStr("che_liang_yan_se");
        c.youXing = r.requireStr("you_xing");
        c.liCheng = r.requireStr("li_cheng_shu");
        c.quDong = r.requireStr("qu_dong_fang_shi");
        c.address = r.requireStr("jiao_che_address");
        Double lat = r.dbl("jiao_che_lat");
        Double lng = r.dbl("jiao_che_lng");
        Double day = r.dbl("day_price");
        Double month = r.dbl("month_price");
        if (lat == null || lng == null || day == null || month == null || day <= 0 || month <= 0) {
            throw new ApiException(2, "invalid place or prices");
        }
        c.lat = lat;
        c.lng = lng;
        c.dayPrice = day;
        c.monthPrice = month;
        c.city = r.str("city");
        c.cityCode = r.str("city_code");
        c.area = areaCode(r.store, c.city, r.str("area"));
        c.description = r.str("che_liang_miao_shu");
        for (String document : new String[]{"driver_license_positive", "driver_license_sideline", "jiaoqiang_insurance_policy", "business_insurance_policy"}) {
            c.documents.put(document, requireFile(r, document).get("filename").getAsString());
        }
        JsonElement images = r.body.get("car_images[]");
        if (images != null) {
            for (JsonElement image : images.isJsonArray() ? images.getAsJsonArray() : single(images)) {
                c.images.add(image.getAsJsonObject().get("filename").getAsString());
            }
        }
        c.certifyState = 0;
        r.store.rental.addCar(c);
        return StubServer.ok();
    }

    /** page: orders on the owner's cars, newest first. data.result: data, current_page, last_page. */
    static JsonObject ownerOrderList(Req r) {
        Store.User u = r.user();
        List<RentalBook.Rental> on = new ArrayList<>();
        for (RentalBook.Rental o : r.store.rental.rentals.values()) {
            if (r.store.rental.cars.get(o.carId).ownerId == u.id) {
                on.add(0, o);
            }
        }
        JsonArray rows = new JsonArray();
        for (RentalBook.Rental o : page(on, r)) {
            RentalBook.Car c = r.store.rental.cars.get(o.carId);
            Store.User renter = r.store.user(o.renterId);
            JsonObject row = new JsonObject();
            row.addProperty("order_id", o.id);
            row.addProperty("car_model", c.model);
            row.addProperty("plate_number", c.plate);
            row.addProperty("use_time_str", o.days + "天");
            row.addProperty("user_name", renter == null ? "" : renter.nickname);
            row.addProperty("start_date", o.start.format(RentalBook.TIME));
            row.addProperty("car_price", ExpressBook.money(o.carPrice));
            row.addProperty("order_state", o.state);
            rows.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("result", pageOf(rows, on.size(), r));
        return StubServer.ok(data);
    }

    /** order_id: an order on one of the owner's cars, with the renter. */
    static JsonObject ownerOrderDetail(Req r) {
        Store.User u = r.user();
        RentalBook.Rental o = r.store.rental.rentals.get(r.requireInt("order_id"));
        if (o == null) {
            throw new ApiException(1, "order does not exist");
        }
        RentalBook.Car c = r.store.rental.cars.get(o.carId);
        if (c.ownerId != u.id) {
            throw new ApiException(10, "no permission");
        }
        Store.User renter = r.store.user(o.renterId);
        JsonObject data = new JsonObject();
        data.addProperty("order_sn", o.sn);
        data.addProperty("state", o.state);
        data.add("car_images", strings(c.images));
        data.addProperty("car_model", c.model);
        data.addProperty("bian_su_xiang", c.bianSuXiang);
        data.addProperty("zuo_wei_shu", c.seats);
        data.addProperty("pai_liang", c.paiLiang);
        data.addProperty("plate_number", c.plate);
        data.addProperty("user_name", renter == null ? "" : renter.nickname);
        data.addProperty("avatar", "");
        data.addProperty("mobile", renter == null ? "" : renter.mobilePhone);
        data.addProperty("pick_address", c.address);
        data.addProperty("jiaoche_address", c.address);
        data.addProperty("start_time", o.start.format(RentalBook.TIME));
        data.addProperty("end_time", o.end.format(RentalBook.TIME));
        data.addProperty("start_date", o.start.format(RentalBook.TIME));
        data.addProperty("end_date", o.end.format(RentalBook.TIME));
        data.addProperty("car_price", ExpressBook.money(o.carPrice));
        return StubServer.ok(data);
    }

    // ---- map: districts ----

    /** keywords (a city's name or code): the city first, then its districts. */
    static JsonObject district(Req r) {
        // Only keywords is read, and only a city's name or citycode matches. The reply is flat:
        // the city first, then its districts, each with just name and adcode, and status is the
        // only other field. AMap's district service also accepts an adcode as keywords. It nests
        // the districts inside the city's entry, adds fields such as level and center to each
        // entry, and adds info and count beside status.
        String city = r.param("keywords");
        JsonArray districts = new JsonArray();
        Map<String, String> names = new LinkedHashMap<>();
        for (Store.Place p : r.store.places()) {
            if (city.equals(p.citycode) || city.equals(p.cityname)) {
                if (districts.size() == 0) {
                    districts.add(districtJson(p.cityname, p.citycode));
                }
                names.putIfAbsent(p.adcode, p.adname);
            }
        }
        for (Map.Entry<String, String> e : names.entrySet()) {
            districts.add(districtJson(e.getValue(), e.getKey()));
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "1");
        reply.add("districts", districts);
        return reply;
    }

    // ---- back office (/_stub/) ----

    /** {"uid":1[,"shared_certify":1][,"zm_score":650][,"pay_state":1]}: sets a user's verification. */
    static JsonObject adminCertify(Req r) {
        Store.User u = r.store.user(r.requireInt("uid"));
        if (u == null) {
            throw new ApiException(11, "user does not exist");
        }
        if (r.integer("shared_certify") != null) {
            u.share.certify = r.integer("shared_certify");
        }
        if (r.integer("zm_score") != null) {
            u.share.zmScore = r.integer("zm_score");
        }
        if (r.integer("pay_state") != null) {
            u.share.depositPaid = r.integer("pay_state") == 1;
        }
        return StubServer.ok();
    }

    /** {"car_id":1,"certify_state":1}: the review of a car; a passed car goes on offer. */
    static JsonObject adminCar(Req r) {
        RentalBook.Car c = r.store.rental.cars.get(r.requireInt("car_id"));
        if (c == null) {
            throw new ApiException(1, "car does not exist");
        }
        c.certifyState = r.requireInt("certify_state");
        c.state = c.certifyState == 1 ? 1 : 0;
        return StubServer.ok();
    }

    /** {"order_id":N,"state":1|2}: the renter picked the car up (1, paid orders) or returned it (2). */
    static JsonObject adminOrder(Req r) {
        RentalBook.Rental o = r.store.rental.rentals.get(r.requireInt("order_id"));
        int state = r.requireInt("state");
        if (o == null) {
            throw new ApiException(1, "order does not exist");
        }
        if (state != o.state + 1 || (state == 1 && o.payStatus != 1) || state > 2) {
            throw new ApiException(24, "order status does not allow this");
        }
        o.state = state;
        return StubServer.ok();
    }

    // ---- helpers ----

    private static void requireVerified(Store.User u) {
        if (u.share.certify != 1) {
            throw new ApiException(24, "verification not passed");
        }
    }

    private static JsonObject requireFile(Req r, String key) {
        JsonElement file = r.body.get(key);
        if (file == null || !file.isJsonObject() || file.getAsJsonObject().get("size").getAsLong() == 0) {
            throw new ApiException(2, "missing picture " + key);
        }
        return file.getAsJsonObject();
    }

    private static JsonArray single(JsonElement e) {
        JsonArray a = new JsonArray();
        a.add(e);
        return a;
    }

    /** A charge for the payment SDK, as the text the app's beans read. */
    private static JsonObject chargeAsText(JsonObject reply) {
        JsonObject data = reply.getAsJsonObject("data");
        JsonElement charge = data.get("charge");
        if (charge.isJsonObject()) {
            data.addProperty("charge", charge.toString());
        }
        return reply;
    }

    private static List<RentalBook.Car> offered(RentalBook book) {
        return cars(book, c -> c.certifyState == 1 && c.state == 1);
    }

    private static List<RentalBook.Car> ownCars(RentalBook book, Store.User u) {
        return cars(book, c -> c.ownerId == u.id);
    }

    private static List<RentalBook.Car> cars(RentalBook book, Predicate<RentalBook.Car> which) {
        List<RentalBook.Car> out = new ArrayList<>();
        for (RentalBook.Car c : book.cars.values()) {
            if (which.test(c)) {
                out.add(c);
            }
        }
        return out;
    }

    private static RentalBook.Car car(Req r) {
        RentalBook.Car c = r.store.rental.carByDevice(r.requireStr("device_id"));
        if (c == null) {
            throw new ApiException(1, "car does not exist");
        }
        return c;
    }

    private static RentalBook.Car ownCar(Req r, Store.User u) {
        RentalBook.Car c = r.store.rental.cars.get(r.requireInt("car_id"));
        if (c == null) {
            throw new ApiException(1, "car does not exist");
        }
        if (c.ownerId != u.id) {
            throw new ApiException(10, "no permission");
        }
        return c;
    }

    private static RentalBook.Rental ownRental(Req r, Store.User u) {
        RentalBook.Rental o = r.store.rental.rentals.get(r.requireInt("order_id"));
        if (o == null) {
            throw new ApiException(1, "order does not exist");
        }
        if (o.renterId != u.id) {
            throw new ApiException(10, "no permission");
        }
        return o;
    }

    /** The period asked for the car, priced: a car on offer, a period that meets no booking. */
    private static RentalBook.Rental quote(Req r, RentalBook.Car c) {
        if (c.certifyState != 1 || c.state != 1) {
            throw new ApiException(24, "the car is not on offer");
        }
        RentalBook.Rental o = new RentalBook.Rental();
        o.carId = c.id;
        try {
            o.start = LocalDateTime.parse(r.requireStr("start_date"), RentalBook.TIME);
            o.end = LocalDateTime.parse(r.requireStr("end_date"), RentalBook.TIME);
        } catch (DateTimeParseException e) {
            throw new ApiException(2, "dates are yyyy-MM-dd HH:mm:ss");
        }
        if (!o.end.isAfter(o.start)) {
            throw new ApiException(2, "the return comes before the pickup");
        }
        for (RentalBook.Rental b : r.store.rental.bookings(c.id)) {
            if (b.start.isBefore(o.end) && o.start.isBefore(b.end)) {
                throw new ApiException(24, "该时段已被租用");
            }
        }
        long hours = Duration.between(o.start, o.end).toHours();
        o.days = (int) Math.max(1, (hours + 23) / 24);
        o.carPrice = ExpressBook.round(c.dayPrice * o.days);
        o.platformPrice = ExpressBook.round(RentalBook.PLATFORM_PER_DAY * o.days);
        o.fees = ExpressBook.round(o.carPrice * RentalBook.FEE_RATE);
        o.total = ExpressBook.round(o.carPrice + o.platformPrice + o.fees);
        return o;
    }

    private static String fulfilRate(RentalBook book, RentalBook.Car c) {
        int all = 0;
        int kept = 0;
        for (RentalBook.Rental o : book.rentals.values()) {
            if (o.carId == c.id) {
                all++;
                kept += o.state == -1 ? 0 : 1;
            }
        }
        return (all == 0 ? 100 : kept * 100 / all) + "%";
    }

    /** The adcode of the district named in the city, or the text itself. */
    private static String areaCode(Store store, String city, String district) {
        for (Store.Place p : store.places()) {
            if (p.cityname.equals(city) && p.adname.equals(district)) {
                return p.adcode;
            }
        }
        return district;
    }

    private static <T> List<T> page(List<T> all, Req r) {
        int page = r.positive("page", 1);
        int from = Math.min(all.size(), (page - 1) * PAGE);
        return all.subList(from, Math.min(all.size(), from + PAGE));
    }

    private static JsonObject pageOf(JsonArray rows, int total, Req r) {
        JsonObject o = new JsonObject();
        o.add("data", rows);
        o.addProperty("current_page", r.positive("page", 1));
        o.addProperty("last_page", Math.max(1, (total + PAGE - 1) / PAGE));
        return o;
    }

    private static JsonArray strings(List<String> values) {
        JsonArray a = new JsonArray();
        values.forEach(a::add);
        return a;
    }

    private static JsonObject districtJson(String name, String adcode) {
        JsonObject o = new JsonObject();
        o.addProperty("name", name);
        o.addProperty("adcode", adcode);
        return o;
    }

    /** An owner and three passed cars on offer in Shenzhen. */
    private static void seed(Store store) {
        Store.User owner = store.addUser("13800000088", "", "车主王先生");
        RentalBook book = store.rental;
        owner.share.certify = 1;
        seedCar(book, owner, "粤B·R1001", 401, "大众朗逸", 128, "白色", "腾讯滨海大厦", 22.522535, 113.935456, "440305");
        seedCar(book, owner, "粤B·R1002", 502, "丰田卡罗拉", 198, "银色", "世界之窗", 22.536524, 113.973129, "440305");
        seedCar(book, owner, "粤B·R1003", 301, "本田雅阁", 288, "黑色", "深圳北站", 22.609728, 114.029963, "440309");
    }

    private static void seedCar(RentalBook book, Store.User owner, String plate, int modelId, String model, double dayPrice,
                                String color, String address, double lat, double lng, String area) {
        RentalBook.Car c = new RentalBook.Car();
        c.ownerId = owner.id;
        c.plate = plate;
        c.modelId = modelId;
        c.model = model;
        c.paiLiang = "1.6";
        c.bianSuXiang = "自动挡";
        c.seats = 5;
        c.color = color;
        c.youXing = "92号汽油";
        c.liCheng = "1-5万公里";
        c.quDong = "前驱";
        c.dayPrice = dayPrice;
        c.monthPrice = dayPrice * 25;
        c.address = address;
        c.lat = lat;
        c.lng = lng;
        c.city = "深圳市";
        c.cityCode = "0755";
        c.area = area;
        c.description = model + "，车况良好";
        c.certifyState = 1;
        c.state = 1;
        book.addCar(c);
    }
}
