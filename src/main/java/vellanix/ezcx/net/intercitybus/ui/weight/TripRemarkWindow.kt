/*
 * Shows a full-height popup that lists the trip_remark string-array entries as a four-column grid.
 * The constructor configures and creates the popup, loads the array, then fills the grid;
 * initview() must run last, since it needs both the array and the created content view.
 */
package vellanix.ezcx.net.intercitybus.ui.weight

import android.app.Activity
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.ViewGroup

import java.util.Arrays

import vellanix.ezcx.net.apublic.widget.CustomPopupWindow
import vellanix.ezcx.net.intercitybus.R
import vellanix.ezcx.net.intercitybus.adapter.TripRemarkAdapter

/*
*行程备注
* */

class TripRemarkWindow(context: Activity):CustomPopupWindow(context) {
    private val stringArray: Array<out String>
    init {
        setPopLayoutId(R.layout.pop_intercitybus_tripremark)
        setPopAnimStyleId(R.style.showBottomPopAnim)
        setPopHeight(ViewGroup.LayoutParams.MATCH_PARENT)
        setPopBackgroundAlpha(1.0f)
        create()
        // Must be assigned before initview(), which hands this array to the adapter.
        stringArray=context.resources.getStringArray(R.array.trip_remark)
        Arrays.asList(*stringArray)
        Log.e("----",stringArray[0])
        initview()
    }

    private fun initview() {
        val ryTrip: RecyclerView =contentView.findViewById(R.id.ry_trip)
        // Four items per row, so eight remarks fill two rows.
        ryTrip.layoutManager=GridLayoutManager(context,4)
        ryTrip.adapter=TripRemarkAdapter(stringArray)
    }
}
