/*
 * Stand-in for the AMap (Gaode) search SDK: finds a region and the districts under it. The search
 * runs on a worker thread against the district endpoint of the server StubWebService names and
 * answers on the main thread; the result holds the region itself first, then its districts (none
 * when the server cannot be reached or knows no such region).
 */
package com.amap.api.services.district;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.StubWebService;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

public class DistrictSearch {
    public interface OnDistrictSearchListener {
        void onDistrictSearched(DistrictResult result);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile OnDistrictSearchListener listener;
    private DistrictSearchQuery query;

    public DistrictSearch(Context context) {
    }

    public void setQuery(DistrictSearchQuery query) {
        this.query = query;
    }

    public void setOnDistrictSearchListener(OnDistrictSearchListener listener) {
        this.listener = listener;
    }

    public void searchDistrictAsyn() {
        final DistrictSearchQuery asked = query;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<DistrictItem> items = new ArrayList<>();
                try {
                    JSONObject reply = StubWebService.get("config/district", "keywords", asked.getKeywords());
                    JSONArray districts = reply.optJSONArray("districts");
                    for (int i = 0; districts != null && i < districts.length(); i++) {
                        JSONObject district = districts.getJSONObject(i);
                        items.add(new DistrictItem(district.optString("name"), district.optString("adcode")));
                    }
                } catch (Exception e) {
                    items.clear();
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        OnDistrictSearchListener current = listener;
                        if (current != null) {
                            current.onDistrictSearched(new DistrictResult(items));
                        }
                    }
                });
            }
        }, "DistrictSearch").start();
    }
}
