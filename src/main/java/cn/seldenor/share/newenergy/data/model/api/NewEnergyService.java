/*
 * Declares the Retrofit endpoints of the car sharing backend; each method returns an RxJava
 * Observable that performs its POST only when subscribed. Paths are relative, so they resolve
 * against the base URL of the Retrofit instance that creates this interface. The presenters reach
 * these calls through NewEnergyModel rather than calling them directly, and each reply is parsed
 * into the bean named by the type argument, plain BaseBean where only the status is read.
 */
package cn.seldenor.share.newenergy.data.model.api;

import cn.seldenor.share.newenergy.data.bean.AllSiteBean;
import cn.seldenor.share.newenergy.data.bean.AppointmentCarBean;
import cn.seldenor.share.newenergy.data.bean.CarStateBean;
import cn.seldenor.share.newenergy.data.bean.DeviceCarInfoBean;
import cn.seldenor.share.newenergy.data.bean.OrderDetailBean;
import cn.seldenor.share.newenergy.data.bean.ParkingCarBean;
import cn.seldenor.share.newenergy.data.bean.PeccancyBean;
import cn.seldenor.share.newenergy.data.bean.PreviousOrderInfoBean;
import cn.seldenor.share.newenergy.data.bean.SiteCarInfoBean;
import cn.seldenor.share.newenergy.data.bean.UsefulCouponListBean;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.model.entity.PayDataBean;

/**
 * The new-energy car sharing API: every call is a POST with the whole payload in one body (JSON,
 * or a multipart form for validCar and returnCar, which upload photos).
 */
public interface NewEnergyService {
    /**
     * Cars around a point, parsed into ParkingCarBean; NewenergyPresenter asks for it through the
     * model after each location fix.
     */
    @POST("shared/getHomeCarData")
    Observable<ParkingCarBean> getHomeCarData(@Body RequestBody body);

    @POST("shared/getCarInfoByDeviceId")
    Observable<DeviceCarInfoBean> getCarInfoByDeviceId(@Body RequestBody body);

    /**
     * Parsed into SiteCarInfoBean, which declares no fields beyond BaseBean's.
     */
    @POST("shared/getCarInfoBySiteId")
    Observable<SiteCarInfoBean> getCarInfoBySiteId(@Body RequestBody body);

    @POST("shared/appointment")
    Observable<AppointmentCarBean> appointment(@Body RequestBody body);

    @POST("shared/getPreviousCarInfo")
    Observable<PreviousOrderInfoBean> getPreviousCarInfo(@Body RequestBody body);

    @POST("shared/validCar")
    Observable<BaseBean> validCar(@Body RequestBody body);

    @POST("shared/getOrderDetail")
    Observable<OrderDetailBean> getOrderDetail(@Body RequestBody body);

    @POST("shared/getCarState")
    Observable<CarStateBean> getCarState(@Body RequestBody body);

    @POST("shared/getAllSite")
    Observable<AllSiteBean> getAllSite(@Body RequestBody body);

    /**
     * cancelOrder and payOrder answer with PayDataBean rather than BaseBean, so their replies
     * carry payment data as well as a status.
     */
    @POST("shared/cancelOrder")
    Observable<PayDataBean> cancelOrder(@Body RequestBody body);

    @POST("shared/flashingLight")
    Observable<BaseBean> flashingLight(@Body RequestBody body);

    @POST("shared/lock")
    Observable<BaseBean> lock(@Body RequestBody body);

    @POST("shared/unlock")
    Observable<BaseBean> unlock(@Body RequestBody body);

    @POST("shared/setDoorState")
    Observable<BaseBean> setDoorState(@Body RequestBody body);

    @POST("shared/returnCar")
    Observable<BaseBean> returnCar(@Body RequestBody body);

    @POST("shared/payOrder")
    Observable<PayDataBean> payOrder(@Body RequestBody body);

    /**
     * Paying from the balance returns only a status.
     */
    @POST("shared/payOrderByBalance")
    Observable<BaseBean> payOrderByBalance(@Body RequestBody body);

    @POST("shared/getUsefulCouponList")
    Observable<UsefulCouponListBean> getUsefulCouponList(@Body RequestBody body);

    @POST("shared/getPeccancyData")
    Observable<PeccancyBean> getPeccancyData(@Body RequestBody body);
}
