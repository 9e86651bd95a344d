package cn.seldenor.share.ui.adapter;

import android.content.Context;

import cn.seldenor.share.R;
import cn.seldenor.share.model.entity.CouponListBean;

import java.util.List;

import vellanix.ezcx.net.apublic.base.recycler.BaseRecyclerAdapter;
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder;
import vellanix.ezcx.net.apublic.utils.SpannableUtil;
import vellanix.ezcx.net.apublic.utils.TimeUtil;

public class MyCouponAdapter extends BaseRecyclerAdapter<CouponListBean.DataBean.MyCouponBean> {

    public MyCouponAdapter(Context context, List<CouponListBean.DataBean.MyCouponBean> list, int layoutId) {
        super(context, list, layoutId);
    }

    @Override
    public void convert(RecyclerViewHolder holder, final CouponListBean.DataBean.MyCouponBean model) {

        // For example, a value of "10" shows as "¥ 10".
        holder.setText(R.id.item_coupon_price, "¥ " + model.getValue());

        // Builds the text "enough + limit + can use" and passes the limit string as the part to
        // restyle with colorAccent.
        holder.setText(R.id.item_coupon_limite, SpannableUtil.changePartText(mContext, 1, R.color.colorAccent, mContext
                .getString(R.string.enough) + model.getUse_limit() + mContext.getString(R.string.can_use), new
                String[]{model.getUse_limit()}));

        holder.setText(R.id.item_coupon_title, model.getName());

        // The end date is formatted by formatDate3 and prefixed with the end_at string.
        holder.setText(R.id.item_coupon_time, mContext.getString(R.string.end_at) + TimeUtil.formatDate3(model
                .getEnd_at()));


    }


}
