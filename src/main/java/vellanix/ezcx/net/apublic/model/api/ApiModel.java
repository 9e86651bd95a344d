/*
 * Builds the request bodies for the app's backend calls and hands them to an ApiService obtained
 * through getService() from BaseModel, returning each call's RxJava Observable unchanged. Many
 * methods copy their parameters into an ArrayMap under the server's field names, add fixed values
 * such as platform "android", is_driver 0 or service_type 11, and turn the map into a body with
 * RequestJsonUtil.getRequestBody. Many others take a map the caller already filled and forward it
 * as is. The three upload methods build a multipart form instead: the static EncryptUtil.isEncrypt
 * flag decides between one privDecrypts part made by RequestJsonUtil.getEncryData and one part per
 * field, and image files are appended afterwards. Callers reach the single shared instance through
 * getInstance.
 */
package vellanix.ezcx.net.apublic.model.api;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import vellanix.ezcx.net.apublic.base.BaseApplication;
import vellanix.ezcx.net.apublic.base.BaseModel;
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
import vellanix.ezcx.net.apublic.utils.EncryptUtil;
import vellanix.ezcx.net.apublic.utils.RequestJsonUtil;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.StringUtils;

import rx.Observable;

/**
 * Process-wide singleton; it holds no per-request state, so concurrent callers share one instance.
 */
public class ApiModel extends BaseModel<ApiService, ApiModel> {
    /**
     * Declared volatile so that the double-checked locking in getInstance publishes a fully
     * constructed object to other threads under the Java memory model.
     */
    private static volatile ApiModel apiModel;

    /**
     * Private so that getInstance is the only way to get an instance.
     */
    private ApiModel() {
    }

    /**
     * Tells BaseModel which service interface to use, so every getService() call in this class
     * returns an ApiService.
     */
    @Override
    protected Class<ApiService> getServiceClass() {
        return ApiService.class;
    }

    /**
     * Double-checked locking: the first null test skips the lock once the instance exists. The
     * second test, inside the lock, stops two threads that both saw null from creating two
     * instances.
     */
    public static ApiModel getInstance() {
        if (apiModel == null) {
            synchronized (ApiModel.class) {
                if (apiModel == null) {
                    apiModel = new ApiModel();
                }
            }
        }
        return apiModel;
    }

    /**
     * Multipart part fields typed for the licence uploads. The certification methods below build
     * their parts in local variables, and their local mLicenceSidephoto shadows this field.
     */
    private MultipartBody.Part license_body, mLicenceSidephoto;


    /**
     * 获取验证码
     *
     * @param mobile_phone 手机号
     * @param verify_type  0:注册时验证码
     *                     1:找回密码验证码
     *                     2:提现密码验证码
     * @return
     */
    public Observable<BaseBean> ObtainCode(String mobile_phone, int verify_type) {
        // The body carries only the phone number and the verify_type code (0 register, 1 password
        // recovery, 2 withdrawal password, per the doc above). No uid or token is sent, so this
        // works before login.
        ArrayMap<String, Object> args = new ArrayMap<String, Object>();
        args.put("mobile_phone", mobile_phone);
        args.put("verify_type", verify_type);
        // encryData is the same map object under its Map type; nothing is transformed here, so the
        // body holds exactly the keys put above.
        Map<String, Object> encryData = args;
        return getService().ObtainCode(RequestJsonUtil.getRequestBody(encryData));
    }

    /**
     * Posts to the same ObtainCode endpoint as the method above, but the body also carries uid and
     * token. sendverifycodebyuid sends the identical four keys to a different endpoint.
     */
    public Observable<BaseBean>  ObtainCode2(int uid, String token,String mobile_phone, int verify_type){
        ArrayMap<String, Object> args = new ArrayMap<String, Object>();
        args.put("uid",uid);
        args.put("token",token);
        args.put("mobile_phone", mobile_phone);
        args.put("verify_type", verify_type);
        Map<String, Object> encryData = args;
        return getService().ObtainCode(RequestJsonUtil.getRequestBody(encryData));
    }

    /**
     * 获取验证码
     *
     * @param mobile_phone 手机号
     * @param verify_type  0:注册时验证码
     *                     1:找回密码验证码
     *                     2:提现密码验证码
     *                              5:绑定亲人验证
     *
     *
     * @return
     */
    public Observable<BaseBean> sendverifycodebyuid(int uid, String token,String mobile_phone, int verify_type) {
        // Same four keys as ObtainCode2 but routed to the sendverifycodebyuid service method; the
        // doc adds verify_type 5 for binding a family member.
        ArrayMap<String, Object> args = new ArrayMap<String, Object>();
        args.put("uid", uid);
        args.put("token", token);
        args.put("mobile_phone", mobile_phone);
        args.put("verify_type", verify_type);
        Map<String, Object> encryData = args;
        return getService().sendverifycodebyuid(RequestJsonUtil.getRequestBody(encryData));
    }
    /**
     * 注册
     *
     * @param mobile_phone     手机号
     * @param password         密码
     * @param confirm_password 密码
     * @param nickname         昵称
     * @param lat              纬度
     * @param lon              经度
     * @param verify_code      验证码
     * @return
     */
    public Observable<UserEntry> Register(String mobile_phone, String password
            , String confirm_password, String nickname, String verify_code
            , String device_id, double lat,  double lon
            , String signup_mac, String signup_imsi, String signup_imei) {
        // Sign-up body. platform is always "android", and the device identifiers are passed
        // through unchanged.
        ArrayMap<String, Object> args = new ArrayMap<String, Object>();
        args.put("mobile_phone", mobile_phone);
        args.put("password", password);
        args.put("confirm_password", confirm_password);
        args.put("nickname", nickname);
        args.put("verify_code", verify_code);
        args.put("platform", "android");
        args.put("device_id", device_id);
        // Location is sent only when both coordinates are non-zero. For example, lat 39.9 with lon
        // 0.0 fails the && test, so lat, lon and city_code are all left out rather than sending a
        // zero coordinate.
        if (lat!=0d&&lon!=0d){
            args.put("lat",lat);
            args.put("lon",lon);
            // city_code comes from the stored preference "citycode" and falls back to "" when it
            // was never saved. It is only sent together with coordinates.
            args.put("city_code", SPUtils.get(BaseApplication.context,"citycode",""));
        }
        args.put("signup_mac",signup_mac);
        args.put("signup_imei",signup_imei);
        args.put("signup_imsi",signup_imsi);
        // hardwarestring receives the same value as signup_mac, so the server gets the MAC under
        // two keys.
        args.put("hardwarestring",signup_mac);
        Map<String, Object> encryData = args;
        return getService().Register(RequestJsonUtil.getRequestBody(encryData));
    }

    /**
     * 登录
     *
     * @param mobile_phone 手机号
     * @param password     密码
     * @param lat          纬度
     * @param lon          经度
     * @return
     */
    public Observable<UserEntry> Login(String mobile_phone, String password, double lat, double lon, String device_id
            , String login_mac, String login_imsi, String login_imei) {
        // Login body. The location block follows the same both-non-zero rule as Register, with
        // city_code read from the "citycode" preference.
        ArrayMap<String, Object> args = new ArrayMap<String, Object>();
        args.put("mobile_phone", mobile_phone);
        args.put("password", password);
        // The int literal 0 is widened to double here, so this behaves exactly like the 0d test in
        // Register.
        if (lat!=0&&lon!=0) {
            args.put("lat", lat);
            args.put("lon", lon);
            args.put("city_code", SPUtils.get(BaseApplication.context,"citycode",""));
        }
        args.put("platform","android");
        args.put("device_id",device_id);
        // is_driver is fixed at 0, so this always logs in as a passenger; the platform and the
        // hardware keys mirror Register.
        args.put("is_driver",0);
        args.put("login_mac",login_mac);
        args.put("login_imsi",login_imsi);
        args.put("login_imei",login_imei);
        args.put("hardwarestring",login_mac);
        Map<String, Object> encryData = args;
        return getService().Login(RequestJsonUtil.getRequestBody(encryData));
    }

    /**
     * 找回密码
     *
     * @param mobile_phone     手机号
     * @param verify_code      验证码
     * @param new_password     密码
     * @param confirm_password 密码
     * @return
     */
    public Observable<UserEntry> ForgetPassword(String mobile_phone, String verify_code, String new_password, String confirm_password) {
        // Password recovery by SMS code. The new password and its confirmation are both sent,
        // leaving the match check to the server.
        ArrayMap<String, Object> args = new ArrayMap<String, Object>();
        args.put("mobile_phone", mobile_phone);
        args.put("verify_code", verify_code);
        args.put("new_password", new_password);
        args.put("confirm_password", confirm_password);
        Map<String, Object> encryData = args;
        return getService().Forgetpassword(RequestJsonUtil.getRequestBody(encryData));
    }

    /**
     * 找回密码
     *
     * @param args
     * @return
     */
    public Observable<UserEntry> ForgetPassword(Map<String, Object> args) {
        // Overload for callers that assemble the recovery map themselves; the map goes to the same
        // Forgetpassword endpoint unchanged.
        return getService().Forgetpassword(RequestJsonUtil.getRequestBody(args));
    }

    /**
     * 驾驶证认证
     *
     * @param uid                         用户id
     * @param token                       token
     * @param name                        名称
     * @param license_number              驾驶证号
     * @param get_date                     时间戳
     * @param is_update                     0:首次
     *                                            1:修改
     * @param certify_id                  0:未认证
     *                                              1:已认证
     *                                   -1:待验证
     *                                   -2:验证不通过
     * @param license_photo               驾驶证主页正本
     * @param second_page_photo           驾驶证副页
     * @return
     */
    public Observable<AuthBean> Drivinglicencecertify(int uid, String token,
                                                      String name,
                                                      String license_number,
                                                      long get_date,
                                                      int is_update,
                                                      int certify_id,
                                                      String license_photo,
                                                      String city,
                                                      String age,
                                                      int gender,
                                                      String second_page_photo) {
        // FORM type makes the multipart body multipart/form-data, which the server needs to read
        // both the text fields and the file parts.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // With encryption on, the text fields are gathered into one map, and a single privDecrypts
        // part carries getEncryData's result. With it off, each field becomes its own plain part.
        if (EncryptUtil.isEncrypt) {
            Map<String, Object> args = new HashMap<>();
            args.put("uid", uid);
            args.put("token", token);
            // Parameter names differ from wire names: name is sent as real_name, is_update as
            // is_modify, license_number as driving_license_number and get_date as receive_date.
            args.put("real_name", name);
            args.put("gender",gender);
            args.put("age", age);
            args.put("city_name", city);
            args.put("is_modify", is_update);
            args.put("certify_id", certify_id);
            args.put("driving_license_number", license_number);
            args.put("receive_date", get_date);
            builder.addFormDataPart("privDecrypts", RequestJsonUtil.getEncryData(args));
        } else {
            // addFormDataPart takes string values, so the numeric fields are converted with + "".
            // For example, get_date 1500000000000L becomes the text "1500000000000".
            builder.addFormDataPart("uid", uid + "")
                    .addFormDataPart("token", token)
                    .addFormDataPart("real_name", name)
                    .addFormDataPart("gender",gender+"")
                    .addFormDataPart("age", age)
                    .addFormDataPart("city_name", city)
                    .addFormDataPart("is_modify", is_update + "")
                    .addFormDataPart("certify_id", certify_id + "")
                    .addFormDataPart("driving_license_number", license_number)
                    .addFormDataPart("receive_date", get_date + "");
        }
        // TextUtils.isEmpty is true for null or "", so an unset photo path sends no file part and
        // the request carries only the text fields.
        if (!TextUtils.isEmpty(license_photo)) {
            File file = new File(license_photo);
            String type = "image/png";
            // Every photo is labelled image/png whatever the file's actual format. OkHttp reads
            // the file when the body is written, not when the part is created here.
            RequestBody body = RequestBody.create(MediaType.parse(type), file);
            // The part's filename is the last path segment of the local path, e.g.
            // "/sdcard/a/lic.jpg" is sent as "lic.jpg".
            builder.addFormDataPart("driving_license_photo", file.getName(), body);
        }
        // The secondary page is optional in the same way as the main photo and goes under
        // driving_license_deputy_page.
        if (!TextUtils.isEmpty(second_page_photo)) {
            File mLicenceSidephoto = new File(second_page_photo);
            String type = "image/png";
            RequestBody side_body = RequestBody.create(MediaType.parse(type), mLicenceSidephoto);
            builder.addFormDataPart("driving_license_deputy_page", mLicenceSidephoto.getName(), side_body);
        }
        // The built form goes to the Drivinglicencecertify service method; the response is parsed
        // as AuthBean.
        return getService().Drivinglicencecertify(builder.build());
    }

    /**
     * 车辆证认证
     *
     * @param uid                    用户id
     * @param token                  token
     * @param license_plate          车牌号
     * @param owner_name             车主名称
     * @param vehicle_brand          品牌
     * @param vehicle_register_date  首次登记时间
     * @param engine_number          发动机号
     * @param certify_id             0:未认证
     *                               1:已认证
     *                               -1:待验证
     *                               -2:验证不通过
     * @param license_photo          行驶证主页正本
     * @param second_page_photo      行驶证副页
     * @return
     */
    public Observable<AuthBean> Drivinglicensecertify(int uid,
                                                      String token,
                                                      String license_plate,
                                                      String owner_name,
                                                      String vehicle_brand,
                                                      long vehicle_register_date,
                                                      String engine_number,
                                                      int certify_id,
                                                      String license_photo,
                                                      String second_page_photo) {
        // Vehicle permit upload, built the same way as the driving licence upload but with its own
        // field and part names.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (EncryptUtil.isEncrypt) {
            Map<String, Object> args = new HashMap<>();
            args.put("uid", uid);
            args.put("token", token);
            // license_plate is sent under the key licence_plate, and vehicle_register_date under
            // vehicle_registration_date.
            args.put("licence_plate", license_plate);
            args.put("owner_name", owner_name);

            args.put("vehicle_brand", vehicle_brand);

            args.put("vehicle_registration_date", vehicle_register_date);
            args.put("engine_number", engine_number);
            args.put("certify_id", certify_id);
            builder.addFormDataPart("privDecrypts", RequestJsonUtil.getEncryData(args));
        } else {
            // In this plain branch owner_name and engine_number are concatenated with "", so a
            // null there becomes the text "null". licence_plate and vehicle_brand are passed on as
            // given.
            builder.addFormDataPart("uid", uid + "")
                    .addFormDataPart("token", token)
                    .addFormDataPart("licence_plate", license_plate)
                    .addFormDataPart("owner_name", owner_name + "")
                    .addFormDataPart("vehicle_brand", vehicle_brand)
                    .addFormDataPart("vehicle_registration_date", vehicle_register_date + "")
                    .addFormDataPart("engine_number", engine_number + "")
                    .addFormDataPart("certify_id", certify_id + "");

        }
        // Both permit photos are optional and are skipped when their path is null or empty, like
        // the licence photos above.
        if (!TextUtils.isEmpty(license_photo)) {
            File file = new File(license_photo);
            String type = "image/png";
            RequestBody body = RequestBody.create(MediaType.parse(type), file);
            // Main permit photo goes under driving_permit_photo and the secondary page under
            // driving_permit_deputy_page.
            builder.addFormDataPart("driving_permit_photo", file.getName(), body);
        }
        if (!TextUtils.isEmpty(second_page_photo)) {
            File mLicenceSidephoto = new File(second_page_photo);
            String type = "image/png";
            RequestBody body1 = RequestBody.create(MediaType.parse(type), mLicenceSidephoto);
            builder.addFormDataPart("driving_permit_deputy_page", mLicenceSidephoto.getName(), body1);
        }
        // Posts to Drivinglicensecertify, which is a different service method from
        // Drivinglicencecertify despite the near-identical name.
        return getService().Drivinglicensecertify(builder.build());
    }


    /**
     * 消息列表
     *
     * @param uid   用户id
     * @param token token
     * @param page  分页
     * @return
     */
    public Observable<MessagessBean> Message(int uid, String token, int page) {
        // Paged message list; page is forwarded unchanged, so the page numbering follows the
        // server's convention.
        ArrayMap<String, Object> args = new ArrayMap<>();
        args.put("uid", uid);
        args.put("token", token);
        args.put("page", page);
        return getService().Message(RequestJsonUtil.getRequestBody(args));
    }

    /**
     * 消息标记已读
     *
     * @param uid        用户id
     * @param token      token
     * @param message_id 消息id
     * @return
     */
    public Observable<BaseBean> readmessage(int uid, String token, int message_id) {
        // Marks one message read by its id.
        ArrayMap<String, Object> args = new ArrayMap<>();
        args.put("uid", uid);
        args.put("token", token);
        args.put("message_id", message_id);
        return getService().readmessage(RequestJsonUtil.getRequestBody(args));
    }

    /**
     * 退出登录
     *
     * @param uid   用户id
     * @param token token
     * @return
     */
    public Observable<BaseBean> signOut(int uid, String token) {
        // Logout body, with is_driver fixed at 0 so the passenger session is the one closed.
        ArrayMap<String, Object> argsF = new ArrayMap<>();
        argsF.put("uid", uid);
        argsF.put("token", token);
        argsF.put("is_driver", 0);
        return getService().signout(RequestJsonUtil.getRequestBody(argsF));
    }

    /**
     * 个人信息
     *
     * @param uid   用户id
     * @param token token
     * @return
     */
    public Observable<UserEntry> getpersonalinformation(int uid, String token) {
        // Profile fetch, always sent with service_type 11 and is_driver 0 regardless of the
        // caller.
        ArrayMap<String, Object> args = new ArrayMap<String, Object>();
        args.put("uid",uid);
        args.put("token",token);
        args.put("service_type", 11);
        args.put("is_driver",0);
        return getService().personalinformation(RequestJsonUtil.getRequestBody((args)));
    }

    /**
     * 上传个人信息
     *
     * @param uid      用户id
     * @param token    token
     * @param nickname 昵称
     * @param gender   0:女 ，1：男
     * @param age
     * @param Profile
     * @return
     */
    public Observable<UserEntry> getUpdatepresonnal(
            int uid,
            String token,
            String nickname,
            int gender,
            String age,
            String Profile,
            String hotdiqu,
            String hangye,
            String xingqu,
            String imgurl
    ) {
        // Profile update as a multipart form, so an avatar file can go in the same request as the
        // text fields.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // In the encrypted branch the optional fields go into the map only when non-empty. Omitted
        // fields are simply absent from the privDecrypts payload.
        if (EncryptUtil.isEncrypt) {
            Map<String, Object> argsF = new ArrayMap<>();
            argsF.put("uid", uid);
            argsF.put("token", token);
            if (!TextUtils.isEmpty(nickname)) {
                argsF.put("nickname", nickname);
            }
            // gender + "" is never empty (0 becomes "0"), so gender is always included even though
            // it is written as a conditional.
            if (!TextUtils.isEmpty(gender + "")) {
                argsF.put("gender", gender);
            }
            if (!TextUtils.isEmpty(age)) {
                argsF.put("age", age);
            }
            if (!TextUtils.isEmpty(Profile)) {
                // Profile is sent as signature, hangye as profession, hotdiqu as hometown and
                // xingqu as hobby.
                argsF.put("signature", Profile);
            }
            if (!TextUtils.isEmpty(hangye)) {
                argsF.put("profession", hangye);
            }
            if (!TextUtils.isEmpty(hotdiqu)) {
                argsF.put("hometown", hotdiqu);
            }
            if (!TextUtils.isEmpty(xingqu)) {
                argsF.put("hobby", xingqu);
            }
            // uid and token travel inside the encrypted payload here, whereas the plain branch
            // adds them as their own parts after the optional fields.
            builder.addFormDataPart("privDecrypts", RequestJsonUtil.getEncryData(argsF));
        } else {
            // The plain branch uses StringUtils.isEmpty for its checks, while the encrypted branch
            // uses TextUtils.isEmpty. The field names match in both.
            if (!StringUtils.isEmpty(nickname)) {
                builder.addFormDataPart("nickname", nickname);
            }
            if (!StringUtils.isEmpty(gender + "")) {
                builder.addFormDataPart("gender", gender + "");
            }
            if (!StringUtils.isEmpty(age)) {
                builder.addFormDataPart("age", age + "");
            }
            if (!StringUtils.isEmpty(Profile)) {
                builder.addFormDataPart("signature", Profile + "");
            }
            if (!StringUtils.isEmpty(hangye)) {
                builder.addFormDataPart("profession", hangye);
            }
            if (!StringUtils.isEmpty(hotdiqu)) {
                builder.addFormDataPart("hometown", hotdiqu);
            }
            if (!StringUtils.isEmpty(xingqu)) {
                builder.addFormDataPart("hobby", xingqu);
            }
            builder.addFormDataPart("uid", uid + "");
            builder.addFormDataPart("token", token);
        }
        // Avatar file is appended in both branches when imgurl is a non-empty local path, labelled
        // image/png like the licence uploads.
        if (!TextUtils.isEmpty(imgurl)) {
            File file = new File(imgurl);
            String type = "image/png";
            RequestBody body = RequestBody.create(MediaType.parse(type), file);
            builder.addFormDataPart("avatar", file.getName(), body);
        }
        return getService().UpdatePersonnal(builder.build());
    }

    /**
     * 行程列表
     *
     * @param by_no 每页的条数
     * @param is_driver 是否是司机
     * @param service_type         5:顺风车
     *                              7:专车                      8:充电
     *                              9:出租车                    10:快车
     *                              11:正常打车                  12:拼车                13:检测
     *                              14:跟车                           15:类似于专车的
     * @return
     */
  public Observable<OrderEntity> getRoutelist(int uid, String token, int by_no, int is_driver ,int service_type) {
        // Trip list. by_no is the paging value; is_driver and service_type are passed through,
        // with the service_type codes listed in the doc above.
        ArrayMap<String, Object> args = new ArrayMap<String, Object>();
        args.put("uid", uid);
        args.put("token", token);
        args.put("by_no", by_no);
        args.put("is_driver", is_driver);
      args.put("service_type",service_type);
        Map<String, Object> encryData = args;
        return getService().getroutelist(RequestJsonUtil.getRequestBody((encryData)));
    }




    /**
     * 优惠券列表
     *
     * @param uid      用户id
     * @param token    token
     * @param by_no    分页
     * @param order_id 订单id，-1 时不传
     * @return
     */
    public Observable<CouponBean> getCouponlist(int uid, String token, int by_no, int order_id) {
        // Coupon list for the current user, optionally scoped to one order.
        ArrayMap<String, Object> argsF = new ArrayMap<>();
        argsF.put("uid", uid);
        argsF.put("token", token);
        argsF.put("by_no", by_no);
        // -1 is the "no order" marker. For example, getCouponlist(uid, token, 1, -1) sends uid,
        // token and by_no only, while order_id 42 adds order_id=42.
        if (order_id != -1) {
            argsF.put("order_id", order_id);
        }
        return getService().getcouponlist(RequestJsonUtil.getRequestBody(argsF));
    }
    /**
     * 交易记录
     * @param uid
     * @param token
     * @param by_no
     * @param code
     * @param year_month
     * @return
     */
    public Observable<TransactionRecordBean> gettransactionrecordlist(int uid, String token, int by_no, int code, String year_month) {
        // Transaction records. year_month is sent as the caller's string, and service_type 11 and
        // is_driver 0 are fixed, matching getpersonalinformation.
        ArrayMap<String, Object> argsF = new ArrayMap<>();
        argsF.put("uid", uid);
        argsF.put("token", token);
        argsF.put("by_no", by_no);
        argsF.put("code", code);
        argsF.put("year_month", year_month);
        argsF.put("service_type", 11);
        argsF.put("is_driver", 0);
        return getService().gettransactionrecordlist(RequestJsonUtil.getRequestBody(argsF));
    }

    /**
     * 绑定银行卡
     *
     * @param uid       用户ID
     * @param token     当前用户Token
     * @param name      姓名
     * @param card_no   银行卡号
     * @param card_type 银行卡类别
     * @param code      验证码
     * @param phone     手机号
     * @param card_city 银行卡所在城市
     * @return
     */
    public Observable<BaseBean> bindbank(int uid, String token, String name, String card_no, String card_type, String code, String phone, String card_city, String super_number) {
        // Bank card binding. Parameters are renamed on the wire: card_no becomes bank_card,
        // card_type bank_card_type, code verify_code, phone mobile, card_city city and
        // super_number line_number.
        ArrayMap<String, Object> argsF = new ArrayMap<String, Object>();
        argsF.put("uid", uid);
        argsF.put("token", token);
        argsF.put("name", name);
        argsF.put("bank_card", card_no);
        argsF.put("bank_card_type", card_type);
        argsF.put("verify_code", code);
        argsF.put("mobile", phone);
        argsF.put("city", card_city);
        argsF.put("line_number", super_number);
        return getService().bindbank(RequestJsonUtil.getRequestBody(argsF));
    }

    /**
     * 银行卡列表
     *
     * @param uid   当前登录的用户UID
     * @param token 当前登录用户的Token
     * @return
     */
    public Observable<BankBean> mycard(int uid, String token) {
        // Bound bank card list for the logged-in user.
        ArrayMap<String, Object> argsF = new ArrayMap<>();
        argsF.put("uid", uid);
        argsF.put("token", token);
        return getService().mycard(RequestJsonUtil.getRequestBody(argsF));
    }

    /**
     * Real-name verification with the person's name and identity card number; the result is parsed
     * as RelanameAuthBean.
     */
    public Observable<RelanameAuthBean> relaname(int uid, String token, String real_name, String identity_card) {
        ArrayMap<String, Object> argsF = new ArrayMap<>();
        argsF.put("uid", uid);
        argsF.put("token", token);
        argsF.put("real_name", real_name);
        argsF.put("identity_card", identity_card);
        return getService().relanameauth(RequestJsonUtil.getRequestBody(argsF));
    }

    /**
     * 删除银行卡
     *
     * @param uid     用户ID
     * @param token   当前用户Token
     * @param card_id 银行卡ID
     * @return
     */
    public Observable<BaseBean> deleteCard(int uid, String token, int card_id) {
        // Removes one bound card by card_id.
        ArrayMap<String, Object> argsF = new ArrayMap<String, Object>();
        argsF.put("uid", uid);
        argsF.put("token", token);
        argsF.put("card_id", card_id);
        return getService().deletecard(RequestJsonUtil.getRequestBody(argsF));
    }

    /**
     * 设置常用地址
     *
     * @param uid          用户id
     * @param token        token
     * @param address      地址
     * @param lat          纬度
     * @param lon          经度
     * @param city         城市名称
     * @param city_code    城市编码
     * @param district     区
     * @param address_code -1:家
     *                     -2:单位
     * @return
     */
    public Observable<BaseBean> setCommonAddress(int uid, String token, String address, double lon, double lat
            , String city, String city_code, String district, int address_code, String adcode) {
        // The signature takes lon before lat, unlike the order in the doc above, so callers must
        // pass longitude first. address_code -1 marks home and -2 work, per the doc.
        ArrayMap<String, Object> argsF = new ArrayMap<String, Object>();
        argsF.put("uid", uid);
        argsF.put("token", token);
        argsF.put("address", address);
        argsF.put("lon", lon);
        argsF.put("lat", lat);
        argsF.put("city", city);
        argsF.put("city_code", city_code);
        argsF.put("district", district);
        argsF.put("address_code", address_code);
        argsF.put("adcode", adcode);
        return getService().setCommonAddress(RequestJsonUtil.getRequestBody(argsF));
    }

    /**
     * 获取常用地址
     *
     * @param uid   登录用户UID
     * @param token 登录用户token
     * @return
     */

    public Observable<CommonAddressEntity> getCommonAddress(int uid, String token) {
        // Fetches the saved common addresses for the user.
        ArrayMap<String, Object> argsF = new ArrayMap<>();
        argsF.put("uid", uid);
        argsF.put("token", token);
        return getService().getCommonAddress(RequestJsonUtil.getRequestBody(argsF));
    }


    /**
     * 获取store_id的接口
     *
     * @param uid      用户Id
     * @param token    token
     * @param order_id 订单id
     * @return
     */
    public Observable<StrokeIdBean> getStrokeid(int uid, String token, int order_id) {
        // Looks up the stroke id for an order through the getStoreid service method; the result is
        // parsed as StrokeIdBean.
        ArrayMap<String, Object> argsF = new ArrayMap<String, Object>();
        argsF.put("uid", uid);
        argsF.put("token", token);
        argsF.put("order_id", order_id);
        return getService().getStoreid(RequestJsonUtil.getRequestBody(argsF));
    }

    /**
     * 更换手机号接口
     *
     * @param uid         用户Id
     * @param token       登录Token
     * @param newMobile   新的手机号
     * @param verify_code 验证码
     * @return
     */
    public Observable<BaseBean> modifyPhoneNumber(int uid, String token, String newMobile, String verify_code) {
        // Phone number change; newMobile is sent as new_mobile together with the SMS code sent to
        // it.
        ArrayMap<String, Object> argsF = new ArrayMap<String, Object>();
        argsF.put("uid", uid);
        argsF.put("token", token);
        argsF.put("new_mobile", newMobile);
        argsF.put("verify_code", verify_code);
        return getService().modifyPhoneNumber(RequestJsonUtil.getRequestBody(argsF));
    }

    /**
     * 修改登录密码
     *
     * @param uid          当前用户Id
     * @param token        当前用户TOken
     * @param verify_code  短信验证码
     * @param new_password 新密码
     * @return
     */
    public Observable<BaseBean> changeLoginPassword(int uid, String token, String verify_code, String new_password) {
        // Login password change, authorised by an SMS verify_code rather than the old password.
        ArrayMap<String, Object> argsF = new ArrayMap<String, Object>();
        argsF.put("uid", uid);
        argsF.put("token", token);
        argsF.put("verify_code", verify_code);
        argsF.put("new_password", new_password);
        return getService().changeLoginPassword(RequestJsonUtil.getRequestBody(argsF));
    }


    /**
     * 获取紧急联系人列表
     *
     * @param uid
     * @param token
     * @return
     */
    public Observable<EmergencyContactListBean> getEmergencyContactList(int uid, String token) {
        // Lists the user's emergency contacts.
        ArrayMap<String, Object> argsF = new ArrayMap<>();
        argsF.put("uid", uid);
        argsF.put("token", token);
        return getService().getEmergencyContactList(RequestJsonUtil.getRequestBody(argsF));
    }

    /**
     * 添加紧急联系人
     *
     * @param uid
     * @param token
     * @param contact_mobile 联系人手机号
     * @param contact_name   联系人姓名
     * @return
     */
    public Observable<BaseBean> addEmergencyContact(int uid, String token, String contact_mobile, String contact_name) {
        // Adds one emergency contact by name and mobile number.
        ArrayMap<String, Object> argsF = new ArrayMap<>();
        argsF.put("uid", uid);
        argsF.put("token", token);
        argsF.put("contact_name", contact_name);
        argsF.put("contact_mobile", contact_mobile);
        return getService().addEmergencyContact(RequestJsonUtil.getRequestBody(argsF));
    }

    /**
     * 删除紧急联系人
     *
     * @param uid
     * @param token
     * @param id    联系人编号 u_emergency 表id
     * @return
     */
    public Observable<BaseBean> deleteEmergencyContact(int uid, String token, int id) {
        // Deletes an emergency contact by its record id, not by phone number.
        ArrayMap<String, Object> argsF = new ArrayMap<>();
        argsF.put("uid", uid);
        argsF.put("token", token);
        argsF.put("id", id);
        return getService().deleteEmergencyContact(RequestJsonUtil.getRequestBody(argsF));
    }

    /**
     * 获取可用优惠券（预估价获取后调用）
     *
     * @param uid
     * @param token
     * @param service_type 业务编号
     * @param price        单价
     * @return
     */
    public Observable<CouponBean> getAvailableCouponList(int uid, String token, int service_type, String price) {

        // Coupons usable for a ride, called after the price estimate. price is forwarded as the
        // caller's string, so its formatting reaches the server unchanged.
        ArrayMap<String, Object> argsF = new ArrayMap<>();
        argsF.put("uid", uid);
        argsF.put("token", token);
        argsF.put("service_type", service_type);
        argsF.put("price", price);
        return getService().getAvailableCouponList(RequestJsonUtil.getRequestBody(argsF));
    }


    /**
     * 意见反馈
     *
     * @param uid     用户id
     * @param token   token
     * @param content 反馈内容
     * @return
     */
    public Observable<BaseBean> feedback(int uid, String token, String content) {
        // Free-text feedback.
        ArrayMap<String, Object> argsF = new ArrayMap<String, Object>();
        argsF.put("uid", uid);
        argsF.put("token", token);
        argsF.put("content", content);
        return getService().feedback(RequestJsonUtil.getRequestBody(argsF));
    }


    /**
     * 提现接口
     *
     * @param uid        用户id
     * @param token      token
     * @param amount     提现金额
     * @param card_id    银行卡id
     * @param service_id 5:顺风车
     *                   7:专车                      8:充电
     *                   9:出租车                    10:快车
     *                   11:正常打车                 12:拼车
     * @return
     */
    public Observable<BaseBean> getWithdraw(int uid, String token, String amount, int card_id, int service_id) {
        // Withdrawal to a bound card. service_id is sent under the key service_type, and is_driver
        // is fixed at 0. amount stays a string, so no rounding happens here.
        ArrayMap<String, Object> argsF = new ArrayMap<String, Object>();
        argsF.put("uid", uid);
        argsF.put("token", token);
        argsF.put("amount", amount);
        argsF.put("card_id", card_id);
        argsF.put("service_type", service_id);
        argsF.put("is_driver", 0);
        return getService().withdraw(RequestJsonUtil.getRequestBody(argsF));
    }


    /**
     * 邀请好友
     *
     * @return
     */
    public Observable<RecommendBean> recommend() {
        // No request body is built; the invite data comes from getrecommend.
        return getService().getrecommend();
    }

    /**
     * Same result type as recommend but a separate service method, getrecommend2.
     */
    public Observable<RecommendBean> recommend2() {
        return getService().getrecommend2();
    }

    /**
     * 投诉
     *
     * @param uid
     * @param token
     * @param user_id   被投诉用户id u_order表中的user_id
     * @param order_id  订单id
     * @param text      投诉内容
     * @param is_driver 0,乘客      1 司机
     * @return
     */
    public Observable<BaseBean> complain(int uid, String token, int user_id, int order_id, String text, int is_driver, String label) {
        // Complaint against the other party of an order. user_id is the complained-about user and
        // label is forwarded as given.
        ArrayMap<String, Object> argsF = new ArrayMap<>();
        argsF.put("uid", uid);
        argsF.put("token", token);
        argsF.put("user_id", user_id);
        argsF.put("order_id", order_id);
        argsF.put("text", text);
        argsF.put("is_driver", is_driver);
        argsF.put("label",label);
        return getService().complain(RequestJsonUtil.getRequestBody(argsF));
    }

    /**
     * Sends a caller-built map to the same complain endpoint, so the caller must supply uid, token
     * and the other keys itself.
     */
    public Observable<BaseBean> complain2(Map<String, Object> map) {
        return getService().complain(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * Appeal on an order; reason is sent under the key label, the same key complain uses.
     */
    public Observable<BaseBean> appeal(int uid, String token, int user_id,int order_id , int is_driver,String reason) {
        ArrayMap<String, Object> argsF = new ArrayMap<>();
        argsF.put("uid", uid);
        argsF.put("token", token);
        argsF.put("user_id", user_id);
        argsF.put("order_id",order_id);
        argsF.put("is_driver",  is_driver);
        argsF.put("label",reason);
        return getService().appeal(RequestJsonUtil.getRequestBody(argsF));
    }


    /**
     * 品牌型号
     */
    public Observable<CartypeBean> vehiclebrand(int uid, String token, int count) {
        // Brand list; count is the number of child entries requested, per the inline note.
        ArrayMap<String, Object> argsF = new ArrayMap<>();
        argsF.put("uid", uid);
        argsF.put("token", token);
        argsF.put("count", count);//子集个数
        return getService().vehiclebrand(RequestJsonUtil.getRequestBody(argsF));
    }

    /**
     * Models under a parent brand id for a city. count is fixed at 1000 rather than taken from the
     * caller, unlike vehiclebrand.
     */
    public Observable<CartypeBean> vehiclemodel(int uid, String token, int parent_id, String city_code) {
        ArrayMap<String, Object> argsF = new ArrayMap<>();
        argsF.put("uid", uid);
        argsF.put("token", token);
        argsF.put("parent_id", parent_id);
        argsF.put("city_code", city_code);
        argsF.put("count",1000);
        return getService().vehiclemodel(RequestJsonUtil.getRequestBody(argsF));
    }

    /**
     * Colour options for the given car_id.
     */
    public Observable<ColorBean> vehiclecolor(int uid, String token, int car_id) {
        ArrayMap<String, Object> argsF = new ArrayMap<>();
        argsF.put("uid", uid);
        argsF.put("token", token);
        argsF.put("car_id", car_id);
        return getService().vehiclecolor(RequestJsonUtil.getRequestBody(argsF));

    }

    /**
     * 检测App更新
     *
     * @param client_type
     * @param app_type
     * @param version_code
     * @return
     */
    public Observable<UpdateInfoBean> checkUpdateInfo(int client_type, int app_type, int version_code) {
        // Update check without uid or token, so it can run before login. client_type, app_type and
        // version_code are sent unchanged.
        ArrayMap<String, Object> argsF = new ArrayMap<>();
        argsF.put("client_type", client_type);
        argsF.put("app_type", app_type);
        argsF.put("version_code", version_code);
        return getService().checkUpdateInfo(RequestJsonUtil.getRequestBody(argsF));
    }

    /**
     * Unread message count for the badge, using uid and token only.
     */
    public Observable<UnreadMsgCountBean> getUnreadMsgCount(int uid, String token) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("token", token);
        return getService().getUnreadMsgCount(RequestJsonUtil.getRequestBody(map));
    }

    //联系方式
    public Observable<BaseBean> contact(int uid, String token, String text, String cause, String email) {
        // Contact form in which cause, content and email are each sent only when non-empty. For
        // example, with only text set the body is uid, token and content; text travels under the
        // key content.
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("token", token);
        if (!TextUtils.isEmpty(cause)){
            map.put("cause", cause);
        }
        if (!TextUtils.isEmpty(text)){
            map.put("content", text);
        }
        if (!TextUtils.isEmpty(email)){
            map.put("email",email);
        }
        return getService().getContact(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * 获取预估价
     *
     * @param args
     * @return
     */
    public Observable<PirceBean> getCarPrice(Map<String, Object> args) {
        // From here on, most methods forward a caller-built map unchanged, so the caller owns
        // every key, including uid and token. This one requests the price estimate that
        // getAvailableCouponList follows.
        return getService().getPirce(RequestJsonUtil.getRequestBody(args));
    }

    /**
     * 呼叫车辆
     *
     * @param args
     * @return
     */
    public Observable<CallCarBean> callCar(Map<String, Object> args) {
        // Places the ride request and returns CallCarBean.
        return getService().callCar(RequestJsonUtil.getRequestBody(args));
    }

    /**
     * 订单列表
     *
     * @param args
     * @return
     */
    public Observable<MyOrderBean> getOrderInfo(Map<String, Object> args) {
        // Order list. It goes to the service method getOrder, which is a different call from this
        // class's getOrder below.
        return getService().getOrder(RequestJsonUtil.getRequestBody(args));
    }

    /**
     * 取消订单
     *
     * @param args
     * @return
     */
    public Observable<BaseBean> cancelOrder(Map<String, Object> args) {
        // Cancellation returning a plain BaseBean; cancelOrder_1 below hits a different endpoint
        // and returns CancelOrderBean.
        return getService().cancelOrder(RequestJsonUtil.getRequestBody(args));
    }

    /**
     * 订单详情
     *
     * @param args
     * @return
     */
    public Observable<OrderDetaileBean> getOrderDetaile(Map<String, Object> args) {
        // Order detail parsed as OrderDetaileBean; getOrder below returns Order_DetailsBean from
        // getOrderDetails.
        return getService().orderDetaile(RequestJsonUtil.getRequestBody(args));
    }

    /**
     * 上车前 加价
     *
     * @param args
     * @return
     */
    public Observable<BaseBean> addTank(Map<String, Object> args) {
        // Adds a surcharge before boarding, per the doc; the amount and order keys come from the
        // caller's map.
        return getService().addTank(RequestJsonUtil.getRequestBody(args));
    }

    /**
     * 取消订单
     *
     * @param args
     * @return
     */
    public Observable<CancelOrderBean> cancelOrder_1(Map<String, Object> args) {
        // Second cancellation call, returning CancelOrderBean instead of BaseBean.
        return getService().cancelOrder_1(RequestJsonUtil.getRequestBody(args));
    }

    /**
     * 微信支付
     *
     * @param args
     * @return
     */
    public Observable<WXPayBean> boardingAndPaywx(Map<String, Object> args) {
        // WeChat payment order for boarding; the WXPayBean result carries what the payment step
        // needs.
        return getService().boardingAndPaywx(RequestJsonUtil.getRequestBody(args));
    }

    /**
     * 阿里支付
     *
     * @param args
     * @return
     */
    public Observable<AliPayBean> pay(Map<String, Object> args) {
        // Alipay payment via boardingAndPay, mirroring boardingAndPaywx above.
        return getService().boardingAndPay(RequestJsonUtil.getRequestBody(args));
    }

    /**
     * 点评
     *
     * @param args
     * @return
     */
    public Observable<BaseBean> comment(Map<String, Object> args) {
        // Submits a rating or comment for a trip.
        return getService().comment(RequestJsonUtil.getRequestBody(args));
    }

    /**
     * 获取司机详情
     *
     * @param args
     * @return
     */
    public Observable<DriverInfoBeans> getDriverinfo(Map<String, Object> args) {
        // Driver details for the caller's order or driver keys.
        return getService().getDriverinfo(RequestJsonUtil.getRequestBody(args));
    }

    /**
     * 行程分享链接
     *
     * @param args
     * @return
     */
    public Observable<StrokesharelinkBean> getStrokesharelink(Map<String, Object> args) {
        // Trip share link via Strokesharelink.
        return getService().Strokesharelink(RequestJsonUtil.getRequestBody(args));
    }

    /**
     * 紧急电话
     *
     * @return
     */
    public Observable<EmergencycalleBean> getEmergencycalle() {
        // Emergency phone data, fetched with no request body.
        return getService().getEmergencycalle();
    }

    /**
     * 获取应付金额
     *
     * @param args
     * @return
     */
    public Observable<PayMentAmountBean> getPayMentAmount(Map<String, Object> args) {
        // Amount payable, computed server-side from the caller's keys.
        return getService().getPayMentAmount(RequestJsonUtil.getRequestBody(args));
    }

    /**
     * 获取订单详情
     *
     * @param args
     * @return
     */
    public Observable<Order_DetailsBean> getOrder(Map<String, Object> args) {
        // Calls the service's getOrderDetails, not its getOrder, despite this method's name.
        return getService().getOrderDetails(RequestJsonUtil.getRequestBody(args));
    }

    /**
     * 获取评价标签
     *
     * @param uid      用户id
     * @param token    token
     * @param order_id 订单id
     * @param is_driver 是否是司机
     * @return
     */
    public Observable<EvaluatefinishBean> getEvaluate(int uid,String token,int order_id,int is_driver){
        // Evaluation labels for one order; is_driver selects the side being rated.
        ArrayMap<String, Object> args = new ArrayMap<>();
        args.put("uid", uid);
        args.put("token", token);
        args.put("order_id",order_id);
        args.put("is_driver",is_driver);
        return getService().getEvaluate(RequestJsonUtil.getRequestBody(args));
    }


    /**
     * 获取行程记录
     * @param args
     * @return
     */
    public Observable<HisToryBean> getHistory(Map<String ,Object>args){
        // Trip history from a caller-built map.
        return getService().getHistory(RequestJsonUtil.getRequestBody(args));
    }

    /**
     * 获取票据
     * @param args
     * @return
     */
    public Observable<InvoiceListBean> getInvoiceList(Map<String ,Object>args){
        // Invoice-eligible items; subInvoice and invoiceHistory below cover submitting and listing
        // past invoices.
        return getService().getInvoiceList(RequestJsonUtil.getRequestBody(args));

    }

    /**
     * 提交票据
     * @param args
     * @return
     */
    public Observable<BaseBean> subInvoice(Map<String,Object> args){
        // Submits an invoice request.
        return getService().subInvoice(RequestJsonUtil.getRequestBody(args));

    }

    /**
     * 票据历史
     * @param args
     * @return
     */
    public Observable<InvoiceHistoryBean> invoiceHistory(Map<String,Object>args){
        // Lists past invoice requests.
        return getService().invoiceHistory(RequestJsonUtil.getRequestBody(args));

    }


    /**
     * 获取配置文件
     * @return
     */
    public Observable<ConfigBean>getConfig(){
        // Configuration request with an empty map as the body, so no uid or token is sent.
        return getService().getConfig(RequestJsonUtil.getRequestBody(new HashMap<>()));
    }

    /**
     * 判断是否加密
     * @return
     */
    public Observable<EncryptBean>getEncryptstate(){
        // Fetches the server's encryption state, also with an empty map body.
        return getService().getEncryptstate(RequestJsonUtil.getRequestBody(new HashMap<>()));
    }

    /**
     * 手机登陆
     * @param args
     * @return
     */
    public Observable<UserEntry> phoneLogin(Map<String ,Object> args){
        // Phone login from a caller-built map, returning UserEntry like Login.
        return getService().phoneLogin(RequestJsonUtil.getRequestBody(args));
    }

    /**
     * 获取车型
     * @return
     */
    public Observable<CarType_2Bean>getCarType(){
        // Vehicle types, with an empty map body.
        return getService().getCarType(RequestJsonUtil.getRequestBody(new HashMap<>()));
    }

    /**
     * 获取引导页图片路径
     * @param args
     * @return
     */
    public Observable<GuildeImageBean> guideImage(Map<String ,Object> args){
        // Guide page image paths.
        return getService().guideImage(RequestJsonUtil.getRequestBody(args));
    }

    /**
     * 获取支付宝授权
     *
     * @param args
     * @return
     */
    public Observable<AliAuthBean> authZfbinfo(Map<String, Object> args) {
        // Alipay authorisation info; bindAccount and unbindAccount below share the AliAuthBean
        // result type.
        return getService().authZfbinfo(RequestJsonUtil.getRequestBody(args));
    }

    /**
     * 绑定账户
     * @param args
     * @return
     */
    public Observable<AliAuthBean> bindAccount(Map<String,Object> args){
        // Binds a payout account using the caller's map.
        return getService().bindAccount(RequestJsonUtil.getRequestBody(args));
    }

    /**
     * 解除绑定
     * @param args
     * @return
     */
    public Observable<AliAuthBean> unbindAccount(Map<String,Object> args){
        // Unbinds a payout account.
        return getService().unbindAccount(RequestJsonUtil.getRequestBody(args));
    }

    /**
     * 支付宝提现
     * @param args
     * @return
     */
    public Observable<BaseBean> withDrawToAli(Map<String ,Object> args){
        // Withdrawal to Alipay; unlike getWithdraw, the amount and the other keys come from the
        // caller's map.
        return getService().withDrawToAli(RequestJsonUtil.getRequestBody(args));
    }

    /**
     * 微信提现
     * @param args
     * @return
     */
    public Observable<BaseBean> withDrawToWX(Map<String,Object> args){
        // Withdrawal to WeChat, built the same way.
        return getService().withDrawToWX(RequestJsonUtil.getRequestBody(args));
    }

    /**
     * 拿人脸识别开关配置
     * @return
     */
    public Observable<FaceConfigBean> getFaceRecognition(){
        // Passes the String "" to getRequestBody rather than an empty map, as getRechargeConfig
        // does too.
        return getService().getFaceRecognition(RequestJsonUtil.getRequestBody(""));
    }

    /**
     * 初始化评星
     * @param args
     * @return
     */
    public Observable<BaseBean>valuationStatic(Map<String ,Object> args){
        // Initial star rating submission.
        return getService().valuationStatic(RequestJsonUtil.getRequestBody(args));
    }

    /**
     * 充值
     * @param args
     * @return
     */
    public Observable<RechargeBean> recharge(Map<String,Object> args){
        // Top-up order creation, returning RechargeBean.
        return getService().recharge(RequestJsonUtil.getRequestBody(args));
    }

    /**
     * 拿充值面额
     * @return
     */
    public Observable<RechargeCountBean>getRechargeConfig(){
        // Top-up amount options, again with a "" string body.
        return getService().getRechargeConfig(RequestJsonUtil.getRequestBody(""));
    }

    /**
     * 设置紧急
     * @param args
     * @return
     */
    public Observable<BaseBean>addEmergency(Map<String,Object> args){
        // Emergency setting, a different endpoint from addEmergencyContact.
        return getService().addEmergency(RequestJsonUtil.getRequestBody(args));
    }

    /**
     * 报警
     * @param args
     * @return
     */
    public Observable<BaseBean>callPolice(Map<String,Object> args){
        // Sends an alarm report built by the caller.
        return getService().callPolice(RequestJsonUtil.getRequestBody(args));
    }

    /**
     * 拿广告
     * @param args
     * @return
     */
    public Observable<AdvertBean> getAdvert(Map<String,Object> args){
        // Advert data for the caller's keys.
        return getService().getAdvert(RequestJsonUtil.getRequestBody(args));
    }

    /**
     * 兑换优惠券
     * @return
     */
    public Observable<BaseBean>exchangeCoupon(Map<String,Object> args){
        // Redeems a coupon; obtainCoupon below is a separate endpoint.
        return getService().exchangeCoupon(RequestJsonUtil.getRequestBody(args));
    }

    /**
     * 获取优惠券
     * @param args
     * @return
     */
    public Observable<BaseBean>obtainCoupon(Map<String,Object> args){
        // Claims a coupon.
        return getService().obtainCoupon(RequestJsonUtil.getRequestBody(args));
    }

    /**
     * 获取位置
     * @param args
     * @return
     */
    public Observable<GeoFenceBean> getPlace(Map<String,Object> args){
        // Location lookup, with the result parsed as GeoFenceBean.
        return getService().getPlace(RequestJsonUtil.getRequestBody(args));
    }

    /**
     * 检测手机号是否注册
     * @param args
     * @return
     */
    public Observable<BaseBean> checkIsRegister(Map<String,Object>args){
        // Checks whether a phone number is already registered.
        return getService().checkIsRegister(RequestJsonUtil.getRequestBody(args));
    }

    /**
     * 设置密码
     * @param args
     * @return
     */
    public Observable<UserEntry> settingPwd(Map<String ,Object>args){
        // Sets a password and returns UserEntry, like the login calls.
        return getService().settingPwd(RequestJsonUtil.getRequestBody(args));
    }

    /**
     * 验证验证码
     * @param args
     * @return
     */
    public Observable<BaseBean>checkCode(Map<String ,Object>args){
        // Checks an SMS code without any other action.
        return getService().checkCode(RequestJsonUtil.getRequestBody(args));
    }


    /**
     * Pays the liquidated damages through Alipay, returning AliPayBean like pay.
     */
    public Observable<AliPayBean> payLiquidatedDamagesAli(Map<String,Object> args){
        return getService().payLiquidatedDamagesAli(RequestJsonUtil.getRequestBody(args));
    }

    /**
     * WeChat counterpart of payLiquidatedDamagesAli, returning WXPayBean.
     */
    public Observable<WXPayBean>payLiquidatedDamagesWx(Map<String,Object> args){
        return getService().payLiquidatedDamagesWx(RequestJsonUtil.getRequestBody(args));
    }

    /**
     * Sets a trip destination from the caller's map.
     */
    public Observable<BaseBean> setDestination(Map<String,Object> args){
        return getService().setDestination(RequestJsonUtil.getRequestBody(args));
    }

    /**
     * Changes the destination; this is a separate endpoint from setDestination.
     */
    public Observable<BaseBean>changeDestination(Map<String,Object> args){
        return getService().changeDestination(RequestJsonUtil.getRequestBody(args));
    }
}
