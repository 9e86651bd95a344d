package cn.seldenor.taxi.adapter

import android.content.Context

import cn.seldenor.taxi.R
import cn.seldenor.taxi.model.bean.HistoryBean

import vellanix.ezcx.net.apublic.base.recycler.RecyclerSingleAdapter
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder

/** The people called for before, one row each: "name(mobile)". */
class HistoryAdapter(context: Context, list: List<HistoryBean.DataBean.ChangeInfoBean>, layoutId: Int) :
        RecyclerSingleAdapter<HistoryBean.DataBean.ChangeInfoBean>(context, layoutId, list) {

    override fun convert(holder: RecyclerViewHolder, data: HistoryBean.DataBean.ChangeInfoBean, position: Int) {
        holder.setText(R.id.tx_name, "${data.name}(${data.mobile})")
    }
}
