package vellanix.ezcx.net.specializecar.api;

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
import vellanix.ezcx.net.apublic.model.entity.PirceBean;
import vellanix.ezcx.net.apublic.model.entity.StrokesharelinkBean;
import vellanix.ezcx.net.apublic.model.entity.WXPayBean;
import vellanix.ezcx.net.specializecar.bean.FlightInfoBean;
import vellanix.ezcx.net.specializecar.bean.HistoryFlightBean;

/**
 * The special car's backend calls (SpecializeModel). Each body is the JSON that RequestJsonUtil
 * makes of the caller's map; the calls that every service shares (driver, amount due, comments,
 * emergency number, share link) use the common order paths.
 */
public interface SpecializeService {
    /** The fixed price of a trip: offer_distance (m), offer_duration (s), car_type, is_appointment, start_time. */
    @POST("specialcar/calculatePrice")
    Observable<PirceBean> getSpecialzeCarPrice(@Body RequestBody body);

    @POST("specialcar/changeHistory")
    Observable<HisToryBean> getHistory(@Body RequestBody body);

    @POST("specialcar/publishSpecialcar")
    Observable<CallCarBean> callCar(@Body RequestBody body);

    /** Cancels an order no driver has taken yet. */
    @POST("specialcar/cancelorderone")
    Observable<BaseBean> cancelOrder(@Body RequestBody body);

    /** Cancels a taken order with a reason (note). */
    @POST("specialcar/cancelorder")
    Observable<BaseBean> cancelOrder_2(@Body RequestBody body);

    @POST("order/orderDriverInfo")
    Observable<DriverInfoBeans> getdriverInfo(@Body RequestBody body);

    @POST("order/getpaymentamount")
    Observable<PayMentBean> getPayMentAmount(@Body RequestBody body);

    /** Pays the fare: pay_code 2 Alipay, 4 balance, 6 covered by the coupon. */
    @POST("specialcar/payspecialorder")
    Observable<AliPayBean> boardingAndPay(@Body RequestBody body);

    /** Pays the fare by WeChat (pay_code 1): the same call, answered with a WeChat order. */
    @POST("specialcar/payspecialorder")
    Observable<WXPayBean> boardingAndPaywx(@Body RequestBody body);

    @GET("user/emergencycalling")
    Observable<EmergencycalleBean> getEmergencycalle();

    @POST("comments/commentdetails")
    Observable<EvaluatefinishBean> commentDetails(@Body RequestBody body);

    @POST("order/strokesharelink")
    Observable<StrokesharelinkBean> sharelink(@Body RequestBody body);

    @POST("specialcar/addthankfee")
    Observable<BaseBean> addThankFee(@Body RequestBody body);

    /** The fare of an order and its parts: order_id, coupon_id. */
    @POST("specialcar/priceDetail")
    Observable<OrderDetailBean> getOrderDetail(@Body RequestBody body);

    @POST("comments/ordercomments")
    Observable<BaseBean> subComment(@Body RequestBody body);

    /** A flight's arrival: flightNo, date (yyyy-MM-dd). */
    @POST("specialcar/flightSchedule")
    Observable<FlightInfoBean> flightSchedule(@Body RequestBody body);

    /** The flights this user looked up, newest first. */
    @POST("specialcar/historyFlight")
    Observable<HistoryFlightBean> historyFlight(@Body RequestBody body);

    @POST("specialcar/cleanHistory")
    Observable<BaseBean> cleanHistory(@Body RequestBody body);
}
