/*
 * Lets the user pick a pick-up day and a return day on a DayPickerView calendar covering three
 * months from the current one. It then asks the presenter to start a rental for device_id over
 * that range. The calendar reports picks through DatePickerController: selectType 0 sets the start
 * and clears the end, 1 sets the end, and onCancelSelect clears both. inSelectTime tells the
 * calendar whether a day falls inside a rented range taken from the dateList JSON extra. startRent
 * forwards the chosen dates and the given RentBean.DataBean to CommitOrderAty.
 */
package cn.seldenor.yunda.carrental.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import cn.seldenor.yunda.carrental.R
import cn.seldenor.yunda.carrental.calendarview.DatePickerController
import cn.seldenor.yunda.carrental.calendarview.DayPickerView
import cn.seldenor.yunda.carrental.calendarview.SimpleMonthAdapter
import cn.seldenor.yunda.carrental.model.bean.DateTimeBean
import cn.seldenor.yunda.carrental.model.bean.RentBean
import cn.seldenor.yunda.carrental.presenter.SelectDatePresenter

import com.google.gson.reflect.TypeToken

import vellanix.ezcx.net.apublic.base.BaseActivity
import vellanix.ezcx.net.apublic.utils.DateTimeUtil
import vellanix.ezcx.net.apublic.utils.JsonUtils
import vellanix.ezcx.net.apublic.utils.TimeUtil

class SelectDateAty : BaseActivity<SelectDateAty, SelectDatePresenter>(), DatePickerController, View.OnClickListener {

    /**
     * start_date and end_date hold TimeUtil-formatted strings sent to the presenter and the next
     * screen. startTime and endTime hold the raw millisecond values, where 0 means not chosen,
     * which is what the select button checks.
     */
    var start_date: String = ""
    var end_date: String = ""
    var device_id: String = ""
    lateinit var tv_starthour: TextView
    var startTime = 0L
    var endTime = 0L
    /**
     * This is a JSON list of DateTimeBean ranges that are already booked. It stays empty when the
     * extra is missing, and then inSelectTime accepts every day.
     */
    var dateList = ""
    override fun initPresenter(): SelectDatePresenter {
        return SelectDatePresenter()
    }

    override fun getLayoutResId(): Int {
        return R.layout.carrental_activity_selectdate
    }

    override fun initData() {
        super.initData()
        device_id = intent.getStringExtra("device_id")
        // getStringExtra returns null for a missing extra, and assigning null to this non-null
        // String throws. The catch therefore leaves dateList empty.
        try {
            dateList = intent.getStringExtra("dateList")
        } catch (e: Exception) {
        }
        initCalendarData()
        findViewById<Button>(R.id.btn_select).setOnClickListener(this)
    }

    override fun initView() {
        super.initView()
        tv_starthour = findViewById<TextView>(R.id.tv_starthour)
    }

    /**
     * 初始化日历：从当前月份开始，今天以前的日期不可选
     */
    fun initCalendarData() {
        val data = DayPickerView.DataModel()
        val currentTime = System.currentTimeMillis()
        val defaultYear: Int = DateTimeUtil.formatDateGetYear(currentTime)
        val currentMonth: Int = DateTimeUtil.formatDateGetMonth(currentTime)
        val today: Int = DateTimeUtil.formatDateGetDay(currentTime)
        Log.e("---", "-" + defaultYear + "-" + currentMonth + "-" + today)
        data.yearStart = defaultYear
        // One less than the util's month. If it gives 3, monthStart, the invalid days and the
        // first selected day use 2.
        val defaultMonth: Int = currentMonth - 1
        data.monthStart = defaultMonth
        // Three months starting at the current one are shown. The range limits handed to
        // DayPickerView are at least 2 and at most 100 days.
        data.monthCount = 3
        data.leastDaysNum = 2
        data.mostDaysNum = 100
        val selectedDays = SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter.CalendarDay>()
        val calendarDay = SimpleMonthAdapter.CalendarDay()
        calendarDay.setDay(defaultYear, defaultMonth, today)
        selectedDays.setFirst(calendarDay)
        // This marks days of the current month as unselectable. With today at 5, the loop adds
        // CalendarDay entries with day values 0 to 4.
        var list = ArrayList<SimpleMonthAdapter.CalendarDay>()
        for (i in 1..today) {
            list.add(SimpleMonthAdapter.CalendarDay(defaultYear, defaultMonth, i - 1))
        }
        data.invalidDays = list
        findViewById<DayPickerView>(R.id.calendar).setParameter(data, this)
    }

    @SuppressLint("SetTextI18n")
    override fun onDayOfMonthSelected(time: Long, hour: Int, selectType: Int) {
        Log.e("time", time.toString());
        // A new start pick discards any earlier end. The end labels go back to their prompts, and
        // the highlight color moves from the start fields to the end fields.
        if (selectType == 0) {
            startTime = time
            endTime = 0L
            end_date = ""
            // The calendar supplies milliseconds, so dividing by 1000 passes seconds to the
            // TimeUtil and DateTimeUtil formatters.
            start_date = TimeUtil.formatDate(time / 1000)
            findViewById<TextView>(R.id.tv_starttime).setText(DateTimeUtil.formatDateWithoutTime(time / 1000))
            tv_starthour.setText(hour.toString() + "点")
            findViewById<TextView>(R.id.tv_starttime).setTextColor(resources.getColor(R.color.dominant))
            tv_starthour.setTextColor(resources.getColor(R.color.dominant))
            findViewById<TextView>(R.id.tv_endtime).setTextColor(resources.getColor(R.color.app_color))
            findViewById<TextView>(R.id.tv_endhour).setTextColor(resources.getColor(R.color.app_color))
            findViewById<TextView>(R.id.tv_endtime).setText("请选择还车日期")
            findViewById<TextView>(R.id.tv_endhour).setText("未设置")
            findViewById<TextView>(R.id.tv_selectinfo).setText("请选择还车日期")
        }
        if (selectType == 1) {
            endTime = time
            end_date = TimeUtil.formatDate(time / 1000)
            findViewById<TextView>(R.id.tv_endtime).setText(DateTimeUtil.formatDateWithoutTime(time / 1000))
            findViewById<TextView>(R.id.tv_endhour).setText(hour.toString() + "点")
            // The summary line shows the span between the stored startTime and this endTime as
            // days and hours, using DateTimeUtil.
            findViewById<TextView>(R.id.tv_selectinfo).setText(DateTimeUtil.getTimeDayAndHour(startTime, endTime))
            return
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onCancelSelect() {
        startTime = 0
        endTime = 0
        start_date = ""
        end_date = ""
        findViewById<TextView>(R.id.tv_endtime).setText("请选择还车日期")
        findViewById<TextView>(R.id.tv_endhour).setText("未设置")
        findViewById<TextView>(R.id.tv_starttime).setText("请选择取车日期")
        tv_starthour.setText("未设置")
        findViewById<TextView>(R.id.tv_endtime).setTextColor(resources.getColor(R.color.dominant))
        findViewById<TextView>(R.id.tv_endhour).setTextColor(resources.getColor(R.color.dominant))
        findViewById<TextView>(R.id.tv_starttime).setTextColor(resources.getColor(R.color.app_color))
        tv_starthour.setTextColor(resources.getColor(R.color.app_color))
        findViewById<TextView>(R.id.tv_selectinfo).setText("请选择还车日期")
    }

    /**
     * Returns true when selectTime lies inside any booked range from dateList, after showing a
     * toast that names the clashing range. The JSON is parsed again on every call. If several
     * ranges match, the last one is reported.
     */
    override fun inSelectTime(selectTime: Long): Boolean {
        if (TextUtils.isEmpty(dateList)) {
            return false
        }
        val list = JsonUtils.parseJsonToList<DateTimeBean>(dateList, object : TypeToken<ArrayList<DateTimeBean>>() {}.type) as ArrayList<DateTimeBean>
        if (list.size > 0) {
            var index = -1;
            for (i in 0 until list!!.size) {
                if (DateTimeUtil.timeInSelectTime(selectTime,
                                DateTimeUtil.getStringToDate(list!![i].start_date),
                                DateTimeUtil.getStringToDate(list!![i].end_date))) {
                    index = i;
                }
            }
            if (index != -1) {
                val toast: Toast =
                        Toast.makeText(this, list!![index].start_date + " 到 " + list!![index].end_date + "已被租用", Toast.LENGTH_SHORT);
                toast.show();
                return true
            }
            return false
        }
        return false
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.btn_select -> {
                // Both times must be nonzero before the presenter is asked to start the rental.
                // Each missing time gets its own toast and ends the click handling.
                if (startTime == 0L) {
                    val toast: Toast =
                            Toast.makeText(this, "请选择取车日期", Toast.LENGTH_SHORT);
                    toast.show();
                    return
                }
                if (endTime == 0L) {
                    val toast: Toast =
                            Toast.makeText(this, "请选择还车日期", Toast.LENGTH_SHORT);
                    toast.show();
                    return
                }
                mPresenter.startRent(device_id, start_date, end_date)
            }
        }
    }

    /**
     * Opens CommitOrderAty with the given DataBean stored as a Serializable under the key data,
     * along with device_id and the formatted start and end dates.
     */
    fun startRent(data: RentBean.DataBean) {
        val intent = Intent(this, CommitOrderAty::class.java)
        val bundle = Bundle()
        bundle.putSerializable("data", data)
        intent.putExtras(bundle)
        intent.putExtra("device_id", device_id)
        intent.putExtra("start_date", start_date)
        intent.putExtra("end_date", end_date)
        startActivity(intent)
    }

    override fun alertSelectedFail(even: DatePickerController.FailEven?) {

    }

    override fun onDateRangeSelected(selectedDays: MutableList<SimpleMonthAdapter.CalendarDay>?) {
    }
}
