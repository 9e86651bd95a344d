/*
 * Shows the user's saved city and asks SelectCityPresenter, through the inherited mPresenter, for
 * the city list that fills CityList.
 */
package vellanix.ezcx.net.intercitybus.ui.activity

import android.support.v7.widget.LinearLayoutManager

import kotlinx.android.synthetic.main.intercity_activity_selectcity.*

import vellanix.ezcx.net.apublic.base.BaseActivity
import vellanix.ezcx.net.apublic.utils.SPUtils
import vellanix.ezcx.net.intercitybus.R
import vellanix.ezcx.net.intercitybus.presenter.SelectCityPresenter

/**
* 选择城市
*/
class SelectCityAty : BaseActivity<SelectCityAty,SelectCityPresenter>() {

    override fun initPresenter(): SelectCityPresenter {
        return SelectCityPresenter()
    }
    override fun getLayoutResId(): Int {
        return R.layout.intercity_activity_selectcity
    }
    override fun initData() {
        super.initData()
        // Reads the value stored under "city" through SPUtils, with an empty-string default. The
        // cast needs that stored value to be a String.
        loctionCity.text = SPUtils.get(this,"city","") as String
        CityList.layoutManager = LinearLayoutManager(this)

       mPresenter.getCityList()
    }
}
