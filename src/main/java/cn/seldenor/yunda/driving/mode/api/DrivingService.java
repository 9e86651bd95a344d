package cn.seldenor.yunda.driving.mode.api;

import cn.seldenor.yunda.driving.mode.bean.CallCarBean;
import cn.seldenor.yunda.driving.mode.bean.DetailBean;
import cn.seldenor.yunda.driving.mode.bean.DrivingInfoBean;
import cn.seldenor.yunda.driving.mode.bean.HistoryBean;
import cn.seldenor.yunda.driving.mode.bean.OrderBean;
import cn.seldenor.yunda.driving.mode.bean.PayMentBean;
import cn.seldenor.yunda.driving.mode.bean.PayOrderDeatilBean;
import cn.seldenor.yunda.driving.mode.bean.PriceBean;
import cn.seldenor.yunda.driving.mode.bean.ShareBean;

import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import rx.Observable;
import vellanix.ezcx.net.apublic.model.entity.AliPayBean;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.model.entity.EmergencycalleBean;
import vellanix.ezcx.net.apublic.model.entity.WXPayBean;

/**
 * The designated-driver part of the backend API. Calls that the app's other services share
 * (emergency number, amount due, share link, comments) use the same paths as ApiService.
 */
public interface DrivingService {
    @POST("driving/getPrice")
    Observable<PriceBean> getPrice(@Body RequestBody route);

    @POST("driving/callCar")
    Observable<CallCarBean> callCar(@Body RequestBody route);

    /** Cancels an order no driver has taken yet. */
    @POST("driving/cancelOrderOne")
    Observable<BaseBean> cancelOrderOne(@Body RequestBody route);

    /** Cancels an order with the passenger's reason (note). */
    @POST("driving/cancelOrder")
    Observable<BaseBean> cancelOrder(@Body RequestBody route);

    /** Fare rules of an estimate. */
    @POST("driving/getOrderDetail")
    Observable<OrderBean> getOrderDetail(@Body RequestBody route);

    /** Fee breakdown of a finished trip. */
    @POST("driving/getPayOrderDetial")
    Observable<PayOrderDeatilBean> getPayOrderDetial(@Body RequestBody route);

    @POST("comments/ordercomments")
    Observable<BaseBean> subComment(@Body RequestBody route);

    /** People the passenger called a driver for. */
    @POST("driving/getHistory")
    Observable<HistoryBean> getHistory(@Body RequestBody route);

    @POST("driving/getDrivingInfo")
    Observable<DrivingInfoBean> getDrivingInfo(@Body RequestBody route);

    @POST("order/getpaymentamount")
    Observable<PayMentBean> getPayMentAmount(@Body RequestBody route);

    /** Pays the order (Alipay answers with an order string for the SDK; balance pays at once). */
    @POST("driving/boardingAndPay")
    Observable<AliPayBean> boardingAndPay(@Body RequestBody route);

    /** Pays the order with WeChat (answers with the request for the SDK). */
    @POST("driving/boardingAndPaywx")
    Observable<WXPayBean> boardingAndPaywx(@Body RequestBody route);

    @GET("user/emergencycalling")
    Observable<EmergencycalleBean> getEmergencycalle();

    @POST("order/strokesharelink")
    Observable<ShareBean> sharelink(@Body RequestBody route);

    @POST("comments/commentdetails")
    Observable<DetailBean> commentDetails(@Body RequestBody route);
}
