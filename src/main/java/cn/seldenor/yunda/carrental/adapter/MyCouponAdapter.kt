package cn.seldenor.yunda.carrental.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent

import cn.seldenor.yunda.carrental.R
import cn.seldenor.yunda.carrental.model.bean.CouponBean

import com.tencent.mm.opensdk.utils.Log

import vellanix.ezcx.net.apublic.base.recycler.BaseRecyclerAdapter
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder
import vellanix.ezcx.net.apublic.utils.DateTimeUtil
import vellanix.ezcx.net.apublic.utils.SpannableUtil

class MyCouponAdapter(context: Context, datas: List<CouponBean.DataBean.MyCouponBean>, layoutId: Int) : BaseRecyclerAdapter<CouponBean.DataBean.MyCouponBean>(context, datas, layoutId) {

    override fun convert(holder: RecyclerViewHolder, myCouponBean: CouponBean.DataBean.MyCouponBean) {
        holder.setText(R.id.coupon_name, myCouponBean.name)
        holder.setText(R.id.coupon_time, "使用日期：" + DateTimeUtil.formatDateWithoutTime(myCouponBean.start_at) + "至" + DateTimeUtil.formatDateWithoutTime(myCouponBean.end_at))
        // Type 5 shows the value with the rmb_zhe suffix. Every other type uses rmb_yuan.
        if (myCouponBean.type == 5) {
            holder.setText(R.id.coupon_price, SpannableUtil.changePartText(mContext, 2, 30, myCouponBean.value + mContext.getString(R.string.rmb_zhe), myCouponBean.value))
        } else {
            holder.setText(R.id.coupon_price, SpannableUtil.changePartText(mContext, 2, 30, myCouponBean.value + mContext.getString(R.string.rmb_yuan), myCouponBean.value))
        }
        var zu = ""
        // Codes 11, 2, 12, 4 and 14 each get their own label. Any other code falls back to 租车.
        if (myCouponBean.service_type == 11) {
            zu = "顺风车"
        } else if (myCouponBean.service_type == 2) {
            zu = "快车"
        } else if (myCouponBean.service_type == 12) {
            zu = "出租车"
        } else if (myCouponBean.service_type == 4) {
            zu = "代驾"
        } else if (myCouponBean.service_type == 14) {
            zu = "共享汽车"
        } else {
            zu = "租车"
        }
        // Example: use_limit 50 and use_date 7 give "…满50元可用，自领取后7天内使用".
        holder.setText(R.id.coupon_remark, zu + "优惠券，满" + myCouponBean.use_limit + "元可用，自领取后" + myCouponBean.use_date + "天内使用")
        holder.convertView.setOnClickListener {
            Log.e("position", "" + mDatas.indexOf(myCouponBean))
            var intent = Intent()
            // indexOf returns the first equal bean, and that bean's id goes back to the caller as
            // the "coupon_id" extra.
            intent.putExtra("coupon_id", mDatas[mDatas.indexOf(myCouponBean)].id)
            // The adapter must be built with an Activity context. Any other context makes this
            // cast throw on click.
            val activity = mContext as Activity
            activity.setResult(Activity.RESULT_OK, intent)
            activity.finish()
        }
    }

    @Synchronized
    fun setMyCouponData(couponList: List<CouponBean.DataBean.MyCouponBean>) {
        // Appends after the existing coupons, so repeated calls add pages in order.
        mDatas.addAll(mDatas.size, couponList)
        notifyDataSetChanged()
    }


}
