/*
 * Builds the request bodies for the app's profile, update, message, certification, payment,
 * wallet, order, coupon, bill and invoice calls and hands each to the matching AppService method,
 * returning its Observable unchanged. Most methods put uid and token plus their own fields into an
 * ArrayMap and pass it through RequestJsonUtil.getRequestBody. uploadAuthMaterial and
 * modifyProfile instead build a multipart form so they can attach image files. Those two read
 * EncryptUtil.isEncrypt at call time to choose between one packed privDecrypts field and separate
 * plain fields. The shared instance comes from getInstance, and the service object comes from
 * BaseModel, told which interface to use by getServiceClass.
 */
package cn.seldenor.share.model.api;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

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

import java.io.File;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import vellanix.ezcx.net.apublic.base.BaseModel;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.model.entity.PayDataBean;
import vellanix.ezcx.net.apublic.model.entity.UserEntry;
import vellanix.ezcx.net.apublic.utils.EncryptUtil;
import vellanix.ezcx.net.apublic.utils.RequestJsonUtil;

import rx.Observable;

public class AppModel extends BaseModel<AppService, AppModel> {

    /**
     * Volatile so that a thread seeing a non-null value outside the lock also sees a fully
     * constructed object; without it the double-checked locking in getInstance could hand out a
     * half-built instance.
     */
    private static volatile AppModel appModel = null;
    private AppModel() {}

    /**
     * Creates the instance lazily on first use; the second null check inside the lock stops two
     * threads that both passed the first check from each constructing one.
     */
    public static AppModel getInstance(){
        if(appModel == null){
            synchronized (AppModel.class){
                if(appModel == null) appModel = new AppModel();
            }
        }
        return appModel;
    }

    /**
     * The AppService type parameter and this override name the same interface, so getService(),
     * which every request method below calls, exposes the AppService endpoints.
     */
    @Override
    protected Class<AppService> getServiceClass() {
        return AppService.class;
    }

    public Observable<UserEntry> getPersonalInformation(int uid, String token){
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("token", token);
        return getService().getPersonalInformation(RequestJsonUtil.getRequestBody(map));
    }
    /**
     * clientType and versionCode are sent unchanged as client_type and version_code; nothing is
     * checked here.
     */
    public Observable<UpdateInfoBean> checkUpdateInfo(int uid, String token, int clientType, int versionCode){
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("client_type", clientType);
        map.put("version_code", versionCode);
        return getService().checkUpdateInfo(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * by_no and count carry the caller's paging values unchanged.
     */
    public Observable<MessagessBean> getMessageList(int uid, String token, int byNo, int count){
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("by_no", byNo);
        map.put("count", count);
        return getService().getMessageList(RequestJsonUtil.getRequestBody(map));
    }
    /**
     * readMessage and deleteMessage send bodies of the same shape, uid, token and message_id; only
     * the endpoint differs.
     */
    public Observable<BaseBean> readMessage(int uid, String token, int message_id){
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("message_id", message_id);
        return getService().readMessage(RequestJsonUtil.getRequestBody(map));
    }
    public Observable<BaseBean> deleteMessage(int uid, String token, int messageId){
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("message_id", messageId);
        return getService().deleteMessage(RequestJsonUtil.getRequestBody(map));
    }
    /**
     * Sends the text fields and four image files as one multipart form. The text goes either
     * packed into privDecrypts or as separate parts, while the file parts are added the same way
     * in both cases.
     */
    public Observable<BaseBean> uploadAuthMaterial(int uid, String token, String identityName, String identityNumber,
                                                   String drivingNumber, String identityFrontUrl, String identityBackUrl,
                                                   String drivingMainUrl, String drivingMinorUrl, String licenceStartTime,
                                                   String licenceEndTime, String allowModel){
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // With encryption on, the eight text fields are collected into a map and sent as the
        // single privDecrypts part from RequestJsonUtil.getEncryData. Otherwise each field becomes
        // its own form part, with uid turned into a string.
        if (EncryptUtil.isEncrypt){
            Map<String, Object> map = new ArrayMap<>();
            map.put("uid", uid);
            map.put("token", token);
            map.put("identity_name", identityName);
            map.put("identity_number", identityNumber);
            map.put("driving_number", drivingNumber);
            map.put("licence_start_time",licenceStartTime);
            map.put("licence_end_time",licenceEndTime);
            map.put("allow_model",allowModel);
            builder.addFormDataPart("privDecrypts", RequestJsonUtil.getEncryData(map));
        }else{
            builder.addFormDataPart("uid", uid+"");
            builder.addFormDataPart("token", token);
            builder.addFormDataPart("identity_name", identityName);
            builder.addFormDataPart("identity_number", identityNumber);
            builder.addFormDataPart("driving_number", drivingNumber);
            builder.addFormDataPart("licence_start_time",licenceStartTime);
            builder.addFormDataPart("licence_end_time",licenceEndTime);
            builder.addFormDataPart("allow_model",allowModel);
        }
        // Each path is wrapped in a File and sent as image/png whatever its real format. getName()
        // supplies only the last path segment as the upload filename, e.g. "/sdcard/a/front.png"
        // gives "front.png". OkHttp reads the file when the body is written, so it is not opened
        // here.
        File identityFront = new File(identityFrontUrl);
        builder.addFormDataPart("identity_front",identityFront.getName(), RequestBody.create(MediaType.parse("image/png"), identityFront));

        File identityBack = new File(identityBackUrl);
        builder.addFormDataPart("identity_back",identityBack.getName(),RequestBody.create(MediaType.parse("image/png"), identityBack));

        File drivingMain = new File(drivingMainUrl);
        builder.addFormDataPart("driving_main",drivingMain.getName(),RequestBody.create(MediaType.parse("image/png"), drivingMain));

        File drivingMinor = new File(drivingMinorUrl);
        builder.addFormDataPart("driving_minor",drivingMinor.getName(),RequestBody.create(MediaType.parse("image/png"), drivingMinor));

        return getService().uploadAuthMaterial(builder.build());
    }

    private MultipartBody.Part getFilePart(String key, String url){
        File file = new File(url);
        return MultipartBody.Part.createFormData(key, url, RequestBody.create(MediaType.parse("multipart/form-data"), file));
    }

    /**
     * payCode goes under pay_code, and the response is a PayDataBean, the same type recharge
     * returns.
     */
    public Observable<PayDataBean> authPay(int uid, String token, int payCode){
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("pay_code", payCode);
        return getService().authPay(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * Only non-empty fields are sent. For example, avatar null, nickName "Ann", gender -1 and age
     * "" produce uid, token and nickname only, either packed into privDecrypts or as plain parts.
     * TextUtils.isEmpty treats null and "" alike.
     */
    public Observable<UserEntry> modifyProfile(int uid, String token, String avatar, String nickName, int gender, String age) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (EncryptUtil.isEncrypt){
            Map<String, Object> map = new ArrayMap<>();
            map.put("uid", uid);
            map.put("token", token);
            if (!TextUtils.isEmpty(nickName)){
                map.put("nickname", nickName);
            }
            if (!TextUtils.isEmpty(age)){
                map.put("age", age);
            }
            // -1 is the value that leaves gender out of the request; any other int, including 0,
            // is sent.
            if (gender != -1) {
                map.put("gender", gender);
            }
            builder.addFormDataPart("privDecrypts", RequestJsonUtil.getEncryData(map));
        }else{
            builder.addFormDataPart("uid", uid+"");
            builder.addFormDataPart("token", token);
            if (!TextUtils.isEmpty(nickName)){
                builder.addFormDataPart("nickname", nickName);
            }
            if (!TextUtils.isEmpty(age)){
                builder.addFormDataPart("age", age);
            }
            if (gender != -1){
                builder.addFormDataPart("gender", gender+"");
            }
        }

        // The avatar image is attached only when a path is given, so a profile edit without a new
        // picture sends no file part.
        if (!TextUtils.isEmpty(avatar)) {
            File file = new File(avatar);
            builder.addFormDataPart("avatar",file.getName(), RequestBody.create(MediaType.parse("image/png"), file));
        }
        return getService().modifyProfile(builder.build());
    }
    /**
     * Sends no uid or token; the phone number and verify code stand in for them. Both the new and
     * the confirmation password are passed through without being compared here.
     */
    public Observable<BaseBean> forgetPassword(String mobilePhone, String verifyCode, String newPassword, String confirmPassword) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("mobile_phone", mobilePhone);
        map.put("verify_code", verifyCode);
        map.put("new_password", newPassword);
        map.put("confirm_password", confirmPassword);
        return getService().forgetpassword(RequestJsonUtil.getRequestBody(map));
    }
    public Observable<OrderBean> getOrderList(int uid, String token, int page) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("page", page);
        return getService().getOrderList(RequestJsonUtil.getRequestBody(map));
    }
    public Observable<WalletBean> getWalletData(int uid, String token) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("token", token);
        return getService().getWalletData(RequestJsonUtil.getRequestBody(map));
    }
    /**
     * The body holds only uid and token, so the request carries no amount or other refund detail.
     */
    public Observable<BaseBean> applyRefund(int uid, String token) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("token", token);
        return getService().applyRefund(RequestJsonUtil.getRequestBody(map));
    }

    public Observable<DepositStateBean> getDepositState(int uid, String token) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("token", token);
        return getService().getDepositState(RequestJsonUtil.getRequestBody(map));
    }

    public Observable<FreeCertifyBean> getFreeCertifyState(int uid, String token) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("token", token);
        return getService().getFreeCertifyState(RequestJsonUtil.getRequestBody(map));
    }
    /**
     * amount stays a string and is sent under the key money. For example, recharge(7, t, 1,
     * "50.00") sends uid 7, token t, money "50.00" and pay_code 1.
     */
    public Observable<PayDataBean> recharge(int uid, String token, int payCode, String amount) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("money", amount);
        map.put("pay_code", payCode);
        return getService().recharge(RequestJsonUtil.getRequestBody(map));
    }
    /**
     * The only request here that takes no uid or token.
     */
    public Observable<RechargeCountBean> getRechargeConfig() {
        return getService().getRechargeConfig(RequestJsonUtil.getRequestBody(""));
    }

    /**
     * orderId 0 means no order, so order_id is left out. For example, orderId 15 adds order_id 15
     * to the four other keys, while 0 sends only uid, token, count and by_no.
     */
    public Observable<CouponListBean> getCouponList(int uid, String token, int count, int by_no, int orderId) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("count", count);
        map.put("by_no", by_no);
        if (orderId!=0) {
            map.put("order_id", orderId);
        }
        return getService().getCouponList(RequestJsonUtil.getRequestBody(map));
    }

    public Observable<BillListBean> getBillList(int uid, String token, String date, int type, int page) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("date", date);
        map.put("type", type);
        map.put("page", page);
        return getService().getBillList(RequestJsonUtil.getRequestBody(map));
    }


    /**
     * status is sent under the key service_type and page under by_no.
     */
    public Observable<InvoiceListBean> getInvoiceList(int uid, String token, String status, int page) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("service_type", status);
        map.put("by_no", page);
        return getService().getInvoiceList(RequestJsonUtil.getRequestBody(map));
    }

}
