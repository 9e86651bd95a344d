/*
 * Lists POI search results as title and snippet rows. The row whose position equals mIndex gets
 * accent-coloured title text and a visible marker; every other row gets black text and an
 * invisible marker. mIndex starts at 0, so the first result is highlighted until setIndex is
 * called.
 */
package cn.seldenor.yunda.carrental.ui.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.seldenor.yunda.carrental.R

import com.amap.api.services.core.PoiItem

import vellanix.ezcx.net.apublic.base.recycler.RecyclerSingleAdapter
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder

/**
 * Description: 查询位置适配器
 *
 */
class PoiAddressAdapter(context: Context, layoutId: Int, datas: MutableList<PoiItem>) : RecyclerSingleAdapter<PoiItem>(context, layoutId, datas) {
    /**
     * Adapter position of the highlighted row.
     */
    private var mIndex: Int = 0

    override fun convert(holder: RecyclerViewHolder, t: PoiItem, position: Int) {
        holder.setText(R.id.tv_address_start, t.title)
        holder.setText(R.id.tv_detail, t.snippet)
        val tvAddress = holder.getView(R.id.tv_address_start) as TextView
        tvAddress.setTextColor( if (position == mIndex)
            mContext.resources.getColor(R.color.colorAccent)
        else
            mContext.resources.getColor(R.color.black) )
        val view = holder.getView<ImageView>(R.id.iv_position)
        view.visibility = if (position == mIndex) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Only stores the index. Rows show the new highlight when they are next bound.
     */
    fun setIndex(index: Int) {
        mIndex = index
    }
}
