/*
 * Shows the people the passenger called a driver for before, one row each. convert writes each
 * item's name into tx_name and its phone number into tx_mobile. The list and layout go to
 * BaseRecyclerAdapter, and the rows come from the reply's change_info.
 */
package cn.seldenor.yunda.driving.adapter;

import android.content.Context;

import cn.seldenor.yunda.driving.R;
import cn.seldenor.yunda.driving.mode.bean.HistoryBean;

import java.util.List;

import vellanix.ezcx.net.apublic.base.BaseRecyclerAdapter;
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder;

/**
 * People the passenger called a driver for before: one row each, name and phone.
 */
public class HistoryAdapter extends BaseRecyclerAdapter<HistoryBean.DataBean.ChangeInfoBean> {

    public HistoryAdapter(Context context, List<HistoryBean.DataBean.ChangeInfoBean> datas, int layoutId) {
        // The base adapter takes the list before the layout id, the reverse of this constructor's
        // parameter order.
        super(context, datas, layoutId);
    }

    @Override
    public void convert(RecyclerViewHolder holder, HistoryBean.DataBean.ChangeInfoBean item) {
        holder.setText(R.id.tx_name, item.name);
        holder.setText(R.id.tx_mobile, item.mobile);
    }
}
