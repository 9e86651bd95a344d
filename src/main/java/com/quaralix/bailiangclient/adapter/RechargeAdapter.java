/*
 * Shows recharge amounts as a single-choice list. The config string given at construction decides
 * what the second text line shows, and each item's isSelect flag decides the colours. Clicking a
 * row marks only that item as selected and reports its amount and index to the RechargeSelect
 * listener when one is set. All rows are then redrawn.
 */
package com.quaralix.bailiangclient.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaralix.bailiangclient.R;

import java.util.List;

import vellanix.ezcx.net.apublic.base.BaseRecyclerAdapter;
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder;
import vellanix.ezcx.net.apublic.model.entity.RechargeCountBean;

public class RechargeAdapter extends BaseRecyclerAdapter<RechargeCountBean.DataBean.DatasBean> {
    /**
     * convert compares this with "close", "discount" and "recharge_give"; any other value leaves
     * the second line as the layout has it.
     */
    private String config = "";

    public RechargeAdapter(Context context, List<RechargeCountBean.DataBean.DatasBean> mDatas, int layoutId, String config) {
        super(context, mDatas, layoutId);
        this.config = config;
    }

    @Override
    public void convert(final RecyclerViewHolder holder, RechargeCountBean.DataBean.DatasBean itemData) {
        TextView tvPrice = (TextView) holder.getView(R.id.tv_price);
        TextView tvDiscountPrice  = (TextView) holder.getView(R.id.tv_discount_price);
        RelativeLayout rlItem = (RelativeLayout) holder.getView(R.id.rl_item);

        tvPrice.setText(itemData.max_recharge);
        switch (config){
            // Hides the second line with INVISIBLE, which keeps its space, and centres the amount
            // by replacing its layout params.
            case "close":
                tvDiscountPrice.setVisibility(View.INVISIBLE);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                tvPrice.setLayoutParams(params);
                break;
            case "discount":
                // Shows the discount_price label followed by real_money.
                tvDiscountPrice.setText(mContext.getString(R.string.discount_price)+itemData.real_money);
                break;

            case "recharge_give":
                // Shows the give label followed by give_balance.
                tvDiscountPrice.setText(mContext.getString(R.string.give)+itemData.give_balance);
                break;
        }

        // Both branches set the background and both text colours, because a reused holder would
        // otherwise keep the previous row's look.
        if (itemData.isSelect){
            rlItem.setBackgroundResource(R.drawable.bg_rectangle_recharge_blue);
            tvPrice.setTextColor(mContext.getResources().getColor(R.color.white));
            tvDiscountPrice.setTextColor(mContext.getResources().getColor(R.color.white));
        }else {
            rlItem.setBackgroundResource(R.drawable.bg_rectangle_recharge_withe);
            tvPrice.setTextColor(mContext.getResources().getColor(R.color.dominant));
            tvDiscountPrice.setTextColor(mContext.getResources().getColor(R.color.gray_666));

        }

        rlItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reads the holder's position at click time. The loop marks exactly one item:
                // clicking index 2 of 4 sets item 2 true and items 0, 1 and 3 false.
                for (int i = 0 ; i < mDatas.size() ; i++){
                    if (i == holder.getPosition()){
                        mDatas.get(i).isSelect = true;
                        if (mRechargeSelect!=null)

                            mRechargeSelect.selectPrice(mDatas.get(i).max_recharge,i);
                    }else {
                        mDatas.get(i).isSelect = false;
                    }
                }
                // A full redraw removes the highlight from the row selected before.
                notifyDataSetChanged();

            }
        });

    }

    /**
     * Receives the clicked item's max_recharge string and its index.
     */
    public interface RechargeSelect{
        void selectPrice(String price, int positon);
    }

    private RechargeSelect mRechargeSelect;
    /**
     * Replaces any earlier listener; null stops the reports.
     */
    public void setRecharageListener(RechargeSelect rechargeSelect){

        this.mRechargeSelect = rechargeSelect;
    }
}
