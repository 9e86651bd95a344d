// Stand-in for the app's backend server (for tests and local runs).
package stubserver;

import com.google.gson.JsonArray;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Car rental data of the stand-in server (the verification and deposit are the car sharing
 * account's): the car brands and models, the owners' cars and the rental orders.
 * Orders take their ids from the Store's orders (type "carrental").
 */
public final class RentalBook {
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** Platform insurance per rented day and the handling fee rate. */
    static final double PLATFORM_PER_DAY = 20;
    static final double FEE_RATE = 0.05;

    /** A brand (parent 0) or a model of a brand. */
    public static final class Vehicle {
        public int id;
        public int parentId;
        public String name;
        public String initial;
    }

    /** An owner's car: certifyState 0 under review, 1 passed, 2 refused; state 1 on offer, 0 taken back. */
    public static final class Car {
        public int id;
        public int ownerId;
        public String plate;
        public int modelId;
        public String model;
        public String paiLiang;
        public String bianSuXiang;
        public int seats;
        public String color;
        public String youXing;
        public String liCheng;
        public String quDong;
        public double dayPrice;
        public double monthPrice;
        public String address;
        public double lat;
        public double lng;
        public String city;
        public String cityCode;
        public String area;
        public String description;
        public final List<String> images = new ArrayList<>();
        public final Map<String, String> documents = new LinkedHashMap<>();
        public int certifyState;
        public int state;

        public String deviceId() {
            return "CR" + id;
        }
    }

    /** An order: state -1 cancelled, 0 not picked up, 1 in use, 2 finished; payStatus 1 paid. */
    public static final class Rental {
        public int id;
        public String sn;
        public int carId;
        public int renterId;
        public LocalDateTime start;
        public LocalDateTime end;
        public int days;
        public double carPrice;
        public double platformPrice;
        public double fees;
        public double total;
        public int couponId;
        public double couponValue;
        public int state;
        public int payStatus;
        public int payCode;
        public String createdAt;
        public String cancelReason;
        /** The renter's review: scope (stars) and tags, null until reviewed. */
        public Integer scope;
        public JsonArray flag;

        public double due() {
            return ExpressBook.round(Math.max(0, total - couponValue));
        }
    }

    public final List<Vehicle> vehicles = new ArrayList<>();
    public final Map<Integer, Car> cars = new LinkedHashMap<>();
    public final Map<Integer, Rental> rentals = new LinkedHashMap<>();
    private int nextCarId = 1;

    RentalBook() {
        // The one car catalogue of the server (car/vehiclebrandtwo, car/vehiclemodeltwo): brand i + 1,
        // its models (i + 1) * 100 + n.
        for (int i = 0; i < RideApi.CARS.length; i++) {
            vehicle(i + 1, 0, RideApi.CARS[i][1], RideApi.CARS[i][0]);
            for (int m = 2; m < RideApi.CARS[i].length; m++) {
                vehicle((i + 1) * 100 + m - 1, i + 1, RideApi.CARS[i][m], "");
            }
        }
    }

    private void vehicle(int id, int parentId, String name, String initial) {
        Vehicle v = new Vehicle();
        v.id = id;
        v.parentId = parentId;
        v.name = name;
        v.initial = initial;
        vehicles.add(v);
    }

    public Vehicle vehicle(int id) {
        for (Vehicle v : vehicles) {
            if (v.id == id) {
                return v;
            }
        }
        return null;
    }

    public Car addCar(Car car) {
        car.id = nextCarId++;
        cars.put(car.id, car);
        return car;
    }

    /** The car with that device id ("CR" and its id), or null. */
    public Car carByDevice(String deviceId) {
        for (Car c : cars.values()) {
            if (c.deviceId().equals(deviceId)) {
                return c;
            }
        }
        return null;
    }

    /** Orders of the car that hold it (not cancelled), oldest first. */
    public List<Rental> bookings(int carId) {
        List<Rental> out = new ArrayList<>();
        for (Rental r : rentals.values()) {
            if (r.carId == carId && r.state != -1) {
                out.add(r);
            }
        }
        return out;
    }

    /** Finished orders of the car. */
    public int useCount(int carId) {
        int n = 0;
        for (Rental r : bookings(carId)) {
            n += r.state == 2 ? 1 : 0;
        }
        return n;
    }
}
