/*
 * Shows each history entry as one row of text in tx_name.
 */
package cn.seldenor.taxi.adapter

import android.content.Context

import cn.seldenor.taxi.R

import vellanix.ezcx.net.apublic.base.recycler.RecyclerSingleAdapter
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder
import vellanix.ezcx.net.apublic.model.entity.HisToryBean

/** The people called for before, one row each: "name(mobile)". */
class HistoryAdapter(context: Context, list: List<HisToryBean.DataBean.ChangeInfoBean>, layoutId: Int) :
        RecyclerSingleAdapter<HisToryBean.DataBean.ChangeInfoBean>(context, layoutId, list) {

    override fun convert(holder: RecyclerViewHolder, data: HisToryBean.DataBean.ChangeInfoBean, position: Int) {
        // A null name or mobile prints as "null" inside the template, for example "null(mobile)".
        holder.setText(R.id.tx_name, "${data.name}(${data.mobile})")
    }
}
