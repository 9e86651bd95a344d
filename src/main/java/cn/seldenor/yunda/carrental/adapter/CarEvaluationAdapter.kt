package cn.seldenor.yunda.carrental.adapter

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.ImageView

import cn.seldenor.yunda.carrental.R
import cn.seldenor.yunda.carrental.model.bean.CarDetailBean

import com.bumptech.glide.Glide
import com.example.xlhratingbar_lib.XLHRatingBar

import vellanix.ezcx.net.apublic.base.recycler.BaseRecyclerAdapter
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder
import vellanix.ezcx.net.apublic.common.transformer.GlideCircleTransformer

class CarEvaluationAdapter(context: Context, datas: List<CarDetailBean.DataBeanX.ReplysBean.DataBean>, layoutId: Int) : BaseRecyclerAdapter<CarDetailBean.DataBeanX.ReplysBean.DataBean>(context, datas, layoutId) {

    override fun convert(holder: RecyclerViewHolder, dataBean: CarDetailBean.DataBeanX.ReplysBean.DataBean) {

        val rl_item = holder.getView<RecyclerView>(R.id.rl_item)
        rl_item.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        // A new inner adapter is built on every bind, so a recycled row never shows the flag items
        // of the reply it held before.
        val evalutionItemAdapter = EvalutionItemAdapter(mContext, dataBean.flag, R.layout.item_evalution_item)
        rl_item.adapter = evalutionItemAdapter

        val iv_icon = holder.getView<ImageView>(R.id.iv_icon)
        Glide.with(mContext).load(dataBean.avatar)
                .error(R.mipmap.driver_img)
                .transform(GlideCircleTransformer(mContext)).into(iv_icon)

        holder.setText(R.id.tv_name, dataBean.nickname)
        holder.setText(R.id.tv_time, dataBean.created_at)

        val ratingBar = holder.getView<XLHRatingBar>(R.id.rating)
        // The star count comes straight from scope, with no rounding or clamping here.
        ratingBar.setCountSelected(dataBean.scope)

    }

    @Synchronized
    fun setEvaluationData(replysList: List<CarDetailBean.DataBeanX.ReplysBean.DataBean>) {
        // Appends after the current items, so each call adds one more page of replies. An empty
        // list changes nothing but still redraws every row.
        mDatas.addAll(mDatas.size, replysList)
        notifyDataSetChanged()
    }
}
