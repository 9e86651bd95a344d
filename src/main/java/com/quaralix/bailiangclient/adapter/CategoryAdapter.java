/*
 * Shows evaluation categories as rows, each with its title and a check marker that appears only
 * when the bean's isOnclick flag is true.
 */
package com.quaralix.bailiangclient.adapter;

import android.content.Context;
import android.widget.TextView;

import cn.seldenor.yueyun.ridesharing.bean.EvaluateBean;

import com.quaralix.bailiangclient.R;

import java.util.List;

import vellanix.ezcx.net.apublic.base.BaseRecyclerAdapter;
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder;

public class CategoryAdapter extends BaseRecyclerAdapter<EvaluateBean> {
    public CategoryAdapter(Context context, List<EvaluateBean> list, int layoutId) {
        super(context, list, layoutId);
    }

    @Override
    public void convert(RecyclerViewHolder holder, EvaluateBean evaluateBean) {
        TextView textView = (TextView) holder.getView(R.id.tv_category_title);
        textView.setText(evaluateBean.getTitle());
        // Visibility follows the bean's flag on every bind, so changing the flag and refreshing
        // the adapter is enough to move the check mark.
        holder.setVisibility(R.id.tv_category_checked, evaluateBean.isOnclick());
    }
}
