/*
 * Shows a map above a list of five named pick-up and drop-off stations. initData fills the list
 * through SelectSiteAdapter. Each lifecycle override forwards its event to mapview after the
 * matching super call, so the map is created, resumed, paused and destroyed along with the
 * activity.
 */
package vellanix.ezcx.net.intercitybus.ui.activity

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager

import java.util.Arrays

import kotlinx.android.synthetic.main.intercity_activity_selectsite.*

import vellanix.ezcx.net.apublic.base.BaseActivity
import vellanix.ezcx.net.intercitybus.R
import vellanix.ezcx.net.intercitybus.adapter.SelectSiteAdapter
import vellanix.ezcx.net.intercitybus.presenter.SelectSitePresenter

/**
* 选择上下车站点
*/
class SelectSiteActivity : BaseActivity<SelectSiteActivity,SelectSitePresenter>() {

    override fun initPresenter(): SelectSitePresenter {
        return SelectSitePresenter()
    }
    override fun getLayoutResId(): Int {
        return R.layout.intercity_activity_selectsite
    }

    override fun initData() {
        super.initData()
        rySiteList.layoutManager = LinearLayoutManager(this)
        rySiteList.adapter = SelectSiteAdapter(this,Arrays.asList("深圳北站", "白石龙地铁站", "民乐站", "龙华汽车站", "广州南站"), R.layout.intercity_item_selectsite)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The saved state bundle goes to the map so it can restore itself. The synthetic mapview
        // lookup needs the layout to be in place once super.onCreate returns.
        mapview.onCreate(savedInstanceState);
    }
    override fun onResume() {
        super.onResume()
        //在activity执行onResume时执行mapview.onResume ()，重新绘制加载地图
        mapview.onResume()
    }
    override fun onPause() {
        super.onPause()
        //在activity执行onPause时执行mapview.onPause ()，暂停地图的绘制
        mapview.onPause()
    }
    override fun onDestroy() {
        super.onDestroy()
        //在activity执行onDestroy时执行mapview.onDestroy()，销毁地图
        mapview.onDestroy()
    }

}
