/*
 * Backs a flight-selection screen with three network calls: looking up one flight, loading the
 * user's flight history, and clearing it. Results go to the FlightScheduleView given in the
 * constructor. The Activity is used only to build progress dialogs, and stored values are read
 * through BaseApplication.context. History is cached as JSON under the flighthistory key:
 * getHistory reads and refreshes it, and cleanHistory empties it before reloading.
 */
package vellanix.ezcx.net.specializecar.presenter

import android.app.Activity
import android.text.TextUtils

import com.google.gson.Gson

import vellanix.ezcx.net.apublic.base.BaseApplication
import vellanix.ezcx.net.apublic.base.BasePresenter
import vellanix.ezcx.net.apublic.model.entity.BaseBean
import vellanix.ezcx.net.apublic.utils.JsonUtils
import vellanix.ezcx.net.apublic.utils.SPUtils
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil
import vellanix.ezcx.net.apublic.widget.ProgressDialogs
import vellanix.ezcx.net.specializecar.api.SpecializeModel
import vellanix.ezcx.net.specializecar.bean.FlightInfoBean
import vellanix.ezcx.net.specializecar.bean.HistoryFlightBean
import vellanix.ezcx.net.specializecar.presenter.view.FlightScheduleView
import vellanix.ezcx.net.specializecar.weight.SelectFlightWindow

import rx.Observer

class FlightSchedulePresenter(var view: FlightScheduleView, var context: Activity) : BasePresenter<SelectFlightWindow>() {
    //航班查询
    fun flightSchedule(flightNo: String, date: String) {
        // A new dialog is made per call and closed in onError or onCompleted, so overlapping
        // queries each close their own dialog.
        val progress = ProgressDialogs(context)
        val map = HashMap<String, Any>()
        map["uid"] = SPUtils.get(BaseApplication.context, "uid", 0)
        map["token"] = SPUtils.get(BaseApplication.context, "token", "")
        map["flightNo"] = flightNo
        map["date"] = date

        progress.showDialog()
        observerListener(SpecializeModel.instance.flightSchedule(map), BaseApplication.context, object : Observer<FlightInfoBean> {
            override fun onNext(t: FlightInfoBean?) {
                if (null==t) throw NullPointerException()
                if (t.status == 200) {
                    view.getFlightData(t.data)
                } else {
                    showErrorDialog()
                }
            }

            override fun onError(e: Throwable?) {
                // onCompleted is not called after an error
                progress.closeDialog()
                ToastSingleUtil.showShort(BaseApplication.context, "网络错误")
            }

            override fun onCompleted() {
                progress.closeDialog()
            }
        })
    }

    //历史记录
    fun getHistory() {
        // The cached copy is shown at once, so the list appears before the network answers. The
        // cast relies on the value under this key being a String.
        val history = SPUtils.get(BaseApplication.context, "flighthistory", "") as String
        if (!TextUtils.isEmpty(history)) {
            val bean = JsonUtils.parseJsonToBean(history, HistoryFlightBean.DataBean::class.java)
            view.historyFlight(bean)
        }
        val map = HashMap<String, Any>()
        map["uid"] = SPUtils.get(BaseApplication.context, "uid", 0)
        map["token"] = SPUtils.get(BaseApplication.context, "token", "")

        observerListener(SpecializeModel.instance.historyFlight(map), BaseApplication.context, object : Observer<HistoryFlightBean> {

            override fun onNext(t: HistoryFlightBean?) {
                if (null==t) throw NullPointerException()
                if (t.status == 200) {
                    SPUtils.put(BaseApplication.context, "flighthistory", Gson().toJson(t.data))
                    // history is the value read at the start of the call, so the view gets the
                    // network result only when nothing was cached. Otherwise the fresh data only
                    // replaces the cache and appears on the next call. For example, a first call
                    // with an empty cache shows and stores the server list; a later call shows the
                    // stored list and quietly updates it.
                    if (TextUtils.isEmpty(history)) {
                        view.historyFlight(t.data)
                    }
                } else {
                    showErrorDialog()
                }
            }

            // History loading uses no progress dialog, so an error only raises a toast.
            override fun onError(e: Throwable?) {
                ToastSingleUtil.showShort(BaseApplication.context, "网络错误")
            }

            override fun onCompleted() {

            }
        })
    }

    //清除搜索记录
    fun cleanHistory() {
        val map = HashMap<String, Any>()
        map["uid"] = SPUtils.get(BaseApplication.context, "uid", 0)
        map["token"] = SPUtils.get(BaseApplication.context, "token", "")
        val progress = ProgressDialogs(context)
        progress.showDialog()
        observerListener(SpecializeModel.instance.cleanHistory(map), BaseApplication.context, object : Observer<BaseBean> {
            override fun onNext(t: BaseBean?) {
                if (null==t) throw NullPointerException()
                if (t.status == 200) {
                    // The cache must be emptied before getHistory runs. With a non-empty cache,
                    // getHistory would redisplay the old list and not pass the server's answer to
                    // the view.
                    SPUtils.put(BaseApplication.context, "flighthistory", "")
                    getHistory()

                }
            }

            override fun onError(e: Throwable?) {
                // onCompleted is not called after an error
                progress.closeDialog()
                ToastSingleUtil.showShort(BaseApplication.context, "网络错误")
            }

            override fun onCompleted() {

                progress.closeDialog()
            }
        })
    }

    private fun showErrorDialog() {

    }
}
