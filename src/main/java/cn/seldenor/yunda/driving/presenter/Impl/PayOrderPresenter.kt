/*
 * Pays an order through one of two server calls and turns the answer into either a finished
 * payment or a charge to hand on. Both pay and Wxpay build the same request through params and
 * show the shared progressDialog before sending. They close it from whichever of onNext, onError
 * or onCompleted runs. On a status-200 reply, type "1" sends the charge on: pay passes it to
 * view.getPayOrder and Wxpay passes it to PayUtil.WxPay. Type "0" calls view.paySuccess(). A
 * non-200 reply or any other type ends with the dialog closed and nothing else.
 */
package cn.seldenor.yunda.driving.presenter.Impl

import android.content.Context

import cn.seldenor.yunda.driving.mode.api.DrivingModel
import cn.seldenor.yunda.driving.presenter.view.PayView
import cn.seldenor.yunda.driving.ui.activity.WaitDrivingActivity

import vellanix.ezcx.net.apublic.base.BasePresenter
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer
import vellanix.ezcx.net.apublic.model.entity.AliPayBean
import vellanix.ezcx.net.apublic.model.entity.WXPayBean
import vellanix.ezcx.net.apublic.utils.PayUtil
import vellanix.ezcx.net.apublic.utils.SPUtils
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil
import vellanix.ezcx.net.apublic.widget.ProgressDialogs

import rx.Observer

/**
 * 支付订单. pay_code: 1 微信, 2 支付宝, 4 余额, 6 优惠券全额抵扣. The server answers type "0" when the
 * order is paid, or type "1" with a charge for the payment SDK.
 */
class PayOrderPresenter(var context: Context, var view: PayView) : BasePresenter<WaitDrivingActivity>() {
    /**
     * Created once with the constructor's context and shared by both calls, so overlapping
     * payments show and close the same dialog.
     */
    var progressDialog: ProgressDialogs = ProgressDialogs(context)

    /**
     * Shared by pay and Wxpay: the stored uid and token, with 0 and "" as the SPUtils defaults,
     * plus the three arguments unchanged.
     */
    private fun params(order_id: Int, pay_code: Int, coupon_id: Int): Map<String, Any> {
        val map = HashMap<String, Any>()
        map["uid"] = SPUtils[context, "uid", 0]
        map["token"] = SPUtils[context, "token", ""]
        map["order_id"] = order_id
        map["pay_code"] = pay_code
        map["coupon_id"] = coupon_id
        return map
    }

    fun pay(order_id: Int, pay_code: Int, coupon_id: Int) {
        progressDialog.showDialog()
        compositeSubscription.add(DrivingModel.getInstace().pay(params(order_id, pay_code, coupon_id))
                .compose<AliPayBean>(SchedulerMapTransformer<AliPayBean>(context))
                .subscribe(object : Observer<AliPayBean> {
                    override fun onNext(t: AliPayBean?) {
                        // Closed before the reply is read, so the dialog goes away even when the
                        // reply leads to no callback.
                        progressDialog.closeDialog()
                        if (t != null && t.status == 200) {
                            if (t.data.type == "1") {
                                view.getPayOrder(t.data.charge)
                            } else if (t.data.type == "0") {
                                view.paySuccess()
                            }
                        }
                    }

                    override fun onError(e: Throwable?) {
                        progressDialog.closeDialog()
                        ToastSingleUtil.showShort(context, "网络错误")
                    }

                    // A normal end closes the dialog here as well, after onNext has already closed
                    // it.
                    override fun onCompleted() {
                        progressDialog.closeDialog()
                    }
                }))
    }

    fun Wxpay(order_id: Int, pay_code: Int, coupon_id: Int) {
        progressDialog.showDialog()
        compositeSubscription.add(DrivingModel.getInstace().Wxpay(params(order_id, pay_code, coupon_id))
                .compose<WXPayBean>(SchedulerMapTransformer<WXPayBean>(context))
                .subscribe(object : Observer<WXPayBean> {
                    override fun onNext(t: WXPayBean?) {
                        progressDialog.closeDialog()
                        if (t != null && t.status == 200) {
                            if (t.data.type == "1") {
                                // WeChat's answer comes back as an EventBus WxPayResult.
                                PayUtil.WxPay(t.data.charge, context)
                            } else if (t.data.type == "0") {
                                view.paySuccess()
                            }
                        }
                    }

                    override fun onError(e: Throwable?) {
                        progressDialog.closeDialog()
                        ToastSingleUtil.showShort(context, "网络错误")
                    }

                    override fun onCompleted() {
                        progressDialog.closeDialog()
                    }
                }))
    }
}
