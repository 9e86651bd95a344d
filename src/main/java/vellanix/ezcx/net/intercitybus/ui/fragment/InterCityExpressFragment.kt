/*
 * Shows the intercity express screen with send, collect and schedule-query entry points. The send
 * and collect taps each open their form activity and at once hide their own label while showing
 * the matching hidden layout. The query tap opens departure time selection and leaves the layout
 * as it is.
 */
package vellanix.ezcx.net.intercitybus.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import kotlinx.android.synthetic.main.intercity_fragment_express.*
import vellanix.ezcx.net.intercitybus.R
import vellanix.ezcx.net.intercitybus.ui.activity.CommitExpressOrderAty
import vellanix.ezcx.net.intercitybus.ui.activity.SelectDepartTimeActivity
import vellanix.ezcx.net.intercitybus.ui.activity.SendInfoActivity

class InterCityExpressFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return LayoutInflater.from(activity).inflate(R.layout.intercity_fragment_express, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //寄
        tvSend.setOnClickListener {
            startActivity(Intent(activity, SendInfoActivity::class.java))
            // The swap happens when the activity starts, not when it returns a result, so it stays
            // even if the user backs out of the form.
            rlSend.visibility = View.VISIBLE
            tvSend.visibility = View.GONE
        }
        //收
        tvCollect.setOnClickListener {
            startActivity(Intent(activity, CommitExpressOrderAty::class.java))
            rlCollect.visibility = View.VISIBLE
            tvCollect.visibility = View.GONE
        }
        //查看班次
        btnQuery.setOnClickListener {
            startActivity(Intent(activity, SelectDepartTimeActivity::class.java))
        }
    }
}
