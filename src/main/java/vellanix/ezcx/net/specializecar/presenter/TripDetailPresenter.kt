/*
 * Presenter for the ride-hailing trip screen that turns user actions on one order into server
 * requests and routes the replies back to the activity. Each method builds a fresh parameter map
 * with the stored uid and token plus its own fields, passes the matching SpecializeModel call to
 * observerListener, and handles the reply in an anonymous Observer. Only a status of 200 counts as
 * success; other statuses produce a toast or nothing. The only shared state is mView, which is
 * both the callback target and the first argument to the SPUtils, toast, PayUtil and share
 * helpers.
 */
package vellanix.ezcx.net.specializecar.presenter

import android.text.TextUtils

import java.util.HashMap

import vellanix.ezcx.net.apublic.base.BasePresenter
import vellanix.ezcx.net.apublic.model.entity.AliPayBean
import vellanix.ezcx.net.apublic.model.entity.BaseBean
import vellanix.ezcx.net.apublic.model.entity.EmergencycalleBean
import vellanix.ezcx.net.apublic.model.entity.WXPayBean
import vellanix.ezcx.net.apublic.utils.PayUtil
import vellanix.ezcx.net.apublic.utils.SPUtils
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil
import vellanix.ezcx.net.apublic.utils.UmengUtil
import vellanix.ezcx.net.specializecar.api.SpecializeModel
import vellanix.ezcx.net.apublic.model.entity.EvaluatefinishBean as DetailBean
import vellanix.ezcx.net.apublic.model.entity.DriverInfoBeans as DriverInfosBean
import cn.seldenor.taxi.model.bean.PayMentBean
import vellanix.ezcx.net.apublic.model.entity.StrokesharelinkBean as ShareBean
import vellanix.ezcx.net.specializecar.ui.activity.WaitSpecializeCarActivity

import rx.Observer

/**
 * Bound to WaitSpecializeCarActivity, so every mView call here (finish, getPayOrder, subSuccess
 * and so on) must exist on that activity.
 */
class TripDetailPresenter :BasePresenter<WaitSpecializeCarActivity>(){
    //取消订单
    fun cancelOrder(order_id: Int) {
        val map = HashMap<String, Any>()
        // uid and token are read from SPUtils on every call, not cached, so a value saved after
        // login is used by the next request.
        map["uid"] = SPUtils.get(mView, "uid", 0)
        map["token"] = SPUtils.get(mView, "token", "")
        map["order_id"] = order_id
        // showLoading is paired with onSucceed in onCompleted and onError in onError, so the
        // loading state ends on either outcome.
        mView.showLoading()
        observerListener(SpecializeModel.instance.cancelOrder(map), mView, object : Observer<BaseBean> {
            override fun onCompleted() {
                mView.onSucceed()
            }

            override fun onError(e: Throwable?) {
                //取消失败
                mView.onError()
            }

            override fun onNext(t: BaseBean?) {
                // Only status 200 closes the screen via finish; any other status shows a toast and
                // leaves the screen open, and onCompleted still calls onSucceed.
                if (t!!.status == 200) {
                    ToastSingleUtil.showShort(mView, "取消订单成功")
                    mView.finish()
                } else {
                    ToastSingleUtil.showShort(mView, "取消订单失败")
                }
            }

        })
    }

    //获取紧急电话
    fun getEmergencyCall() {
        // Takes no parameters and shows no loading, which is why onCompleted has nothing to undo.
        observerListener(SpecializeModel.instance.getEmergencycall(), mView, object : Observer<EmergencycalleBean> {
            override fun onCompleted() {
            }

            override fun onNext(t: EmergencycalleBean?) {
                if (t!!.status == 200) {
                    // Only the emergency_calling field of the reply reaches the view.
                    mView.getHelpPhone(t.data.emergency_calling)
                }
            }

            override fun onError(e: Throwable?) {
                ToastSingleUtil.showLong(mView, "获取紧急电话失败")
            }

        })
    }

    //获取司机信息
    fun getdriverInfo(order_id: Int) {
        val map = HashMap<String, Any>()
        map["uid"] = SPUtils.get(mView, "uid", 0)
        map["token"] = SPUtils.get(mView, "token", "")
        map["order_id"] = order_id
        // No loading is shown here, but a failure still calls onError; a non-200 reply is dropped
        // without any message.
        observerListener(SpecializeModel.instance.getdriverInfo(map), mView, object : Observer<DriverInfosBean> {
            override fun onCompleted() {

            }

            override fun onError(e: Throwable?) {
                mView.onError()
            }

            override fun onNext(t: DriverInfosBean?) {
                if (t!!.status == 200) {
                    mView.getDrivingInfo(t.data)
                }
            }

        })
    }

    //获取支付金额
    fun getPayMentAmount(order_id: Int, coupon_id: Int) {
        val map = HashMap<String, Any>()
        map["uid"] = SPUtils.get(mView, "uid", 0)
        map["token"] = SPUtils.get(mView, "token", "")
        map["order_id"] = order_id
        map["coupon_id"] = coupon_id
        // coupon_id is sent as given, so the amount the view gets already reflects that coupon.
        observerListener(SpecializeModel.instance.getPayMentAmount(map), mView, object : Observer<PayMentBean> {
            override fun onCompleted() {

            }

            override fun onError(e: Throwable?) {
                mView.onError()
            }

            override fun onNext(t: PayMentBean?) {
                if (t!!.status == 200) {
                    mView.getPayMentAmount(t)
                }
            }

        })
    }

    /**
     * 支付宝支付
     */
    fun pay(order_id: Int, pay_type: Int, couponsId: Int) {
        // Used for the Alipay flow; pay_type is sent as pay_code, and the same three order fields
        // are sent by Wxpay.
        mView.showLoading()
        val map = HashMap<String, Any>()
        map["uid"] = SPUtils.get(mView, "uid", 0)
        map["token"] = SPUtils.get(mView, "token", "")
        map["order_id"] = order_id
        map["pay_code"] = pay_type
        map["coupon_id"] = couponsId
        observerListener(SpecializeModel.instance.pay(map), mView, object : Observer<AliPayBean> {
            override fun onNext(t: AliPayBean?) {
                if (t!!.status == 200) {
                    // The reply type picks the path: "1" hands the charge string to the view to
                    // start Alipay, "0" reports the order as paid at once, and any other type or
                    // status produces no callback except onSucceed.
                    if (t.data.type == "1") {
                        mView.getPayOrder(t.data.charge)
                    } else if (t.data.type == "0") {
                        mView.paySuccess()
                    }
                }
            }

            override fun onError(e: Throwable?) {
                mView.onError()
            }

            override fun onCompleted() {
                mView.onSucceed()
            }
        })
    }

    /**
     * 微信支付
     */
    fun Wxpay(order_id: Int, pay_type: Int, couponsId: Int) {
        val map = HashMap<String, Any>()
        map["uid"] = SPUtils.get(mView, "uid", 0)
        map["token"] = SPUtils.get(mView, "token", "")
        map["order_id"] = order_id
        map["pay_code"] = pay_type
        map["coupon_id"] = couponsId
        mView.showLoading()
        observerListener(SpecializeModel.instance.Wxpay(map), mView, object : Observer<WXPayBean> {
            override fun onNext(t: WXPayBean?) {
                if (t!!.status == 200) {
                    if (t.data.type == "1") {
                        // Unlike pay, the WeChat charge is passed to PayUtil.WxPay here instead of
                        // to the view; a type of "0" still goes straight to paySuccess.
                        PayUtil.WxPay(t.data.charge, mView)
                    } else if (t.data.type == "0") {
                        mView.paySuccess()
                    }
                }
            }

            override fun onCompleted() {
                mView.onSucceed()
            }

            override fun onError(e: Throwable?) {
                mView.onError()
            }
        })
    }

    /**
     * 评价详情
     */
    fun commentDetails(order_id: Int) {
        val map = HashMap<String, Any>()
        map["uid"] = SPUtils.get(mView, "uid", 0)
        map["token"] = SPUtils.get(mView, "token", "")
        map["order_id"] = order_id
        // is_driver is fixed at 0 here and in subCommit, so both read and write the same kind of
        // comment for this order.
        map["is_driver"] = 0
        mView.showLoading()
        observerListener(SpecializeModel.instance.commentDetails(map), mView, object : Observer<DetailBean> {
            override fun onNext(t: DetailBean?) {
                if (t!!.status == 200) {
                    // The whole reply bean goes to the view, not just its data field.
                    mView.getCommentDetail(t)
                } else {
                    ToastSingleUtil.showLong(mView, "获取评价信息失败")
                }
            }

            override fun onCompleted() {
                mView.onSucceed()
            }

            override fun onError(e: Throwable?) {
                mView.onError()
            }
        })
    }

    //获取分享链接
    fun getsharelink(order_id: Int) {
        val map = HashMap<String, Any>()
        map["uid"] = SPUtils.get(mView, "uid", 0)
        map["token"] = SPUtils.get(mView, "token", "")
        map["order_id"] = order_id
        mView.showLoading()
        observerListener(SpecializeModel.instance.sharelink(map), mView, object : Observer<ShareBean> {
            override fun onNext(t: ShareBean?) {
                if (t!!.status == 200) {
                    // The share title and text are fixed; only the URL comes from the reply, so a
                    // missing URL still opens the share panel.
                    UmengUtil.sharePlane3(mView, "我正在使用示例出行", "点击可查看行程状态", t.data.url)
                } else {
                    ToastSingleUtil.showLong(mView, "获取行程信息失败")
                }
            }

            override fun onError(e: Throwable?) {
                mView.onError()
            }

            override fun onCompleted() {
                mView.onSucceed()
            }

        })
    }

    //添加小费
    fun addThankFee(thank_fee: String, order_id: Int) {
        val map = HashMap<String, Any>()
        // thank_fee is sent as the raw string from the caller with no parsing or range check.
        map["thank_fee"] = thank_fee
        map["order_id"] = order_id
        map["uid"] = SPUtils.get(mView, "uid", 0)
        map["token"] = SPUtils.get(mView, "token", "")
        mView.showLoading()
        observerListener(SpecializeModel.instance.addThankFee(map), mView, object : Observer<BaseBean> {
            override fun onNext(t: BaseBean?) {
                if (t!!.status == 200) {
                    mView.addThanksSuccess()
                } else {
                    ToastSingleUtil.showLong(mView, "添加小费失败")
                }
            }

            override fun onError(e: Throwable?) {
                mView.onError()
            }

            override fun onCompleted() {
                mView.onSucceed()
            }

        })
    }

    //提交评价
    fun subCommit(order_id: Int, rank: Int, label: String, content: String) {
        val map = HashMap<String, Any>()
        map["uid"] = SPUtils.get(mView, "uid", 0)
        map["token"] = SPUtils.get(mView, "token", "")
        map["order_id"] = order_id
        map["rank"] = rank
        // content and label are added only when non-empty; for example, label "" and content
        // "good" sends uid, token, order_id, rank, content and is_driver, with no label key.
        if (!TextUtils.isEmpty(content)) {
            map["content"] = content
        }
        if (!TextUtils.isEmpty(label)) {
            map["label"] = label
        }
        map["is_driver"] = 0
        mView.showLoading()
        observerListener(SpecializeModel.instance.subComment(map), mView, object : Observer<BaseBean> {
            override fun onCompleted() {
                mView.onSucceed()
            }

            override fun onError(e: Throwable?) {
                mView.onError()
            }

            override fun onNext(t: BaseBean?) {
                // The only handler here that checks for a null reply; a null reply shows no toast,
                // and onCompleted still calls onSucceed.
                if (t != null) {
                    if (t.status == 200) {
                        ToastSingleUtil.showShort(mView, "评价成功")
                        mView.subSuccess()
                    } else {
                        ToastSingleUtil.showShort(mView, "提交评价失败")
                    }
                }
            }

        })
    }
}
