/*
 * Puts a sized icon to the left of three TextViews in each trip-list row. The class overrides
 * BaseRecyclerAdapter's convert hook, which receives the row's holder and its String item. Each
 * call loads three drawables from resources, gives each one bounds and sets it as the left
 * compound drawable.
 */
package vellanix.ezcx.net.intercitybus.adapter

import android.content.Context
import android.widget.TextView

import vellanix.ezcx.net.apublic.base.BaseRecyclerAdapter
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder
import vellanix.ezcx.net.apublic.utils.DensityUtils
import vellanix.ezcx.net.intercitybus.R

/**
 * 描述: 行程列表适配器
 */
class TripListAdaper(context: Context, datas: MutableList<String>, layoutId: Int) : BaseRecyclerAdapter<String>(context, datas, layoutId) {
    /**
     * Drawables are loaded again on every bind. The widths are all 12dp and the heights are 19, 16
     * and 13dp.
     */
    override fun convert(holder: RecyclerViewHolder, s: String) {
        val tvCenterIcon = holder.getView<TextView>(R.id.tvCenterIcon)
        val drawableTrunk = mContext.resources.getDrawable(R.drawable.icon_cjc_hw_trunk)
        // setCompoundDrawables draws with the drawable's existing bounds, so setBounds must run
        // before it or the icon has no size.
        drawableTrunk.setBounds(0, 0, DensityUtils.dpTopx(mContext, 12f), DensityUtils.dpTopx(mContext, 19f))
        tvCenterIcon.setCompoundDrawables(drawableTrunk, null, null, null)

        val tvLeftIcon = holder.getView<TextView>(R.id.tvLeftIcon)
        val drawableFile = mContext.resources.getDrawable(R.drawable.icon_cjc_hw_file)
        drawableFile.setBounds(0, 0, DensityUtils.dpTopx(mContext, 12f), DensityUtils.dpTopx(mContext, 16f))
        tvLeftIcon.setCompoundDrawables(drawableFile, null, null, null)

        val tvRightIcon = holder.getView<TextView>(R.id.tvRightIcon)
        val drawableBox = mContext.resources.getDrawable(R.drawable.icon_cjc_hw_box)
        drawableBox.setBounds(0, 0, DensityUtils.dpTopx(mContext, 12f), DensityUtils.dpTopx(mContext, 13f))
        tvRightIcon.setCompoundDrawables(drawableBox, null, null, null)

    }
}
