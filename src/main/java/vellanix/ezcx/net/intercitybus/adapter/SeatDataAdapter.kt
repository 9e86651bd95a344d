/*
 * Shows `size` identical rows inflated from item_seat_num1 and binds no data, so only the count
 * varies.
 */
package vellanix.ezcx.net.intercitybus.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import vellanix.ezcx.net.intercitybus.R

class SeatDataAdapter(internal var size: Int) : RecyclerView.Adapter<SeatDataAdapter.Holder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        // attachToRoot is false because RecyclerView attaches the item view to the parent itself.
        val inflate = LayoutInflater.from(parent.context).inflate(R.layout.item_seat_num1, parent, false)
        return Holder(inflate)
    }

    override fun getItemCount(): Int {
        // Changing size alone does not refresh the list; RecyclerView only re-reads the count
        // after a notify call.
        return size
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
    }

    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
