/*
 * Binds tag strings into a list where each row's selected state mirrors membership in a
 * caller-supplied set; the set is checked on every bind, so changes to it show once the rows are
 * rebound.
 */
package cn.seldenor.yueyun.expressbus.adapter;

import android.content.Context;
import android.widget.TextView;

import cn.seldenor.yueyun.expressbus.R;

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
    protected void convert(RecyclerViewHolder holder, String tag, int position) {
        TextView textView = (TextView) holder.getView(R.id.tv_tag);
        // With no set given, the selected state is left as it was, so a reused view keeps its old
        // highlight.
        if (mSelectedSet != null) {
            textView.setSelected(mSelectedSet.contains(tag));
        }
        textView.setText(tag);
    }
    public void setSelectedSet(HashSet<String> set){
        mSelectedSet = set;
    }
}
