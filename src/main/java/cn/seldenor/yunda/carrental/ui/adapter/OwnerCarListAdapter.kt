/*
 * Fills each owner's-car row with the first car image or a bundled fallback, a model line whose
 * model part is recoloured, the plate, the address and a state label. Taps on the navigation and
 * state views are passed to two lambdas that are set through the two setters. Both lambdas are
 * lateinit, so they must be set before any row is tapped; invoking an unset one throws
 * UninitializedPropertyAccessException.
 */
package cn.seldenor.yunda.carrental.ui.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView

import cn.seldenor.yunda.carrental.R
import cn.seldenor.yunda.carrental.model.bean.OwnerCarListBean

import com.bumptech.glide.Glide

import vellanix.ezcx.net.apublic.base.recycler.RecyclerSingleAdapter
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder
import vellanix.ezcx.net.apublic.utils.SpannableUtil

class OwnerCarListAdapter(context: Context, layoutId: Int, datas: MutableList<OwnerCarListBean.DataBeanX.DevicesBean.DataBean>)
    : RecyclerSingleAdapter<OwnerCarListBean.DataBeanX.DevicesBean.DataBean>(context, layoutId, datas) {
    /**
     * Receives the bound row's bean when its navigation view is tapped.
     */
    private lateinit var mNavigatorListener: (OwnerCarListBean.DataBeanX.DevicesBean.DataBean) -> Unit
    /**
     * Receives the bean together with its adapter position when the state view is tapped.
     */
    private lateinit var mStateBtnListener: (OwnerCarListBean.DataBeanX.DevicesBean.DataBean, Int) -> Unit

    override fun convert(holder: RecyclerViewHolder, t: OwnerCarListBean.DataBeanX.DevicesBean.DataBean, position: Int) {
        // An empty image list falls back to the big_car mipmap. skipMemoryCache makes Glide skip
        // its in-memory cache for this load.
        Glide.with(mContext).load(if (t.car_images.isEmpty()) R.mipmap.big_car else t.car_images[0]).skipMemoryCache(true).into(holder.getView(R.id.ivCarImg) as ImageView)
        //车系文字部分显示黑色
        holder.setText(R.id.tvCarInfo, SpannableUtil.changePartText(mContext, 1, R.color.black,
                t.car_model + "  (" + t.che_liang_yan_se + " " + t.zuo_wei_shu + mContext.getString(R.string.carrental_seat) + ")", t.car_model))
        holder.setText(R.id.tvCarPlateNumber, t.plate_number)
        holder.setText(R.id.tvAddress, t.address)
        // Certification state 0 shows the auditing label and 2 shows the audit-failure label.
        // State 1 (approved) defers to state, where 1 shows the recycle label and any other value
        // shows the put-in label. Other certification values leave tvState unchanged.
        if (t.certify_state == 0) {//0正在审核 1审核通过 2审核失败
            holder.setText(R.id.tvState, holder.context.getString(R.string.carrental_auditing))
        } else if (t.certify_state == 1) {
            if (t.state == 1) {
                holder.setText(R.id.tvState, holder.context.getString(R.string.carrental_recycle_car))
            } else {
                holder.setText(R.id.tvState, holder.context.getString(R.string.carrental_put_in))
            }
        } else if (t.certify_state == 2) {
            holder.setText(R.id.tvState, holder.context.getString(R.string.carrental_audit_failure))
        }
        // Both click listeners are set again on every bind, so a tap always reports the bean and
        // position this row was last bound with.
        holder.setOnClickListener(R.id.tvNavigation, View.OnClickListener {
            mNavigatorListener.invoke(t)
        })
        holder.setOnClickListener(R.id.tvState, View.OnClickListener {
            mStateBtnListener.invoke(t, position)
        })
    }

    fun setOnNavigatorClickListener(listener: (OwnerCarListBean.DataBeanX.DevicesBean.DataBean) -> Unit) {
        mNavigatorListener = listener
    }

    fun setOnStateBtnClickListener(listener: (OwnerCarListBean.DataBeanX.DevicesBean.DataBean, Int) -> Unit) {
        mStateBtnListener = listener
    }

}
