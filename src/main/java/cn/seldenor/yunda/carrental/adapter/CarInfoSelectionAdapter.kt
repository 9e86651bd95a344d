package cn.seldenor.yunda.carrental.adapter

import android.content.Context
import android.widget.TextView

import cn.seldenor.yunda.carrental.R

import vellanix.ezcx.net.apublic.base.recycler.RecyclerSingleAdapter
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder

class CarInfoSelectionAdapter(context: Context, layoutId: Int, datas: MutableList<String>) : RecyclerSingleAdapter<String>(context, layoutId, datas) {


    /**
     * -1 matches no position, so no tag shows as selected until setIndex is called.
     */
    private var index = -1

    override fun convert(holder: RecyclerViewHolder, t: String?, position: Int) {
        holder.setText(R.id.tvTag, t)
        val tv_title: TextView = holder.getView(R.id.tvTag)
        tv_title.isSelected = (index == position)

    }

    /**
     * Only stores the index. Rows change only on their next bind, so the caller must notify the
     * adapter.
     */
    fun setIndex(index: Int) {
        this.index = index
    }

}
