/*
 * Fills each row of the flight history list with one line of text built from the record's flight
 * number, arrival time and airport.
 */
package vellanix.ezcx.net.specializecar.adapter

import android.content.Context

import vellanix.ezcx.net.apublic.base.BaseRecyclerAdapter
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder
import vellanix.ezcx.net.specializecar.R
import vellanix.ezcx.net.specializecar.bean.HistoryFlightBean.DataBean.RecordInfoBean

/** The flights looked up before, one row each: number, arrival time and airport. */
class FlightHistoryAdapter(context: Context, list: List<RecordInfoBean>, layoutId: Int) :
        BaseRecyclerAdapter<RecordInfoBean>(context, list, layoutId) {

    override fun convert(holder: RecyclerViewHolder, item: RecordInfoBean) {
        // The three fields are joined with two spaces; a null field comes out as the text "null"
        // through the string template.
        holder.setText(R.id.tx_name, "${item.flightNo}  ${item.arrScheduled}  ${item.arrPort}")
    }
}
