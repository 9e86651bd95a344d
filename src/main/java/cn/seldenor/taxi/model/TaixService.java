package cn.seldenor.taxi.model;

import cn.seldenor.taxi.model.bean.OrderDetailBean;
import cn.seldenor.taxi.model.bean.PayMentBean;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

import rx.Observable;

import vellanix.ezcx.net.apublic.model.entity.AliPayBean;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.model.entity.CallCarBean;
import vellanix.ezcx.net.apublic.model.entity.DriverInfoBeans;
import vellanix.ezcx.net.apublic.model.entity.EmergencycalleBean;
import vellanix.ezcx.net.apublic.model.entity.EvaluatefinishBean;
import vellanix.ezcx.net.apublic.model.entity.HisToryBean;
import vellanix.ezcx.net.apublic.model.entity.StrokesharelinkBean;
import vellanix.ezcx.net.apublic.model.entity.WXPayBean;

/**
 * The taxi's backend calls (TaxiModel). Each body is the JSON that RequestJsonUtil makes of the
 * caller's map; the calls that every service shares (driver, amount due, comments, emergency
 * number, share link) use the common order paths.
 */
public interface TaixService {
    /** People this user called a taxi for: uid, token. */
    @POST("taxi/changeHistory")
    Observable<HisToryBean> getHistory(@Body RequestBody body);

    /** Places a taxi order. */
    @POST("taxi/publishTaxi")
    Observable<CallCarBean> carTaxi(@Body RequestBody body);

    /** Cancels an order no driver has taken yet: order_id. */
    @POST("taxi/cancelorderone")
    Observable<BaseBean> cancelOrder_1(@Body RequestBody body);

    /** Cancels a taken order with a reason: order_id, note, is_driver. */
    @POST("taxi/cancelorder")
    Observable<BaseBean> cancelOrder_2(@Body RequestBody body);

    /** The fare of an order: order_id, coupon_id. */
    @POST("taxi/priceDetail")
    Observable<OrderDetailBean> getOrderDetail(@Body RequestBody body);

    @POST("order/orderDriverInfo")
    Observable<DriverInfoBeans> getdriverInfo(@Body RequestBody body);

    @POST("order/getpaymentamount")
    Observable<PayMentBean> getPayMentAmount(@Body RequestBody body);

    @GET("user/emergencycalling")
    Observable<EmergencycalleBean> getEmergencycalle();

    /** Pays the fare: order_id, pay_code (2 Alipay, 4 balance, 6 covered by the coupon), coupon_id. */
    @POST("taxi/paytaxiorder")
    Observable<AliPayBean> boardingAndPay(@Body RequestBody body);

    /** Pays the fare by WeChat (pay_code 1): the same call, answered with a WeChat order. */
    @POST("taxi/paytaxiorder")
    Observable<WXPayBean> boardingAndPaywx(@Body RequestBody body);

    @POST("order/strokesharelink")
    Observable<StrokesharelinkBean> sharelink(@Body RequestBody body);

    @POST("comments/commentdetails")
    Observable<EvaluatefinishBean> commentDetails(@Body RequestBody body);

    @POST("comments/ordercomments")
    Observable<BaseBean> subComment(@Body RequestBody body);

    /** thank_fee, order_id: a tip for the driver while the taxi is on its way. */
    @POST("taxi/addthankfee")
    Observable<BaseBean> addThankFee(@Body RequestBody body);
}
