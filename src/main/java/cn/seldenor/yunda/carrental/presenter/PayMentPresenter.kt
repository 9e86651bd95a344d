/*
 * Requests payment for an order, then finishes it according to the chosen pay code. toPay sends
 * uid, token, order_id and the code as pay_code. On a status-200 reply the Observer branches on
 * that same code: code 1 goes to PayUtil.WxPay, code 2 goes to PayUtil.zhifubao with a callback,
 * and codes 4 and 6 count as paid at once. Any other code, or any non-200 status, gets nothing
 * beyond the completion or error report.
 */
package cn.seldenor.yunda.carrental.presenter

import cn.seldenor.yunda.carrental.model.api.CarRentalModel
import cn.seldenor.yunda.carrental.model.bean.PayBean
import cn.seldenor.yunda.carrental.ui.activity.PayMentActivity
import vellanix.ezcx.net.apublic.base.BasePresenter
import vellanix.ezcx.net.apublic.model.entity.WXPayBean
import vellanix.ezcx.net.apublic.presenter.view.PayView
import vellanix.ezcx.net.apublic.utils.JsonUtils
import vellanix.ezcx.net.apublic.utils.PayUtil
import vellanix.ezcx.net.apublic.utils.SPUtils
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil
import rx.Observer

class PayMentPresenter : BasePresenter<PayMentActivity>() {

    fun toPay(order_id : Int, type : Int) {
        val map: HashMap<String, Any> = HashMap()
        map.put("uid", SPUtils.get(mView, "uid", 0))
        map.put("token", SPUtils.get(mView, "token", ""))
        map.put("order_id", order_id)
        map.put("pay_code", type)
        mView.showLoading()
        val observer = object : Observer<PayBean>{
            override fun onError(e: Throwable?) {
                mView.onError()
            }

            override fun onCompleted() {
                mView.onSucceed()
            }

            override fun onNext(t: PayBean?) {
                if(t!!.status == 200){
                    //微信支付
                    if(type == 1){
                        val data = t!!.data.charge
                        // The charge arrives as a JSON string, which JsonUtils turns into a
                        // ChargeBean before PayUtil.WxPay is called. This branch itself shows no
                        // toast and makes no paySuccess call.
                        val wxPayData = JsonUtils.parseJsonToBean(data, WXPayBean.DataBean.ChargeBean::class.java)
                        PayUtil.WxPay(wxPayData, mView)
                    }
                    //支付宝
                    if(type == 2){
                        PayUtil.zhifubao(mView, t.data.charge, object : PayView {
                            // The outcome for code 2 is decided only in this callback. Success
                            // shows a toast and calls paySuccess, while failure shows a toast and
                            // leaves the screen as it is.
                            override fun getRusult(isSuccess: Boolean) {
                                // A result that comes after the view is detached is dropped.
                                if (mView == null) {
                                    return
                                }
                                if(isSuccess){
                                    ToastSingleUtil.showShort(mView,"支付成功")
                                    mView.paySuccess()
                                }else{
                                    ToastSingleUtil.showShort(mView,"支付失败")
                                }
                            }

                        })
                    }
                    // Codes 4 and 6 have no client-side payment step. The 200 reply alone is
                    // treated as paid, with the same toast and paySuccess call.
                    if(type == 4){
                        ToastSingleUtil.showShort(mView,"支付成功")
                        mView.paySuccess()
                    }
                    if(type == 6){
                        ToastSingleUtil.showShort(mView,"支付成功")
                        mView.paySuccess()
                    }

                }
            }

        }

        observerListener(CarRentalModel.getInstance().toPay(map),mView,observer)
    }


}
