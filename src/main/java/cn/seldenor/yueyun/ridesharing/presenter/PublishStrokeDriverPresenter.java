/*
 * Supports the driver's trip-publishing screen with the current position, an address lookup for a
 * chosen map point, a seat list and the publish request. initLocationClient starts a location
 * client whose listener reports each successful fix to the screen. initGeocoderSearch must run
 * before queryLocationAsyn, which sends a reverse-geocode query whose answer arrives in listener.
 * publishStroke marks the trip as cross-city or not, sends it, and reports the new stroke id on
 * success. detach releases the location client after the base cleanup.
 */
package cn.seldenor.yueyun.ridesharing.presenter;

import android.util.Log;

import cn.seldenor.yueyun.ridesharing.bean.PublishStrokeBean;
import cn.seldenor.yueyun.ridesharing.bean.PublishStrokeInfoBean;
import cn.seldenor.yueyun.ridesharing.model.RideModel;
import cn.seldenor.yueyun.ridesharing.ui.activity.PublishStrokeDriverActivity;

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

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.utils.GDLocationUtil;
import vellanix.ezcx.net.apublic.utils.LUtil;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

import rx.Observer;

public class PublishStrokeDriverPresenter extends BasePresenter<PublishStrokeDriverActivity> {
    /**
     * Created by initLocationClient and kept so that detach can destroy it; it stays null if
     * location was never started.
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
            // Fixes that arrive with no view attached are ignored. A non-zero error code is only
            // logged, so the screen is never told that locating failed.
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
     * Null until initGeocoderSearch runs. queryLocationAsyn dereferences it, so calling that first
     * throws a NullPointerException.
     */
    private GeocodeSearch mGeocoderSearch;

    GeocodeSearch.OnGeocodeSearchListener listener = new GeocodeSearch.OnGeocodeSearchListener() {
        @Override
        public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
            // An answer that comes after the view is detached is dropped.
            if (mView == null) {
                return;
            }
            // Only rCode 1000 with at least one POI counts as a hit. Anything else, including a
            // null result or an empty POI list, shows a failure toast.
            if (rCode == 1000 && regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null
                    && regeocodeResult.getRegeocodeAddress().getPois() != null
                    && !regeocodeResult.getRegeocodeAddress().getPois().isEmpty()) {
                RegeocodeAddress mAddress = regeocodeResult.getRegeocodeAddress();
                PoiItem poiItem = mAddress.getPois().get(0);
                // The screen gets the first POI's own coordinates and title, not the queried
                // point, together with the address's city, city code, district and ad code.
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

    /**
     * The answer does not come back from this call; it arrives later in listener's
     * onRegeocodeSearched.
     */
    public void queryLocationAsyn(LatLng latLng) {
        // 第一个参数表示一个Latlng(经纬度)，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
        LatLonPoint latLonPoint = new LatLonPoint(latLng.latitude, latLng.longitude);
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
        mGeocoderSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
    }

    @Override
    public void detach() {
        super.detach();
        // The null check covers a presenter that is detached without initLocationClient ever
        // having run.
        if (mGDLocationUtil != null) {
            mGDLocationUtil.destroy();
        }
    }

    /*
     * 获取座位列表
     */
    public ArrayList<String> getSeatData() {
        // Builds six labels, where index i gives i + 1 followed by 座, so the list runs from 1座 to
        // 6座.
        ArrayList<String> seat = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            seat.add((i + 1) + "座");
        }
        return seat;
    }

    /**
     * 发布行程
     */
    public void publishStroke(PublishStrokeInfoBean publishStrokeInfoBean) {
        // isTransregional is 0 when the origin and destination city codes are equal and 1
        // otherwise, so two equal codes give 0. The origin city code must not be null, because
        // equals is called on it.
        publishStrokeInfoBean.setIsTransregional(
                publishStrokeInfoBean.getOriginCityCode().equals(publishStrokeInfoBean.getDestinationCityCode()) ?
                        0 : 1);
        LUtil.e(publishStrokeInfoBean.toString());
        compositeSubscription.add(RideModel.getInstance()
                .publishStrokeDriver((int) SPUtils.get(mView.getApplicationContext(), "uid", 0)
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
                        // Status 21 shows a short toast instead of a success callback; other
                        // non-200 statuses produce no message.
                        if (publishStrokeBean.getStatus() == 200) {
                            mView.onPublishStrokeSuccess(publishStrokeBean.getData().getStroke_id());
                        } else if (publishStrokeBean.getStatus() == 21) {
                            ToastSingleUtil.showShort(mView, "没有您驾驶的车辆");
                        }
                    }
                }));
    }
}
