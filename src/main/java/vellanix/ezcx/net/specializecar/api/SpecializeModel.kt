/*
 * Wraps the special-car ride requests in a lazily created singleton whose methods forward calls to
 * the inherited service built from SpecializeService. Every method except getEmergencycall turns
 * its parameter map into a JSON body with RequestJsonUtil and passes it to the matching service
 * call. Each method returns that call's Observable, so callers must subscribe and choose threads
 * themselves. Obtain the model through instance, because the constructor is private.
 */
package vellanix.ezcx.net.specializecar.api

import android.support.v4.util.ArrayMap

import vellanix.ezcx.net.apublic.base.BaseModel
import vellanix.ezcx.net.apublic.model.api.ApiModel
import vellanix.ezcx.net.apublic.model.entity.AliPayBean
import vellanix.ezcx.net.apublic.model.entity.BaseBean
import vellanix.ezcx.net.apublic.model.entity.CallCarBean
import vellanix.ezcx.net.apublic.model.entity.EmergencycalleBean
import vellanix.ezcx.net.apublic.model.entity.WXPayBean
import vellanix.ezcx.net.apublic.utils.RequestJsonUtil
import vellanix.ezcx.net.apublic.model.entity.EvaluatefinishBean as DetailBean
import vellanix.ezcx.net.apublic.model.entity.DriverInfoBeans as DriverInfosBean
import vellanix.ezcx.net.specializecar.bean.FlightInfoBean
import vellanix.ezcx.net.apublic.model.entity.PirceBean as GetPriceBean
import vellanix.ezcx.net.apublic.model.entity.HisToryBean as HistoryBean
import vellanix.ezcx.net.specializecar.bean.HistoryFlightBean
import cn.seldenor.taxi.model.bean.OrderDetailBean
import cn.seldenor.taxi.model.bean.PayMentBean
import vellanix.ezcx.net.apublic.model.entity.StrokesharelinkBean as ShareBean

import rx.Observable

/**
 * The private constructor leaves the companion's instance property as the only way to get an
 * object.
 */
class SpecializeModel private constructor() : BaseModel<SpecializeService, SpecializeModel>() {
    companion object {

        /**
         * Volatile makes a thread that reads a non-null value without locking see the fully
         * constructed object another thread stored.
         */
        @Volatile
        private var apiModel: SpecializeModel? = null
        val instance: SpecializeModel
            get() {
                // The first check skips locking once the object exists. The second check, inside
                // the lock, stops two threads that both saw null from each creating a model.
                if (apiModel == null) {
                    synchronized(ApiModel::class.java) {
                        if (apiModel == null) {
                            apiModel = SpecializeModel()
                        }
                    }
                }
                // This is non-null here: the field is private and is only assigned at creation,
                // never reset.
                return apiModel!!
            }
    }

    /**
     * Gives BaseModel the SpecializeService interface type that the service calls below are made
     * on.
     */
    override fun getServiceClass(): Class<SpecializeService> {
        return SpecializeService::class.java
    }

    /**
     * 获取专车价格
     * */
    fun getSpecialzeCarPrice(map: HashMap<String, Any>): Observable<GetPriceBean> {
        return service.getSpecialzeCarPrice(RequestJsonUtil.getRequestBody(map))
    }

    /**
     * 历史记录
     * */
    fun getHistory(map: ArrayMap<String, Any>): Observable<HistoryBean> {
        // Takes an ArrayMap instead of the HashMap used elsewhere; both are serialized by the same
        // RequestJsonUtil.getRequestBody call.
        return service.getHistory(RequestJsonUtil.getRequestBody(map))
    }

    /**
     * 发布专车订单
     * */
    fun callCar(map: HashMap<String, Any>): Observable<CallCarBean> {
        return service.callCar(RequestJsonUtil.getRequestBody(map))
    }

    /*
    * 取消订单
    * */
    fun cancelOrder(map: HashMap<String, Any>): Observable<BaseBean> {
        return service.cancelOrder(RequestJsonUtil.getRequestBody(map))
    }

    /*
   * 取消订单
   * */
    fun cancelOrder_2(map: HashMap<String, Any>): Observable<BaseBean> {
        // Posts the same kind of body as cancelOrder, but to the separate cancelOrder_2 service
        // call; the caller decides which one applies.
        return service.cancelOrder_2(RequestJsonUtil.getRequestBody(map))
    }

    /**
     * 司机信息
     * */
    fun getdriverInfo(map: HashMap<String, Any>): Observable<DriverInfosBean> {
        return service.getdriverInfo(RequestJsonUtil.getRequestBody(map))
    }

    fun getPayMentAmount(map: HashMap<String, Any>): Observable<PayMentBean> {
        return service.getPayMentAmount(RequestJsonUtil.getRequestBody(map))
    }

    /*
    * 支付宝
    * */
    fun pay(map: HashMap<String, Any>): Observable<AliPayBean> {
        // Alipay payment goes through the service's boardingAndPay call, so the name here does not
        // match the service method.
        return service.boardingAndPay(RequestJsonUtil.getRequestBody(map))
    }

    /*
    * 微信
    * */
    fun Wxpay(map: HashMap<String, Any>): Observable<WXPayBean> {
        // WeChat payment goes through boardingAndPaywx, which parallels pay with a different
        // response type.
        return service.boardingAndPaywx(RequestJsonUtil.getRequestBody(map))
    }

    fun getEmergencycall(): Observable<EmergencycalleBean> {
        // Sends no parameters, so callers pass nothing and no request body is built.
        return service.getEmergencycalle()
    }

    fun commentDetails(map: HashMap<String, Any>): Observable<DetailBean> {
        return service.commentDetails(RequestJsonUtil.getRequestBody(map))
    }

    fun sharelink(map: HashMap<String, Any>): Observable<ShareBean> {
        return service.sharelink(RequestJsonUtil.getRequestBody(map))
    }

    fun addThankFee(map: HashMap<String, Any>): Observable<BaseBean> {
        return service.addThankFee(RequestJsonUtil.getRequestBody(map))
    }

    fun getOrderDetail(map: HashMap<String, Any>): Observable<OrderDetailBean> {
        return service.getOrderDetail(RequestJsonUtil.getRequestBody(map))
    }

    fun subComment(map: HashMap<String, Any>): Observable<BaseBean> {
        return service.subComment(RequestJsonUtil.getRequestBody(map))
    }

    fun flightSchedule(map: HashMap<String, Any>): Observable<FlightInfoBean> {
        return service.flightSchedule(RequestJsonUtil.getRequestBody(map))
    }

    fun historyFlight(map: HashMap<String, Any>): Observable<HistoryFlightBean> {
        return service.historyFlight(RequestJsonUtil.getRequestBody(map))
    }
fun cleanHistory(map: HashMap<String, Any>):Observable<BaseBean>{
   // Returns only a BaseBean status, so callers get no data back to refresh the history list.
   return service.cleanHistory(RequestJsonUtil.getRequestBody(map))
}
}
