/*
 * Stand-in for the AMap (Gaode) search SDK: where searches are sent. The map company's web
 * service cannot be reached here; the system property "amap.service.url" names the server that
 * answers instead (the stub server's /amap/ endpoints).
 */
package com.amap.api.services.core;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class StubWebService {
    public static final String PROPERTY = "amap.service.url";
    /** Error code of a search that could not reach the server. */
    public static final int CODE_NETWORK_ERROR = 1804;
    /** Error code of a search the server rejected (its reply's status is not "1"). */
    public static final int CODE_INVALID_PARAMS = 1901;

    private StubWebService() {
    }

    /**
     * GETs path with the given query pairs (name, value, name, value...) and returns the JSON
     * reply.
     */
    public static JSONObject get(String path, String... query) throws Exception {
        StringBuilder url = new StringBuilder(System.getProperty(PROPERTY, "http://localhost:8686/amap/")).append(path);
        for (int i = 0; i + 1 < query.length; i += 2) {
            url.append(i == 0 ? '?' : '&').append(query[i]).append('=')
                    .append(URLEncoder.encode(query[i + 1] == null ? "" : query[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url.toString()).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return new JSONObject(out.toString("UTF-8"));
        } finally {
            connection.disconnect();
        }
    }

    /**
     * A place of a reply ({"id","name","address","location":"lon,lat","cityname",...}).
     */
    public static PoiItem toPoiItem(JSONObject poi) {
        String[] location = poi.optString("location", "0,0").split(",");
        PoiItem item = new PoiItem(poi.optString("id"),
                new LatLonPoint(Double.parseDouble(location[1]), Double.parseDouble(location[0])),
                poi.optString("name"), poi.optString("address"));
        item.setCityName(poi.optString("cityname"));
        item.setCityCode(poi.optString("citycode"));
        item.setAdName(poi.optString("adname"));
        item.setAdCode(poi.optString("adcode"));
        item.setProvinceName(poi.optString("pname"));
        return item;
    }

    public static ArrayList<PoiItem> toPoiItems(JSONArray pois) {
        ArrayList<PoiItem> items = new ArrayList<>();
        for (int i = 0; pois != null && i < pois.length(); i++) {
            items.add(toPoiItem(pois.optJSONObject(i)));
        }
        return items;
    }
}
