package cn.seldenor.share.newenergy.presenter;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

import cn.seldenor.share.newenergy.ui.activity.SelectAddressActivity;

import vellanix.ezcx.net.apublic.base.BasePresenter;

/**
 * Searches places by keyword within a city; the newest search's places go to the screen.
 */
public class SelectAddressPresenter extends BasePresenter<SelectAddressActivity> implements PoiSearch.OnPoiSearchListener {
    private PoiSearch.Query mQuery;

    public void search(String city, String keyWord) {
        mQuery = new PoiSearch.Query(keyWord, "", city);
        mQuery.setCityLimit(true);
        mQuery.setPageSize(30);
        mQuery.setPageNum(0);
        PoiSearch poiSearch = new PoiSearch(mView, mQuery);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        // An answer that comes after the view is detached is dropped.
        if (mView == null) {
            return;
        }
        mView.hideLoading();
        if (rCode == 1000 && result != null && mQuery.equals(result.getQuery())) {
            mView.setData(result.getPois());
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int rCode) {
    }
}
