/*
 * Backs the add-common-route screen with three separate flows that all report back to the attached
 * view. A location client sends the device fix to the view. A geocode search turns a chosen map
 * point into the nearest point of interest. A submit call sends a finished route to the server
 * with the stored uid and token. initLocationClient and initGeocoderSearch both need the view
 * attached, and initGeocoderSearch must run before queryLocationAsyn because the query uses the
 * search object it creates. Network subscriptions go into compositeSubscription, and detach
 * destroys the location client.
 */
package cn.seldenor.yueyun.ridesharing.presenter;

import android.util.Log;

import cn.seldenor.yueyun.ridesharing.model.RideModel;
import cn.seldenor.yueyun.ridesharing.ui.activity.AddCommonRouteAty;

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

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.utils.GDLocationUtil;
import vellanix.ezcx.net.apublic.utils.LUtil;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

import rx.Observer;

public class AddCommonRoutePresenter extends BasePresenter<AddCommonRouteAty> {

    /**
     * Created by initLocationClient and null until then, which is the case detach allows for.
     */
    private GDLocationUtil mGDLocationUtil;
    private GeocodeSearch mGeocoderSearch;


    /**
     * 初始化定位
     */
    public void initLocationClient() {
        mGDLocationUtil = new GDLocationUtil(mView.getApplicationContext());
        // Fixes arrive through the inner listener, which forwards them to the view only while one
        // is attached.
        mGDLocationUtil.setLocationListener(new PublishStrokeLocationListener());
        mGDLocationUtil.setLocationOptions(0, true, false);
        mGDLocationUtil.startLocation();
    }

    /**
     * 位置回调监听
     */
    private class PublishStrokeLocationListener implements AMapLocationListener {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if (aMapLocation != null && mView != null) {
                // An error code of 0 is the location library's success value. Anything else is
                // only logged, so the view is never told about a failed fix.
                if (aMapLocation.getErrorCode() == 0) {
                    mView.onLocationChangedSuccess(aMapLocation.getLatitude(), aMapLocation.getLongitude(),
                            aMapLocation.getCity(), aMapLocation.getCityCode(), aMapLocation.getDistrict(), aMapLocation.getPoiName());
                    LUtil.e(aMapLocation.toString());
                } else {
                    //显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表。
                    Log.e("AmapError", "location Error, ErrCode:" + aMapLocation.getErrorCode() + ", errInfo:" + aMapLocation.getErrorInfo());
                }
            }
        }
    }

    /**
     * 初始化地理位置
     */
    public void initGeocoderSearch() {
        mGeocoderSearch = new GeocodeSearch(mView.getApplicationContext());
        mGeocoderSearch.setOnGeocodeSearchListener(listener);
    }

    /**
     * 获取坐标
     *
     * @param latLng
     */
    public void queryLocationAsyn(LatLng latLng) {
        LatLonPoint latLonPoint = new LatLonPoint(latLng.latitude, latLng.longitude);
        // Searches within 200 metres of the point, using the map library's own coordinate system.
        RegeocodeQuery regeocodeQuery = new RegeocodeQuery(latLonPoint, 200, "autonavi");
        // Returns at once; the answer arrives later through listener.
        mGeocoderSearch.getFromLocationAsyn(regeocodeQuery);
    }

    /**
     * 回调监听地址反查
     */
    GeocodeSearch.OnGeocodeSearchListener listener = new GeocodeSearch.OnGeocodeSearchListener() {
        @Override
        public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
            // An answer that comes after the view is detached is dropped.
            if (mView == null) {
                return;
            }
            // 1000 为高德返回成功码
            if (rCode == 1000 && result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getPois() != null
                    && !result.getRegeocodeAddress().getPois().isEmpty()) {
                // Only the first POI is used, and the coordinates sent to the view are that POI's
                // rather than the queried point's, so the reported position can shift to the
                // nearest named place. City and city code come from the whole address.
                PoiItem item = result.getRegeocodeAddress().getPois().get(0);
                RegeocodeAddress regeocodeAddress = result.getRegeocodeAddress();
                mView.onQueryLocationAsynSuccess(
                        item.getLatLonPoint().getLatitude(),
                        item.getLatLonPoint().getLongitude(),
                        regeocodeAddress.getCity(),
                        regeocodeAddress.getCityCode(),
                        item.getAdName(),
                        item.getTitle()
                );
            } else {
                // Reached on any code other than 1000 and on an answer with no POIs, so an empty
                // POI list is handled like a failure.
                ToastSingleUtil.showShort(mView.getApplicationContext(), "");
            }
        }

        @Override
        public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

        }
    };


    /**
     * 释放 定位
     */
    @Override
    public void detach() {
        // Covers a detach that happens before initLocationClient was ever called.
        if (mGDLocationUtil != null) {
            mGDLocationUtil.destroy();
        }
        super.detach();
    }


    /**
     * 提交常用路线
     */
    public void getAddRouteCommit(double start_lat_init,
                                  double start_lon_init,
                                  String start_addr,
                                  double end_lat_init,
                                  double end_lon_init,
                                  String end_addr,
                                  long departure_time,
                                  String data,
                                  int type,
                                  int weekFlag,
                                  String citycode,
                                  String remark) {
        // uid and token are read from shared preferences at call time and fall back to the given
        // defaults when absent. The uid cast expects an Integer stored under that key.
        compositeSubscription.add(RideModel.getInstance().addCommonroute((Integer) SPUtils.get(mView.getApplicationContext(), "uid", 0)
                , (String) SPUtils.get(mView.getApplicationContext(), "token", "")
                , start_lat_init
                , start_lon_init
                , start_addr
                , end_lat_init
                , end_lon_init
                , end_addr
                , departure_time
                , data
                , type
                , weekFlag
                , citycode
                , remark)
                .compose(new SchedulerMapTransformer<BaseBean>(mView.getApplicationContext()))
                .subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onCompleted() {
                        // Runs after onNext on a normal finish. A failed request runs only
                        // onError, so the view sees exactly one of onSucceed or onError.
                        mView.onSucceed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.onError();
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        // Statuses other than 200 are dropped silently here, and the view still
                        // gets onSucceed from onCompleted.
                        if (baseBean.getStatus() == 200) {
                            mView.onGetAddrouteSuccess();
                        }
                    }
                }));
    }
}
