/*
 * Binds each tag string into a cell with the picked-tag background. It sets no click listener, so
 * the list only shows a finished rating's tags.
 */
package cn.seldenor.yueyun.ridesharing.adapter;

import android.content.Context;

import cn.seldenor.yueyun.ridesharing.R;

import java.util.List;

import vellanix.ezcx.net.apublic.base.BaseRecyclerAdapter;
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder;

/**
 * The tags of a finished rating, shown as picked tags (read only).
 */
public class EvaluateGridView2Adapter extends BaseRecyclerAdapter<String> {

    public EvaluateGridView2Adapter(Context context, List<String> data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    public void convert(RecyclerViewHolder holder, String tag) {
        holder.setText(R.id.tv_eveluating, tag);
        // Set on every bind so that a recycled cell always looks picked.
        holder.getView(R.id.tv_eveluating).setBackgroundResource(R.drawable.bg_rectangle_k3);
    }
}
