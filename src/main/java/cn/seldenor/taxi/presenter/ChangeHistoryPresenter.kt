/*
 * Loads the saved change-info list for CallForOtherPersonActivity. getHistory sends the stored uid
 * and token through TaxiModel.getHistory. The Observer passes a non-empty list to getHistoryList,
 * a null or empty one to noData, and failures to onError.
 */
package cn.seldenor.taxi.presenter

import android.support.v4.util.ArrayMap

import cn.seldenor.taxi.model.TaxiModel
import vellanix.ezcx.net.apublic.model.entity.HisToryBean as HistoryBean
import cn.seldenor.taxi.ui.activity.CallForOtherPersonActivity

import vellanix.ezcx.net.apublic.base.BasePresenter
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer
import vellanix.ezcx.net.apublic.utils.SPUtils

import rx.Observer

class ChangeHistoryPresenter : BasePresenter<CallForOtherPersonActivity>() {

    fun getHistory() {
        // 请求参数
        val map = ArrayMap<String, Any>()
        map.put("uid", SPUtils.get(mView, "uid", 0))
        map.put("token", SPUtils.get(mView, "token", ""))

        compositeSubscription.add(TaxiModel.getInstance().getHistory(map)
                .compose(SchedulerMapTransformer(mView))
                .subscribe(object : Observer<HistoryBean> {
                    override fun onError(e: Throwable) {
                        mView.onError()
                    }

                    // Nothing happens on completion, and unlike the other presenters no loading
                    // state was started here.
                    override fun onCompleted() {
                    }

                    override fun onNext(baseBean: HistoryBean) {
                        val list = baseBean.data.change_info
                        // For example, a list of size 0 goes to noData exactly like a null list.
                        if (list!=null && list.size>0){
                            mView.getHistoryList(list)
                        }else{
                            mView.noData()
                        }
                    }

                }))
    }

}
