// Stand-in for the app's backend server (for tests and local runs).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** /amap/...: a small stand-in for the map company's web service, backed by the Store's places. */
public final class AmapApi {
    private static final double EARTH_RADIUS_M = 6371000;

    private AmapApi() {
    }

    static void register(StubServer s) {
        s.amap("place/text", AmapApi::placeText);
        s.amap("geocode/regeo", AmapApi::regeo);
        s.amap("geocode/geo", AmapApi::geo);
        s.amap("nearby/around", AmapApi::nearbyAround);
        s.amap("direction/driving", AmapApi::driving);
    }

    /** keywords, city, page_size, page_num (from 0). */
    static JsonObject placeText(Req r) {
        String keywords = r.param("keywords");
        String city = r.param("city");
        int pageSize = intParam(r, "page_size", 10);
        int pageNum = intParam(r, "page_num", 0);
        if (pageSize <= 0) {
            pageSize = 10;
        }
        if (pageNum < 0) {
            pageNum = 0;
        }
        List<Store.Place> found = find(r.store, keywords, city);
        JsonArray pois = new JsonArray();
        long from = (long) pageNum * pageSize;
        for (long i = from; i < found.size() && i < from + pageSize; i++) {
            pois.add(placeJson(found.get((int) i)));
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "1");
        reply.addProperty("count", String.valueOf(found.size()));
        reply.add("pois", pois);
        return reply;
    }

    /** The places in city (name or code; "" any) whose name or address holds keywords. */
    private static List<Store.Place> find(Store store, String keywords, String city) {
        List<Store.Place> found = new ArrayList<>();
        for (Store.Place p : store.places()) {
            boolean inCity = city.isEmpty() || city.equals(p.cityname) || city.equals(p.citycode);
            boolean matches = keywords.isEmpty() || keywords.equals(p.cityname)
                    || p.name.contains(keywords) || p.address.contains(keywords);
            if (inCity && matches) {
                found.add(p);
            }
        }
        return found;
    }

    /** address, city: the points of the places that match, as {"formatted_address","location"}. */
    static JsonObject geo(Req r) {
        if (r.param("address").isEmpty()) {
            return invalid();
        }
        JsonArray geocodes = new JsonArray();
        for (Store.Place p : find(r.store, r.param("address"), r.param("city"))) {
            JsonObject geocode = new JsonObject();
            geocode.addProperty("formatted_address", p.address);
            geocode.addProperty("location", p.lon + "," + p.lat);
            geocodes.add(geocode);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "1");
        reply.addProperty("count", String.valueOf(geocodes.size()));
        reply.add("geocodes", geocodes);
        return reply;
    }

    /** location=lon,lat: the nearest place's address and district, plus up to 5 nearest places. */
    static JsonObject regeo(Req r) {
        String[] parts = r.param("location").split(",");
        double lon;
        double lat;
        try {
            lon = Double.parseDouble(parts[0].trim());
            lat = Double.parseDouble(parts[1].trim());
        } catch (RuntimeException e) {
            JsonObject bad = new JsonObject();
            bad.addProperty("status", "0");
            bad.addProperty("info", "INVALID_PARAMS");
            return bad;
        }
        List<Store.Place> places = r.store.places();
        // The address and district come from whichever stored place lies nearest, however far away
        // it is, unlike the real reverse geocoding service, which describes the point itself from
        // its map data; with no places stored every field is empty and pois is an empty array.
        places.sort(Comparator.comparingDouble(p -> distance(lon, lat, p.lon, p.lat)));

        JsonObject component = new JsonObject();
        JsonObject regeocode = new JsonObject();
        Store.Place nearest = places.isEmpty() ? null : places.get(0);
        component.addProperty("province", nearest == null ? "" : nearest.pname);
        component.addProperty("city", nearest == null ? "" : nearest.cityname);
        component.addProperty("citycode", nearest == null ? "" : nearest.citycode);
        component.addProperty("district", nearest == null ? "" : nearest.adname);
        component.addProperty("adcode", nearest == null ? "" : nearest.adcode);
        regeocode.addProperty("formatted_address", nearest == null ? "" : nearest.address);
        regeocode.add("addressComponent", component);
        JsonArray pois = new JsonArray();
        for (int i = 0; i < places.size() && i < 5; i++) {
            Store.Place p = places.get(i);
            JsonObject poi = placeJson(p);
            poi.addProperty("distance", String.valueOf(Math.round(distance(lon, lat, p.lon, p.lat))));
            pois.add(poi);
        }
        regeocode.add("pois", pois);

        JsonObject reply = new JsonObject();
        reply.addProperty("status", "1");
        reply.add("regeocode", regeocode);
        return reply;
    }

    /**
     * center=lon,lat, radius (metres, default 1000), limit (default 30): the drivers with a known
     * position within radius, nearest first, as {"userid":"uid-service","location","distance"}.
     */
    static JsonObject nearbyAround(Req r) {
        double[] center = lonLat(r.param("center"));
        if (center == null) {
            return invalid();
        }
        int radius = intParam(r, "radius", 1000);
        int limit = intParam(r, "limit", 30);
        List<Store.Driver> found = new ArrayList<>();
        for (Store.Driver d : r.store.drivers()) {
            if (d.lat != null && d.lon != null && distance(center[0], center[1], d.lon, d.lat) <= radius) {
                found.add(d);
            }
        }
        found.sort(Comparator.comparingDouble(d -> distance(center[0], center[1], d.lon, d.lat)));
        JsonArray datas = new JsonArray();
        for (int i = 0; i < found.size() && i < limit; i++) {
            Store.Driver d = found.get(i);
            JsonObject o = new JsonObject();
            o.addProperty("userid", d.uid + "-" + d.service);
            o.addProperty("location", d.lon + "," + d.lat);
            o.addProperty("distance", String.valueOf(Math.round(distance(center[0], center[1], d.lon, d.lat))));
            datas.add(o);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "1");
        reply.addProperty("count", String.valueOf(datas.size()));
        reply.add("datas", datas);
        return reply;
    }

    /**
     * origin=lon,lat, destination=lon,lat: one route straight from origin to destination, its
     * distance the straight-line distance x 1.3 (metres) and its duration that distance at
     * 10 m/s (seconds), no tolls.
     */
    static JsonObject driving(Req r) {
        double[] origin = lonLat(r.param("origin"));
        double[] destination = lonLat(r.param("destination"));
        if (origin == null || destination == null) {
            return invalid();
        }
        // Unlike the real routing service, which follows roads, the route is one straight step;
        // for points 1000 m apart, distance is 1300 and duration is 1300 / 10 = 130, truncated by
        // long division.
        long metres = Math.round(distance(origin[0], origin[1], destination[0], destination[1]) * 1.3);
        String polyline = origin[0] + "," + origin[1] + ";" + destination[0] + "," + destination[1];
        JsonObject step = new JsonObject();
        step.addProperty("instruction", "沿直线行驶" + metres + "米到达目的地");
        step.addProperty("distance", String.valueOf(metres));
        step.addProperty("duration", String.valueOf(metres / 10));
        step.addProperty("tolls", "0");
        step.addProperty("polyline", polyline);
        JsonArray steps = new JsonArray();
        steps.add(step);
        JsonObject path = new JsonObject();
        path.addProperty("distance", String.valueOf(metres));
        path.addProperty("duration", String.valueOf(metres / 10));
        path.addProperty("tolls", "0");
        path.add("steps", steps);
        JsonArray paths = new JsonArray();
        paths.add(path);
        JsonObject route = new JsonObject();
        route.addProperty("origin", r.param("origin"));
        route.addProperty("destination", r.param("destination"));
        route.add("paths", paths);
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "1");
        reply.addProperty("count", "1");
        reply.add("route", route);
        return reply;
    }

    /** "lon,lat" as {lon, lat}, or null when it is not two numbers in range. */
    private static double[] lonLat(String text) {
        String[] parts = text.split(",");
        if (parts.length != 2) {
            return null;
        }
        try {
            double lon = Double.parseDouble(parts[0].trim());
            double lat = Double.parseDouble(parts[1].trim());
            if (Double.isNaN(lon) || Double.isNaN(lat) || Math.abs(lon) > 180 || Math.abs(lat) > 90) {
                return null;
            }
            return new double[]{lon, lat};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static JsonObject invalid() {
        JsonObject bad = new JsonObject();
        bad.addProperty("status", "0");
        bad.addProperty("info", "INVALID_PARAMS");
        return bad;
    }

    static JsonObject placeJson(Store.Place p) {
        JsonObject o = new JsonObject();
        o.addProperty("id", p.id);
        o.addProperty("name", p.name);
        o.addProperty("address", p.address);
        o.addProperty("location", p.lon + "," + p.lat);
        o.addProperty("cityname", p.cityname);
        o.addProperty("citycode", p.citycode);
        o.addProperty("adname", p.adname);
        o.addProperty("adcode", p.adcode);
        o.addProperty("pname", p.pname);
        return o;
    }

    /** Haversine distance in metres. */
    static double distance(double lon1, double lat1, double lon2, double lat2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * EARTH_RADIUS_M * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    private static int intParam(Req r, String key, int fallback) {
        try {
            return Integer.parseInt(r.param(key));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
