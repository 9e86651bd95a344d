/*
 * Binds each string of the list directly into the row's tvMsg view, with no other per-item state
 * or listeners.
 */
package vellanix.ezcx.net.intercitybus.adapter

import android.content.Context
import vellanix.ezcx.net.apublic.base.BaseRecyclerAdapter
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder
import vellanix.ezcx.net.intercitybus.R

class OrderMsgAdapter : BaseRecyclerAdapter<String> {
    constructor(context: Context, datas: List<String>, layoutId: Int) : super(context, datas, layoutId) {
    }

    override fun convert(holder: RecyclerViewHolder, s: String) {
        holder.setText(R.id.tvMsg, s)
    }
}
