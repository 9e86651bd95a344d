/*
 * Lists five station names in rySiteList through SiteAdapter, with SitePresenter as its presenter.
 */
package vellanix.ezcx.net.intercitybus.ui.activity

import android.support.v7.widget.LinearLayoutManager

import java.util.Arrays

import kotlinx.android.synthetic.main.intercity_activity_site.*

import vellanix.ezcx.net.apublic.base.BaseActivity
import vellanix.ezcx.net.intercitybus.R
import vellanix.ezcx.net.intercitybus.adapter.SiteAdapter
import vellanix.ezcx.net.intercitybus.presenter.SitePresenter

/**
* 送站乡镇
*/
class SiteActivity : BaseActivity<SiteActivity,SitePresenter>() {

    override fun getLayoutResId(): Int {
        return R.layout.intercity_activity_site
    }
    override fun initPresenter(): SitePresenter {
        return SitePresenter()
    }
    override fun initData() {
        super.initData()

        rySiteList.layoutManager = LinearLayoutManager(this)
        // The rows come from a fixed list built in place with the intercity_item_sitelist row
        // layout, so the screen always shows the same five entries.
        rySiteList.adapter = SiteAdapter(this,Arrays.asList("深圳北站", "白石龙地铁站", "民乐站", "龙华汽车站", "广州南站"), R.layout.intercity_item_sitelist)

    }

}
