/*
 * Supports the passenger's trip-publishing screen with the current position, an address lookup for
 * a chosen map point, a seat list, a price quote, remark tags and the publish request.
 * initLocationClient starts a location client that reports successful fixes to the screen.
 * initGeocoderSearch must run before queryLocationAsyn, whose answer arrives in listener, which
 * also stores the city in preferences. getStrokePrice and publishStroke read fields of the same
 * PublishStrokeInfoBean and report through the screen's callbacks. getTagList rebuilds the remark
 * tag list from a comma-separated string of earlier picks, and detach destroys the location client
 * before the base cleanup.
 */
package cn.seldenor.yueyun.ridesharing.presenter;

import android.util.Log;

import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.bean.GetStrokePriceBean;
import cn.seldenor.yueyun.ridesharing.bean.PublishStrokeBean;
import cn.seldenor.yueyun.ridesharing.bean.PublishStrokeInfoBean;
import cn.seldenor.yueyun.ridesharing.model.RideModel;
import cn.seldenor.yueyun.ridesharing.ui.activity.PublishStrokeActivity;
import cn.seldenor.yueyun.ridesharing.widget.StrokeRemarkWindow;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.utils.GDLocationUtil;
import vellanix.ezcx.net.apublic.utils.LUtil;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

import rx.Observer;

public class PublishStrokePresenter extends BasePresenter<PublishStrokeActivity> {
    /**
     * Set by initLocationClient and destroyed in detach; null means location was never started.
     */
    private GDLocationUtil mGDLocationUtil;

    public void initLocationClient() {
        mGDLocationUtil = new GDLocationUtil(mView.getApplicationContext());
        mGDLocationUtil.setLocationListener(new PublishStrokeLocationListener());
        mGDLocationUtil.setLocationOptions(0, true, false);
        mGDLocationUtil.startLocation();
    }

    private class PublishStrokeLocationListener implements AMapLocationListener {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            // Fixes with no view attached are dropped. A fix with a non-zero error code is only
            // logged, which leaves the screen without a location update.
            if (aMapLocation != null && mView != null) {
                if (aMapLocation.getErrorCode() == 0) {
                    mView.onLocationChangedSuccess(
                            aMapLocation.getLatitude(),
                            aMapLocation.getLongitude(),
                            aMapLocation.getCity(),
                            aMapLocation.getCityCode(),
                            aMapLocation.getDistrict(),
                            aMapLocation.getPoiName(),
                            aMapLocation.getAdCode());
                    LUtil.e(aMapLocation.toString());
                } else {
                    Log.e("AmapError", "location Error, ErrCode:"
                            + aMapLocation.getErrorCode() + ", errInfo:"
                            + aMapLocation.getErrorInfo());
                }
            }
        }
    }

    /**
     * Null until initGeocoderSearch runs, and queryLocationAsyn dereferences it, so that method
     * must come first.
     */
    private GeocodeSearch mGeocoderSearch;

    GeocodeSearch.OnGeocodeSearchListener listener = new GeocodeSearch.OnGeocodeSearchListener() {
        @Override
        public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
            // An answer that comes after the view is detached is dropped.
            if (mView == null) {
                return;
            }
            // A hit needs rCode 1000, a non-null address and at least one POI. Any other answer
            // shows a failure toast and leaves the stored city unchanged.
            if (rCode == 1000 && regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null
                    && regeocodeResult.getRegeocodeAddress().getPois() != null
                    && !regeocodeResult.getRegeocodeAddress().getPois().isEmpty()) {
                RegeocodeAddress mAddress = regeocodeResult.getRegeocodeAddress();
                PoiItem poiItem = mAddress.getPois().get(0);
                // The city is stored before the screen callback runs, so any code reached from
                // onQueryLocationAsynSuccess that reads the "city" key already sees this address's
                // city.
                SPUtils.put(mView.getApplicationContext(), "city", mAddress.getCity());
                mView.onQueryLocationAsynSuccess(
                        poiItem.getLatLonPoint().getLatitude(),
                        poiItem.getLatLonPoint().getLongitude(),
                        mAddress.getCity(),
                        mAddress.getCityCode(),
                        mAddress.getDistrict(),
                        poiItem.getTitle(),
                        mAddress.getAdCode()
                );
            } else {
                ToastSingleUtil.showShort(mView.getApplicationContext(), "获取位置失败");
            }
        }

        @Override
        public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

        }
    };

    public void initGeocoderSearch() {
        mGeocoderSearch = new GeocodeSearch(mView.getApplicationContext());
        mGeocoderSearch.setOnGeocodeSearchListener(listener);
    }

    public void queryLocationAsyn(LatLng latLng) {
        // 第一个参数表示一个Latlng(经纬度)，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
        LatLonPoint latLonPoint = new LatLonPoint(latLng.latitude, latLng.longitude);
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
        // This call returns nothing; the answer arrives later in listener's onRegeocodeSearched.
        mGeocoderSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
    }

    @Override
    public void detach() {
        // Here the location client is destroyed before super.detach, the reverse of the order in
        // the driver presenter.
        if (mGDLocationUtil != null) {
            mGDLocationUtil.destroy();
        }
        super.detach();
    }

    /*
     * 获取座位列表
     */
    public ArrayList<String> getSeatData() {
        // Builds four labels, where index i gives i + 1 followed by 人, so the list runs from 1人 to
        // 4人.
        ArrayList<String> seat = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            seat.add((i + 1) + "人");
        }
        return seat;
    }

    /*
     * 获取拼车价格
     */
    public void getStrokePrice(PublishStrokeInfoBean publishStrokeInfoBean) {
        // Shows loading with the calculating_price string as its text.
        mView.showLoading(mView.getString(R.string.calculating_price));
        compositeSubscription.add(RideModel.getInstance()
                .getStrokePrice((int) SPUtils.get(mView.getApplicationContext(), "uid", 0)
                        , (String) SPUtils.get(mView.getApplicationContext(), "token", "")
                        ,publishStrokeInfoBean.getSeatNum()
                        ,publishStrokeInfoBean.getOriginCityCode()
                        ,publishStrokeInfoBean.getOriginLon()
                        ,publishStrokeInfoBean.getOriginLat()
                        ,publishStrokeInfoBean.getDestinationLon()
                        ,publishStrokeInfoBean.getDestinationLat()
                        ,publishStrokeInfoBean.getDestinationCityCode())
                .compose(new SchedulerMapTransformer<GetStrokePriceBean>(mView.getApplicationContext()))
                .subscribe(new Observer<GetStrokePriceBean>() {
                    @Override
                    public void onCompleted() {
                        mView.onSucceed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.onError();
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(GetStrokePriceBean getStrokePriceBean) {
                        // Only status 200 reaches onGetStrokePriceSuccess; other statuses end
                        // quietly with onSucceed.
                        if (getStrokePriceBean.getStatus() == 200) {
                            mView.onGetStrokePriceSuccess(getStrokePriceBean.getData());
                        }
                    }
                }));
    }
    /**
     * 发布行程
     */
    public void publishStroke(PublishStrokeInfoBean publishStrokeInfoBean) {
        // isTransregional becomes 0 for equal origin and destination city codes and 1 otherwise.
        // This changes the caller's bean, and the origin city code must be non-null.
        publishStrokeInfoBean.setIsTransregional(
                publishStrokeInfoBean.getOriginCityCode().equals(publishStrokeInfoBean.getDestinationCityCode()) ?
                        0 : 1);
        LUtil.e(publishStrokeInfoBean.toString());
        compositeSubscription.add(RideModel.getInstance()
                .publishStroke((int) SPUtils.get(mView.getApplicationContext(), "uid", 0)
                        , (String) SPUtils.get(mView.getApplicationContext(), "token", "")
                        , publishStrokeInfoBean)
                .compose(new SchedulerMapTransformer<PublishStrokeBean>(mView.getApplicationContext()))
                .subscribe(new Observer<PublishStrokeBean>() {
                    @Override
                    public void onCompleted() {
                        mView.onSucceed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.onError();
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(PublishStrokeBean publishStrokeBean) {
                        // Unlike the driver version, no status other than 200 shows a message.
                        if (publishStrokeBean.getStatus() == 200) {
                            mView.onPublishStrokeSuccess(publishStrokeBean.getData().getStroke_id());
                        }
                    }
                }));
    }

    /**
     * 获取标签列表
     */
    public List<StrokeRemarkWindow.TagBean> getTagList(String tag, int isConfirmPrice) {
        // tag must not be null. Splitting on commas gives the earlier selections, and duplicates
        // do no harm because a match only sets contains to true.
        String lastTag []= tag.split(",");
        List<StrokeRemarkWindow.TagBean> data = new ArrayList<>();
        List<String> requireTag = Arrays.asList(mView.getResources().getStringArray(R.array.stroke_remark_require));

        for (int i = 0,size=requireTag.size(); i < size; i++) {
            // The second-to-last entry of the require array ignores the earlier tags and is
            // selected only when isConfirmPrice is 1. Every other entry is selected when it
            // exactly equals one of the split parts. For example, with five entries A to E, tag
            // "A,C" and isConfirmPrice 1, A, C and D are selected and B and E are not.
            if (i == size-2) {
                data.add(new StrokeRemarkWindow.TagBean(requireTag.get(i), isConfirmPrice == 1));
            } else {
                boolean contains = false;
                for (int j = 0; j < lastTag.length; j++) {
                    if (requireTag.get(i).equals(lastTag[j])) {
                        contains = true;
                    }
                }
                data.add(new StrokeRemarkWindow.TagBean(requireTag.get(i), contains));
            }
        }
        return data;
    }
}
