/*
 * Wraps the shared-car module's server calls: map vehicles and sites, reservations, pickup and
 * return photos, door, lock and light commands, order details, payment, coupons and violation
 * records. Most public methods put uid, token and their own fields into an ArrayMap, turn it into
 * a body with RequestJsonUtil.getRequestBody, and return the matching getService() call's
 * Observable without subscribing to it. validCar and returnCarV2 build multipart forms instead, so
 * they can attach photo files; the static EncryptUtil.isEncrypt flag decides whether their text
 * fields go out as separate parts or packed into one "privDecrypts" field. The only state held
 * here is the single shared instance that getInstance returns.
 */
package cn.seldenor.share.newenergy.data.model;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import cn.seldenor.share.newenergy.data.bean.AllSiteBean;
import cn.seldenor.share.newenergy.data.bean.AppointmentCarBean;
import cn.seldenor.share.newenergy.data.bean.CarStateBean;
import cn.seldenor.share.newenergy.data.bean.DeviceCarInfoBean;
import cn.seldenor.share.newenergy.data.bean.OrderDetailBean;
import cn.seldenor.share.newenergy.data.bean.ParkingCarBean;
import cn.seldenor.share.newenergy.data.bean.PeccancyBean;
import cn.seldenor.share.newenergy.data.bean.PreviousOrderInfoBean;
import cn.seldenor.share.newenergy.data.bean.SiteCarInfoBean;
import cn.seldenor.share.newenergy.data.bean.UsefulCouponListBean;
import cn.seldenor.share.newenergy.data.model.api.NewEnergyService;

import java.io.File;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import vellanix.ezcx.net.apublic.base.BaseModel;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.model.entity.PayDataBean;
import vellanix.ezcx.net.apublic.utils.EncryptUtil;
import vellanix.ezcx.net.apublic.utils.RequestJsonUtil;

import rx.Observable;

/**
 * 共享汽车模块M层
 */

public class NewEnergyModel extends BaseModel<NewEnergyService, NewEnergyModel> {
    /**
     * Holds the lazily created shared instance; volatile makes a thread that sees it non-null also
     * see it fully constructed.
     */
    private static volatile NewEnergyModel newEnergyModel;

    private NewEnergyModel() {
    }

    /**
     * Double-checked locking: the lock is taken only while the instance is still null, so later
     * calls skip synchronization entirely.
     */
    public static NewEnergyModel getInstance() {
        if (newEnergyModel == null) {
            synchronized (NewEnergyModel.class) {
                // Checked again under the lock because two threads can both pass the outer check;
                // only the first to enter builds the object, and the second reuses it.
                if (newEnergyModel == null) {
                    newEnergyModel = new NewEnergyModel();
                }
            }
        }
        return newEnergyModel;
    }

    /**
     * Supplies NewEnergyService's Class object to the BaseModel base, matching its first type
     * argument, so getService() calls resolve against that interface.
     */
    @Override
    protected Class<NewEnergyService> getServiceClass() {
        return NewEnergyService.class;
    }


    /**
     * 共享电车模块首页/获取地图中的车辆数据
     *
     * @param uid
     * @param token
     * @param lat
     * @param lng
     * @return
     */
    public Observable<ParkingCarBean> getHomeCarData(int uid, String token, double lat, double lng) {
        // The caller's coordinates are boxed as Double under "lat" and "lng", so the body carries
        // numbers rather than strings.
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("lat", lat);
        map.put("lng", lng);
        return getService().getHomeCarData(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * 根据车辆ID获取车辆实时信息
     *
     * @param uid
     * @param token
     * @param lat
     * @param lng
     * @param deviceId
     * @param type     车辆类型
     * @return
     */
    public Observable<DeviceCarInfoBean> getCarInfoByDeviceId(int uid, String token, double lat, double lng, String deviceId, int type) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("lat", lat);
        map.put("lng", lng);
        // Looks up a single vehicle by "device_id"; "type" carries the vehicle type the caller
        // selected.
        map.put("device_id", deviceId);
        map.put("type", type);
        return getService().getCarInfoByDeviceId(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * 获取车点信息
     *
     * @param uid
     * @param token
     * @param lat
     * @param lng
     * @param siteId
     * @param type
     * @return
     */
    public Observable<SiteCarInfoBean> getCarInfoBySiteId(int uid, String token, double lat, double lng, String siteId, int type) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("lat", lat);
        map.put("lng", lng);
        // Same fields as the device lookup except the key is "site_id", so the server returns the
        // cars at a site rather than one car.
        map.put("site_id", siteId);
        map.put("type", type);
        return getService().getCarInfoBySiteId(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * 预约车辆
     *
     * @param uid
     * @param token
     * @param deviceId
     * @param cityCode
     * @param type
     * @return
     */
    public Observable<AppointmentCarBean> appointment(int uid, String token, String deviceId, String cityCode, int type) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("device_id", deviceId);
        map.put("type", type);
        // city_code is left out when cityCode is null or ""; with cityCode "", the map holds only
        // uid, token, device_id and type.
        if (!TextUtils.isEmpty(cityCode)) map.put("city_code", cityCode);
        return getService().appointment(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * 获取上一次费用/车辆信息
     *
     * @param uid
     * @param token
     * @param deviceId
     * @param type
     * @return
     */
    public Observable<PreviousOrderInfoBean> getPreviousCarInfo(int uid, String token, String deviceId, int type) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("device_id", deviceId);
        map.put("type", type);
        // Keyed by device and type, with no order id, so it can be called before an order exists.
        return getService().getPreviousCarInfo(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * 上传车辆照片（取车）
     *
     * @param uid
     * @param token
     * @param order_id
     * @param before_front_path
     * @param before_back_path
     * @param before_left_path
     * @param before_right_path
     * @param flag
     * @param remark
     * @param lat
     * @param lng
     * @param type
     * @return
     */
    public Observable<BaseBean> validCar(int uid, String token, int order_id,
                                         String before_front_path, String before_back_path, String before_left_path, String before_right_path,
                                         String flag, String remark, double lat, double lng, int type) {
        Map<String, Object> map;
        // FORM sets the multipart type to multipart/form-data, which lets text fields and file
        // parts share one body.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // The flag is read on each call, so whichever way it is set at that moment decides the
        // layout of this request.
        if (EncryptUtil.isEncrypt) {
            map = new ArrayMap<>();
            map.put("uid", uid);
            map.put("token", token);
            map.put("order_id", order_id);
            map.put("type", type);
            map.put("lat", lat);
            map.put("lng", lng);
            // flag and remark are added only when non-empty, the same rule the plain branch below
            // applies.
            if (!TextUtils.isEmpty(flag)) {
                map.put("flag", flag);
            }
            if (!TextUtils.isEmpty(remark)) {
                map.put("remark", remark);
            }
            // All text fields travel as the one string RequestJsonUtil.getEncryData returns, under
            // "privDecrypts"; the photo parts added below stay outside that string.
            builder.addFormDataPart("privDecrypts", RequestJsonUtil.getEncryData(map));
        } else {
            // Numbers are turned into strings with "" +, e.g. uid 7 becomes "7" and lat 31.25
            // becomes "31.25".
            builder.addFormDataPart("uid", "" + uid);
            builder.addFormDataPart("token", token);
            builder.addFormDataPart("order_id", "" + order_id);
            builder.addFormDataPart("type", "" + type);
            builder.addFormDataPart("lat", "" + lat);
            builder.addFormDataPart("lng", "" + lng);
            if (!TextUtils.isEmpty(flag)) builder.addFormDataPart("flag", flag);
            if (!TextUtils.isEmpty(remark)) builder.addFormDataPart("remark", remark);
        }

        // Only the front path is tested; when it is non-empty all four paths are turned into
        // Files, so callers must then pass all four, since new File(null) throws
        // NullPointerException.
        if (!TextUtils.isEmpty(before_front_path)) {
            File file_before_front_path = new File(before_front_path);
            File file_before_back_path = new File(before_back_path);
            File file_before_left_path = new File(before_left_path);
            File file_before_right_path = new File(before_right_path);
            // Each photo part uses the file's short name as its filename and is labelled
            // image/png; OkHttp reads the file contents only when the request body is written.
            builder.addFormDataPart("car_front", file_before_front_path.getName(),
                    RequestBody.create(MediaType.parse("image/png"), file_before_front_path));
            builder.addFormDataPart("car_back", file_before_back_path.getName(),
                    RequestBody.create(MediaType.parse("image/png"), file_before_back_path));
            builder.addFormDataPart("car_left", file_before_left_path.getName(),
                    RequestBody.create(MediaType.parse("image/png"), file_before_left_path));
            builder.addFormDataPart("car_right", file_before_right_path.getName(),
                    RequestBody.create(MediaType.parse("image/png"), file_before_right_path));
        }
        // With an empty front path the request still goes out, carrying only the text fields.
        return getService().validCar(builder.build());
    }

    /**
     * Unlike the photo parts above, this part sends the whole filePath as its filename and labels
     * the content multipart/form-data.
     */
    private MultipartBody.Part getFilePart(String name, String filePath) {
        return MultipartBody.Part.createFormData(name, filePath,
                RequestBody.create(MediaType.parse("multipart/form-data"), new File(filePath)));
    }

    /**
     * 获取订单详情
     *
     * @param uid
     * @param token
     * @param orderId
     * @param type
     * @return
     */
    public Observable<OrderDetailBean> getOrderDetail(int uid, String token, int orderId, int type) {
        // Sends "type" along with the order id, as the payment and photo calls do.
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("order_id", orderId);
        map.put("type", type);
        return getService().getOrderDetail(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * 获取订单车辆状态
     *
     * @param uid
     * @param token
     * @param orderId
     * @return
     */
    public Observable<CarStateBean> getCarState(int uid, String token, int orderId) {
        // Only the order id is sent, with no type field.
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("order_id", orderId);
        return getService().getCarState(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * 获取全部站点信息
     *
     * @param uid
     * @param token
     * @return
     */
    public Observable<AllSiteBean> getAllSite(int uid, String token) {
        // Needs only the session credentials; there is no position or filter.
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("token", token);
        return getService().getAllSite(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * 取消订单 & 提交支付订单（取消使用优惠券）
     *
     * @param uid
     * @param token
     * @param order_id
     * @param pay_code
     * @param type
     * @return
     */
    public Observable<PayDataBean> cancelOrder(int uid, String token, int order_id, int pay_code, int type) {
        // Carries the same fields as payOrder minus coupon_id, and likewise returns a PayDataBean.
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("order_id", order_id);
        map.put("pay_code", pay_code);
        map.put("type", type);
        return getService().cancelOrder(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * 闪灯
     *
     * @param uid
     * @param token
     * @param deviceId
     * @return
     */
    public Observable<BaseBean> flashingLight(int uid, String token, String deviceId) {
        // flashingLight, lock and unlock build identical bodies keyed by device_id and differ only
        // in which service method receives them.
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("device_id", deviceId);
        return getService().flashingLight(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * 锁车
     *
     * @param uid
     * @param token
     * @param deviceId
     * @return
     */
    public Observable<BaseBean> lock(int uid, String token, String deviceId) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("device_id", deviceId);
        return getService().lock(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * 解锁车辆
     *
     * @param uid
     * @param token
     * @param deviceId
     * @return
     */
    public Observable<BaseBean> unlock(int uid, String token, String deviceId) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("device_id", deviceId);
        return getService().unlock(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * 设置车门状态
     *
     * @param uid
     * @param token
     * @param order_id
     * @param type
     * @return
     */
    public Observable<BaseBean> setDoorState(int uid, String token, int order_id, int type) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("order_id", order_id);
        // The method's type parameter is sent under the key "door_state", not "type".
        map.put("door_state", type);
        return getService().setDoorState(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * 上传车辆照片（还车）
     *
     * @param uid
     * @param token
     * @param order_id
     * @param near_imaga
     * @param far_imaga
     * @param type
     * @param floor
     * @param remark
     * @return
     */
    public Observable<BaseBean> returnCarV2(int uid, String token, int order_id, String near_imaga, String far_imaga,
                                            int type, String floor, String remark) {

        // Same two-way split as validCar, with the branches written in the opposite order; floor
        // and remark are added in both branches without an emptiness check, and no coordinates are
        // sent.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        Map<String, Object> map;
        if (!EncryptUtil.isEncrypt) {
            builder.addFormDataPart("uid", "" + uid);
            builder.addFormDataPart("token", token);
            builder.addFormDataPart("order_id", "" + order_id);
            builder.addFormDataPart("type", "" + type);
            builder.addFormDataPart("floor", floor);//楼层
            builder.addFormDataPart("remark", "" + remark);
        } else {
            map = new ArrayMap<>();
            map.put("uid", uid);
            map.put("token", token);
            map.put("order_id", order_id);
            map.put("type", type);
            map.put("floor", floor);//楼层
            map.put("remark", remark);
            builder.addFormDataPart("privDecrypts", RequestJsonUtil.getEncryData(map));
        }

        // The two images are checked separately, so either, both or neither may be attached; their
        // field names are "near_image" and "far_image".
        if (!TextUtils.isEmpty(near_imaga)) {
            File file = new File(near_imaga);
            builder.addFormDataPart("near_image", file.getName(),
                    RequestBody.create(MediaType.parse("image/png"), file));
        }
        if (!TextUtils.isEmpty(far_imaga)) {
            File file = new File(far_imaga);
            builder.addFormDataPart("far_image", file.getName(),
                    RequestBody.create(MediaType.parse("image/png"), file));
        }
        // The form goes to the service's returnCar method.
        return getService().returnCar(builder.build());
    }

    /**
     * 支付订单
     *
     * @param uid
     * @param token
     * @param order_id
     * @param pay_code
     * @param coupon_id
     * @param type
     * @return
     */
    public Observable<PayDataBean> payOrder(int uid, String token, int order_id, int pay_code, int coupon_id, int type) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("order_id", order_id);
        map.put("pay_code", pay_code);
        // A coupon_id of 0 means no coupon and the key is left out; coupon 15 gives six keys,
        // coupon 0 gives five.
        if (coupon_id != 0) map.put("coupon_id", coupon_id);
        map.put("type", type);
        return getService().payOrder(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * 使用余额支付订单
     *
     * @param uid
     * @param token
     * @param order_id
     * @param pay_code
     * @param coupon_id
     * @param type
     * @return
     */
    public Observable<BaseBean> payOrderByBalance(int uid, String token, int order_id, int pay_code, int coupon_id, int type) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("order_id", order_id);
        map.put("pay_code", pay_code);
        // Same coupon rule as payOrder, but this call answers with a plain BaseBean instead of
        // payment data.
        if (coupon_id != 0) map.put("coupon_id", coupon_id);
        map.put("type", type);
        return getService().payOrderByBalance(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * 获取可用优惠券列表
     *
     * @param uid
     * @param token
     * @param count
     * @param by_no
     * @param price
     * @return
     */
    public Observable<UsefulCouponListBean> getUsefulCouponList(int uid, String token, int count, int by_no, String price) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("token", token);
        // count and by_no go as ints, while price is passed through as the caller's string,
        // unparsed.
        map.put("count", count);
        map.put("by_no", by_no);
        map.put("price", price);
        return getService().getUsefulCouponList(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * 获取违章数据
     *
     * @param uid
     * @param token
     * @param order_id
     */
    public Observable<PeccancyBean> getPeccancyData(int uid, String token, int order_id) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        // Violation data is requested per order, using only credentials and the order id.
        map.put("uid", uid);
        map.put("token", token);
        map.put("order_id", order_id);
        return getService().getPeccancyData(RequestJsonUtil.getRequestBody(map));
    }

}
