/*
 * Shows the details of one car. initData reads the "carId" extra and asks the presenter to load
 * that car. getCarInfoByIDSuccess then writes the car's fields into the layout's text views.
 */
package cn.seldenor.yunda.carrental.ui.activity

import android.widget.TextView

import cn.seldenor.yunda.carrental.R
import cn.seldenor.yunda.carrental.model.bean.CarInfoBean
import cn.seldenor.yunda.carrental.presenter.CarAuditingPresenter

import vellanix.ezcx.net.apublic.base.BaseActivity

class CarAuditingActivity : BaseActivity<CarAuditingActivity, CarAuditingPresenter>() {
    override fun initPresenter(): CarAuditingPresenter {
        return CarAuditingPresenter()
    }

    override fun getLayoutResId(): Int {
        return R.layout.carrental_activity_car_auditing
    }

    override fun initData() {
        super.initData()
        // A missing "carId" extra gives 0, and that 0 is still passed on to the presenter.
        val carId = intent.getIntExtra("carId", 0)
        mPresenter.getCarInfoByID(carId)
    }

    /**
     * A null car leaves every view unchanged. Otherwise each field is written as plain text, and
     * seat count and both prices get a localized unit string appended: e.g. day_price 200 shows as
     * "200" followed by the carrental_yuan string.
     */
    fun getCarInfoByIDSuccess(car: CarInfoBean.DataBean.CarBean?) {
        car?.let {
            findViewById<TextView>(R.id.tvPlateNumber).text = it.plate_number
            // car_model and che_liang_yan_se share one view, joined by a single space.
            findViewById<TextView>(R.id.tvModelAndColor).text = it.car_model + " " + it.che_liang_yan_se
            findViewById<TextView>(R.id.tvGearbox).text = it.bian_su_xiang
            findViewById<TextView>(R.id.tvDisplacement).text = it.pai_liang
            findViewById<TextView>(R.id.tvSeatNumber).run{
                text = "${it.zuo_wei_shu}${getString(R.string.carrental_seat)}"
            }
            findViewById<TextView>(R.id.tvDrivingMethod).text = it.qu_dong_fang_shi
            findViewById<TextView>(R.id.tvMileage).text = it.li_cheng_shu
            findViewById<TextView>(R.id.tvDayPrice).run {
                text = "${it.day_price}${getString(R.string.carrental_yuan)}"
            }
            findViewById<TextView>(R.id.tvMonthPrice).run {
                text = "${it.month_price}${getString(R.string.carrental_yuan)}"
            }
        }
    }
}
