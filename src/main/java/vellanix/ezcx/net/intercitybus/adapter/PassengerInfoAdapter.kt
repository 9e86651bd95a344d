/*
 * Adapter over strings whose convert leaves every row's views untouched by the item string.
 */
package vellanix.ezcx.net.intercitybus.adapter

import android.content.Context
import vellanix.ezcx.net.apublic.base.BaseRecyclerAdapter
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder

class PassengerInfoAdapter : BaseRecyclerAdapter<String> {
    constructor(context: Context, datas: List<String>, layoutId: Int) : super(context, datas, layoutId) {
    }

    override fun convert(holder: RecyclerViewHolder, s: String) {
    }
}
