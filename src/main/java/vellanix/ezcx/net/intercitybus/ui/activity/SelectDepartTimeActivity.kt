/*
 * Lets the user pick a departure day from a seven-column week grid and lists trips below it.
 * initData sets the month label, shows today in tvDate, and then builds the grid. The grid's date
 * callback rewrites tvDate through setRightTitle each time a day is picked. The trip list gets
 * five fixed string items.
 */
package vellanix.ezcx.net.intercitybus.ui.activity

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager

import java.util.Date

import kotlinx.android.synthetic.main.intercitybus_activity_select_depart_time.*

import vellanix.ezcx.net.apublic.base.BaseActivity
import vellanix.ezcx.net.apublic.utils.DateTimeUtil
import vellanix.ezcx.net.apublic.utils.TimeUtil
import vellanix.ezcx.net.intercitybus.R
import vellanix.ezcx.net.intercitybus.adapter.TripListAdaper
import vellanix.ezcx.net.intercitybus.adapter.WeekAdpter
import vellanix.ezcx.net.intercitybus.presenter.SelectDepartTimePresenter

import java.util.Arrays

/**
 * description : 选择出发时间
 */

class SelectDepartTimeActivity : BaseActivity<SelectDepartTimeActivity, SelectDepartTimePresenter>() {

    override fun initPresenter(): SelectDepartTimePresenter? {
        return SelectDepartTimePresenter()
    }

    override fun getLayoutResId(): Int = R.layout.intercitybus_activity_select_depart_time

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fullScreen(this)
    }

    override fun initData() {
        super.initData()
        tvMonth.text = "${DateTimeUtil.formatDateGetMonth(System.currentTimeMillis())}月"
        setRightTitle(Date())
        initWeekData()
        ivBack.setOnClickListener {
            finish()
        }

        ryTripList.layoutManager = LinearLayoutManager(this)
        val carList = Arrays.asList("1", "2", "3", "4", "5")
        val tripListAdaper = TripListAdaper(this, carList, R.layout.item_trip_list)
        ryTripList.adapter = tripListAdaper
    }

    private fun initWeekData() {
        dateList.layoutManager = GridLayoutManager(this,7)
        val weekAdpter = WeekAdpter()
        dateList.adapter = weekAdpter
        weekAdpter.setOnDateSelectListener {
            setRightTitle(it)
        }
    }

    private fun setRightTitle(selectData: Date) {
        // If the second character of DateTimeUtil.getTime's result is 天, only its first two
        // characters are kept. Otherwise the weekday name is used with 星期 replaced by 周, so 星期三
        // shows as 周三. substring(0, 2) needs at least two characters.
        var weekOfDate = DateTimeUtil.getTime(System.currentTimeMillis(), selectData.time)
        if(weekOfDate.substring(0, 2).endsWith("天")) {
            weekOfDate = weekOfDate.substring(0, 2)
        } else {
            weekOfDate = TimeUtil.getWeekOfDate(selectData)
            weekOfDate = weekOfDate.replace("星期","周")
        }

        // The date from formatDate5 has 月 turned into a slash and 日 dropped, so 5月20日 becomes 5/20
        // after the weekday label and a space.
        tvDate.text = "$weekOfDate "+TimeUtil.formatDate5(selectData).replace("月","/").replace("日","")
    }

}
