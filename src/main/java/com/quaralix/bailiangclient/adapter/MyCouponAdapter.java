/*
 * Binds each coupon into a row through the base adapter's convert hook. A row shows the name, the
 * validity range as dates without time, the value with a unit chosen by coupon type, and a remark
 * built from the service type, the minimum spend and the number of usable days.
 */
package com.quaralix.bailiangclient.adapter;

import android.content.Context;

import com.quaralix.bailiangclient.R;

import java.util.List;

import vellanix.ezcx.net.apublic.base.BaseRecyclerAdapter;
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder;
import vellanix.ezcx.net.apublic.model.entity.CouponBean;
import vellanix.ezcx.net.apublic.utils.DateTimeUtil;
import vellanix.ezcx.net.apublic.utils.SpannableUtil;

public class MyCouponAdapter extends
        BaseRecyclerAdapter<CouponBean.DataBean.MyCouponBean> {
    private Context mContext;

    public MyCouponAdapter(Context context, List<CouponBean.DataBean.MyCouponBean> mDatas,
                           int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
        mContext = context;
    }

    @Override
    public void convert(RecyclerViewHolder holder, CouponBean.DataBean.MyCouponBean itemData) {
        holder.setText(R.id.coupon_name,itemData.getName());
        // Reads use_time, start date, the to string and end date, each label taken from resources.
        holder.setText(R.id.coupon_time,mContext.getString(R.string.use_time)+ DateTimeUtil.formatDateWithoutTime(itemData.getStart_at()) + mContext.getString(R.string.to) + DateTimeUtil.formatDateWithoutTime(itemData.getEnd_at()));
        // Type 5 gets the rmb_zhe unit and every other type gets rmb_yuan; both pass the value
        // string to changePartText as the part to restyle, with arguments 2 and 30.
        if (itemData.getType() == 5){
            holder.setText(R.id.coupon_price, SpannableUtil.changePartText(mContext,2,30,  itemData.getValue() +  mContext.getString(R.string.rmb_zhe),new String[]{itemData.getValue()}));
        } else {
            holder.setText(R.id.coupon_price, SpannableUtil.changePartText(mContext,2,30,  itemData.getValue() +  mContext.getString(R.string.rmb_yuan),new String[]{itemData.getValue()}));
        }
        // Service types 11, 2, 12, 4, 14 and 5 map to their own names, and any other code falls
        // back to specializecar. The name is followed by coupon_full, the use limit, yuan_can_use,
        // the use date and how_day_can_use.
        holder.setText(R.id.coupon_remark,(itemData.getService_type()==11?mContext.getString(R.string.ridesharing):(itemData.getService_type()==2?mContext.getString(R.string.expressbus):(itemData.getService_type()==12?mContext.getString(R.string.taxi):(itemData.getService_type()==4?mContext.getString(R.string.driving):(itemData.getService_type()==14?mContext.getString(R.string.share_bus):(itemData.getService_type()==5?mContext.getString(R.string.carrental): mContext.getString(R.string.specializecar)))))))+mContext.getString(R.string.coupon_full)+ itemData.getUse_limit()+mContext.getString(R.string.yuan_can_use)+ itemData.getUse_date()+ mContext.getString(R.string.how_day_can_use));

    }
}
