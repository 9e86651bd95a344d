/*
 * Shows each site name beside a two-digit, one-based number taken from the row's position, not
 * from the data.
 */
package vellanix.ezcx.net.intercitybus.adapter

import android.content.Context
import vellanix.ezcx.net.apublic.base.BaseRecyclerAdapter
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder
import vellanix.ezcx.net.intercitybus.R

class SiteAdapter : BaseRecyclerAdapter<String> {
    constructor(context: Context, datas: List<String>, layoutId: Int) : super(context, datas, layoutId) {
    }

    override fun convert(holder: RecyclerViewHolder, s: String) {
        val position = holder.position
        // one-based site number, zero-padded to two digits
        holder.setText(R.id.tvNum, if (position < 9) "0" + (position + 1) else "" + (position + 1))
        holder.setText(R.id.tvSiteName, s)
    }
}
