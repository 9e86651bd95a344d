package com.quaralix.bailiangclient.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaralix.bailiangclient.R;

import java.util.List;

import vellanix.ezcx.net.apublic.base.recycler.RecyclerSingleAdapter;
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder;
import vellanix.ezcx.net.apublic.model.entity.AdvertBean;

/**
 * Coupon list from an advert, each with a claim button.
 */
public class RedenvelopeAdapter extends RecyclerSingleAdapter<AdvertBean.DataBean.CouponDataBean>{

    public OnCouponOnclickListener mOnCouponOnclickListener;
    private TextView mtvObtain;
    private ImageView iv_obtain;//领取按钮

    public RedenvelopeAdapter(Context context, int layoutId, List<AdvertBean.DataBean.CouponDataBean> dataList) {
        super(context, layoutId, dataList);
    }

    @Override
    protected void convert(final RecyclerViewHolder holder, final AdvertBean.DataBean.CouponDataBean item, int position) {
        holder.setText(R.id.tv_couponname, item.name);
        holder.setText(R.id.tv_price, item.value);
        holder.setText(R.id.tv_limit, item.limit);
        // tv_rmb shows only for type 2 and tv_discount only for type 5. Any other type shows
        // neither.
        holder.setVisibility(R.id.tv_rmb, item.type == 2);
        holder.setVisibility(R.id.tv_discount, item.type == 5);
        // These fields are overwritten on every bind and on every click, so setCouponItemState
        // touches the row clicked last.
        mtvObtain = (TextView) holder.getView(R.id.tv_obtain);
        mtvObtain.setText((item.state == true) ? mContext.getString(R.string.has_get) : mContext.getString(R.string.to_get));
        // A claimed coupon gets three ems of width for its text and an unclaimed one gets two.
        mtvObtain.setEms((item.state == true) ? 3 : 2);
        iv_obtain = (ImageView) holder.getView(R.id.iv_obtain);
        // The button for an already claimed coupon is disabled, so it cannot be claimed twice.
        iv_obtain.setEnabled(item.state == true ? false : true);
        iv_obtain.setBackgroundResource(item.state == true ? R.mipmap.red_pocket_coupon_btn_on_bg : R.mipmap.red_pocket_coupon_btn_bg);

        iv_obtain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the position at click time, not the position captured at bind time.
                // The clicked row's views are kept for setCouponItemState.
                mtvObtain = (TextView) holder.getView(R.id.tv_obtain);
                iv_obtain = (ImageView) v;
                if (mOnCouponOnclickListener != null)
                    mOnCouponOnclickListener.onclick(item.id, holder.getLayoutPosition());
            }
        });
    }

    /**
     * Touches only the views kept in mtvObtain and iv_obtain, those of the row clicked last.
     * item.state is left unchanged, so the next bind shows text from state again.
     */
    public void setCouponItemState() {
        mtvObtain.setText(R.string.get_success);
        iv_obtain.setEnabled(false);
    }

    public void setOnCouponOnclickListener(OnCouponOnclickListener onCouponOnclickListener) {

        this.mOnCouponOnclickListener = onCouponOnclickListener;

    }

    public interface OnCouponOnclickListener {
        void onclick(int id, int position);
    }
}
