/*
 * Provides one shared gateway for the driving-service network calls. getInstace creates the
 * singleton on first use, and every later call returns the same object. Each request method turns
 * its parameter map into a request body with RequestJsonUtil and hands it to the matching method
 * of the service from getService(). getServiceClass tells the base class which service interface
 * to build. Each method returns the service's Observable unchanged, so subscribing and threading
 * are left to callers such as the presenters.
 */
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

import java.util.HashMap;
import java.util.Map;

import vellanix.ezcx.net.apublic.base.BaseModel;
import vellanix.ezcx.net.apublic.model.entity.AliPayBean;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.model.entity.EmergencycalleBean;
import vellanix.ezcx.net.apublic.model.entity.WXPayBean;
import vellanix.ezcx.net.apublic.utils.RequestJsonUtil;

import rx.Observable;

public class DrivingModel extends BaseModel<DrivingService, DrivingModel> {
    /**
     * Lazily created shared instance; it stays null until the first getInstace call.
     */
    private static DrivingModel model;

    /**
     * Double-checked creation: the outer null test skips the lock once the instance exists. The
     * inner test stops a thread that waited on the lock from building a second instance after
     * another thread has already built one. The early return and the final return hand back the
     * same object.
     */
    public static DrivingModel getInstace() {
        if (model == null) {
            synchronized (DrivingModel.class) {
                if (model == null) {
                    model = new DrivingModel();
                    return model;
                }
            }
        }
        return model;
    }

    public Observable<PriceBean> getPrice(Map<String, Object> params) {
        return getService().getPrice(RequestJsonUtil.getRequestBody(params));
    }

    public Observable<CallCarBean> callCar(Map<String, Object> params) {
        return getService().callCar(RequestJsonUtil.getRequestBody(params));
    }

    /**
     * Only type 0 selects cancelOrderOne. Any other value, for example 1 or -1, falls through to
     * cancelOrder. Both receive the same JSON body built from params.
     */
    public Observable<BaseBean> cancelOrder(Map<String, Object> params, int type) {
        if (type == 0) {
            return getService().cancelOrderOne(RequestJsonUtil.getRequestBody(params));
        }
        return getService().cancelOrder(RequestJsonUtil.getRequestBody(params));
    }

    public Observable<OrderBean> getOrderDetail(Map<String, Object> params) {
        return getService().getOrderDetail(RequestJsonUtil.getRequestBody(params));
    }

    public Observable<PayOrderDeatilBean> getPayOrderDetail(Map<String, Object> params) {
        // The service method it delegates to is spelled getPayOrderDetial.
        return getService().getPayOrderDetial(RequestJsonUtil.getRequestBody(params));
    }

    public Observable<BaseBean> subComment(Map<String, Object> params) {
        return getService().subComment(RequestJsonUtil.getRequestBody(params));
    }

    /**
     * Supplies the DrivingService interface type to BaseModel.
     */
    @Override
    protected Class getServiceClass() {
        return DrivingService.class;
    }

    public Observable<HistoryBean> getHistory(Map<String, Object> params) {
        return getService().getHistory(RequestJsonUtil.getRequestBody(params));
    }

    public Observable<DrivingInfoBean> getDrivingInfo(Map<String, Object> params) {
        return getService().getDrivingInfo(RequestJsonUtil.getRequestBody(params));
    }

    public Observable<PayMentBean> getPayMentAmount(Map<String, Object> params) {
        return getService().getPayMentAmount(RequestJsonUtil.getRequestBody(params));
    }

    /**
     * Alipay path: delegates to boardingAndPay and yields an AliPayBean. The WeChat variant below
     * uses boardingAndPaywx and yields a WXPayBean instead.
     */
    public Observable<AliPayBean> pay(Map<String, Object> params) {
        return getService().boardingAndPay(RequestJsonUtil.getRequestBody(params));
    }

    public Observable<WXPayBean> Wxpay(Map<String, Object> params) {
        return getService().boardingAndPaywx(RequestJsonUtil.getRequestBody(params));
    }

    /**
     * This is the only call here that takes no parameters, so no request body is built.
     */
    public Observable<EmergencycalleBean> getEmergencycall() {
        return getService().getEmergencycalle();
    }

    /**
     * Declared with HashMap rather than Map, so callers holding a plain Map must convert it before
     * calling.
     */
    public Observable<ShareBean> sharelink(HashMap<String, Object> params) {
        return getService().sharelink(RequestJsonUtil.getRequestBody(params));
    }

    public Observable<DetailBean> commentDetails(Map<String, Object> params) {
        return getService().commentDetails(RequestJsonUtil.getRequestBody(params));
    }

}
