/*
 * Shows evaluation tags as text chips and marks a chip selected when its text is in a set handed
 * in by the caller.
 */
package cn.seldenor.yueyun.ridesharing.adapter;

import android.content.Context;
import android.widget.TextView;

import cn.seldenor.yueyun.ridesharing.R;

import java.util.HashSet;
import java.util.List;

import vellanix.ezcx.net.apublic.base.recycler.RecyclerSingleAdapter;
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder;

public class EvaluateDriverTagAdapter extends RecyclerSingleAdapter<String> {

    private HashSet<String> mSelectedSet;

    public EvaluateDriverTagAdapter(Context context, int layoutId, List<String> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(RecyclerViewHolder holder, String info, int position) {
        TextView tvTag = (TextView) holder.getView(R.id.tv_tag);
        // With no set yet, the chip keeps whatever selected state the recycled view held.
        if (mSelectedSet != null) tvTag.setSelected(mSelectedSet.contains(info));
        tvTag.setText(info);
    }

    /**
     * Keeps the caller's own set, so later edits to it show only when rows are bound again.
     */
    public void setSelectedSet(HashSet<String> selectedSet) {
        mSelectedSet = selectedSet;
    }
}
