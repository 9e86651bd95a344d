/*
 * Binds each string into the row's tvType view with the character 折 appended, styled through
 * SpannableUtil.changePartText and the app colour.
 */
package vellanix.ezcx.net.intercitybus.adapter

import android.content.Context
import vellanix.ezcx.net.apublic.base.BaseRecyclerAdapter
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder
import vellanix.ezcx.net.apublic.utils.SpannableUtil
import vellanix.ezcx.net.intercitybus.R

class CouponAdapter : BaseRecyclerAdapter<String> {
    constructor(context: Context,
                datas: List<String>, layoutId: Int) : super(context, datas, layoutId) {
    }

    override fun convert(holder: RecyclerViewHolder, s: String) {
        // The text passed on is s plus 折, so an item "8" yields "8折", with 折 named as the part to
        // change.
        holder.setText(R.id.tvType, SpannableUtil.changePartText(mContext, 3, R.color.app_color, 17, s + "折", "折"))
    }
}
