/*
 * Binds one car per row of the home list. Glide loads car_images into the picture, and the model
 * and day price fill the texts.
 */
package cn.seldenor.yunda.carrental.adapter

import android.app.Activity
import android.widget.ImageView

import cn.seldenor.yunda.carrental.R
import cn.seldenor.yunda.carrental.model.bean.UserHomeBean

import com.bumptech.glide.Glide

import vellanix.ezcx.net.apublic.base.BaseRecyclerAdapter
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder

/**
 * Cars listed on the renter's home under its header: picture, model and day price.
 */
class CarrentalUserHomeAdapter(activity: Activity, datas: ArrayList<UserHomeBean.DataBean.GoodCarBean>, layoutId: Int)
    : BaseRecyclerAdapter<UserHomeBean.DataBean.GoodCarBean>(activity, datas, layoutId) {

    override fun convert(holder: RecyclerViewHolder, car: UserHomeBean.DataBean.GoodCarBean) {
        Glide.with(mContext).load(car.car_images).into(holder.getView<ImageView>(R.id.iv_car))
        holder.setText(R.id.tv_carname, car.car_model)
        // The price reads as yuan per day, so a day_price of 200 gives ￥200/天.
        holder.setText(R.id.car_price, "￥" + car.day_price + "/天")
    }
}
