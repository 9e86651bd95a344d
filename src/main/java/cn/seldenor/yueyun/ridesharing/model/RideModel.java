/*
 * Wraps the ride-sharing network calls behind one shared model object: callers pass plain values
 * and get back an rx Observable of the typed response. Callers reach it only through getInstance,
 * because the constructor is private, and the single instance holds no other state between calls.
 * Each method except getEmergencycalle copies its arguments into an ArrayMap under fixed wire
 * keys. It then turns the map into a body with RequestJsonUtil.getRequestBody and passes that body
 * to the matching RideService method from getService. Most methods also send the caller's uid and
 * token, several omit optional keys when a value is empty, zero or a sentinel, and publishStroke
 * chooses between two endpoints.
 */
package cn.seldenor.yueyun.ridesharing.model;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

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
import cn.seldenor.yueyun.ridesharing.bean.PublishStrokeInfoBean;
import cn.seldenor.yueyun.ridesharing.bean.PublishStrokeListBean;
import cn.seldenor.yueyun.ridesharing.bean.SlideshowBean;
import cn.seldenor.yueyun.ridesharing.bean.StrokesharelinkBean;

import vellanix.ezcx.net.apublic.base.BaseModel;
import vellanix.ezcx.net.apublic.model.entity.AliPayBean;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.model.entity.EmergencycalleBean;
import vellanix.ezcx.net.apublic.model.entity.SystemconfigurationBean;
import vellanix.ezcx.net.apublic.model.entity.WXPayBean;
import vellanix.ezcx.net.apublic.utils.RequestJsonUtil;

import rx.Observable;

public class RideModel extends BaseModel<RideService, RideModel> {

    /**
     * The one shared instance, created lazily by getInstance. Under double-checked locking,
     * volatile makes the reference written by one thread visible to other threads. Together with
     * the second null check, it also keeps a thread from reading a reference to an object that is
     * not fully constructed.
     */
    private static volatile RideModel rideModel;

    /**
     * Private, so getInstance is the only way to get the model and other code cannot create a
     * second copy.
     */
    private RideModel() {
    }

    public static RideModel getInstance() {
        // The first check runs without the lock, so calls made after creation skip synchronization
        // altogether.
        if (null == rideModel) {
            synchronized (RideModel.class) {
                // Checked again inside the lock because another thread may have created the
                // instance while this one waited; without this check, two instances could be
                // built.
                if (null == rideModel) {
                    rideModel = new RideModel();
                }
            }
        }
        return rideModel;
    }

    @Override
    protected Class<RideService> getServiceClass() {
        // Returns RideService.class as the service type the base class asks for; every
        // getService() call below works against that interface.
        return RideService.class;
    }

    /**
     * 获取拼车定价
     */
    public Observable<GetStrokePriceBean> getStrokePrice(int uid, String token, int seat_num,
                                                         String origin_citycode,
                                                         double origin_lon,
                                                         double origin_lat,
                                                         double destination_lon,
                                                         double destination_lat,
                                                         String destination_citycode) {
        // Builds the price-quote request from the seat count and the two end points. Every
        // argument is sent as given, with no optional keys, so a null city code is still placed in
        // the map. Coordinates go in as boxed doubles under separate lon and lat keys.
        ArrayMap params = new ArrayMap();
        params.put("uid", uid);
        params.put("token", token);
        params.put("seat_num", seat_num);
        params.put("origin_citycode", origin_citycode);
        params.put("origin_lon", origin_lon);
        params.put("origin_lat", origin_lat);
        params.put("destination_lon", destination_lon);
        params.put("destination_lat", destination_lat);
        params.put("destination_citycode", destination_citycode);
        return getService().getStrokePrice(RequestJsonUtil.getRequestBody(params));
    }

    /**
     * 发布拼车
     */
    public Observable<PublishStrokeBean> publishStroke(int uid, String token, PublishStrokeInfoBean bean) {
        // Copies the required trip fields from the bean one by one, and the getter values go into
        // the map unchanged. These are the times, both end points with city, city code, district,
        // coordinates and adcode, seat count, pooling flag and price.
        ArrayMap params = new ArrayMap();
        params.put("uid", uid);
        params.put("token", token);
        params.put("is_transregional", bean.getIsTransregional());
        params.put("start_time", bean.getStartTime());
        params.put("latest_time", bean.getLatestTime());
        params.put("origin", bean.getOrigin());
        params.put("origin_city", bean.getOriginCity());
        params.put("origin_citycode", bean.getOriginCityCode());
        params.put("origin_district", bean.getOriginDistrict());
        params.put("origin_lat", bean.getOriginLat());
        params.put("origin_lon", bean.getOriginLon());
        params.put("destination", bean.getDestination());
        params.put("destination_city", bean.getDestinationCity());
        params.put("destination_citycode", bean.getDestinationCityCode());
        params.put("destination_district", bean.getDestinationDistrict());
        params.put("destination_lat", bean.getDestinationLat());
        params.put("destination_lon", bean.getDestinationLon());
        params.put("seat_num", bean.getSeatNum());
        params.put("is_pooling", bean.getIsPooling());
        params.put("price", bean.getPrice());
        params.put("destination_adcode", bean.getDestination_adcode());
        params.put("origin_adcode", bean.getOrigin_adcode());
        // Remark and thank fee are sent only when non-empty. TextUtils.isEmpty is true for both
        // null and a zero-length string, so either one leaves the key out of the body.
        if (!TextUtils.isEmpty(bean.getRemark())) {
            params.put("remark", bean.getRemark());
        }
        if (!TextUtils.isEmpty(bean.getThankFee())) {
            params.put("thank_fee", bean.getThankFee());
        }

        // The change fields (with is_inform, whether the rider gets a text message) travel together
        // and only when is_change is exactly 1. For any other value none of them is sent, so
        // change_name and change_mobile are ignored even if set.
        if (bean.getIsChange() == 1) {
            params.put("is_change", bean.getIsChange());
            params.put("change_name", bean.getChangeName());
            params.put("change_mobile", bean.getChangeMobile());
            params.put("is_inform", bean.getIs_inform());
        }

        // toll_fee is added only when the bean holds exactly 1, so whenever the key is present its
        // value is 1; 0 or any other number omits it.
        if (bean.getTollFee() == 1) {
            params.put("toll_fee", bean.getTollFee());
        }

        // A coupon id of 0 leaves coupon_id out of the body; any non-zero value, negative ones
        // included, is sent.
        if (bean.getCouponId() != 0) {
            params.put("coupon_id", bean.getCouponId());
        }

        // The stroke id picks the endpoint. With a non-zero id such as 57, the same map plus
        // stroke_id=57 goes to modifyStroke; with 0 nothing is added and publishStroke is called.
        // Both paths return a PublishStrokeBean.
        if (bean.getStrokeId() != 0) {
            params.put("stroke_id", bean.getStrokeId());
            return getService().modifyStroke(RequestJsonUtil.getRequestBody(params));
        } else {
            return getService().publishStroke(RequestJsonUtil.getRequestBody(params));
        }

    }

    /**
     * 发布拼车（司机）
     */
    public Observable<PublishStrokeBean> publishStrokeDriver(int uid, String token, PublishStrokeInfoBean bean) {
        // Sends a reduced form of the passenger payload built from the same bean type.
        // latest_time, is_pooling, price, remark, thank fee, the change fields, toll fee, coupon
        // and stroke id are never read here, so setting them on the bean has no effect for this
        // call.
        ArrayMap params = new ArrayMap();
        params.put("uid", uid);
        params.put("token", token);
        params.put("is_transregional", bean.getIsTransregional());
        params.put("start_time", bean.getStartTime());
        params.put("origin", bean.getOrigin());
        params.put("origin_city", bean.getOriginCity());
        params.put("origin_citycode", bean.getOriginCityCode());
        params.put("origin_district", bean.getOriginDistrict());
        params.put("origin_lat", bean.getOriginLat());
        params.put("origin_lon", bean.getOriginLon());
        params.put("destination", bean.getDestination());
        params.put("destination_city", bean.getDestinationCity());
        params.put("destination_citycode", bean.getDestinationCityCode());
        params.put("destination_district", bean.getDestinationDistrict());
        params.put("destination_lat", bean.getDestinationLat());
        params.put("destination_lon", bean.getDestinationLon());
        params.put("seat_num", bean.getSeatNum());
        params.put("destination_adcode", bean.getDestination_adcode());
        params.put("origin_adcode", bean.getOrigin_adcode());

        // Unlike publishStroke there is no modify branch: a non-zero stroke id on the bean is
        // ignored and the publishStrokeDriver endpoint is the only one used.
        return getService().publishStrokeDriver(RequestJsonUtil.getRequestBody(params));
    }

    /**
     * 取消拼车
     */
    public Observable<BaseBean> cancelStroke(int uid, String token, int stroke_id, int is_driver) {
        // The trip id and is_driver are forwarded as plain ints with no range check, so the caller
        // decides which role the cancellation is sent under.
        ArrayMap params = new ArrayMap();
        params.put("uid", uid);
        params.put("token", token);
        params.put("stroke_id", stroke_id);
        params.put("is_driver", is_driver);
        return getService().cancelStroke(RequestJsonUtil.getRequestBody(params));
    }

    /**
     * 乘客拼车页司机列表
     */
    public Observable<PassingDriverBean> getPassingDriverList(int uid, String token,
                                                              int stroke_id, int by_no, int count, int sort) {
        // sort, by_no and count are forwarded unchanged alongside the trip id. Nothing here
        // validates them, so a count of 0 or a negative value reaches the request body as it is.
        ArrayMap params = new ArrayMap();
        params.put("uid", uid);
        params.put("token", token);
        params.put("stroke_id", stroke_id);
        params.put("sort", sort);
        params.put("by_no", by_no);
        params.put("count", count);
        return getService().getPassingDriverList(RequestJsonUtil.getRequestBody(params));
    }

    /**
     * 拼车列表
     */
    public Observable<PublishStrokeListBean> getPublishStrokeList(int uid, String token,
                                                                  int code, int is_driver, int count, int by_no) {
        // code and is_driver go in as separate keys next to count and by_no. In this signature
        // count comes before by_no, while getPassingDriverList takes by_no first, so positional
        // arguments are easy to swap.
        ArrayMap params = new ArrayMap();
        params.put("uid", uid);
        params.put("token", token);
        params.put("code", code);
        params.put("is_driver", is_driver);
        params.put("count", count);
        params.put("by_no", by_no);
        return getService().getPublishStrokeList(RequestJsonUtil.getRequestBody(params));

    }

    /**
     * 获取司机资格审核状态
     */
    public Observable<CertificationstatusBean> Authstatus(int uid, String token) {
        // Needs only the credentials; the capitalised method name maps to the service call
        // getAuthStatus.
        ArrayMap params = new ArrayMap();
        params.put("uid", uid);
        params.put("token", token);
        return getService().getAuthStatus(RequestJsonUtil.getRequestBody(params));
    }

    /**
     * 常用行程列表
     */
    public Observable<CommonrouteBean> getCommonroute(int uid, String token,
                                                      int is_driver, int by_no) {
        ArrayMap params = new ArrayMap();
        params.put("uid", uid);
        params.put("token", token);
        // service_type is fixed at 11 here and in addCommonroute, so listing and adding common
        // routes send the same value; changing one without the other would make the two calls
        // disagree.
        params.put("service_type", 11);
        params.put("is_driver", is_driver);
        params.put("by_no", by_no);
        return getService().getCommonroutelist(RequestJsonUtil.getRequestBody(params));
    }

    /**
     * 同程人列表
     */
    public Observable<FellowtravelerBean> getPassingPassenger(int uid, String token,
                                                              int stroke_id, int sort, int by_no) {
        // Takes the same trip id, sort and by_no as getPassingDriverList, but no count key is
        // sent.
        ArrayMap params = new ArrayMap();
        params.put("uid", uid);
        params.put("token", token);
        params.put("stroke_id", stroke_id);
        params.put("sort", sort);
        params.put("by_no", by_no);
        return getService().getPassingPassengerlist(RequestJsonUtil.getRequestBody(params));
    }

    /**
     * 添加常用行程
     */
    public Observable<BaseBean> addCommonroute(int uid,
                                               String token,
                                               double origin_lat,
                                               double origin_lon, String origin,
                                               double destination_lat, double destination_lon,
                                               String destination, long start_time,
                                               String label, int is_driver, int route_id, String origin_adcode, String destination_adcode) {
        // start_time is a long passed in directly, not read from a bean as in publishStroke. It
        // and all the coordinates are sent as given, and service_type is again fixed at 11.
        ArrayMap params = new ArrayMap();
        params.put("uid", uid);
        params.put("token", token);
        params.put("service_type", 11);
        params.put("origin_lat", origin_lat);
        params.put("origin_lon", origin_lon);
        params.put("origin", origin);
        params.put("destination_lat", destination_lat);
        params.put("destination_lon", destination_lon);
        params.put("destination", destination);
        params.put("start_time", start_time);
        params.put("label", label);
        params.put("is_driver", is_driver);
        // -1 is the only value that omits route_id; any other value, including 0, is sent. For
        // example, route_id=12 adds route_id=12 to the body, while -1 sends the body without that
        // key.
        if (route_id != -1) {
            params.put("route_id", route_id);
        }
        params.put("origin_adcode", origin_adcode);
        params.put("destination_adcode", destination_adcode);
        // The same addCommonroute endpoint is called whether or not route_id was included.
        return getService().addCommonroute(RequestJsonUtil.getRequestBody(params));
    }

    /**
     * 删除常用行程
     */
    public Observable<BaseBean> deleteRoute(int uid, String token, int route_id) {
        // route_id is sent as given, with none of the -1 check that addCommonroute applies.
        ArrayMap params = new ArrayMap();
        params.put("uid", uid);
        params.put("token", token);
        params.put("route_id", route_id);
        return getService().deleteRoute(RequestJsonUtil.getRequestBody(params));
    }

    /**
     * 修改感谢费
     */
    public Observable<BaseBean> updateTip(int uid, String token, int strokeId, String amount, int isDriver) {
        // The amount is a String and is sent exactly as the caller formatted it. The role flag
        // isDriver goes out under the key code rather than is_driver.
        ArrayMap params = new ArrayMap();
        params.put("uid", uid);
        params.put("token", token);
        params.put("stroke_id", strokeId);
        params.put("amount", amount);
        params.put("code", isDriver);//是否为车主
        return getService().updateTip(RequestJsonUtil.getRequestBody(params));
    }

    /**
     * 修改行程话题
     */
    public Observable<BaseBean> modifyStrokeRemark(int uid, String token, int strokeId, String remark) {
        // The remark is sent unconditionally, even when null or empty, unlike publishStroke, which
        // leaves an empty remark out.
        ArrayMap params = new ArrayMap();
        params.put("uid", uid);
        params.put("token", token);
        params.put("stroke_id", strokeId);
        params.put("remark", remark);
        return getService().modifyStrokeRemark(RequestJsonUtil.getRequestBody(params));
    }

    /**
     * 乘客:邀请司机(邀请者为车主，被邀请者为乘客)
     */
    public Observable<InviteBean> getInvite(int uid, String token, int ck_stroke_id,
                                            int sj_stroke_id, int seat_num) {
        // Sends ck_stroke_id and sj_stroke_id under their own names with the seat count. Because
        // both are ints, swapping the two arguments compiles fine but silently reverses them in
        // the body.
        ArrayMap params = new ArrayMap();
        params.put("uid", uid);
        params.put("token", token);
        params.put("ck_stroke_id", ck_stroke_id);
        params.put("sj_stroke_id", sj_stroke_id);
        params.put("seat_num", seat_num);
        return getService().invite(RequestJsonUtil.getRequestBody(params));
    }

    /**
     * 乘客:邀请司机(邀请者为车主，被邀请者为乘客)
     */
    public Observable<InviteBean> getInvite2(int uid, String token, int route_id,
                                             int ck_stroke_id, int seat_num) {
        // Returns the same InviteBean type as getInvite, but uses route_id where getInvite has
        // sj_stroke_id and calls invite2. Here route_id comes before ck_stroke_id in the argument
        // list.
        ArrayMap params = new ArrayMap();
        params.put("uid", uid);
        params.put("token", token);
        params.put("route_id", route_id);
        params.put("ck_stroke_id", ck_stroke_id);
        params.put("seat_num", seat_num);
        return getService().invite2(RequestJsonUtil.getRequestBody(params));
    }

    /**
     * 司机：通过行程id获取司机详细行程（串联列表）
     */
    public Observable<DriverRouteDetailedBean> getDriverDetailed(int uid, String token, int stroke_id) {
        // Only the trip id is needed besides the credentials; the response comes back as a
        // DriverRouteDetailedBean.
        ArrayMap params = new ArrayMap();
        params.put("uid", uid);
        params.put("token", token);
        params.put("stroke_id", stroke_id);
        return getService().driverdetailed(RequestJsonUtil.getRequestBody(params));
    }

    /**
     * 乘客：邀请司机(车主主动邀请)
     */
    public Observable<BaseBean> inviteDriver(int uid, String token, int sj_stroke_id, int ck_stroke_id) {
        // Takes sj_stroke_id first and ck_stroke_id second, the reverse of getInvite's order. It
        // sends no seat count and returns only a BaseBean.
        ArrayMap params = new ArrayMap();
        params.put("uid", uid);
        params.put("token", token);
        params.put("sj_stroke_id", sj_stroke_id);
        params.put("ck_stroke_id", ck_stroke_id);
        return getService().inviteDriver(RequestJsonUtil.getRequestBody(params));
    }

    /**
     * 获取接驾信息
     */
    public Observable<MeethimBean> getPickUp(int uid, String token, int order_id, int is_driver) {
        ArrayMap params = new ArrayMap();
        params.put("uid", uid);
        params.put("token", token);
        params.put("order_id", order_id);
        // The role flag arrives as is_driver but is sent under the key type; getArriveOrigin uses
        // the same mapping.
        params.put("type", is_driver);
        return getService().pickup(RequestJsonUtil.getRequestBody(params));
    }

    /**
     * 获取登车口令、分享链接
     */
    public Observable<StrokesharelinkBean> getStrokesharelink(int uid, String token, int order_id) {
        // Keyed by order_id. getStrokesharelink2 asks for the same StrokesharelinkBean type by
        // stroke_id through a separate endpoint.
        ArrayMap params = new ArrayMap();
        params.put("uid", uid);
        params.put("token", token);
        params.put("order_id", order_id);
        return getService().Strokesharelink(RequestJsonUtil.getRequestBody(params));
    }

    /**
     * 获取登车口令、分享链接,只有分享路程调用
     */

    public Observable<StrokesharelinkBean> getStrokesharelink2(int uid, String token, int stroke_id) {
        // Keyed by stroke_id rather than order_id, and sent to Strokesharelink2 instead of
        // Strokesharelink.
        ArrayMap params = new ArrayMap();
        params.put("uid", uid);
        params.put("token", token);
        params.put("stroke_id", stroke_id);
        return getService().Strokesharelink2(RequestJsonUtil.getRequestBody(params));
    }


    /**
     * 通知司机到达上车位置
     */
    public Observable<MeethimBean> getArriveOrigin(int uid, String token, int order_id, int is_driver) {
        // Builds the same four keys as getPickUp, including is_driver sent as type, but calls
        // arriveorigin; both methods return MeethimBean.
        ArrayMap params = new ArrayMap();
        params.put("uid", uid);
        params.put("token", token);
        params.put("order_id", order_id);
        params.put("type", is_driver);
        return getService().arriveorigin(RequestJsonUtil.getRequestBody(params));
    }

    /**
     * 乘客取消或失约行为
     */
    public Observable<BaseBean> getCancelorder(int uid,
                                               String token,
                                               int order_id,
                                               int is_passenger_default,
                                               String reason) {
        ArrayMap params = new ArrayMap();
        params.put("uid", uid);
        params.put("token", token);
        params.put("order_id", order_id);
        // The is_passenger_default argument is sent under the key is_driver, not under a key of
        // its own name.
        params.put("is_driver", is_passenger_default);
        // reason is optional: a null or empty string omits the key rather than sending an empty
        // value.
        if (!TextUtils.isEmpty(reason)) {
            params.put("reason", reason);
        }
        return getService().cancelorder(RequestJsonUtil.getRequestBody(params));
    }

    /**
     * 附近同程人
     */
    public Observable<FellowtravelerBean> getNearbyPassenger(int uid,
                                                             String token,
                                                             String lon,
                                                             String lat,
                                                             String city_code,
                                                             int type,
                                                             String destination,
                                                             int sort,
                                                             int by_no) {
        // Here lon and lat arrive as Strings, not doubles as in getStrokePrice or addCommonroute,
        // so the text is sent exactly as the caller formatted it. city_code, type, destination,
        // sort and by_no go in unchanged.
        ArrayMap params = new ArrayMap();
        params.put("uid", uid);
        params.put("token", token);
        params.put("lon", lon);
        params.put("lat", lat);
        params.put("city_code", city_code);
        params.put("type", type);
        params.put("destination", destination);
        params.put("sort", sort);
        params.put("by_no", by_no);
        return getService().getNearbyPassengerlist(RequestJsonUtil.getRequestBody(params));
    }

    /**
     * 首页
     */
    public Observable<HomePageBean> getHomepage(int uid,
                                                String token,
                                                int is_driver) {
        // This overload and the four-argument one below share a name but call different endpoints,
        // getHomePage and getHomePage2, and return different types. Passing v_uid is what selects
        // the second one.
        ArrayMap params = new ArrayMap();
        params.put("uid", uid);
        params.put("token", token);
        params.put("is_driver", is_driver);
        return getService().getHomePage(RequestJsonUtil.getRequestBody(params));
    }

    /**
     * 查看指定用户主页
     */
    public Observable<HomePage2Bean> getHomepage(int uid,
                                                 String token,
                                                 int v_uid,
                                                 int is_driver) {

        // Adds v_uid to the keys of the three-argument overload and sends them to getHomePage2.
        ArrayMap params = new ArrayMap();
        params.put("uid", uid);
        params.put("token", token);
        params.put("v_uid", v_uid);
        params.put("is_driver", is_driver);
        return getService().getHomePage2(RequestJsonUtil.getRequestBody(params));
    }

    /**
     * 关注
     */
    public Observable<ConcernBean> getConcern(int uid,
                                              String token,
                                              int f_uid,
                                              int type) {

        // f_uid and type are forwarded unchanged, with no validation of either value.
        ArrayMap params = new ArrayMap();
        params.put("uid", uid);
        params.put("token", token);
        params.put("f_uid", f_uid);
        params.put("type", type);
        return getService().getConcern(RequestJsonUtil.getRequestBody(params));
    }

    /**
     * 获取优惠券折扣后价格
     */
    public Observable<CouponPriceBean> getCouponPrice(int uid,
                                                      String token,
                                                      int order_id,
                                                      int coupon_id) {

        // coupon_id is always sent here, even when 0, whereas publishStroke leaves a zero coupon
        // out.
        ArrayMap params = new ArrayMap();
        params.put("uid", uid);
        params.put("token", token);
        params.put("order_id", order_id);
        params.put("coupon_id", coupon_id);
        return getService().getCouponPrice(RequestJsonUtil.getRequestBody(params));
    }

    /**
     * 乘客点击钱包支付,获取到支付信息
     */
    public Observable<AliPayBean> boardingAndPay(int uid,
                                                 String token,
                                                 int order_id,
                                                 int pay_code,
                                                 int coupon_id) {


        // order_id, pay_code and coupon_id are always sent, 0 included. boardingAndPaywx builds
        // the same five keys and differs only in its service call and its WXPayBean result, so a
        // key added here should be mirrored there.
        ArrayMap params = new ArrayMap();
        params.put("uid", uid);
        params.put("token", token);
        params.put("order_id", order_id);
        params.put("pay_code", pay_code);
        params.put("coupon_id", coupon_id);
        return getService().boardingAndPay(RequestJsonUtil.getRequestBody(params));
    }

    /**
     * 乘客点击钱包支付,获取到支付信息
     */
    public Observable<WXPayBean> boardingAndPaywx(int uid,
                                                      String token,
                                                      int order_id,
                                                      int pay_code,
                                                      int coupon_id) {

        // Same five keys as boardingAndPay; only the endpoint and the response type differ.
        ArrayMap params = new ArrayMap();
        params.put("uid", uid);
        params.put("token", token);
        params.put("order_id", order_id);
        params.put("pay_code", pay_code);
        params.put("coupon_id", coupon_id);
        return getService().boardingAndPaywx(RequestJsonUtil.getRequestBody(params));
    }

    /**
     * 乘客点击到达并下车 调用的接口
     */
    public Observable<BaseBean> arriveAndGetOff(int uid,
                                                String token,
                                                int order_id) {

        // Only the order id is sent besides the credentials; the result is a plain BaseBean.
        ArrayMap params = new ArrayMap();
        params.put("uid", uid);
        params.put("token", token);
        params.put("order_id", order_id);
        return getService().arriveAndGetOff(RequestJsonUtil.getRequestBody(params));
    }

    /**
     * 系统配置
     */
    public Observable<SystemconfigurationBean> systemconfiguration(int uid,
                                                                   String token) {

        // Needs only the credentials; the response type comes from the shared public entity
        // package, not this module's bean package.
        ArrayMap params = new ArrayMap();
        params.put("uid", uid);
        params.put("token", token);
        return getService().systemconfiguration(RequestJsonUtil.getRequestBody(params));
    }

    /**
     * 订单详情
     */
    public Observable<PassengerOrderDetailBean> getOrderDetail(int uid,
                                                               String token,
                                                               int order_id) {

        // Fetches a PassengerOrderDetailBean by order id alone.
        ArrayMap params = new ArrayMap();
        params.put("uid", uid);
        params.put("token", token);
        params.put("order_id", order_id);

        return getService().getOrderDetail(RequestJsonUtil.getRequestBody(params));
    }

    /**
     * 评价
     */
    public Observable<BaseBean> setEvaluate(int uid,
                                            String token,
                                            int order_id,
                                            int is_driver,
                                            int rank,
                                            String content,
                                            String label) {
        // order_id, is_driver and rank are always sent with the credentials.
        ArrayMap params = new ArrayMap();
        params.put("uid", uid);
        params.put("token", token);
        params.put("order_id", order_id);
        params.put("is_driver", is_driver);
        params.put("rank", rank);
        // content and label are each left out when null or empty, so a rating with no text sends
        // only the five required keys.
        if (!TextUtils.isEmpty(content)) {
            params.put("content", content);
        }
        if (!TextUtils.isEmpty(label)) {
            params.put("label", label);
        }

        return getService().setEvaluate(RequestJsonUtil.getRequestBody(params));
    }

    /**
     * 评价中
     */
    public Observable<EvaluatefinishBean> getEvaluate(int uid, String token, int order_id, int is_driver) {
        // Uses the same order and role pair as setEvaluate but sends no rank or text, and returns
        // EvaluatefinishBean.
        ArrayMap params = new ArrayMap();
        params.put("uid", uid);
        params.put("token", token);
        params.put("order_id", order_id);
        params.put("is_driver", is_driver);

        return getService().getEvaluate(RequestJsonUtil.getRequestBody(params));
    }

    /**
     * 关注列表
     */
    public Observable<FollowerBean> getFollowerList(int uid, String token, int type, int by_no) {
        // type and by_no are forwarded unchanged; no count is sent.
        ArrayMap params = new ArrayMap();
        params.put("uid", uid);
        params.put("token", token);
        params.put("type", type);
        params.put("by_no", by_no);
        return getService().getFollowerList(RequestJsonUtil.getRequestBody(params));
    }

    /**
     * 获取区域列表
     */
    public Observable<AreaBean> getDistrictlist(int uid, String token, int type, String lon, String lat) {
        // lon and lat are Strings here, as in getNearbyPassenger, and are sent as formatted by the
        // caller.
        ArrayMap params = new ArrayMap();
        params.put("uid", uid);
        params.put("token", token);
        params.put("type", type);
        params.put("lon", lon);
        params.put("lat", lat);
        return getService().getDistrictlist(RequestJsonUtil.getRequestBody(params));
    }

    /**
     * 获取违约金
     */
    public Observable<BreachOfContractBean> getBreachOfContractMoney(int uid, String token) {
        // Needs only the credentials and returns a BreachOfContractBean.
        ArrayMap params = new ArrayMap();
        params.put("uid", uid);
        params.put("token", token);
        return getService().getBreachOfContractMoney(RequestJsonUtil.getRequestBody(params));
    }

    /**
     * 支付违约金
     */
    public Observable<AliPayBean> payBreachOfContract(int uid, String token, int order_id, int pay_code, String pay_price, String order_sn) {
        // pay_price is a String sent as given together with order_sn; no amount is computed or
        // checked in this method.
        ArrayMap params = new ArrayMap();
        params.put("uid", uid);
        params.put("token", token);
        params.put("order_id", order_id);
        params.put("pay_code", pay_code);
        params.put("pay_price", pay_price);
        params.put("order_sn", order_sn);

        return getService().payBreachOfContract(RequestJsonUtil.getRequestBody(params));
    }
    /**
     * 支付违约金
     */
    public Observable<WXPayBean> payBreachOfContractWX(int uid, String token, int order_id, int pay_code, String pay_price, String order_sn) {
        // Same six keys as payBreachOfContract; only the endpoint, payBreachOfContractwx, and the
        // WXPayBean result differ.
        ArrayMap params = new ArrayMap();
        params.put("uid", uid);
        params.put("token", token);
        params.put("order_id", order_id);
        params.put("pay_code", pay_code);
        params.put("pay_price", pay_price);
        params.put("order_sn", order_sn);

        return getService().payBreachOfContractwx(RequestJsonUtil.getRequestBody(params));
    }

    /**
     * 提交乘客退款原因
     */
    public Observable<BaseBean> commitReason(int uid, String token, int order_id, String reasons) {
        // The reasons text goes out under the plural key reasons even when null or empty, unlike
        // getCancelorder, which drops an empty reason.
        ArrayMap params = new ArrayMap();
        params.put("uid", uid);
        params.put("token", token);
        params.put("order_id", order_id);
        params.put("reasons", reasons);

        return getService().commitReason(RequestJsonUtil.getRequestBody(params));
    }

    /**
     * 获取紧急联系人
     */
    public Observable<EmergencycalleBean> getEmergencycalle() {

        // The only method that builds no parameter map and sends no uid or token; the service is
        // called with no arguments.
        return getService().getEmergencycalle();
    }

    /**
     * 常用路线搜索 乘客->司机
     */
    public Observable<CommonroutepstrokeBean> getcommonroutepassengerstrokelist(int uid, String token,
                                                                                int route_id, String date,
                                                                                int sort, int by_no) {
        // date is a String passed through unchanged, together with the route id, sort and by_no.
        ArrayMap params = new ArrayMap();
        params.put("uid", uid);
        params.put("token", token);
        params.put("route_id", route_id);
        params.put("date", date);
        params.put("sort", sort);
        params.put("by_no", by_no);
        return getService().getcommonroutepassengerstrokelist(RequestJsonUtil.getRequestBody(params));
    }

    /**
     * 常用路线搜索 司机->乘客
     */
    public Observable<CommonroutedriverBean> getcommonroutedrivertrokelist(int uid,
                                                                           String token,
                                                                           int route_id,
                                                                           String date,
                                                                           int sort, int by_no) {
        // Same six keys as the passenger-side search above, but sent to
        // getcommonroutedrivertrokelist and returned as CommonroutedriverBean.
        ArrayMap params = new ArrayMap();
        params.put("uid", uid);
        params.put("token", token);
        params.put("route_id", route_id);
        params.put("date", date);
        params.put("sort", sort);
        params.put("by_no", by_no);
        return getService().getcommonroutedrivertrokelist(RequestJsonUtil.getRequestBody(params));
    }

    /**
     * 车主邀请乘客
     */
    public Observable<BaseBean> getcommonroutedrivertrokelist(int uid, String token, int route_id,
                                                              int seat_num, int is_pooling, String price,
                                                              int sj_stroke_id) {
        // Shares its name with the six-argument search above but calls getInvitee and returns
        // BaseBean. Java chooses between the two only by argument list, so a call with seat_num,
        // is_pooling, price and sj_stroke_id lands here.
        ArrayMap params = new ArrayMap();
        params.put("uid", uid);
        params.put("token", token);
        params.put("route_id", route_id);
        params.put("seat_num", seat_num);
        params.put("is_pooling", is_pooling);
        params.put("price", price);
        params.put("sj_stroke_id", sj_stroke_id);
        return getService().getInvitee(RequestJsonUtil.getRequestBody(params));
    }

    /**
     * 乘客—获取费用字段明细
     */
    public Observable<PeiceDetailedBean> getPricedetailed(int uid,
                                                          String token,
                                                          int order_id) {

        // Only the order id is sent besides the credentials; the result is a PeiceDetailedBean.
        ArrayMap params = new ArrayMap();
        params.put("uid", uid);
        params.put("token", token);
        params.put("order_id", order_id);
        return getService().pricedetailed(RequestJsonUtil.getRequestBody(params));

    }

    /**
     * 地图获取同程人
     */
    public Observable<FellowtravelerBean> requestdesignatingdetail(double lat, double lon, int stroke_id) {
        // Sends no uid or token, only the map point as doubles and the trip id.
        ArrayMap params = new ArrayMap();
        params.put("lat", lat);
        params.put("lon", lon);
        params.put("stroke_id", stroke_id);
        return getService().requestdesignatingdetail(RequestJsonUtil.getRequestBody(params));
    }

    /**
     * 轮播图
     */
    public Observable<SlideshowBean> getSlideshow(int type) {
        // Only the type value is sent, with no credentials.
        ArrayMap params = new ArrayMap();
        params.put("type", type);
        return getService().getslideshow(RequestJsonUtil.getRequestBody(params));
    }

    /**
     * 删除消息
     */
    public Observable<BaseBean> deleteMessage(int uid, String token, int id) {
        ArrayMap params = new ArrayMap();
        params.put("uid", uid);
        params.put("token", token);
        // The id parameter goes out under the key message_id.
        params.put("message_id", id);
        return getService().deleteMessage(RequestJsonUtil.getRequestBody(params));
    }

}
