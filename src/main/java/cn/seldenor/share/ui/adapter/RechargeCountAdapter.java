/*
 * Shows recharge amounts as single-choice items. The config string given at construction decides
 * the second line of each item: a discounted price, a gift balance, or hidden with the amount
 * centred. Tapping an item makes it the only selected entry in the shared data list and reports
 * its max_recharge and index to the optional RechargeSelect. It then redraws every row so the
 * colours follow the isSelect flags.
 */
package cn.seldenor.share.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.seldenor.share.R;
import vellanix.ezcx.net.apublic.model.entity.RechargeCountBean;

import java.util.List;

import vellanix.ezcx.net.apublic.base.recycler.RecyclerSingleAdapter;
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder;

public class RechargeCountAdapter extends RecyclerSingleAdapter<RechargeCountBean.DataBean.DatasBean> {

    /**
     * Optional, set through setRecharageListener and checked for null on each tap.
     */
    RechargeSelect mRechargeSelect;
    /**
     * Expected to be "discount", "close" or "recharge_give". Any other non-null value leaves the
     * discount view as the layout made it. It must not be null, because switching on a null String
     * throws.
     */
    private String config = "";

    public RechargeCountAdapter(Context context, int itemLayoutId, List<RechargeCountBean.DataBean.DatasBean> datas, String config) {
        super(context, itemLayoutId, datas);
        this.config = config;
    }

    @Override
    protected void convert(final RecyclerViewHolder holder, RechargeCountBean.DataBean.DatasBean bean, final int
            position) {

        final TextView tvPrice = (TextView) holder.getView(R.id.tv_price);
        final TextView tvDiscountPrice = (TextView) holder.getView(R.id.tv_discount_price);
        RelativeLayout rlItem = (RelativeLayout) holder.getView(R.id.rl_item);

        tvPrice.setText(bean.max_recharge);
        switch (config) {
            case "discount":
                tvDiscountPrice.setText("折后价" + bean.real_money);
                break;
            case "close":
                tvDiscountPrice.setVisibility(View.INVISIBLE);//看不见但依然占控件的大小，
                // New wrap-content params centred in the parent replace whatever rules the layout
                // gave the price view.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout
                        .LayoutParams.WRAP_CONTENT, RelativeLayout
                        .LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                tvPrice.setLayoutParams(layoutParams);
                break;
            case "recharge_give":
                tvDiscountPrice.setText("赠送" + bean.give_balance);
                break;
        }

        // Both branches set the background and both text colours because the row view is reused.
        // The selected entry gets the blue background and white text.
        if (bean.isSelect) {
            rlItem.setBackgroundResource(R.drawable.bg_rectangle_recharge_blue);
            tvPrice.setTextColor(mContext.getResources().getColor(R.color.white));
            tvDiscountPrice.setTextColor(mContext.getResources().getColor(R.color.white));
        } else {
            rlItem.setBackgroundResource(R.drawable.bg_rectangle_recharge_withe);
            tvPrice.setTextColor(mContext.getResources().getColor(R.color.dominant));
            tvDiscountPrice.setTextColor(mContext.getResources().getColor(R.color.gray_666));
        }

        rlItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears every entry except the one at the holder's current position, so at most
                // one isSelect stays true. For example, with three amounts and a tap on the
                // second, entries 0 and 2 become false and entry 1 true. The listener then gets
                // entry 1's max_recharge and the index 1.
                for (int i = 0; i < mDatas.size(); i++) {
                    if (i == holder.getPosition()) {
                        mDatas.get(i).isSelect = true;
                        if (mRechargeSelect != null) {
                            mRechargeSelect.selectPrice(mDatas.get(i).max_recharge, i);
                        }
                    } else {
                        mDatas.get(i).isSelect = false;
                    }
                }
                // A full refresh rebinds every row so that the previously selected one loses its
                // highlight.
                notifyDataSetChanged();
            }
        });
    }

    public void setRecharageListener(RechargeSelect rechargeSelect) {
        mRechargeSelect = rechargeSelect;
    }


    /**
     * selectPrice receives the tapped amount string and that entry's index in the list.
     */
    public interface RechargeSelect {
        void selectPrice(String rechargeCount, int rechargeType);
    }
}
