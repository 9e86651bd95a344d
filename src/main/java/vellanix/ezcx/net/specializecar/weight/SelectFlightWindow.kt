/*
 * Shows a bottom popup for choosing a flight. Tapping commit opens a SelectTimeWindow, and the
 * chosen date is sent with the typed flight number to FlightSchedulePresenter. The presenter
 * answers through getFlightData, which passes the result on to listener. Flight history is loaded
 * as soon as the window is built and shown through historyFlight. A tapped row goes to
 * historyListener, and the clear button leads to cleanSuccess.
 */
package vellanix.ezcx.net.specializecar.weight

import android.app.Activity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TextView

import vellanix.ezcx.net.apublic.utils.DateTimeUtil
import vellanix.ezcx.net.apublic.widget.CustomPopupWindow
import vellanix.ezcx.net.specializecar.R
import vellanix.ezcx.net.specializecar.adapter.FlightHistoryAdapter
import vellanix.ezcx.net.specializecar.bean.FlightInfoBean
import vellanix.ezcx.net.specializecar.bean.HistoryFlightBean
import vellanix.ezcx.net.specializecar.presenter.FlightSchedulePresenter
import vellanix.ezcx.net.specializecar.presenter.view.FlightScheduleView

class SelectFlightWindow(context: Activity) : CustomPopupWindow(context), FlightScheduleView {

    /**
     * Must be set through setFlightListener before the presenter calls getFlightData; otherwise
     * reading this lateinit property throws.
     */
    lateinit var listener: (bean: FlightInfoBean.DataBean) -> Unit
    /**
     * Must be set through setFlightHistroyListener before a history row is tapped; otherwise
     * reading this lateinit property throws.
     */
    lateinit var historyListener: (bean: HistoryFlightBean.DataBean.RecordInfoBean) -> Unit
    var tv_clear:TextView?=null
    var pop_rv: RecyclerView?=null
    var flightHistoryAdapter:FlightHistoryAdapter?=null
    /**
     * The layout and animation ids are assigned before create(), and initView runs after it
     * because it reads contentView.
     */
    init {
        popLayoutId = R.layout.pop_specialize_select_flight
        popAnimStyleId = R.style.showBottomPopAnim
        create()

        initView()
    }

    private fun initView() {
        val view = contentView
        val edFlight = view.findViewById<EditText>(R.id.ed_flight)
        val tvCommit = view.findViewById<TextView>(R.id.tv_commit)
         tv_clear = view.findViewById<TextView>(R.id.tv_clear)
         pop_rv = view.findViewById<RecyclerView>(R.id.pop_rv)
        pop_rv!!.layoutManager = LinearLayoutManager(context)
        val flightSchedulePresenter = FlightSchedulePresenter(this, context)
        tvCommit.setOnClickListener {
            var selectTimeWindow = SelectTimeWindow(context)

            selectTimeWindow.setOnTimeSelectedListener { time, flightTime ->
                val s = edFlight.text.toString()
                // The selected time is divided by 1000 before being formatted as a date-only
                // string, which is sent along with the flight number.
                val s1 = DateTimeUtil.formatDateWithoutTime(time / 1000)
                flightSchedulePresenter.flightSchedule(s, s1)
                selectTimeWindow.dismiss()
            }
            selectTimeWindow.show()
        }
        // History is requested once at construction, and the presenter reports back through
        // historyFlight.
        flightSchedulePresenter.getHistory()
        tv_clear!!.setOnClickListener {

            flightSchedulePresenter.cleanHistory()


        }



    }

    fun setFlightListener(listener: (bean: FlightInfoBean.DataBean) -> Unit) {
        this.listener = listener
    }
    fun setFlightHistroyListener(listener: (bean: HistoryFlightBean.DataBean.RecordInfoBean) -> Unit) {
        this.historyListener = listener
    }
    override fun getFlightData(dataBean: FlightInfoBean.DataBean) {
        listener.invoke(dataBean)
    }

    override fun historyFlight(data:HistoryFlightBean.DataBean?) {

        // A null data argument throws here.
        val data1 = data!!.record_info

        tv_clear!!.setVisibility(View.VISIBLE)
        // A non-empty record list gets a new adapter on each call, and tapping a row passes that
        // position's record to historyListener. An empty list hides the list and disables the
        // clear button with a "no history" label.
        if (data1.size > 0) {

            flightHistoryAdapter = FlightHistoryAdapter(context, data1, R.layout.item_specializecar_history)
            pop_rv!!.setAdapter(flightHistoryAdapter)

            flightHistoryAdapter!!.setOnItemClickListener { view, holder, position -> historyListener(data1[position]) }
            pop_rv!!.visibility = View.VISIBLE
            tv_clear!!.setText("清空历史记录")
            tv_clear!!.setEnabled(true)
        } else {
            pop_rv!!.visibility = View.GONE
            tv_clear!!.setText("暂无历史记录")
            tv_clear!!.setEnabled(false)
        }
    }


    /**
     * Leaves the window in the same state as the empty-history branch of historyFlight.
     */
    override fun cleanSuccess() {
        pop_rv!!.visibility = View.GONE
        tv_clear!!.setText("暂无历史记录")
        tv_clear!!.setEnabled(false)
    }









}
