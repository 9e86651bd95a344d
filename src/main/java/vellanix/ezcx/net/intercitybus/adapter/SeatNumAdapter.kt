/*
 * Shows exactly two rows, each holding a nested RecyclerView of seats. Both view types inflate
 * item_seat and differ only in holder class. Row 0 gets a 2-column grid with 4 seats and row 1 a
 * 3-column grid with 3 seats.
 */
package vellanix.ezcx.net.intercitybus.adapter

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import vellanix.ezcx.net.apublic.base.BaseApplication
import vellanix.ezcx.net.intercitybus.R

class SeatNumAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var type1 = 0
    private val type2 = 1

    override fun getItemViewType(position: Int): Int {
        // Position 1 maps to type2, and every other position, which can only be 0, maps to type1.
        return if (position == 1) type2 else type1
    }

    override fun getItemCount(): Int {
        return 2
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == type1) {
            val inflate = LayoutInflater.from(parent.context).inflate(R.layout.item_seat, parent, false)
            return Holder1(inflate)
        } else {
            val inflate = LayoutInflater.from(parent.context).inflate(R.layout.item_seat, parent, false)
            return Holder2(inflate)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // This branches on position, not on holder type, so it relies on getItemViewType applying
        // the same rule; otherwise these casts would throw.
        if (position == 0) {
            val holder1 = holder as Holder1
            // Four seats in two columns lay out as two rows of two, and a new manager and adapter
            // replace the old ones on each bind.
            holder1.recycler.layoutManager = GridLayoutManager(BaseApplication.context, 2)
            holder1.recycler.adapter = SeatDataAdapter(4)
        } else {
            val holder1 = holder as Holder2
            // Three seats in three columns fill a single row.
            holder1.recycler.layoutManager = GridLayoutManager(BaseApplication.context, 3)
            holder1.recycler.adapter = SeatDataAdapter(3)
        }
    }

    inner class Holder1(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Needs a view with id recycler in item_seat, and Holder2 needs the same.
         */
        var recycler: RecyclerView = itemView.findViewById(R.id.recycler)
    }

    inner class Holder2(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var recycler: RecyclerView = itemView.findViewById(R.id.recycler)
    }

}
