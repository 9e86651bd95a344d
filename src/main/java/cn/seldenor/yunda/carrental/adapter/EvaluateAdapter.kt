/*
 * Shows selectable tags whose look follows each item's state: a blue stroke and blue text when the
 * state is true, grey otherwise. Tapping a tag flips that item's state in place and redraws every
 * row, so the selection lives in the beans of the caller's list.
 */
package cn.seldenor.yunda.carrental.adapter

import android.content.Context
import android.widget.TextView

import cn.seldenor.yunda.carrental.R
import cn.seldenor.yunda.carrental.model.bean.EvaluationDataBean

import vellanix.ezcx.net.apublic.base.BaseRecyclerAdapter
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder

class EvaluateAdapter(context: Context, datas: MutableList<EvaluationDataBean>, layoutId: Int) : BaseRecyclerAdapter<EvaluationDataBean>(context, datas, layoutId) {


    override fun convert(holder: RecyclerViewHolder, data: EvaluationDataBean) {
        val tag = holder.getView<TextView>(R.id.tv_tag)
        tag.text = data.data
        tag.setBackgroundResource(if (data.state) R.drawable.shape_rect_stroke_blue else R.drawable.shape_rect_stroke_bg)
        tag.setTextColor(if (data.state) mContext.resources.getColor(R.color.btn_blue_pressed) else mContext.resources.getColor(R.color.gray_999))
        tag.setOnClickListener {
            data.state = !data.state
            notifyDataSetChanged()
        }
    }

    fun setListData(datas: MutableList<EvaluationDataBean>) {
        synchronized(EvaluateAdapter::class.java) {
            // Keeps a reference to the caller's list rather than a copy, so later changes to that
            // list show on the next redraw.
            this.mDatas = datas
            notifyDataSetChanged()
        }
    }

    fun cleanData() {
        // Clears and redraws all rows. It also empties the
        // list passed to setListData.
        this.mDatas.clear()
        notifyDataSetChanged()
    }
}
