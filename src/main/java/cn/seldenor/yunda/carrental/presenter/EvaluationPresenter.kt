/*
 * Sends a rating for an order: the order id, the score, the chosen tags and the stored login go in
 * one map, and a status 200 reply tells the activity that the evaluation succeeded.
 */
package cn.seldenor.yunda.carrental.presenter

import cn.seldenor.yunda.carrental.model.api.CarRentalModel
import cn.seldenor.yunda.carrental.ui.activity.EvaluationActivity

import vellanix.ezcx.net.apublic.base.BasePresenter
import vellanix.ezcx.net.apublic.model.entity.BaseBean
import vellanix.ezcx.net.apublic.utils.JsonUtils
import vellanix.ezcx.net.apublic.utils.SPUtils

import rx.Observer

class EvaluationPresenter : BasePresenter<EvaluationActivity>() {

    /**
     * 提交评价
     */
    fun evalution(order_id: Int,flag: ArrayList<String>,scope:Int){
        val map: HashMap<String, Any> = HashMap()
        map["order_id"] = order_id
        map["scope"] = scope
        // The tag list is turned into a single JSON string so that it travels as one map value
        // under "flag".
        val flagJson = JsonUtils.parseObjectToJson(flag)
        map["flag"] = flagJson
        val uid=SPUtils.get(mView,"uid",0)
        map["uid"] = uid
        val token=SPUtils.get(mView,"token","")
        map["token"] = token
        mView.showLoading()
        observerListener(CarRentalModel.getInstance().evalution(map),mView, object : Observer<BaseBean> {
            override fun onCompleted() {
                mView.onSucceed()
            }

            override fun onNext(t: BaseBean?) {
                // For any other status, nothing runs beyond the onSucceed call from onCompleted.
                if(t!!.status==200){
                    mView.evalutionSuccess()
                }
            }

            override fun onError(e: Throwable?) {
                mView.onError()
            }
        })
    }
}
