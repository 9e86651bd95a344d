/*
 * Builds the request for each car-rental call and returns the Observable from the CarRentalService
 * object that the BaseModel parent supplies through getService(). There are three ways to shape a
 * request: multipart form parts for uploads, a raw ArrayMap for the home-page call, and a JSON
 * RequestBody from RequestJsonUtil for the rest. A JSON body is made either from a caller's map or
 * from a param object that JsonUtils serializes and LUtil logs first. One instance is shared
 * through getInstance, and the methods keep no request state between calls, so they can be called
 * in any order.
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
import cn.seldenor.yunda.carrental.model.param.AddCarParam;
import cn.seldenor.yunda.carrental.model.param.CarOwnerOrderDetailParam;
import cn.seldenor.yunda.carrental.model.param.GetCarInfoParam;
import cn.seldenor.yunda.carrental.model.param.PageListParam;
import cn.seldenor.yunda.carrental.model.param.UpdateCarStateParam;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.jetbrains.annotations.Nullable;

import vellanix.ezcx.net.apublic.base.BaseModel;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.model.entity.PayDataBean;
import vellanix.ezcx.net.apublic.utils.EncryptUtil;
import vellanix.ezcx.net.apublic.utils.JsonUtils;
import vellanix.ezcx.net.apublic.utils.LUtil;
import vellanix.ezcx.net.apublic.utils.RequestJsonUtil;

import rx.Observable;

public class CarRentalModel extends BaseModel<CarRentalService, CarRentalModel> {
    /**
     * The constructor is private, so getInstance is the only way to get the model, and every
     * caller shares one instance.
     */
    private CarRentalModel() {
    }

    /**
     * The field is volatile so that a thread that sees a non-null reference without taking the
     * lock also sees a fully constructed object.
     */
    private static volatile CarRentalModel carRentalModel;

    public static CarRentalModel getInstance() {
        // This first check skips the lock on every call after the instance exists.
        if (carRentalModel == null) {
            synchronized (CarRentalModel.class) {
                // This second check, made under the lock, stops two threads that both passed the
                // first check from each creating an instance.
                if (carRentalModel == null) {
                    carRentalModel = new CarRentalModel();
                }
            }
        }
        return carRentalModel;
    }

    /**
     * This tells the BaseModel parent which service type to produce; every getService() call below
     * expects a CarRentalService.
     */
    @Override
    protected Class<CarRentalService> getServiceClass() {
        return CarRentalService.class;
    }

    /**
     * 用户上传信息
     */
    public Observable<BaseBean> uploadAuthMaterial(int uid, String token,
                                                   String identity_name, String identity_number,
                                                   String driving_number,
                                                   String identity_front, String identity_back,
                                                   String driving_main, String driving_minor,
                                                   String licence_start_time, String licence_end_time, String allow_model) {
        // The eight text fields go in first and the four image files after them, in list order;
        // uid is turned into a string because a form-data text part carries only strings.
        List<MultipartBody.Part> parts = new ArrayList<>();
        parts.add(MultipartBody.Part.createFormData("uid", Integer.toString(uid)));
        parts.add(MultipartBody.Part.createFormData("token", token));
        parts.add(MultipartBody.Part.createFormData("identity_name", identity_name));
        parts.add(MultipartBody.Part.createFormData("identity_number", identity_number));
        parts.add(MultipartBody.Part.createFormData("driving_number", driving_number));
        parts.add(MultipartBody.Part.createFormData("licence_start_time", licence_start_time));
        parts.add(MultipartBody.Part.createFormData("licence_end_time", licence_end_time));
        parts.add(MultipartBody.Part.createFormData("allow_model", allow_model));

        // Each argument is a local file path, not a URL; getFilePart wraps it without opening the
        // file, so a missing file only fails once OkHttp writes the request body.
        parts.add(getFilePart("identity_front", identity_front));//sfz正面
        parts.add(getFilePart("identity_back", identity_back));//sfz反面
        parts.add(getFilePart("driving_main", driving_main));//主页
        parts.add(getFilePart("driving_minor", driving_minor));//副页
        return getService().uploadAuthMaterial(parts);
    }

    /**
     * 对文件参数的处理
     *
     * @param key     键
     * @param fileUrl 值(这里传入的是解析过去的系统内文件路径)
     */
    private MultipartBody.Part getFilePart(String key, String fileUrl) {
        // new File throws NullPointerException on a null path, so all four image paths must be set
        // before this call.
        File file = new File(fileUrl);
        // The file body is labelled multipart/form-data here, while addCar labels its image bodies
        // image/jpg.
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // Only the last path segment is sent as the part's filename, not the full path given by
        // the caller.
        MultipartBody.Part part = MultipartBody.Part.createFormData(key, file.getName(), requestFile);
        return part;
    }

    /**
     * 首页
     */
    public Observable<IndexBean> getIndexData(int uid, String token, double lat, double lng) {
        // This call passes the ArrayMap itself to the service instead of turning it into a JSON
        // body, so lat and lng stay doubles and uid stays an int for the service to encode.
        ArrayMap<String, Object> hashMap = new ArrayMap<>();
        hashMap.put("uid", uid);
        hashMap.put("token", token);
        hashMap.put("lat", lat);
        hashMap.put("lng", lng);
        return getService().getIndexData(hashMap);
    }

    /**
     * 获取租车用户主页信息
     */
    public Observable<UserHomeBean> getCarrentUserHomeData(HashMap<String, Object> map) {
        // The caller decides the keys; the map goes to RequestJsonUtil.getRequestBody unchanged,
        // and no key is added or checked here.
        return getService().getCarrentUserHomeData(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * 获取车辆列表
     */
    public Observable<CarListBean> getCarList(HashMap<String, Object> map) {
        return getService().getCarList(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * 获取车辆详情信息
     */
    @Nullable
    public Observable<CarDetailBean> getCarDetails(HashMap<String, Object> map) {
        return getService().getCarDetails(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * 添加车
     */
    public Observable<AddCarBean> addCar(AddCarParam p) {
        // The whole param object is serialized and logged before any branch, because in encrypted
        // mode this JSON is the only text payload sent.
        String json = JsonUtils.parseObjectToJson(p);
        LUtil.e(json);
        MultipartBody.Builder multBuilder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);

        // 加密时只提交整体加密后的参数
        if (EncryptUtil.isEncrypt) {
            // When EncryptUtil.isEncrypt is true, none of the plain text fields below are sent;
            // the single privDecrypts part carries the encrypted JSON instead. The image files
            // further down are still attached as plain parts in both modes.
            multBuilder.addFormDataPart("privDecrypts", RequestJsonUtil.getEncryData(json));
        } else {
            // The empty-string concatenation turns the numeric uid into the string a text part
            // needs; zuo_wei_shu below is handled the same way.
            multBuilder.addFormDataPart("uid", "" + p.getUid());//用户id
            multBuilder.addFormDataPart("token", p.getToken());//令牌
            multBuilder.addFormDataPart("device_sn", p.getDevice_sn());//终端SN
            multBuilder.addFormDataPart("device_type", p.getDevice_type());
            multBuilder.addFormDataPart("sim", p.getSim());
            multBuilder.addFormDataPart("plate_number", p.getPlate_number());
            multBuilder.addFormDataPart("car_model_id", p.getCar_model_id());
            multBuilder.addFormDataPart("pai_liang", p.getPai_liang());
            multBuilder.addFormDataPart("bian_su_xiang", p.getBian_su_xiang());
            multBuilder.addFormDataPart("zuo_wei_shu", p.getZuo_wei_shu() + "");
            multBuilder.addFormDataPart("zhen_pi_zuo_yi", p.getZhen_pi_zuo_yi());
            multBuilder.addFormDataPart("tian_chuang_pei_zhi", p.getTian_chuang_pei_zhi());
            multBuilder.addFormDataPart("dao_che_fu_zhu", p.getDao_che_fu_zhu());
            multBuilder.addFormDataPart("qu_dong_fang_shi", p.getQu_dong_fang_shi());
            multBuilder.addFormDataPart("che_liang_yan_se", p.getChe_liang_yan_se());
            multBuilder.addFormDataPart("you_xing", p.getYou_xing());
            multBuilder.addFormDataPart("li_cheng_shu", p.getLi_cheng_shu());
            multBuilder.addFormDataPart("dao_hang_yi", p.getDao_hang_yi());
            multBuilder.addFormDataPart("xing_che_ji_lu_yi", p.getXing_che_ji_lu_yi());
            multBuilder.addFormDataPart("wai_jie_yin_yuan", p.getWai_jie_yin_yuan());
            multBuilder.addFormDataPart("er_tong_zuo_yi", p.getEr_tong_zuo_yi());
            multBuilder.addFormDataPart("bei_yong_yao_shi", p.getBei_yong_yao_shi());
            multBuilder.addFormDataPart("jiao_che_lng", p.getJiao_che_lng());
            multBuilder.addFormDataPart("jiao_che_lat", p.getJiao_che_lat());
            multBuilder.addFormDataPart("jiao_che_address", p.getJiao_che_address());
            multBuilder.addFormDataPart("che_liang_miao_shu", p.getChe_liang_miao_shu());
            multBuilder.addFormDataPart("day_price", p.getDay_price());
            multBuilder.addFormDataPart("month_price", p.getMonth_price());
            multBuilder.addFormDataPart("nian_jian", p.getNian_jian());
            multBuilder.addFormDataPart("che_jia_hao", p.getChe_jia_hao());
            multBuilder.addFormDataPart("fa_dong_ji_hao", p.getFa_dong_ji_hao());
            multBuilder.addFormDataPart("city_code", p.getCity_code());
            multBuilder.addFormDataPart("city", p.getCity());
            multBuilder.addFormDataPart("area", p.getArea());
        }
        //多图添加
        File file = new File(p.getDriver_license_positive());
        // These four document images are added one after another, with no null check, so each
        // getter must return a readable path. Only the file name, not the full path, is sent as
        // each part's filename.
        multBuilder.addFormDataPart("driver_license_positive", file.getName(), RequestBody.create(MediaType.parse("image/jpg"), file));
        File file1 = new File(p.getDriver_license_sideline());
        multBuilder.addFormDataPart("driver_license_sideline", file1.getName(), RequestBody.create(MediaType.parse("image/jpg"), file1));
        File file2 = new File(p.getJiaoqiang_insurance_policy());
        multBuilder.addFormDataPart("jiaoqiang_insurance_policy", file2.getName(), RequestBody.create(MediaType.parse("image/jpg"), file2));
        File file3 = new File(p.getBusiness_insurance_policy());
        multBuilder.addFormDataPart("business_insurance_policy", file3.getName(), RequestBody.create(MediaType.parse("image/jpg"), file3));
        // p.getCar_images() must not be null. With zero images the loop adds nothing, and the
        // request then holds only the four document images.
        int imageCount = p.getCar_images().size();
        if (imageCount > 0) {
            for (int i = 0; i < imageCount; i++) {
                File file4 = new File(p.getCar_images().get(i));
                // Every car image shares the key car_images[]; for example, three paths give three
                // parts with that key, in the list's order.
                multBuilder.addFormDataPart("car_images[]", file4.getName(), RequestBody.create(MediaType.parse("image/jpg"), file4));
            }
        }
        // build() fixes the parts in the order they were added: text fields or privDecrypts first,
        // then document images, then car images.
        return getService().addCar(multBuilder.build());
    }

    /**
     * 车主车辆列表
     */
    public Observable<OwnerCarListBean> getOwnerCarList(PageListParam p) {
        // The param-object methods all follow this pattern: serialize with JsonUtils, log through
        // LUtil.e, then send the same string as the JSON body.
        String json = JsonUtils.parseObjectToJson(p);
        LUtil.e(json);
        return getService().getOwnerCarList(RequestJsonUtil.getRequestBody(json));
    }

    /**
     * 更新车辆状态
     */
    public Observable<BaseBean> updateCarState(UpdateCarStateParam p) {
        String json = JsonUtils.parseObjectToJson(p);
        LUtil.e(json);
        return getService().updateCarState(RequestJsonUtil.getRequestBody(json));
    }

    /**
     * 根据id获取车辆信息
     */
    public Observable<CarInfoBean> getCarInfoByID(GetCarInfoParam p) {
        String json = JsonUtils.parseObjectToJson(p);
        LUtil.e(json);
        return getService().getCarInfoByID(RequestJsonUtil.getRequestBody(json));
    }

    /**
     * 车主车辆订单列表
     */
    public Observable<CarOwnerOrderListBean> getCarOwnerOrderList(PageListParam p) {
        String json = JsonUtils.parseObjectToJson(p);
        LUtil.e(json);
        return getService().getCarOwnerOrderList(RequestJsonUtil.getRequestBody(json));
    }


    /**
     * 用户申请退款
     */
    public Observable<BaseBean> applyRefund(int uid, String token) {
        // Unlike getIndexData, this map is turned into a JSON body; uid stays a number in the map
        // until RequestJsonUtil serializes it.
        ArrayMap<String, Object> hashMap = new ArrayMap<>();
        hashMap.put("uid", uid);
        hashMap.put("token", token);
        return getService().applyRefund(RequestJsonUtil.getRequestBody(hashMap));
    }

    /**
     * 查看用户保证金状态
     */
    public Observable<DepositStateBean> getDepositState(int uid, String token) {
        // This builds the same uid and token body as applyRefund but calls the deposit-state
        // endpoint.
        ArrayMap<String, Object> hashMap = new ArrayMap<>();
        hashMap.put("uid", uid);
        hashMap.put("token", token);
        return getService().getDepositState(RequestJsonUtil.getRequestBody(hashMap));
    }

    /**
     * 查看用户免押金状态
     */
    public Observable<FreeCertifyBean> getFreeCertifyState(int uid, String token) {
        // The body has the same two keys as getDepositState; only the service method and the
        // response bean differ.
        ArrayMap<String, Object> hashMap = new ArrayMap<>();
        hashMap.put("uid", uid);
        hashMap.put("token", token);
        return getService().getFreeCertifyState(RequestJsonUtil.getRequestBody(hashMap));
    }

    /**
     * 授权支付
     */
    public Observable<PayDataBean> authPay(int uid, String token, int pay_code) {
        // pay_code goes in as an int next to uid and token; its meaning is left to the service.
        ArrayMap<String, Object> hashMap = new ArrayMap<>();
        hashMap.put("uid", uid);
        hashMap.put("token", token);
        hashMap.put("pay_code", pay_code);

        return getService().authPay(RequestJsonUtil.getRequestBody(hashMap));
    }

    /**
     * 租车
     */
    public Observable<RentBean> startRent(HashMap<String, Object> map) {
        // startRent and the map-based order methods after it (confirmOrder, toPay, getOrderDetail,
        // cancelOrder, getOrderList, evalution) pass the caller's map through unchanged, so the
        // caller must supply every key the endpoint needs.
        return getService().startRent(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * 确认订单
     */
    public Observable<ConfirmOrderBean> confirmOrder(HashMap<String, Object> map) {
        // Confirming an order uses the same map-to-JSON path as startRent.
        return getService().confirmOrder(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * 支付
     */
    public Observable<PayBean> toPay(HashMap<String, Object> map) {
        // toPay returns a PayBean here, whereas authPay returns a PayDataBean.
        return getService().toPay(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * 查看订单详情
     */
    public Observable<OrderDetailBean> getOrderDetail(HashMap<String, Object> map) {
        return getService().getOrderDetail(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * 取消订单
     */
    public Observable<BaseBean> cancelOrder(HashMap<String, Object> map) {
        // cancelOrder and evalution both resolve to a plain BaseBean, carrying no data beyond what
        // BaseBean holds.
        return getService().cancelOrder(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * 获取订单列表
     */
    public Observable<OrderListBean> getOrderList(HashMap<String, Object> map) {
        return getService().getOrderList(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * 用户评价
     */
    public Observable<BaseBean> evalution(HashMap<String, Object> map) {
        return getService().evalution(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * 车主获取某一个订单详情
     */
    public Observable<CarOwnerOrderDetailBean> getCarOwnerOrderDetail(CarOwnerOrderDetailParam p) {
        // The owner's order detail takes a typed param object, while the renter's getOrderDetail
        // takes a map.
        String json = JsonUtils.parseObjectToJson(p);
        LUtil.e(json);
        return getService().getCarOwnerOrderDetail(RequestJsonUtil.getRequestBody(json));
    }

    /**
     * 获取用户优惠券列表
     */
    public Observable<CouponBean> getMyCoupon(HashMap<String, Object> map) {
        // The coupon list body is built from whatever the caller puts in the map, the same as the
        // other map-based calls.
        return getService().getMyCoupon(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * 查询用户可用优惠券
     */
    public Observable<SelectCoupnBean> selectCoupn(HashMap<String, Object> map) {
        // This call sends the map to the selectCoupn endpoint and returns a SelectCoupnBean, a
        // different response type from getMyCoupon's CouponBean.
        return getService().selectCoupn(RequestJsonUtil.getRequestBody(map));
    }


}
