/*
 * Binds each available coupon to a list row, showing its value, its use limit, its name and its
 * end date.
 */
package cn.seldenor.share.newenergy.ui.adapter;

import android.content.Context;

import cn.seldenor.share.newenergy.R;
import cn.seldenor.share.newenergy.data.bean.UsefulCouponListBean;

import java.util.List;

import vellanix.ezcx.net.apublic.base.recycler.RecyclerSingleAdapter;
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder;
import vellanix.ezcx.net.apublic.utils.SpannableUtil;
import vellanix.ezcx.net.apublic.utils.TimeUtil;

public class UsefulCouponAdapter extends RecyclerSingleAdapter<UsefulCouponListBean.DataBean.MyCouponBean> {

    public UsefulCouponAdapter(Context mContext, int layoutId, List<UsefulCouponListBean.DataBean.MyCouponBean> mDatas) {
        super(mContext, layoutId, mDatas);
    }

    @Override
    protected void convert(RecyclerViewHolder holder, UsefulCouponListBean.DataBean.MyCouponBean data, int position) {
        // The value is shown as it comes, after a yen sign and a space.
        holder.setText(R.id.item_coupon_price, "¥ " + data.getValue());
        // The sentence is the enough string, the use limit and the can_use string. The use limit
        // is passed again in an array, with colorAccent, to SpannableUtil.changePartText.
        holder.setText(R.id.item_coupon_limite, SpannableUtil.changePartText(mContext, 1, R.color.colorAccent, mContext.getString(R.string.enough) + data.getUse_limit() + mContext.getString(R.string.can_use), new String[]{data.getUse_limit()}));
        holder.setText(R.id.item_coupon_title, data.getName());
        // end_at is put through TimeUtil.formatDate3 and added after the end_at label.
        holder.setText(R.id.item_coupon_time, mContext.getString(R.string.end_at) + TimeUtil.formatDate3(data.getEnd_at()));
    }
}
