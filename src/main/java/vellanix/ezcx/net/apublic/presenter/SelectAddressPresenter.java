/*
 * Runs keyword place searches through the AMap PoiSearch API and saves a chosen place as a common
 * address, reporting both to a SelectAddressActivity. search stores its query in mQuery, and the
 * asynchronous answer comes back to onPoiSearched here.
 */
package vellanix.ezcx.net.apublic.presenter;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

import java.util.ArrayList;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.ui.SelectAddressActivity;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

import rx.Observer;

public class SelectAddressPresenter extends BasePresenter<SelectAddressActivity> implements PoiSearch.OnPoiSearchListener {
    /**
     * Holds the latest query; onPoiSearched shows a result only when its query equals this one.
     */
    private PoiSearch.Query mQuery;

    public void search(String city, String keyWord){
        // setCityLimit(true) keeps results inside the given city, and one page holds up to 30
        // items.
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
        // Loading is hidden before the code is checked, so it also ends when the search fails.
        mView.hideLoading();
        // 1000: search succeeded
        if (rCode == 1000) {
            if (result != null && result.getQuery() != null) {// 搜索poi的结果
                if (result.getQuery().equals(mQuery)) {// 是否是同一条
                    ArrayList<PoiItem> poiItems = result.getPois();// 取得搜索到的poiitems有分页数据
                    ((SelectAddressActivity) mView).setData(poiItems);
                }
            } else {
                // This shows only when the result or its query is null. A matching result with no
                // POIs still goes to setData, and a code other than 1000 shows nothing.
                ToastSingleUtil.showShort(mView, "未搜索到结果");
            }
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    /**
     * The parameters are final because the observer below uses them to report the saved item and
     * label back.
     */
    public void setCommonAddress(final PoiItem poiItem, final int label){
        mView.showLoading();
        compositeSubscription.add(
                ApiModel.getInstance()
                        .setCommonAddress((int) SPUtils.get(mView.getApplicationContext(), "uid", 0), (String) SPUtils.get(mView.getApplicationContext(), "token", ""),
                                poiItem.getTitle(), poiItem.getLatLonPoint().getLongitude(), poiItem.getLatLonPoint().getLatitude(), poiItem.getCityName(), poiItem.getCityCode(),
                                poiItem.getAdName(), label, poiItem.getAdCode())
                        .compose(new SchedulerMapTransformer<>(mView.getApplicationContext()))
                        .subscribe(new Observer<BaseBean>() {
                            @Override
                            public void onCompleted() {
                                mView.onSucceed();
                            }

                            @Override
                            public void onError(Throwable e) {
                                e.printStackTrace();
                                mView.onError();
                            }

                            @Override
                            public void onNext(BaseBean commonAddressBaseBean) {
                                if (commonAddressBaseBean.getStatus() == 200){
                                    // Passing the same poiItem and label back lets the view update
                                    // itself without another search.
                                    mView.onSetCommonAddressSuccess(poiItem, label);
                                }
                            }
                        })
        );
    }
}
