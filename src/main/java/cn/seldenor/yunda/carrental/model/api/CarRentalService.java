/*
 * Declares the Retrofit calls used by the car rental screens. Each is a POST whose path is
 * resolved against the base URL of the Retrofit instance that builds it. Each returns an RxJava
 * Observable of a response bean, so the request is sent only when something subscribes. The paths
 * fall under three prefixes: carrental, shared and mycoupon. Most calls take a RequestBody the
 * caller has already built.
 */
package cn.seldenor.yunda.carrental.model.api;

import android.support.v4.util.ArrayMap;

import cn.seldenor.yunda.carrental.model.bean.AddCarBean;
import cn.seldenor.yunda.carrental.model.bean.CarDetailBean;
import cn.seldenor.yunda.carrental.model.bean.CarInfoBean;
import cn.seldenor.yunda.carrental.model.bean.CarListBean;
import cn.seldenor.yunda.carrental.model.bean.CarOwnerOrderDetailBean;
import cn.seldenor.yunda.carrental.model.bean.CarOwnerOrderListBean;
import cn.seldenor.yunda.carrental.model.bean.ConfirmOrderBean;
import cn.seldenor.yunda.carrental.model.bean.CouponBean;
import cn.seldenor.yunda.carrental.model.bean.DepositStateBean;
import cn.seldenor.yunda.carrental.model.bean.FreeCertifyBean;
import cn.seldenor.yunda.carrental.model.bean.IndexBean;
import cn.seldenor.yunda.carrental.model.bean.OrderDetailBean;
import cn.seldenor.yunda.carrental.model.bean.OrderListBean;
import cn.seldenor.yunda.carrental.model.bean.OwnerCarListBean;
import cn.seldenor.yunda.carrental.model.bean.PayBean;
import cn.seldenor.yunda.carrental.model.bean.RentBean;
import cn.seldenor.yunda.carrental.model.bean.SelectCoupnBean;
import cn.seldenor.yunda.carrental.model.bean.UserHomeBean;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import rx.Observable;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.model.entity.PayDataBean;

/**
 * The car rental endpoints. The verification and the deposit are those of the shared (car
 * sharing) account.
 */
public interface CarRentalService {
    @Multipart
    @POST("shared/identityCertify")
    Observable<BaseBean> uploadAuthMaterial(@Part List<MultipartBody.Part> parts);

    /**
     * The only call that takes a map. The converter configured on the Retrofit instance turns the
     * map into the request body.
     */
    @POST("carrental/ownerIndex")
    Observable<IndexBean> getIndexData(@Body ArrayMap<String, Object> map);

    /**
     * A prebuilt RequestBody is sent as it is, with its own content type, and the same holds for
     * the calls below that take one.
     */
    @POST("carrental/userIndex")
    Observable<UserHomeBean> getCarrentUserHomeData(@Body RequestBody body);

    @POST("carrental/carList")
    Observable<CarListBean> getCarList(@Body RequestBody body);

    @POST("carrental/carDetail")
    Observable<CarDetailBean> getCarDetails(@Body RequestBody body);

    @POST("carrental/addCar")
    Observable<AddCarBean> addCar(@Body MultipartBody body);

    @POST("carrental/ownerCarList")
    Observable<OwnerCarListBean> getOwnerCarList(@Body RequestBody body);

    @POST("carrental/updateCarState")
    Observable<BaseBean> updateCarState(@Body RequestBody body);

    @POST("carrental/carInfo")
    Observable<CarInfoBean> getCarInfoByID(@Body RequestBody body);

    @POST("carrental/ownerOrderList")
    Observable<CarOwnerOrderListBean> getCarOwnerOrderList(@Body RequestBody body);

    @POST("carrental/ownerOrderDetail")
    Observable<CarOwnerOrderDetailBean> getCarOwnerOrderDetail(@Body RequestBody body);

    /**
     * Shares the shared prefix with the verification call above, unlike the carrental calls around
     * it.
     */
    @POST("shared/refund")
    Observable<BaseBean> applyRefund(@Body RequestBody body);

    @POST("shared/getRefundState")
    Observable<DepositStateBean> getDepositState(@Body RequestBody body);

    @POST("shared/isFreeCertify")
    Observable<FreeCertifyBean> getFreeCertifyState(@Body RequestBody body);

    /**
     * The answer type comes from the shared public module rather than from this module's beans.
     */
    @POST("shared/payCertify")
    Observable<PayDataBean> authPay(@Body RequestBody body);

    @POST("carrental/startRent")
    Observable<RentBean> startRent(@Body RequestBody body);

    @POST("carrental/confirmOrder")
    Observable<ConfirmOrderBean> confirmOrder(@Body RequestBody body);

    @POST("carrental/pay")
    Observable<PayBean> toPay(@Body RequestBody body);

    @POST("carrental/orderDetail")
    Observable<OrderDetailBean> getOrderDetail(@Body RequestBody body);

    @POST("carrental/cancelOrder")
    Observable<BaseBean> cancelOrder(@Body RequestBody body);

    @POST("carrental/orderList")
    Observable<OrderListBean> getOrderList(@Body RequestBody body);

    @POST("carrental/evaluation")
    Observable<BaseBean> evalution(@Body RequestBody body);

    /**
     * The only path under the mycoupon prefix.
     */
    @POST("mycoupon/mycouponlists")
    Observable<CouponBean> getMyCoupon(@Body RequestBody body);

    @POST("carrental/selectCoupon")
    Observable<SelectCoupnBean> selectCoupn(@Body RequestBody body);
}
