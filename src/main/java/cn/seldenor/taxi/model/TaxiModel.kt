/*
 * Wraps the taxi endpoints as RxJava Observables behind one lazily created shared instance. Each
 * request method turns the caller's parameter map into a request body with
 * RequestJsonUtil.getRequestBody. It passes that body to the matching call on the TaixService from
 * getService(). It returns that call's Observable unchanged, and the presenter schedules and
 * subscribes to it. Apart from the singleton itself no state is kept between calls, so the methods
 * can be called in any order.
 */
package cn.seldenor.taxi.model

import android.support.v4.util.ArrayMap

import vellanix.ezcx.net.apublic.model.entity.CallCarBean as CallTaxiBean
import vellanix.ezcx.net.apublic.model.entity.EvaluatefinishBean as DetailBean
import vellanix.ezcx.net.apublic.model.entity.DriverInfoBeans as DriverInfosBean
import vellanix.ezcx.net.apublic.model.entity.HisToryBean as HistoryBean
import cn.seldenor.taxi.model.bean.OrderDetailBean
import cn.seldenor.taxi.model.bean.PayMentBean
import vellanix.ezcx.net.apublic.model.entity.StrokesharelinkBean as ShareBean

import java.util.HashMap

import vellanix.ezcx.net.apublic.base.BaseModel
import vellanix.ezcx.net.apublic.model.api.ApiModel
import vellanix.ezcx.net.apublic.model.entity.AliPayBean
import vellanix.ezcx.net.apublic.model.entity.BaseBean
import vellanix.ezcx.net.apublic.model.entity.EmergencycalleBean
import vellanix.ezcx.net.apublic.model.entity.WXPayBean
import vellanix.ezcx.net.apublic.utils.RequestJsonUtil

import rx.Observable

/**
 * The constructor is private, so getInstance is the only way to obtain an instance.
 */
class TaxiModel private constructor() : BaseModel<TaixService, TaxiModel>() {

    companion object {
        /**
         * Double-checked locking: the unlocked check skips synchronization once the instance
         * exists, and the second check inside the lock stops two racing threads from each building
         * one. The lock is taken on the ApiModel class object rather than on TaxiModel.
         */
        fun getInstance(): TaxiModel {
            if (null == apiModel) {
                synchronized(ApiModel::class.java) {
                    if (null == apiModel) {
                        apiModel = TaxiModel()
                    }
                }
            }
            return apiModel!!
        }

        /**
         * Volatile, so a thread that sees a non-null reference in the unlocked check also sees the
         * fully constructed object.
         */
        @Volatile
        private var apiModel: TaxiModel? = null
    }

    /**
     * Supplies the TaixService class object that BaseModel is parameterized over.
     */
    override fun getServiceClass(): Class<TaixService> {
        return TaixService::class.java
    }

    //查询常用名单
    fun getHistory(map: ArrayMap<String, Any>): Observable<HistoryBean> {
        return getService().getHistory(RequestJsonUtil.getRequestBody(map))
    }


    //叫车
    fun carTaxi(map: HashMap<String, Any>): Observable<CallTaxiBean> {
        return getService().carTaxi(RequestJsonUtil.getRequestBody(map))
    }

    //取消订单
    fun cancelOrder_1(map: HashMap<String, Any>): Observable<BaseBean> {
        return getService().cancelOrder_1(RequestJsonUtil.getRequestBody(map))
    }

    fun cancelOrder_2(map: HashMap<String, Any>): Observable<BaseBean> {
        return getService().cancelOrder_2(RequestJsonUtil.getRequestBody(map))
    }


    //订单详情
    fun getOrderDetail(map: HashMap<String, Any>): Observable<OrderDetailBean> {
        return getService().getOrderDetail(RequestJsonUtil.getRequestBody(map))
    }

    //司机等待信息
    fun getdriverInfo(map: HashMap<String, Any>): Observable<DriverInfosBean> {
        return getService().getdriverInfo(RequestJsonUtil.getRequestBody(map))
    }

    //支付信息
    fun getPayMentAmount(map: HashMap<String, Any>): Observable<PayMentBean> {
        return getService().getPayMentAmount(RequestJsonUtil.getRequestBody(map))
    }


    //紧急呼叫
    fun getEmergencycall(): Observable<EmergencycalleBean> {
        return getService().getEmergencycalle()
    }

    /**
     * 上车支付
     */
    fun pay(map: HashMap<String, Any>): Observable<AliPayBean> {
        return getService().boardingAndPay(RequestJsonUtil.getRequestBody(map))
    }

    /**
     * Follows the same map-to-body path as pay, but goes to the boardingAndPaywx call and is typed
     * as WXPayBean.
     */
    fun Wxpay(map: HashMap<String, Any>): Observable<WXPayBean> {
        return getService().boardingAndPaywx(RequestJsonUtil.getRequestBody(map))
    }

    fun sharelink(map: HashMap<String, Any>): Observable<ShareBean> {
        return getService().sharelink(RequestJsonUtil.getRequestBody(map))
    }

    fun commentDetails(map: HashMap<String, Any>): Observable<DetailBean> {
        return getService().commentDetails(RequestJsonUtil.getRequestBody(map))
    }

    fun subComment(map: HashMap<String, Any>): Observable<BaseBean> {
        return getService().subComment(RequestJsonUtil.getRequestBody(map))
    }

    fun addThankFee(map: HashMap<String, Any>): Observable<BaseBean> {
        return getService().addThankFee(RequestJsonUtil.getRequestBody(map))
    }
}
