/*
 * Binds each order to a list row: order number, pickup and return addresses, creation time, and a
 * status label chosen from state and pay_status. Tapping a row opens the payment screen for unpaid
 * orders and the order detail screen for the other handled states, passing the order id and a from
 * value of 1. Cancelled rows get no tap handler. setListData appends a page and refreshes the
 * list, while cleanData empties it without notifying.
 */
package cn.seldenor.yunda.carrental.adapter

import android.content.Context
import android.content.Intent
import android.widget.LinearLayout
import cn.seldenor.yunda.carrental.R
import cn.seldenor.yunda.carrental.model.bean.OrderListBean
import cn.seldenor.yunda.carrental.ui.activity.OrderDeatilActivity
import cn.seldenor.yunda.carrental.ui.activity.PayMentActivity
import vellanix.ezcx.net.apublic.base.BaseRecyclerAdapter
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder

class OrderListAdapter(context: Context, datas: MutableList<OrderListBean.DataBeanX.ResultBean.DataBean>, layoutId: Int) : BaseRecyclerAdapter<OrderListBean.DataBeanX.ResultBean.DataBean>(context, datas, layoutId) {
    override fun convert(holder: RecyclerViewHolder, dataBean: OrderListBean.DataBeanX.ResultBean.DataBean) {
        holder.setText(R.id.tv_order_num,"订单号:"+dataBean.order_sn)
        holder.setText(R.id.tv_start_address,dataBean.pick_address)
        holder.setText(R.id.tv_end_address,dataBean.jiaoche_address)
        // Rows are reused, so each handled case replaces this listener; state -1 clears it so an
        // old handler is not kept.
        val ll_item = holder.getView<LinearLayout>(R.id.ll_item)
        //订单状态（-1-已取消 0-未支付/待取车 1-进行中 2-已完成）
        when(dataBean.state){
            -1 -> {
                holder.setText(R.id.tv_status,"已取消")
                ll_item.setOnClickListener(null)
            }
            0 -> {
                //支付状态（0-未支付 1-待取车）
                if (dataBean.pay_status == 0){
                    holder.setText(R.id.tv_status,"未支付")
                    ll_item.setOnClickListener {
                        // Unpaid orders go to payment carrying the order id and the total price.
                        val intent = Intent(mContext, PayMentActivity::class.java)
                        intent.putExtra("order_id", dataBean.id)
                        intent.putExtra("price", dataBean.total_price)
                        intent.putExtra("from",1)
                        mContext!!.startActivity(intent)
                    }
                }
                if (dataBean.pay_status == 1){
                    holder.setText(R.id.tv_status,"待取车")
                    ll_item.setOnClickListener {
                        val intent = Intent(mContext, OrderDeatilActivity::class.java)
                        // The status extra carries the order state, here 0 for awaiting pickup;
                        // the other branches pass 1 and 2.
                        intent.putExtra("status", 0)
                        intent.putExtra("from", 1)
                        intent.putExtra("order_id", dataBean.id)
                        mContext.startActivity(intent)
                    }
                }

            }
            1 -> {
                holder.setText(R.id.tv_status,"进行中")
                ll_item.setOnClickListener {
                    val intent = Intent(mContext, OrderDeatilActivity::class.java)
                    intent.putExtra("status", 1)
                    intent.putExtra("from", 1)
                    intent.putExtra("order_id", dataBean.id)
                    mContext.startActivity(intent)
                }
            }
            2 -> {
                holder.setText(R.id.tv_status,"已完成")
                ll_item.setOnClickListener {
                    val intent = Intent(mContext, OrderDeatilActivity::class.java)
                    intent.putExtra("status", 2)
                    intent.putExtra("from", 1)
                    intent.putExtra("order_id", dataBean.id)
                    mContext.startActivity(intent)
                }
            }
        }
        holder.setText(R.id.tv_order_time,dataBean.created_at)
    }
    fun setListData(datas:MutableList<OrderListBean.DataBeanX.ResultBean.DataBean>) {
        // Locking on the class object serializes appends across every adapter instance. New items
        // go after the current last index: with 10 rows, 10 more take indices 10 to 19.
        synchronized(OrderListAdapter::class.java) {
            this.mDatas.addAll(mDatas.size, datas)
            notifyDataSetChanged()
        }
    }

    fun cleanData(){
        // This does not notify the adapter, so the visible list changes only at a later refresh,
        // such as the one in setListData.
        this.mDatas.clear()
    }
}
