// Stand-in for the app's backend server (for tests and local runs).
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Car sharing data: the new-energy cars (each with its Bluetooth box's address and password),
 * the parking sites, and the rental orders with their fares. A car is free unless an open order
 * holds it. Times are epoch seconds.
 */
public class ShareBook {
    /** Minutes to pick a booked car up before billing starts. */
    static final int FREE_PICK_MINUTES = 15;
    static final double START_PRICE = 5.00;
    static final double PER_MINUTE = 0.50;
    static final double PER_KM = 1.00;
    /** Charged when a car is returned away from every parking site. */
    static final double OUTSIDE_SITE_FEE = 10.00;

    public static class Car {
        public String deviceId;
        public String plate;
        public String model;
        public int siteId; // 0: parked alone
        public double lat;
        public double lng;
        public String floor = "";
        public String remark = "";
        public int battery; // percent
        public int rangeKm;
        public int seats = 5;
        public String bluetoothMac;
        public String bluetoothPass;
        /** The last report of the renter who took the car: tags (JSON array text), photos, remark. */
        public String lastFlag = "";
        public String lastRemark = "";
        public final List<String> lastPhotos = new ArrayList<>();
    }

    public static class Site {
        public int id;
        public String name;
        public double lat;
        public double lng;
    }

    public static class Order {
        public int id;
        public int uid;
        public Car car;
        /** 0 booked, 1 in use, 2 returned and not paid, 3 finished, -1 cancelled. */
        public int state;
        public long createdAt;
        public long pickAt;
        public long returnAt;
        public long payAt;
        public int payCode;
        public double couponValue;
        public double cancelFee;
        public double startLat;
        public double startLng;
        public double endLat;
        public double endLng;
        public boolean doorLocked = true;
        public boolean engineOff = true;
        public String returnFloor = "";
        public String returnRemark = "";
        /** Km driven, reported by the car's box while it is in use. */
        public double km;
        /** A traffic violation recorded during the trip, as the order screens show it; null for none. */
        public com.google.gson.JsonObject violation;

        int useMinutes() {
            if (pickAt == 0) {
                return 0;
            }
            long end = returnAt != 0 ? returnAt : ExpressBook.now();
            return (int) Math.max(1, (end - pickAt + 59) / 60);
        }

        double mileage() {
            return ExpressBook.round(km);
        }

        /** Seconds left to pick the car up free; 0 once they are over. */
        int overTime() {
            return (int) Math.max(0, createdAt + FREE_PICK_MINUTES * 60 - ExpressBook.now());
        }

        /** The time and distance fee. */
        double basePrice() {
            return ExpressBook.round(useMinutes() * PER_MINUTE + km * PER_KM);
        }

        /** Whether the car stands away from every parking site: where it is while in use, where it was returned after. */
        boolean outsideSite(ShareBook book) {
            return pickAt != 0 && (returnAt == 0 ? book.siteAt(car.lat, car.lng) : book.siteAt(endLat, endLng)) == null;
        }

        double total(ShareBook book) {
            if (state == -1) {
                return cancelFee;
            }
            return ExpressBook.round(START_PRICE + basePrice() + (outsideSite(book) ? OUTSIDE_SITE_FEE : 0));
        }
    }

    private final List<Car> cars = new ArrayList<>();
    private final List<Site> sites = new ArrayList<>();
    private final Map<Integer, Order> orders = new LinkedHashMap<>();
    private int nextOrderId = 5000;

    public ShareBook() {
        addSite(1, "科技园停车场", 22.5405, 113.9530);
        addSite(2, "海岸城停车场", 22.5170, 113.9360);
        addCar("E6S-0001", "粤B·E0001", "比亚迪 E6", 1, 22.5405, 113.9530, "负一层", "B12车位", 90, 300, "00-11-22-33-44-01");
        addCar("E6S-0002", "粤B·E0002", "比亚迪 E6", 1, 22.5405, 113.9530, "负一层", "B13车位", 60, 200, "00-11-22-33-44-02");
        addCar("E6S-0003", "粤B·E0003", "比亚迪 E5", 0, 22.5360, 113.9440, "", "", 75, 250, "00-11-22-33-44-03");
        addCar("E6S-0004", "粤B·E0004", "北汽 EU5", 2, 22.5170, 113.9360, "地面", "", 40, 120, "00-11-22-33-44-04");
    }

    private void addSite(int id, String name, double lat, double lng) {
        Site s = new Site();
        s.id = id;
        s.name = name;
        s.lat = lat;
        s.lng = lng;
        sites.add(s);
    }

    private void addCar(String deviceId, String plate, String model, int siteId, double lat, double lng,
                        String floor, String remark, int battery, int rangeKm, String mac) {
        Car c = new Car();
        c.deviceId = deviceId;
        c.plate = plate;
        c.model = model;
        c.siteId = siteId;
        c.lat = lat;
        c.lng = lng;
        c.floor = floor;
        c.remark = remark;
        c.battery = battery;
        c.rangeKm = rangeKm;
        c.bluetoothMac = mac;
        c.bluetoothPass = "PW" + deviceId.substring(deviceId.length() - 4);
        cars.add(c);
    }

    /** A new car parked alone at the point. */
    public synchronized Car addCar(double lat, double lng) {
        String n = String.format("%04d", cars.size() + 1);
        addCar("E6S-" + n, "粤B·E" + n, "比亚迪 E6", 0, lat, lng, "", "", 80, 260, "00-11-22-33-" + n.substring(0, 2) + "-" + n.substring(2));
        return cars.get(cars.size() - 1);
    }

    public synchronized List<Car> cars() {
        return new ArrayList<>(cars);
    }

    public synchronized List<Site> sites() {
        return new ArrayList<>(sites);
    }

    /** The parking site within ShareCarApi.SITE_METRES of the point, null when there is none. */
    public synchronized Site siteAt(double lat, double lng) {
        for (Site s : sites) {
            if (ShareCarApi.metres(s.lat, s.lng, lat, lng) <= ShareCarApi.SITE_METRES) {
                return s;
            }
        }
        return null;
    }

    public synchronized Car car(String deviceId) {
        for (Car c : cars) {
            if (c.deviceId.equals(deviceId)) {
                return c;
            }
        }
        return null;
    }

    public synchronized Site site(int id) {
        for (Site s : sites) {
            if (s.id == id) {
                return s;
            }
        }
        return null;
    }

    /** Whether an open order (booked, in use, returned and not paid) holds the car. */
    public synchronized boolean busy(Car car) {
        for (Order o : orders.values()) {
            if (o.car == car && o.state >= 0 && o.state <= 2) {
                return true;
            }
        }
        return false;
    }

    public synchronized Order addOrder(int uid, Car car) {
        Order o = new Order();
        o.id = nextOrderId++;
        o.uid = uid;
        o.car = car;
        o.createdAt = ExpressBook.now();
        orders.put(o.id, o);
        return o;
    }

    public synchronized Order order(int id) {
        return orders.get(id);
    }

    /** The user's orders except cancelled ones, newest first. */
    public synchronized List<Order> ordersOf(int uid) {
        List<Order> list = new ArrayList<>();
        for (Order o : orders.values()) {
            if (o.uid == uid && o.state != -1) {
                list.add(0, o);
            }
        }
        return list;
    }
}
