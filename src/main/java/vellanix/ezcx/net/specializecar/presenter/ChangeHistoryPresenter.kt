/*
 * Loads a history list for CallForOtherPersonActivity. getHistory sends the stored uid and token
 * to SpecializeModel, then routes the reply's change_info either to the view's list or to its
 * empty state.
 */
package vellanix.ezcx.net.specializecar.presenter

import android.support.v4.util.ArrayMap

import vellanix.ezcx.net.apublic.base.BasePresenter
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer
import vellanix.ezcx.net.apublic.utils.SPUtils
import vellanix.ezcx.net.specializecar.api.SpecializeModel
import vellanix.ezcx.net.apublic.model.entity.HisToryBean as HistoryBean
import vellanix.ezcx.net.specializecar.ui.activity.CallForOtherPersonActivity

import rx.Observer

class ChangeHistoryPresenter : BasePresenter<CallForOtherPersonActivity>() {

    fun getHistory() {
        val map = ArrayMap<String, Any>()
        map["uid"] = SPUtils.get(mView, "uid", 0)
        map["token"] = SPUtils.get(mView, "token", "")

        compositeSubscription.add(SpecializeModel.instance.getHistory(map)
                .compose(SchedulerMapTransformer<HistoryBean>(mView))
                .subscribe(object : Observer<HistoryBean> {
                    override fun onError(e: Throwable) {
                        mView.onError()
                    }

                    override fun onNext(baseBean: HistoryBean) {
                        val data = baseBean.data
                        val change_info = data.change_info
                        // A null list and an empty list are treated alike and both end in noData,
                        // so getHistoryList only receives at least one entry.
                        if (change_info != null&&change_info.size>0) {
                            mView.getHistoryList(change_info)
                        } else {
                            mView.noData()
                        }
                    }

                    // Nothing happens on completion, so the view hears back only through
                    // getHistoryList, noData or onError.
                    override fun onCompleted() {}
                }))
    }

}
