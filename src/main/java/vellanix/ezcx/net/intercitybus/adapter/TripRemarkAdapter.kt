/*
 * Shows an array of remark strings as a RecyclerView list. Each entry inflates one
 * item_trip_remark row, and tvTag shows the string at that position.
 */
package vellanix.ezcx.net.intercitybus.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import vellanix.ezcx.net.intercitybus.R

class TripRemarkAdapter(internal var stringArray: Array<out String>) : RecyclerView.Adapter<TripRemarkAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_trip_remark, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.tvTag.text = stringArray[position]
    }

    override fun getItemCount(): Int {
        // The count follows the array, and stringArray is a var. After replacing the array, call a
        // notify method so the list redraws.
        return stringArray.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvTag: TextView

        init {
            // The lookup runs once per holder and is reused on every bind.
            tvTag = itemView.findViewById(R.id.tvTag)
        }
    }
}
