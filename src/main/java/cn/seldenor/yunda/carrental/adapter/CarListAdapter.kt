/*
 * Shows a list of cars. Each row has an image, the model, the plate, the price per day, the days
 * rented, and a line with the colour and seat count. Rows come from mDatas, which setCarData grows
 * by appending pages and then redraws; nothing here replaces or clears it. A row click passes that
 * car's device_id to the callback registered with setOnCarItem, which must be set before any row
 * is clicked.
 */
package cn.seldenor.yunda.carrental.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.seldenor.yunda.carrental.R
import cn.seldenor.yunda.carrental.model.bean.CarListBean

import com.bumptech.glide.Glide

class CarListAdapter constructor(var context: Context) : RecyclerView.Adapter<CarListAdapter.CarListHolder>() {
    var mDatas: MutableList<CarListBean.DataBeanX.ResultBean.DataBean> = mutableListOf()
    override fun getItemCount(): Int {
        return mDatas.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CarListHolder {
        var itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_car_list, parent, false)
        return CarListHolder(itemView)

    }

    override fun onBindViewHolder(holder: CarListHolder, position: Int) {
        Glide.with(context)
                .load(mDatas[position].car_images)
                .into(holder.iv_car)
        // Wraps the colour and seat count in brackets with the seat suffix: a colour 红 and 5 seats
        // show as (红 5座).
        holder.car_info.text = "(" + mDatas[position].che_liang_yan_se + " " + mDatas[position].zuo_wei_shu + "座)"
        holder.tv_carname.text = mDatas[position].car_model
        holder.car_num.text = mDatas[position].plate_number
        // A day_price of 200 shows as ￥200/天; on the next line, a use_count of 3 shows as 已租3天.
        holder.car_price.text = "￥" + mDatas[position].day_price + "/天"
        holder.tv_usecount.text = "已租" + mDatas[position].use_count + "天"
        holder.ll_item.setOnClickListener {
            var car_id = mDatas[position].device_id
            listener(car_id)

        }

    }

    /**
     * Because this is lateinit, a click before setOnCarItem has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var listener: ((car_id: String) -> Unit)
    fun setOnCarItem(listener: ((car_id: String) -> Unit)) {
        this.listener = listener

    }

    /**
     * 刷新数据
     */
    fun setCarData(datas: List<CarListBean.DataBeanX.ResultBean.DataBean>) {
        // Locks on the class object, so appends from every CarListAdapter instance are serialised
        // against each other, not only appends on this instance.
        synchronized(CarListAdapter::class.java) {
            mDatas.addAll(mDatas.size, datas)
            notifyDataSetChanged()
        }
    }

    inner class CarListHolder constructor(view: View) : RecyclerView.ViewHolder(view) {
        var iv_car: ImageView
        var tv_carname: TextView
        var car_price: TextView
        var tv_usecount: TextView
        var car_info: TextView
        var car_num: TextView
        var ll_item: LinearLayout

        init {
            iv_car = view.findViewById(R.id.iv_car)
            tv_carname = view.findViewById(R.id.tv_carname)
            car_price = view.findViewById(R.id.car_price)
            tv_usecount = view.findViewById(R.id.tv_usecount)
            car_info = view.findViewById(R.id.car_info)
            car_num = view.findViewById(R.id.car_num)
            ll_item = view.findViewById(R.id.ll_item)
        }
    }
}
