/*
 * Declares the Retrofit endpoints that AppModel calls: each method POSTs the RequestBody it is
 * given to a path relative to the Retrofit base URL and maps the response to the declared bean
 * type. Bodies arrive ready-built from AppModel, so key names, optional fields and encryption are
 * settled there. Through RxJava's call adapter, the HTTP request runs when the returned Observable
 * is subscribed.
 */
package cn.seldenor.share.model.api;

import cn.seldenor.share.model.entity.BillListBean;
import cn.seldenor.share.model.entity.CouponListBean;
import cn.seldenor.share.model.entity.DepositStateBean;
import cn.seldenor.share.model.entity.FreeCertifyBean;
import vellanix.ezcx.net.apublic.model.entity.InvoiceListBean;
import vellanix.ezcx.net.apublic.model.entity.MessagessBean;
import cn.seldenor.share.model.entity.OrderBean;
import vellanix.ezcx.net.apublic.model.entity.RechargeCountBean;
import vellanix.ezcx.net.apublic.model.entity.UpdateInfoBean;
import cn.seldenor.share.model.entity.WalletBean;

import okhttp3.RequestBody;

import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.model.entity.PayDataBean;
import vellanix.ezcx.net.apublic.model.entity.UserEntry;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface AppService {
    //获取个人资料
    @POST("user/personalinformation")
    Observable<UserEntry> getPersonalInformation(@Body RequestBody requestBody);
    //检测更新
    @POST("version/checkUpdateByShared")
    Observable<UpdateInfoBean> checkUpdateInfo(@Body RequestBody requestBody);

    //获取消息列表
    @POST("message/messageListByShared")
    Observable<MessagessBean> getMessageList(@Body RequestBody body);
    //标记消息已读
    @POST("message/signread")
    Observable<BaseBean> readMessage(@Body RequestBody body);
    //删除消息
    @POST("message/deletemessage")
    Observable<BaseBean> deleteMessage(@Body RequestBody body);
    /**
     * Receives the multipart form from uploadAuthMaterial: text fields or privDecrypts, plus four
     * image parts.
     */
    @POST("shared/identityCertify")
    Observable<BaseBean> uploadAuthMaterial(@Body RequestBody body);
    @POST("shared/payCertify")
    Observable<PayDataBean> authPay(@Body RequestBody body);
    /**
     * Receives the multipart form from modifyProfile, so an optional avatar file travels in the
     * same body as the text fields.
     */
    @POST("user/editprofile")
    Observable<UserEntry> modifyProfile(@Body RequestBody requestBody);
    @POST("user/forgetpassword")
    Observable<BaseBean> forgetpassword(@Body RequestBody body);
    @POST("shared/orderList")
    Observable<OrderBean> getOrderList(@Body RequestBody body);
    @POST("shared/myWallet")
    Observable<WalletBean> getWalletData(@Body RequestBody body);
    @POST("shared/refund")
    Observable<BaseBean> applyRefund(@Body RequestBody body);
    @POST("shared/getRefundState")
    Observable<DepositStateBean> getDepositState(@Body RequestBody body);
    @POST("shared/isFreeCertify")
    Observable<FreeCertifyBean> getFreeCertifyState(@Body RequestBody body);


    /**
     * Called with a body that carries no uid or token.
     */
    @POST("balance_recharge/get_recharge_config")
    Observable<RechargeCountBean> getRechargeConfig(@Body RequestBody body);

    @POST("balance_recharge/recharge")
    Observable<PayDataBean> recharge(@Body RequestBody body);
    /**
     * This path nests shared under mycoupon. The body's order_id key is present only when AppModel
     * was given a non-zero order.
     */
    @POST("mycoupon/shared/mycouponlists")
    Observable<CouponListBean> getCouponList(@Body RequestBody body);
    @POST("shared/accountDetail")
    Observable<BillListBean> getBillList(@Body RequestBody body);
    /**
     * The body uses the keys service_type and by_no, filled from AppModel's status and page
     * arguments.
     */
    @POST("invoice/invoiceOrderList")
    Observable<InvoiceListBean> getInvoiceList(@Body RequestBody body);

}
