package cn.seldenor.yunda.carrental.adapter

import android.content.Context
import android.widget.TextView

import cn.seldenor.yunda.carrental.R

import vellanix.ezcx.net.apublic.base.recycler.RecyclerSingleAdapter
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder

class CarInfoSelectionAdapter(context: Context, layoutId: Int, datas: List<String>) : RecyclerSingleAdapter<String>(context, layoutId, datas) {


    /**
     * -1 matches no position, so no tag shows as selected until an index is set. Setting it only
     * stores the index: rows change on their next bind, so the caller must notify the adapter.
     */
    var index = -1

    override fun convert(holder: RecyclerViewHolder, t: String?, position: Int) {
        holder.setText(R.id.tvTag, t)
        val tv_title: TextView = holder.getView(R.id.tvTag)
        tv_title.isSelected = (index == position)

    }

}
