/*
 * Shows four child fragments behind a fixed four-tab strip and swaps the chosen one into the frame
 * container when a tab is picked. onViewCreated builds the fragment list before the tabs, because
 * tab setup calls selectFragment(0), which reads that list. The index field records the position
 * on screen so onActivityResult can pass results to that child.
 */
package vellanix.ezcx.net.intercitybus.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView

import com.androidkun.xtablayout.XTabLayout

import kotlinx.android.synthetic.main.intercitybus_home_fragment.*

import vellanix.ezcx.net.intercitybus.R

class IntercityFragment : Fragment(), XTabLayout.OnTabSelectedListener {
    /**
     * Each getCustomView call overwrites this, so after setup it holds the fourth tab's title,
     * which both log calls read whatever tab changed.
     */
    var tvTabTitle: TextView? = null
    var index=0

    override fun onTabReselected(tab: XTabLayout.Tab?) {
    }

    override fun onTabUnselected(tab: XTabLayout.Tab?) {
        Log.e("----1",tvTabTitle!!.text.toString())
    }

    private var mFragments: ArrayList<Fragment>? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return LayoutInflater.from(activity).inflate(R.layout.intercitybus_home_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initFragment()
        initTab()

    }

    private fun initTab() {
        tabstrip.tabMode = XTabLayout.MODE_FIXED
        tabstrip.tabGravity = XTabLayout.GRAVITY_CENTER
        tabstrip.setxTabDisplayNum(4)
        for (i in 0..3) {
            tabstrip.addTab(tabstrip.newTab().setCustomView(getCustomView(i)))
        }
        // The first child is shown before the listener is attached, so this first selection does
        // not go through onTabSelected.
        selectFragment(0)
        tabstrip.setOnTabSelectedListener(this)
    }

    private fun selectFragment(position: Int) {
        index=position
        // commitAllowingStateLoss lets the replace run even after the fragment's state has been
        // saved, at the cost of that change possibly being lost on restore.
        childFragmentManager.beginTransaction().replace(R.id.frame, mFragments!![position]).commitAllowingStateLoss()
    }

    private fun getCustomView(position: Int): View {
        val tabTitles= arrayListOf("城际拼车","城际班车", "城际包车","城际快件")
        val view = View.inflate(context, R.layout.tab_select, null)
        tvTabTitle = view.findViewById(R.id.tvTabTitle) as TextView
        val ivSelect = view.findViewById(R.id.iv_select) as RadioButton
        tvTabTitle!!.text = tabTitles[position]

        return view
    }

    private fun initFragment() {
        mFragments = ArrayList()
        mFragments!!.add(InterCityCarpoolFragment())
        mFragments!!.add(InterCityBusFragment())
        mFragments!!.add(IntercityCharterFragment())
        mFragments!!.add(InterCityExpressFragment())
    }


    override fun onTabSelected(tab: XTabLayout.Tab?) {
        Log.e("----2",tvTabTitle!!.text.toString())
        val position=tab!!.position
        selectFragment(position)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.e("-----1",requestCode.toString()+"  -   "+resultCode)
        // Only the child at index, the last selected tab, receives the result.
        mFragments!![index].onActivityResult(requestCode, resultCode, data)

    }
}
