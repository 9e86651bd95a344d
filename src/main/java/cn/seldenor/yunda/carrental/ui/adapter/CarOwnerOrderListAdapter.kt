/*
 * Binds car-owner order records to list rows. Each row shows model and plate, use time and user,
 * start date, and price after a currency string. A state label is chosen from the numeric order
 * state.
 */
package cn.seldenor.yunda.carrental.ui.adapter

import android.content.Context

import cn.seldenor.yunda.carrental.R
import cn.seldenor.yunda.carrental.model.bean.CarOwnerOrderListBean

import vellanix.ezcx.net.apublic.base.recycler.RecyclerSingleAdapter
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder

class CarOwnerOrderListAdapter(context: Context, layoutId: Int, datas: MutableList<CarOwnerOrderListBean.DataBeanX.ResultBean.DataBean>)
    : RecyclerSingleAdapter<CarOwnerOrderListBean.DataBeanX.ResultBean.DataBean>(context, layoutId, datas) {

    override fun convert(holder: RecyclerViewHolder, t: CarOwnerOrderListBean.DataBeanX.ResultBean.DataBean, position: Int) {
        holder.setText(R.id.tvPlateNumber, t.car_model + " | " + t.plate_number)
        holder.setText(R.id.tvRentalTimeAndUser, t.use_time_str + " | " + t.user_name)
        holder.setText(R.id.tvTime, t.start_date)
        holder.setText(R.id.tvAmount, holder.context.getString(R.string.carrental_rmb) + " " + t.car_price)
        var stateMsg: String
        // Order states -1, 0, 1 and 2 map to the cancelled, appointment, running and finished
        // strings. Any other value, for example 3, sets the label to an empty string, so a reused
        // row never keeps an earlier state text.
        when (t.order_state) {
            -1 -> stateMsg = holder.context.getString(R.string.carrental_have_cancel)
            0 -> stateMsg = holder.context.getString(R.string.carrental_appointment)
            1 -> stateMsg = holder.context.getString(R.string.carrental_running)
            2 -> stateMsg = holder.context.getString(R.string.carrental_have_finish)
            else -> stateMsg = ""
        }
        holder.setText(R.id.tvState, stateMsg)
    }

}
