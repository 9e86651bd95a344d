/*
 * Places a ride order. callCar shows a progress dialog and builds a key-sorted request from its
 * arguments plus values stored in SPUtils preferences. It sends the request through
 * ApiModel.callCar and holds the subscription in the inherited compositeSubscription. Which
 * optional keys go out depends on change_name, change_mobile and isScan. A 200 response reaches
 * the CallCarView; in the scan case the trip fields are first filled into its data locally. Errors
 * show a toast, while null or non-200 responses only close the dialog.
 */
package cn.seldenor.yueyun.expressbus.presenter.Impl;

import android.content.Context;
import android.text.TextUtils;

import cn.seldenor.yueyun.expressbus.presenter.CallCarPresenter;
import cn.seldenor.yueyun.expressbus.presenter.interfaceview.CallCarView;

import java.util.Map;
import java.util.TreeMap;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.CallCarBean;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;
import vellanix.ezcx.net.apublic.widget.ProgressDialogs;

import rx.Observer;

public class CallCarPresenterImpl extends BasePresenter implements CallCarPresenter {
    CallCarView callCarView;
    Context context;
    private final ProgressDialogs progressDialogs;

    public CallCarPresenterImpl(CallCarView callCarView, Context context) {
        this.callCarView = callCarView;
        this.context = context;
        progressDialogs = new ProgressDialogs(context);
    }

    @Override
    public void callCar(int uid, String token, int is_appoinment, int is_pooling, String origin_lon, String origin_lat, String origin_address,
                        String city_code, String destination_lon, String destination_lat, String destination_address, String start_time,
                        int seat_num, String price, int coupon_id, String platform, int car_type, String change_name,
                        String change_mobile, int is_change, int is_inform,String driver_id,boolean isScan,String driver_user_id,String adcode) {
        progressDialogs.showDialog();
        Map<String, Object> parames = new TreeMap<>();
        // uid and token are read from stored preferences, defaulting to 0 and an empty string,
        // rather than taken from the uid and token arguments.
        parames.put("uid",SPUtils.get(context,"uid",0));
        parames.put("token", SPUtils.get(context,"token",""));//登录标识
        parames.put("is_pooling", is_pooling);
        parames.put("origin_lon", origin_lon);
        parames.put("origin_lat", origin_lat);
        parames.put("origin_address", origin_address);
        parames.put("city_code", city_code);
        parames.put("destination_lon", destination_lon);
        parames.put("destination_lat", destination_lat);
        parames.put("destination_address", destination_address);
        parames.put("start_time", start_time);
        parames.put("seat_num", seat_num);
        parames.put("price", price);
        parames.put("coupon_id", coupon_id);
        parames.put("platform", platform);
        parames.put("car_type", car_type);
        parames.put("is_inform",is_inform);
        // is_change is derived from change_name, not from the is_change argument. A change_name of
        // "Li" sends change_name and is_change 1, while null or "" sends is_change 0 and no
        // change_name key.
        if (!TextUtils.isEmpty(change_name)) {
            parames.put("change_name", change_name);
            parames.put("is_change",1);
        }else {
            parames.put("is_change",0);
        }
        // change_mobile is sent whenever it is non-empty, independently of change_name, so a
        // mobile without a name still goes out with is_change 0.
        if (!TextUtils.isEmpty(change_mobile)) {
            parames.put("change_mobile", change_mobile);
        }
        // The place_order_* keys carry the address, lon and lat last stored in preferences, each
        // defaulting to an empty string when nothing was saved.
        parames.put("place_order_address",SPUtils.get(context,"address",""));
        parames.put("place_order_lon",SPUtils.get(context,"lon",""));
        parames.put("place_order_lat",SPUtils.get(context,"lat",""));
        parames.put("adcode",adcode);

        // A scanned order always goes out with is_appointment 0 and adds is_scan plus both driver
        // ids. Otherwise is_appointment comes from the is_appoinment argument and no driver keys
        // are sent.
        if (isScan){
            parames.put("is_scan",isScan);
            parames.put("driver_id",driver_id);
            parames.put("driver_user_id",driver_user_id);
            parames.put("is_appointment",0);
        }else {
            parames.put("is_appointment", is_appoinment);
        }


        compositeSubscription.add(ApiModel.getInstance().callCar(parames)
                .compose(new SchedulerMapTransformer<>(context))
                .subscribe(new Observer<CallCarBean>() {
                    @Override
                    public void onCompleted() {
                        progressDialogs.closeDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastSingleUtil.showShort(context,"网络错误");
                        progressDialogs.closeDialog();
                    }

                    @Override
                    public void onNext(CallCarBean callCarBean) {
                        progressDialogs.closeDialog();
                        if (callCarBean != null && callCarBean.getStatus()==200) {
                            // For a scanned order the response data is completed on the client.
                            // state is set to 1, and the start point, end point and end address
                            // are copied from this call's arguments before the view receives the
                            // bean.
                            if (isScan){
                                callCarBean.data.state=1;
                                callCarBean.data.endLat=destination_lat;
                                callCarBean.data.endLon=destination_lon;
                                callCarBean.data.startLat=origin_lat;
                                callCarBean.data.startLon=origin_lon;
                                callCarBean.data.endAddress=destination_address;
                            }
                            callCarView.callCar(callCarBean);
                        }

                    }
                }));
    }


}
