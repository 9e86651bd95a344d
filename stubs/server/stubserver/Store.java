// Stand-in for the app's backend server (for tests and local runs).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * In-memory data of the stand-in server. Each StubServer has a fresh Store.
 * Entities are plain nested classes; JSON shaping is done by the *Api classes.
 * All methods are synchronized; StubServer also runs every handler while holding this lock.
 */
public class Store {

    public static class User {
        public int id;
        public String mobilePhone;
        public String password;
        public String nickname;
        public String token;
        public double balance = 100.00; // wallet balance in yuan (express payments)
        public final List<Address> commonAddress = new ArrayList<>();
        public String avatar = "";
        public int gender;
        public int age;
        /** Car sharing: certification, deposit, messages and the open order (see ShareAccount). */
        public final ShareAccount share = new ShareAccount();
        /** Real name, bank cards, bound accounts, withdrawals and invoices (see WalletApi). */
        public final WalletApi.Account wallet = new WalletApi.Account();
        /** Profile, real name, emergency contacts, feedback and claimed red envelopes (see ProfileApi). */
        public String signature = "";
        public String profession = "";
        public String hometown = "";
        public String hobby = "";
        public final List<JsonObject> emergencyContacts = new ArrayList<>();
        public final List<String> feedback = new ArrayList<>();
        public final java.util.Set<Integer> claimedEnvelopes = new java.util.HashSet<>();
    }

    public static class Address {
        public String address;
        public int addressCode; // 0 home, 1 company
        public String city;
        public String cityCode;
        public String district;
        public String lat;
        public String lon;
        public String adcode;
    }

    public static class Order {
        // order_status numbers as the app reads them
        public static final int WAITING = 0;   // waiting for a driver
        public static final int ACCEPTED = 1;  // a driver took it and is on the way
        public static final int ON_TRIP = 2;   // the driver reached the passenger; trip under way
        public static final int ARRIVED = 3;   // at the destination, not paid yet
        public static final int PAID = 4;
        public static final int DRIVER_COMMENTED = 5;
        public static final int COMMENTED = 6; // the passenger commented
        public static final int ENDED = 7;
        public static final int CANCELLED = 8;

        public int id;
        public String type;
        public int status;
        public int passengerId;
        public String originAddress;
        public String originLon;
        public String originLat;
        public String cityCode;
        public String adcode;
        public long createdAt; // epoch seconds
        public Integer driverId; // driver uid, null while nobody took it
    }

    public static class Driver {
        public int uid;
        public String nickname;
        public String realName;
        public String mobile;
        public String axbMobile;
        public int gender;
        public int age;
        public int orderNum;
        public String goodRate;
        public String licensePlate;
        public String carColor;
        public String carVersion;
        public boolean busy;
        /** Last position the driver uploaded (map coordinates), null while unknown. */
        public Double lat;
        public Double lon;
        /** Service code of the driver's nearby user id ("uid-service"); 2 is the express car. */
        public String service = "2";
    }

    /** A gazetteer entry for the /amap/ stand-in. */
    public static class Place {
        public String id;
        public String name;
        public String address;
        public double lon;
        public double lat;
        public String cityname;
        public String citycode;
        public String adname;
        public String adcode;
        public String pname;
    }

    /** The lists the app reads in Redis: the driver's track, a trip's running price. */
    final RedisTrack redis = new RedisTrack();
    private int nextUserId = 1;
    private int nextOrderId = 1000;
    private int nextPlaceId = 1;
    private final Map<String, String> settings = new HashMap<>();
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private String lastSmsCode;
    private final Map<Integer, Order> orders = new LinkedHashMap<>();
    private final List<Driver> drivers = new ArrayList<>();
    private final List<Place> places = new ArrayList<>();
    private final List<JsonObject> reports = new ArrayList<>();
    private final List<JsonObject> alarms = new ArrayList<>();
    private final Map<String, List<JsonObject>> requests = new HashMap<>();
    private JsonArray fences = new JsonArray();
    /** Coupon exchange codes not used yet, with their value in yuan (see WalletApi). */
    public final Map<String, Double> couponCodes = new HashMap<>();
    /** What content/get_extension offers: coupon_data (red envelope coupons) and ad_data (set by /_stub/extension). */
    public JsonObject extension = new JsonObject();
    public int nextContactId = 1;
    /** Express-car trip data, coupons and driver positions (see ExpressBook). */
    public final ExpressBook express = new ExpressBook();
    /** Car sharing: the cars, parking sites and rental orders (see ShareBook). */
    public final ShareBook share = new ShareBook();
    /** Car rental verification, cars and orders (see RentalBook). */
    public final RentalBook rental = new RentalBook();
    /** Ride sharing trips, their orders, routes, certifications and follows (see RideBook). */
    public final RideBook ride = new RideBook(redis);

    public Store() {
        settings.put("encrypt_state", "0");
        settings.put("phone", "");
        settings.put("set_tim", "0");
        settings.put("face_recognition", "close");
        seedDrivers();
        seedPlaces();
    }

    // ---- settings ----

    public synchronized String setting(String key) {
        String value = settings.get(key);
        return value == null ? "" : value;
    }

    public synchronized void putSetting(String key, String value) {
        settings.put(key, value);
    }

    // ---- SMS codes ----

    public synchronized void putSmsCode(String phone, String code) {
        smsCodes.put(phone, code);
        lastSmsCode = code;
    }

    /** The last code sent, to whichever phone, or null. */
    public synchronized String lastSmsCode() {
        return lastSmsCode;
    }

    /** Last code sent to the phone, or null. */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    // ---- users and sessions ----

    public synchronized User addUser(String phone, String password, String nickname) {
        User u = new User();
        u.id = nextUserId++;
        u.mobilePhone = phone;
        u.password = password;
        u.nickname = nickname;
        users.put(u.id, u);
        return u;
    }

    public synchronized User user(int id) {
        return users.get(id);
    }

    public synchronized User userByPhone(String phone) {
        for (User u : users.values()) {
            if (u.mobilePhone.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    /** Starts a new session: older tokens of this user stop working. */
    public synchronized String newToken(User u) {
        u.token = UUID.randomUUID().toString().replace("-", "");
        return u.token;
    }

    // ---- orders and drivers ----

    /** A new order, its Redis lists emptied (ids are given again from 1000 on each start). */
    public synchronized Order addOrder(Order o) {
        o.id = nextOrderId++;
        redis.resetPrice(o.id);
        orders.put(o.id, o);
        return o;
    }

    public synchronized Order order(int id) {
        return orders.get(id);
    }

    public synchronized List<Order> orders() {
        return new ArrayList<>(orders.values());
    }

    public synchronized Driver driver(int uid) {
        for (Driver d : drivers) {
            if (d.uid == uid) {
                return d;
            }
        }
        return null;
    }

    public synchronized List<Driver> drivers() {
        return new ArrayList<>(drivers);
    }

    public synchronized Driver freeDriver() {
        for (Driver d : drivers) {
            if (!d.busy) {
                return d;
            }
        }
        return null;
    }

    // ---- places and fences ----

    public synchronized List<Place> places() {
        return new ArrayList<>(places);
    }

    /** Adds a place; gives it an id if it has none. */
    public synchronized void addPlace(Place p) {
        if (p.id == null || p.id.isEmpty()) {
            p.id = String.format("P%04d", nextPlaceId++);
        }
        places.add(p);
    }

    public synchronized JsonArray fences() {
        return fences.deepCopy();
    }

    public synchronized void setFences(JsonArray list) {
        fences = list.deepCopy();
    }

    // ---- records ----

    public synchronized void addReport(JsonObject report) {
        reports.add(report.deepCopy());
    }

    public synchronized List<JsonObject> reports() {
        return new ArrayList<>(reports);
    }

    public synchronized void addAlarm(JsonObject alarm) {
        alarms.add(alarm.deepCopy());
    }

    public synchronized List<JsonObject> alarms() {
        return new ArrayList<>(alarms);
    }

    /** Keeps the decoded body of a request received on /api/<path>. */
    public synchronized void logRequest(String path, JsonObject body) {
        requests.computeIfAbsent(path, k -> new ArrayList<>()).add(body.deepCopy());
    }

    /** Decoded bodies received on /api/<path>, oldest first. */
    public synchronized JsonArray requests(String path) {
        JsonArray out = new JsonArray();
        for (JsonElement e : requests.getOrDefault(path, new ArrayList<>())) {
            out.add(e.deepCopy());
        }
        return out;
    }

    // ---- seed data ----

    private void seedDrivers() {
        addDriver(9001, "张师傅", "张伟", "13900000001", "17000000001", 1, 42, 1289, "98",
                "粤B·D12345", "白色", "比亚迪 秦");
        addDriver(9002, "李师傅", "李娜", "13900000002", "17000000002", 2, 35, 566, "96",
                "粤A·F67890", "黑色", "丰田 凯美瑞");
    }

    private void addDriver(int uid, String nickname, String realName, String mobile, String axbMobile,
                           int gender, int age, int orderNum, String goodRate,
                           String plate, String color, String car) {
        Driver d = new Driver();
        d.uid = uid;
        d.nickname = nickname;
        d.realName = realName;
        d.mobile = mobile;
        d.axbMobile = axbMobile;
        d.gender = gender;
        d.age = age;
        d.orderNum = orderNum;
        d.goodRate = goodRate;
        d.licensePlate = plate;
        d.carColor = color;
        d.carVersion = car;
        drivers.add(d);
    }

    private void seedPlaces() {
        seedPlace("深圳北站", "深圳市龙华区民治街道致远中路28号", 114.029963, 22.609728,
                "深圳市", "0755", "龙华区", "440309", "广东省");
        seedPlace("深圳湾公园", "深圳市南山区滨海大道沙河西路至东滨路段", 113.952523, 22.508107,
                "深圳市", "0755", "南山区", "440305", "广东省");
        seedPlace("腾讯滨海大厦", "深圳市南山区海天二路33号", 113.935456, 22.522535,
                "深圳市", "0755", "南山区", "440305", "广东省");
        seedPlace("深圳宝安国际机场", "深圳市宝安区航站四路", 113.814601, 22.639258,
                "深圳市", "0755", "宝安区", "440306", "广东省");
        seedPlace("世界之窗", "深圳市南山区深南大道9037号", 113.973129, 22.536524,
                "深圳市", "0755", "南山区", "440305", "广东省");
        seedPlace("广州塔", "广州市海珠区阅江西路222号", 113.324553, 23.106414,
                "广州市", "020", "海珠区", "440105", "广东省");
        seedPlace("广州南站", "广州市番禺区石壁街道南站北路", 113.269372, 22.988095,
                "广州市", "020", "番禺区", "440113", "广东省");
        seedPlace("广州东站", "广州市天河区林和西路1号", 113.325104, 23.150508,
                "广州市", "020", "天河区", "440106", "广东省");
    }

    private void seedPlace(String name, String address, double lon, double lat, String cityname,
                           String citycode, String adname, String adcode, String pname) {
        Place p = new Place();
        p.name = name;
        p.address = address;
        p.lon = lon;
        p.lat = lat;
        p.cityname = cityname;
        p.citycode = citycode;
        p.adname = adname;
        p.adcode = adcode;
        p.pname = pname;
        addPlace(p);
    }
}
