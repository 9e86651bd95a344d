/*
 * Shows the intercity charter screen: a tab strip with two fixed tabs and a query button that
 * opens car selection. Tabs are added each time the view is created. The query button uses the
 * host activity only while the fragment is attached.
 */
package vellanix.ezcx.net.intercitybus.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import kotlinx.android.synthetic.main.intercity_fragment_charter.*
import vellanix.ezcx.net.intercitybus.R
import vellanix.ezcx.net.intercitybus.ui.activity.SelectCarActivity

class IntercityCharterFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return LayoutInflater.from(activity).inflate(R.layout.intercity_fragment_charter, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        tabstrip.tabMode = 0
        tabstrip.tabGravity = 1
        // The first tab added, same-city, is the one selected by default.
        tabstrip.addTab(tabstrip.newTab().setText("同城"))
        tabstrip.addTab(tabstrip.newTab().setText("跨城"))
        //查询
        btnQuery.setOnClickListener {
            // run executes only while attached, so the Intent gets a non-null context.
            activity?.run {
                startActivity(Intent(activity, SelectCarActivity::class.java))
            }
        }
    }

}
