/*
 * Stand-in for the AMap (Gaode) search SDK: keyword search for places in a city. The search
 * runs on a worker thread against the server named by StubWebService and answers on the main
 * thread with code 1000 on success.
 */
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.StubWebService;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The query's category is never sent. The AMap SDK sends it as the place types to search.
 */
public class PoiSearch {
    public static final int SUCCESS = 1000;

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String keyword;
        private final String type;
        private final String city;
        private boolean cityLimit;
        private int pageSize = 20;
        private int pageNum;

        public Query(String keyword, String type, String city) {
            this.keyword = keyword;
            this.type = type;
            this.city = city;
        }

        public String getQueryString() {
            return keyword;
        }

        public String getCategory() {
            return type;
        }

        public String getCity() {
            return city;
        }

        public void setCityLimit(boolean cityLimit) {
            this.cityLimit = cityLimit;
        }

        public int getPageSize() {
            return pageSize;
        }

        public int getPageNum() {
            return pageNum;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    private final Query mQuery;
    private OnPoiSearchListener mListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public PoiSearch(Context context, Query query) {
        mQuery = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        mListener = listener;
    }

    public void searchPOIAsyn() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                PoiResult result = null;
                int code;
                try {
                    JSONObject reply = StubWebService.get("place/text",
                            "keywords", mQuery.keyword,
                            "city", mQuery.cityLimit ? mQuery.city : "",
                            "page_size", String.valueOf(mQuery.pageSize),
                            "page_num", String.valueOf(mQuery.pageNum));
                    ArrayList<PoiItem> pois = StubWebService.toPoiItems(reply.optJSONArray("pois"));
                    int count = reply.optInt("count", pois.size());
                    result = new PoiResult(mQuery, pois, (count + mQuery.pageSize - 1) / Math.max(1, mQuery.pageSize));
                    // Any reply that parses counts as 1000, whatever its status. The AMap SDK
                    // answers a failed query with an error code.
                    code = SUCCESS;
                } catch (Exception e) {
                    code = StubWebService.CODE_NETWORK_ERROR;
                }
                final PoiResult answer = result;
                final int rCode = code;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null) {
                            mListener.onPoiSearched(answer, rCode);
                        }
                    }
                });
            }
        }, "PoiSearch").start();
    }
}
