package cn.seldenor.yueyun.ridesharing.model;

import cn.seldenor.yueyun.ridesharing.bean.AreaBean;
import cn.seldenor.yueyun.ridesharing.bean.BreachOfContractBean;
import cn.seldenor.yueyun.ridesharing.bean.CertificationstatusBean;
import cn.seldenor.yueyun.ridesharing.bean.CommonrouteBean;
import cn.seldenor.yueyun.ridesharing.bean.CommonroutedriverBean;
import cn.seldenor.yueyun.ridesharing.bean.CommonroutepstrokeBean;
import cn.seldenor.yueyun.ridesharing.bean.ConcernBean;
import cn.seldenor.yueyun.ridesharing.bean.CouponPriceBean;
import cn.seldenor.yueyun.ridesharing.bean.DriverRouteDetailedBean;
import cn.seldenor.yueyun.ridesharing.bean.EvaluatefinishBean;
import cn.seldenor.yueyun.ridesharing.bean.FellowtravelerBean;
import cn.seldenor.yueyun.ridesharing.bean.FollowerBean;
import cn.seldenor.yueyun.ridesharing.bean.GetStrokePriceBean;
import cn.seldenor.yueyun.ridesharing.bean.HomePage2Bean;
import cn.seldenor.yueyun.ridesharing.bean.HomePageBean;
import cn.seldenor.yueyun.ridesharing.bean.InviteBean;
import cn.seldenor.yueyun.ridesharing.bean.MeethimBean;
import cn.seldenor.yueyun.ridesharing.bean.PassengerOrderDetailBean;
import cn.seldenor.yueyun.ridesharing.bean.PassingDriverBean;
import cn.seldenor.yueyun.ridesharing.bean.PeiceDetailedBean;
import cn.seldenor.yueyun.ridesharing.bean.PublishStrokeBean;
import cn.seldenor.yueyun.ridesharing.bean.PublishStrokeListBean;
import cn.seldenor.yueyun.ridesharing.bean.SlideshowBean;
import cn.seldenor.yueyun.ridesharing.bean.StrokesharelinkBean;

import vellanix.ezcx.net.apublic.model.entity.AliPayBean;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.model.entity.EmergencycalleBean;
import vellanix.ezcx.net.apublic.model.entity.SystemconfigurationBean;
import vellanix.ezcx.net.apublic.model.entity.WXPayBean;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

import rx.Observable;

/**
 * The ride sharing API (paths relative to the Retrofit base URL). Every body is built by RideModel.
 */
public interface RideService {
    /** 拼车定价 */
    @POST("stroke/getStrokePrice")
    Observable<GetStrokePriceBean> getStrokePrice(@Body RequestBody body);

    /** 乘客发布行程 */
    @POST("stroke/publishStroke")
    Observable<PublishStrokeBean> publishStroke(@Body RequestBody body);

    /** 乘客修改行程 */
    @POST("stroke/modifyStroke")
    Observable<PublishStrokeBean> modifyStroke(@Body RequestBody body);

    /** 车主发布行程 */
    @POST("stroke/publishStrokeDriver")
    Observable<PublishStrokeBean> publishStrokeDriver(@Body RequestBody body);

    /** 取消行程 */
    @POST("stroke/cancelStroke")
    Observable<BaseBean> cancelStroke(@Body RequestBody body);

    /** 顺路车主 */
    @POST("stroke/passingDriverList")
    Observable<PassingDriverBean> getPassingDriverList(@Body RequestBody body);

    /** 我发布的行程 */
    @POST("stroke/publishStrokeList")
    Observable<PublishStrokeListBean> getPublishStrokeList(@Body RequestBody body);

    /** 车主认证状态 */
    @POST("user/authstatus")
    Observable<CertificationstatusBean> getAuthStatus(@Body RequestBody body);

    /** 常用路线 */
    @POST("route/commonroutelist")
    Observable<CommonrouteBean> getCommonroutelist(@Body RequestBody body);

    /** 顺路乘客 */
    @POST("stroke/passingPassengerList")
    Observable<FellowtravelerBean> getPassingPassengerlist(@Body RequestBody body);

    /** 添加或修改常用路线 */
    @POST("route/addcommonroute")
    Observable<BaseBean> addCommonroute(@Body RequestBody body);

    /** 删除常用路线 */
    @POST("route/deleteroute")
    Observable<BaseBean> deleteRoute(@Body RequestBody body);

    /** 感谢费 */
    @POST("stroke/updateTip")
    Observable<BaseBean> updateTip(@Body RequestBody body);

    /** 修改备注 */
    @POST("stroke/modifyStrokeRemark")
    Observable<BaseBean> modifyStrokeRemark(@Body RequestBody body);

    /** 车主邀请乘客 */
    @POST("stroke/invite")
    Observable<InviteBean> invite(@Body RequestBody body);

    /** 车主从常用路线邀请乘客 */
    @POST("route/invite")
    Observable<InviteBean> invite2(@Body RequestBody body);

    /** 车主行程详情 */
    @POST("stroke/driverdetailed")
    Observable<DriverRouteDetailedBean> driverdetailed(@Body RequestBody body);

    /** 乘客邀请车主 */
    @POST("stroke/inviteDriver")
    Observable<BaseBean> inviteDriver(@Body RequestBody body);

    /** 去接乘客 */
    @POST("stroke/pickup")
    Observable<MeethimBean> pickup(@Body RequestBody body);

    /** 订单分享链接 */
    @POST("order/strokesharelink")
    Observable<StrokesharelinkBean> Strokesharelink(@Body RequestBody body);

    /** 行程分享链接 */
    @POST("stroke/strokesharelink")
    Observable<StrokesharelinkBean> Strokesharelink2(@Body RequestBody body);

    /** 到达起点、乘客上车、到达终点 */
    @POST("stroke/arriveorigin")
    Observable<MeethimBean> arriveorigin(@Body RequestBody body);

    /** 取消订单 */
    @POST("stroke/cancelorder")
    Observable<BaseBean> cancelorder(@Body RequestBody body);

    /** 附近乘客 */
    @POST("stroke/nearbyPassengerList")
    Observable<FellowtravelerBean> getNearbyPassengerlist(@Body RequestBody body);

    /** 我的主页 */
    @POST("user/homepage")
    Observable<HomePageBean> getHomePage(@Body RequestBody body);

    /** 他人主页 */
    @POST("user/homepage2")
    Observable<HomePage2Bean> getHomePage2(@Body RequestBody body);

    /** 关注、取消关注 */
    @POST("user/concern")
    Observable<ConcernBean> getConcern(@Body RequestBody body);

    /** 用券后的价格 */
    @POST("stroke/couponprice")
    Observable<CouponPriceBean> getCouponPrice(@Body RequestBody body);

    /** 上车支付 */
    @POST("stroke/boardingAndPay")
    Observable<AliPayBean> boardingAndPay(@Body RequestBody body);

    /** 上车支付（微信） */
    @POST("stroke/boardingAndPay")
    Observable<WXPayBean> boardingAndPaywx(@Body RequestBody body);

    /** 到达下车 */
    @POST("stroke/arriveAndGetOff")
    Observable<BaseBean> arriveAndGetOff(@Body RequestBody body);

    /** 系统时间与违约时限 */
    @POST("stroke/systemconfiguration")
    Observable<SystemconfigurationBean> systemconfiguration(@Body RequestBody body);

    /** 乘客订单详情 */
    @POST("stroke/orderdetail")
    Observable<PassengerOrderDetailBean> getOrderDetail(@Body RequestBody body);

    /** 评价 */
    @POST("stroke/setEvaluate")
    Observable<BaseBean> setEvaluate(@Body RequestBody body);

    /** 评价详情 */
    @POST("stroke/getEvaluate")
    Observable<EvaluatefinishBean> getEvaluate(@Body RequestBody body);

    /** 关注与粉丝 */
    @POST("user/followerlist")
    Observable<FollowerBean> getFollowerList(@Body RequestBody body);

    /** 区县列表 */
    @POST("stroke/districtlist")
    Observable<AreaBean> getDistrictlist(@Body RequestBody body);

    /** 违约金 */
    @POST("stroke/breachOfContractMoney")
    Observable<BreachOfContractBean> getBreachOfContractMoney(@Body RequestBody body);

    /** 支付违约金 */
    @POST("stroke/payBreachOfContract")
    Observable<AliPayBean> payBreachOfContract(@Body RequestBody body);

    /** 支付违约金（微信） */
    @POST("stroke/payBreachOfContract")
    Observable<WXPayBean> payBreachOfContractwx(@Body RequestBody body);

    /** 取消原因 */
    @POST("stroke/commitReason")
    Observable<BaseBean> commitReason(@Body RequestBody body);

    /** 紧急电话 */
    @GET("user/emergencycalling")
    Observable<EmergencycalleBean> getEmergencycalle();

    /** 常用路线上的乘客 */
    @POST("route/passengerstrokelist")
    Observable<CommonroutepstrokeBean> getcommonroutepassengerstrokelist(@Body RequestBody body);

    /** 常用路线上的车主 */
    @POST("route/driverstrokelist")
    Observable<CommonroutedriverBean> getcommonroutedrivertrokelist(@Body RequestBody body);

    /** 乘客从常用路线邀请车主 */
    @POST("route/invitee")
    Observable<BaseBean> getInvitee(@Body RequestBody body);

    /** 费用明细 */
    @POST("stroke/pricedetailed")
    Observable<PeiceDetailedBean> pricedetailed(@Body RequestBody body);

    /** 指派给车主的订单 */
    @POST("stroke/designatingdetail")
    Observable<FellowtravelerBean> requestdesignatingdetail(@Body RequestBody body);

    /** 轮播图 */
    @POST("config/slideshow")
    Observable<SlideshowBean> getslideshow(@Body RequestBody body);

    /** 删除消息 */
    @POST("message/deletemessage")
    Observable<BaseBean> deleteMessage(@Body RequestBody body);
}
