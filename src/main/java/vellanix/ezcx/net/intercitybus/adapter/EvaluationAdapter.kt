/*
 * Renders string items as toggleable tags: a parallel Boolean list holds one selection flag per
 * item. The flags start false, each bind picks the background from the flag, and a click flips the
 * flag and rebinds that row.
 */
package vellanix.ezcx.net.intercitybus.adapter

import android.content.Context
import android.view.View
import vellanix.ezcx.net.apublic.base.BaseRecyclerAdapter
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder
import vellanix.ezcx.net.intercitybus.R

class EvaluationAdapter : BaseRecyclerAdapter<String> {
    /**
     * Indexed by adapter position and sized from datas only at construction, so it must stay as
     * long as the data list.
     */
    internal var select: MutableList<Boolean> = ArrayList()

    constructor(context: Context, datas: List<String>, layoutId: Int) : super(context, datas, layoutId) {
        for (i in datas.indices) {
            select.add(false)
        }
    }

    override fun convert(holder: RecyclerViewHolder, s: String) {
        holder.setText(R.id.tvEvalutionContent, s)
        // The position captured here is also the one the click listener toggles, so each row flips
        // only its own flag.
        val position = holder.position
        holder.setBackgroundRes(R.id.tvEvalutionContent, if (select[position]) R.drawable.bg_half_white_gary2 else R.drawable.bg_half_white_gary1)
        holder.setOnClickListener(R.id.tvEvalutionContent, object : View.OnClickListener {
            override fun onClick(v: View) {
                select[position] = !select[position]
                // Rebinding this row runs convert again, which reads the flipped flag and swaps
                // the background.
                notifyItemChanged(position)
            }
        })
    }
}
