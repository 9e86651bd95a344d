/*
 * Declares the Retrofit endpoints of the HTTP API; Retrofit implements the interface and each call
 * returns an RxJava Observable of the declared bean. Most methods are POSTs whose entire request
 * is a prebuilt okhttp3 RequestBody passed as @Body, so encoding and any encryption of fields is
 * the caller's job. The three GET methods take no arguments. Paths have no leading slash, so
 * Retrofit appends them to the base URL's path rather than replacing it. Some paths are shared by
 * two methods that differ only in response type: order/orderlist, report/report,
 * express/payexpressorder and express/payLiquidatedDamages.
 */
package vellanix.ezcx.net.apublic.model.api;

import okhttp3.RequestBody;

import vellanix.ezcx.net.apublic.model.entity.AdvertBean;
import vellanix.ezcx.net.apublic.model.entity.AliAuthBean;
import vellanix.ezcx.net.apublic.model.entity.AliPayBean;
import vellanix.ezcx.net.apublic.model.entity.AuthBean;
import vellanix.ezcx.net.apublic.model.entity.BankBean;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.model.entity.CallCarBean;
import vellanix.ezcx.net.apublic.model.entity.CancelOrderBean;
import vellanix.ezcx.net.apublic.model.entity.CarType_2Bean;
import vellanix.ezcx.net.apublic.model.entity.CartypeBean;
import vellanix.ezcx.net.apublic.model.entity.ColorBean;
import vellanix.ezcx.net.apublic.model.entity.CommonAddressEntity;
import vellanix.ezcx.net.apublic.model.entity.ConfigBean;
import vellanix.ezcx.net.apublic.model.entity.CouponBean;
import vellanix.ezcx.net.apublic.model.entity.DriverInfoBeans;
import vellanix.ezcx.net.apublic.model.entity.EmergencyContactListBean;
import vellanix.ezcx.net.apublic.model.entity.EmergencycalleBean;
import vellanix.ezcx.net.apublic.model.entity.EncryptBean;
import vellanix.ezcx.net.apublic.model.entity.EvaluatefinishBean;
import vellanix.ezcx.net.apublic.model.entity.FaceConfigBean;
import vellanix.ezcx.net.apublic.model.entity.GeoFenceBean;
import vellanix.ezcx.net.apublic.model.entity.GuildeImageBean;
import vellanix.ezcx.net.apublic.model.entity.HisToryBean;
import vellanix.ezcx.net.apublic.model.entity.InvoiceHistoryBean;
import vellanix.ezcx.net.apublic.model.entity.InvoiceListBean;
import vellanix.ezcx.net.apublic.model.entity.MessagessBean;
import vellanix.ezcx.net.apublic.model.entity.MyOrderBean;
import vellanix.ezcx.net.apublic.model.entity.OrderDetaileBean;
import vellanix.ezcx.net.apublic.model.entity.OrderEntity;
import vellanix.ezcx.net.apublic.model.entity.Order_DetailsBean;
import vellanix.ezcx.net.apublic.model.entity.PayMentAmountBean;
import vellanix.ezcx.net.apublic.model.entity.PirceBean;
import vellanix.ezcx.net.apublic.model.entity.RechargeBean;
import vellanix.ezcx.net.apublic.model.entity.RechargeCountBean;
import vellanix.ezcx.net.apublic.model.entity.RecommendBean;
import vellanix.ezcx.net.apublic.model.entity.RelanameAuthBean;
import vellanix.ezcx.net.apublic.model.entity.StrokeIdBean;
import vellanix.ezcx.net.apublic.model.entity.StrokesharelinkBean;
import vellanix.ezcx.net.apublic.model.entity.TransactionRecordBean;
import vellanix.ezcx.net.apublic.model.entity.UnreadMsgCountBean;
import vellanix.ezcx.net.apublic.model.entity.UpdateInfoBean;
import vellanix.ezcx.net.apublic.model.entity.UserEntry;
import vellanix.ezcx.net.apublic.model.entity.WXPayBean;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 接口服务类
 */

public interface ApiService {
    /**
     * 登录
     */
    @POST("user/signin")
    Observable<UserEntry> Login(@Body RequestBody route);

    /**
     * 验证码登录
     */
    @POST("user/verifycodelogin")
    Observable<UserEntry> phoneLogin(@Body RequestBody route);

    /**
     * 默认车型
     */
    @POST("service/serviceTypeId")
    Observable<CarType_2Bean> getCarType(@Body RequestBody route);

    /**
     * 个人中心
     */
    @POST("user/personalinformation")
    Observable<UserEntry> personalinformation(@Body RequestBody route);

    /**
     * 获取验证码
     */
    @POST("user/sendverifycode")
    Observable<BaseBean> ObtainCode(@Body RequestBody route);

    /**
     * 注册
     */
    @POST("user/signup")
    Observable<UserEntry> Register(@Body RequestBody route);

    /**
     * 是否已注册
     */
    @POST("user/is_reg")
    Observable<BaseBean> checkIsRegister(@Body RequestBody route);

    /**
     * 退出登录
     */
    @POST("user/signout")
    Observable<BaseBean> signout(@Body RequestBody route);


    /**
     * 个人信息
     */

    @POST("user/editprofile")
    Observable<UserEntry> UpdatePersonnal(@Body RequestBody route);

    /**
     * 品牌
     */
    @POST("car/vehiclebrandtwo")
    Observable<CartypeBean> vehiclebrand(@Body RequestBody route);

    /**
     * 颜色
     */
    @POST("car/vehiclecolor")
    Observable<ColorBean> vehiclecolor(@Body RequestBody route);

    /**
     * 型号
     */
    @POST("car/vehiclemodeltwo")
    Observable<CartypeBean> vehiclemodel(@Body RequestBody route);


    /**
     * 驾驶证
     */
    @POST("user/drivingpermitcertify")
    Observable<AuthBean> Drivinglicensecertify(@Body RequestBody route);

    /**
     * 从业资格证
     */

    @POST("user/drivinglicencecertify")
    Observable<AuthBean> Drivinglicencecertify(@Body RequestBody route);

    /**
     * 实名认证
     */
    @POST("user/autonym")
    Observable<RelanameAuthBean> relanameauth(@Body RequestBody route);


    /**
     * 我的订单
     */
    @POST("order/passengerUnderwayOrder")
    Observable<MyOrderBean> getOrder(@Body RequestBody route);


    /**
     * 我的账户
     */
    @POST("user/accountdetails")
    Observable<TransactionRecordBean> gettransactionrecordlist(@Body RequestBody route);


    /**
     * 我的消息列表
     */
    @POST("message/messagelists")
    Observable<MessagessBean> Message(@Body RequestBody route);


    /**
     * 消息阅读
     */
    @POST("message/signread")
    Observable<BaseBean> readmessage(@Body RequestBody route);


    /**
     * 计算预估价格
     */
    @POST("price/calculateExpressPrice")
    Observable<PirceBean> getPirce(@Body RequestBody route);

    /**
     * 叫车
     */
    @POST("express/publishexpress")
    Observable<CallCarBean> callCar(@Body RequestBody route);

    /**
     * 取消订单
     */
    @POST("express/cancelorderone")
    Observable<BaseBean> cancelOrder(@Body RequestBody route);

    /**
     * 取消订单
     */
    @POST("express/cancelorder")
    Observable<CancelOrderBean> cancelOrder_1(@Body RequestBody route);

    /**
     * 投诉
     */
    @POST("report/report")
    Observable<BaseBean> complain(@Body RequestBody route);

    /**
     * 消息未读
     */
    @POST("message/unreadcount")
    Observable<UnreadMsgCountBean> getUnreadMsgCount(@Body RequestBody route);


    /**
     * 紧急联系人列表
     */
    @POST("user/emergencycontactlists")
    Observable<EmergencyContactListBean> getEmergencyContactList(@Body RequestBody route);

    /**
     * 紧急联系人
     */
    @POST("user/addemergencycontact")
    Observable<BaseBean> addEmergencyContact(@Body RequestBody route);

    /**
     * 验证手机号码
     */
    @POST("user/checkedemergencycontact")
    Observable<BaseBean> addEmergency(@Body RequestBody route);

    /**
     * 紧急联系人删除
     */
    @POST("user/deleteemergencycontact")
    Observable<BaseBean> deleteEmergencyContact(@Body RequestBody route);

    /**
     * 常用地址
     */
    @POST("user/getcommonaddress")
    Observable<CommonAddressEntity> getCommonAddress(@Body RequestBody route);

    /**
     * 设置常用地址
     */
    @POST("user/setcommonaddress")
    Observable<BaseBean> setCommonAddress(@Body RequestBody route);

    /**
     * 意见反馈
     */
    @POST("feedback/feedback")
    Observable<BaseBean> feedback(@Body RequestBody route);

    /**
     * 修改密码
     */
    @POST("user/changepassword")
    Observable<BaseBean> changeLoginPassword(@Body RequestBody route);

    /**
     * 首次修改密码
     */
    @POST("user/set_password")
    Observable<UserEntry> settingPwd(@Body RequestBody route);

    /**
     * 忘记密码
     */
    @POST("user/forgetpassword")
    Observable<UserEntry> Forgetpassword(@Body RequestBody route);


    /**
     * 获取配置
     */
    @POST("config/redisConfiguration")
    Observable<ConfigBean> getConfig(@Body RequestBody route);

    /**
     * 获取最新版本
     */
    @POST("version/checkUpdate")
    Observable<UpdateInfoBean> checkUpdateInfo(@Body RequestBody route);

    /**
     * 加载引导图片
     */
    @POST("version/guideImage")
    Observable<GuildeImageBean> guideImage(@Body RequestBody route);

    /**
     * 广告
     */
    @POST("content/get_extension")
    Observable<AdvertBean> getAdvert(@Body RequestBody route);

    /**
     * 客服电话
     */
    @POST("contactUs/commit")
    Observable<BaseBean> getContact(@Body RequestBody route);

    /**
     * 获取历史订单
     */
    @POST("order/orderlist")
    Observable<OrderEntity> getroutelist(@Body RequestBody route);

    /**
     * 可用优惠券列表
     */
    @POST("mycoupon/usablecouponlist")
    Observable<CouponBean> getAvailableCouponList(@Body RequestBody route);

    /**
     * 订单列表详情
     */
    @POST("order/orderlist")
    Observable<OrderDetaileBean> orderDetaile(@Body RequestBody route);

    /**
     * 价格明细
     */
    @POST("express/priceDetail")
    Observable<Order_DetailsBean> getOrderDetails(@Body RequestBody route);

    /**
     * 司机信息
     */
    @POST("order/orderDriverInfo")
    Observable<DriverInfoBeans> getDriverinfo(@Body RequestBody route);

    /**
     * 支付金额
     */
    @POST("order/getpaymentamount")
    Observable<PayMentAmountBean> getPayMentAmount(@Body RequestBody route);

    /**
     * 绑卡
     */
    @POST("bankcard/bindbankcard")
    Observable<BaseBean> bindbank(@Body RequestBody route);

    /**
     * 绑卡列表
     */


    @POST("bankcard/bankcardlists")
    Observable<BankBean> mycard(@Body RequestBody route);


    /**
     * 删除银行卡
     */
    @POST("bankcard/deletecard")
    Observable<BaseBean> deletecard(@Body RequestBody route);

    /**
     * 提现申请
     */
    @POST("withdraw/applywithdraw")
    Observable<BaseBean> withdraw(@Body RequestBody route);

    /**
     * 拼车一键叫车
     */
    @POST("order/getstrokrid")
    Observable<StrokeIdBean> getStoreid(@Body RequestBody route);

    /**
     * 推荐用户
     */
    @GET("config/recommend/share")
    Observable<RecommendBean> getrecommend2();

    /**
     * 拼车开拼分享链接
     */
    @POST("order/strokesharelink")
    Observable<StrokesharelinkBean> Strokesharelink(@Body RequestBody route);


    /**
     * 我的优惠券列表
     */
    @POST("mycoupon/mycouponlists")
    Observable<CouponBean> getcouponlist(@Body RequestBody route);

    /**
     * 余额充值
     */
    @POST("balance_recharge/recharge")
    Observable<RechargeBean> recharge(@Body RequestBody route);

    /**
     * 兑换优惠券
     */
    @POST("mycoupon/exchange_coupon")
    Observable<BaseBean> exchangeCoupon(@Body RequestBody route);

    /**
     * 领取优惠券
     */
    @POST("mycoupon/receive_coupon")
    Observable<BaseBean> obtainCoupon(@Body RequestBody route);


    /**
     * 更换手机检查验证码
     */
    @POST("user/judge_code")
    Observable<BaseBean> checkCode(@Body RequestBody route);

    /**
     * 更换手机号码
     */
    @POST("user/changemobile")
    Observable<BaseBean> modifyPhoneNumber(@Body RequestBody route);

    /**
     * 更换手机发送验证码
     */
    @POST("user/sendverifycodebyuid")
    Observable<BaseBean> sendverifycodebyuid(@Body RequestBody route);

    /**
     * 申诉
     */
    @POST("report/report")
    Observable<BaseBean> appeal(@Body RequestBody route);

    /**
     * 分享
     */
    @GET("config/share")
    Observable<RecommendBean> getrecommend();


    /**
     * 获取充值配置
     */
    @POST("balance_recharge/get_recharge_config")
    Observable<RechargeCountBean> getRechargeConfig(@Body RequestBody route);

    /**
     * 转账到支付宝
     */
    @POST("bind/putmoney")
    Observable<BaseBean> withDrawToAli(@Body RequestBody route);

    /**
     * 转账到微信
     */
    @POST("bind/wx_putmoney")
    Observable<BaseBean> withDrawToWX(@Body RequestBody route);

    /**
     * 绑定支付宝
     */
    @POST("bind/bind_account")
    Observable<AliAuthBean> bindAccount(@Body RequestBody route);

    /**
     * 解绑支付宝
     */
    @POST("bind/del_bind")
    Observable<AliAuthBean> unbindAccount(@Body RequestBody route);

    /**
     * 支付宝授权校验
     */
    @POST("bind/authinfo")
    Observable<AliAuthBean> authZfbinfo(@Body RequestBody route);


    /**
     * 获取加密状态
     */
    @POST("config/systemSettings")
    Observable<EncryptBean> getEncryptstate(@Body RequestBody route);


    /**
     * 获取紧急电话
     */
    @GET("user/emergencycalling")
    Observable<EmergencycalleBean> getEmergencycalle();


    /**
     * 报警
     */
    @POST("express/call_police")
    Observable<BaseBean> callPolice(@Body RequestBody route);

    /**
     * Posts to config/valuationStatic; the reply is typed as plain BaseBean, so callers can read
     * only its common fields, such as the status from getStatus().
     */
    @POST("config/valuationStatic")
    Observable<BaseBean> valuationStatic(@Body RequestBody route);

    /**
     * 支付订单（支付宝）
     */
    @POST("express/payexpressorder")
    Observable<AliPayBean> boardingAndPay(@Body RequestBody route);

    /**
     * 支付订单（微信）
     */
    @POST("express/payexpressorder")
    Observable<WXPayBean> boardingAndPaywx(@Body RequestBody route);

    /**
     * 获取发票列表
     */
    @POST("invoice/invoiceOrderList")
    Observable<InvoiceListBean> getInvoiceList(@Body RequestBody route);


    /**
     * 开票记录列表
     */
    @POST("invoice/invoiceHistoryList")
    Observable<InvoiceHistoryBean> invoiceHistory(@Body RequestBody route);

    /**
     * 提交发票申请
     */
    @POST("invoice/invoice")
    Observable<BaseBean> subInvoice(@Body RequestBody route);

    /**
     * 换地址
     */
    @POST("express/change_destination")
    Observable<BaseBean> changeDestination(@Body RequestBody route);

    /**
     * 换地址记录
     */
    @POST("express/changeHistory")
    Observable<HisToryBean> getHistory(@Body RequestBody route);

    /**
     * 乘客加小费
     */
    @POST("express/addthankfee")
    Observable<BaseBean> addTank(@Body RequestBody route);

    /**
     * 设置目的地
     */
    @POST("friendshake/setDestination")
    Observable<BaseBean> setDestination(@Body RequestBody route);

    /**
     * 乘客端获取是否调用人脸识别功能接口
     */
    @POST("config/faceRecognition")
    Observable<FaceConfigBean> getFaceRecognition(@Body RequestBody route);

    /**
     * 赔偿金支付宝支付
     */
    @POST("express/payLiquidatedDamages")
    Observable<AliPayBean> payLiquidatedDamagesAli(@Body RequestBody route);

    /**
     * 赔偿金微信支付
     */
    @POST("express/payLiquidatedDamages")
    Observable<WXPayBean> payLiquidatedDamagesWx(@Body RequestBody route);

    /**
     * Posts to comments/commentdetails with a caller-built body and parses the reply as
     * EvaluatefinishBean.
     */
    @POST("comments/commentdetails")
    Observable<EvaluatefinishBean> getEvaluate(@Body RequestBody route);

    /**
     * Posts to comments/ordercomments; typed as BaseBean, so success or failure is judged from the
     * status alone.
     */
    @POST("comments/ordercomments")
    Observable<BaseBean> comment(@Body RequestBody route);

    /**
     * Posts to scan/get_place and parses the reply as GeoFenceBean; like the other methods,
     * nothing is sent until the Observable is subscribed.
     */
    @POST("scan/get_place")
    Observable<GeoFenceBean> getPlace(@Body RequestBody route);

}
