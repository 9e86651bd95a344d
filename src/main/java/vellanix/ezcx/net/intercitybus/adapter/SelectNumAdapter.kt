/*
 * Draws each SendInfoBean as a dot plus its content text. The isSelect flag picks both the dot
 * background (black or gray) and the text colour (dominant or gray_999), so the two always match.
 * A changed flag only shows after the row is rebound.
 */
package vellanix.ezcx.net.intercitybus.adapter

import android.content.Context
import android.widget.TextView
import vellanix.ezcx.net.apublic.base.BaseRecyclerAdapter
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder
import vellanix.ezcx.net.intercitybus.R
import vellanix.ezcx.net.intercitybus.bean.SendInfoBean

class SelectNumAdapter(context: Context, datas: List<SendInfoBean>, layoutId: Int) : BaseRecyclerAdapter<SendInfoBean>(context, datas, layoutId) {

    override fun convert(holder: RecyclerViewHolder, sendInfoBean: SendInfoBean) {
        // The dot and the text colour are read from the same flag in one bind, so they cannot
        // disagree.
        holder.setBackgroundRes(R.id.ivSelect, if (sendInfoBean.isSelect) R.drawable.shape_point_white_black else R.drawable.shape_point_white_gray)
        holder.setText(R.id.tvSelect, sendInfoBean.content)
        (holder.getView(R.id.tvSelect) as TextView).setTextColor(if (sendInfoBean.isSelect) mContext.resources.getColor(R.color.dominant) else mContext.resources.getColor(R.color.gray_999))
    }
}
