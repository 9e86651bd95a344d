package com.quaralix.bailiangclient.presenter;

import android.Manifest;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.quaralix.bailiangclient.R;
import com.quaralix.bailiangclient.ui.activity.MainActivity;

import ezcx.seldenor.thirdlibrary.permissionlib.EasyPermissions;

import java.util.HashMap;
import java.util.Map;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.constant.NetConfig;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.AdvertBean;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.model.entity.FaceConfigBean;
import vellanix.ezcx.net.apublic.model.entity.UnreadMsgCountBean;
import vellanix.ezcx.net.apublic.model.entity.UpdateInfoBean;
import vellanix.ezcx.net.apublic.model.entity.UserEntry;
import vellanix.ezcx.net.apublic.utils.GDLocationUtil;
import vellanix.ezcx.net.apublic.utils.LocationUtils;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

import rx.Observer;

/**
 * Presenter for MainActivity. Each request is added to compositeSubscription, which the base class
 * holds, and calls back into the activity through mView.
 */
public class UpdateVersionPresenter extends BasePresenter<MainActivity> {

    /**
     * uid and token come from SPUtils and default to 0 and "" when nothing is stored. The casts
     * assume they were stored as int and String. The view gets the data only when status is 200,
     * yet onSucceed still runs on completion whatever the status was.
     */
    public void getPersonalinformation() {
        mView.showLoading();
        compositeSubscription.add(ApiModel.getInstance()
                .getpersonalinformation((int) SPUtils.get(mView.getApplicationContext(), "uid", 0),
                        (String) SPUtils.get(mView.getApplicationContext(), "token", ""))
                .compose(new SchedulerMapTransformer<UserEntry>(mView.getApplicationContext()))
                .subscribe(new Observer<UserEntry>() {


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
                    public void onNext(UserEntry userEntry) {
                        if (userEntry.getStatus() == 200) {

                            mView.onGetpersonalinformationSuccess(userEntry.getData());
                        }

                    }
                }));
    }

    /**
     * Only the version code varies; the first two arguments are fixed. Unlike the other loaders,
     * this one shows no loading indicator but still calls onSucceed on completion.
     */
    public void checkUpdateInfo(int mVersionCode) {
        compositeSubscription.add(ApiModel.getInstance().checkUpdateInfo(1, 0,mVersionCode)
                .compose(new SchedulerMapTransformer<UpdateInfoBean>(mView.getApplicationContext()))
                .subscribe(new Observer<UpdateInfoBean>() {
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
                    public void onNext(UpdateInfoBean updateInfoBean) {
                        if (updateInfoBean.getStatus() == 200) {
                            mView.onCheckUpdateInfoSuccess(updateInfoBean.getData());
                        }
                    }
                }));
    }

    public void getUnreadMsgCount() {
        compositeSubscription.add(ApiModel.getInstance()
                .getUnreadMsgCount((int) SPUtils.get(mView.getApplicationContext(), "uid", 0),
                        (String) SPUtils.get(mView.getApplicationContext(), "token", ""))
                .compose(new SchedulerMapTransformer<UnreadMsgCountBean>(mView.getApplicationContext()))
                .subscribe(new Observer<UnreadMsgCountBean>() {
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
                    public void onNext(UnreadMsgCountBean unreadMsgCountBean) {
                        if (unreadMsgCountBean.getStatus() == 200) {
                            // Only the unread count is passed on, so getData() must not be null
                            // whenever status is 200.
                            mView.onGetUnreadMsgCountSuccess(unreadMsgCountBean.getData().getUnread());
                        }
                    }
                }));
    }

    /**
     * Completion and errors are ignored. NetConfig.isOpenFace changes only on a 200 response, so a
     * failed request keeps the earlier value.
     */
    public void getFaceRecognition() {

        compositeSubscription.add(ApiModel.getInstance().getFaceRecognition()
                .compose(new SchedulerMapTransformer<FaceConfigBean>(mView))
                .subscribe(new Observer<FaceConfigBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(FaceConfigBean configBean) {
                        if (configBean.getStatus() == 200) {
                            // Only the exact string "open" turns the flag on. Any other value,
                            // including null, turns it off, because equals is called on the
                            // literal.
                            if ("open".equals(configBean.data.face_recognition))
                                NetConfig.isOpenFace = true;
                            else
                                NetConfig.isOpenFace = false;
                        }
                    }
                }));
    }

    /**
     * Every call builds a new GDLocationUtil and starts locating. Results arrive in
     * GlobalLocationListener.
     */
    public void checkGps() {
        GDLocationUtil mLocation = new GDLocationUtil(mView);
        mLocation.setLocationListener(new GlobalLocationListener());
        mLocation.setLocationOptions(0, true, false);
        mLocation.startLocation();

    }

    public class GlobalLocationListener implements AMapLocationListener {

        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            // Only error code 12 is acted on; every other code, success included, is ignored. For
            // that code, missing permissions produce a toast, and granted permissions lead to a
            // check of the device location setting.
            int errorCode = aMapLocation.getErrorCode();
            switch (errorCode) {
                case 12:
                    String[] perms = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
                    if (!EasyPermissions.hasPermissions(mView, perms)) {
                        ToastSingleUtil.showShort(mView,mView.getString(R.string.no_location_permissions));
                    } else {
                        checkIsOpenGPS();
                    }
                    break;
            }
        }
    }

    /**
     * Shows the location dialog only when location services are reported as off.
     */
    private synchronized void checkIsOpenGPS() {
        if (!LocationUtils.isLocationEnabled(mView)) {
            mView.showLocationDialog();
        }
    }

    /**
     * uid and token go into the map uncast, so whatever type is stored is sent. is_driver is
     * always 0 here. Errors and non-200 responses leave the view unchanged.
     */
    public void getAdvert(){
        Map<String, Object> params = new HashMap<>();
        params.put("is_driver", 0);
        params.put("uid", SPUtils.get(mView, "uid",0));
        params.put("token",  SPUtils.get(mView, "token", ""));
        compositeSubscription.add(ApiModel.getInstance()
                .getAdvert(params)
                .compose(new SchedulerMapTransformer<AdvertBean>(mView))
                .subscribe(new Observer<AdvertBean>(){

                    @Override
                    public void onNext(AdvertBean advertBean) {
                        if (advertBean.getStatus()==200){
                            mView.showImage(advertBean.data);
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                }));
    }
    /**
     * Loading is shown before the request. ObtainCouponSuccess runs only on status 200, while
     * onSucceed runs on any normal completion.
     */
    public void  obtainCoupon(int couponId){
            Map<String,Object>  params=new HashMap<>() ;
        params.put("uid",SPUtils.get(mView,"uid",0));
        params.put("token",SPUtils.get(mView,"token",""));
        params.put("coupon_id",couponId);
        mView.showLoading();
        compositeSubscription.add(ApiModel.getInstance()
                .obtainCoupon(params)
                .compose(new SchedulerMapTransformer<BaseBean>(mView))
                .subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onCompleted() {

                        mView.onSucceed();
                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        if (baseBean.getStatus() == 200) {
                            mView.ObtainCouponSuccess();
                        }
                    }
                }));
    }
}
