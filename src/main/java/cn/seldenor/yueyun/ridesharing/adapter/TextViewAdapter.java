/*
 * Lists plain strings with one selectable row: the selected position is drawn blue and its row
 * view disabled, while the others are grey and enabled. Selection is kept as positions compared
 * with each holder's layout position, so callers must notify the adapter after changing it.
 */
package cn.seldenor.yueyun.ridesharing.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import cn.seldenor.yueyun.ridesharing.R;

import java.util.ArrayList;
import java.util.List;

import vellanix.ezcx.net.apublic.base.BaseRecyclerAdapter;
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder;

public class TextViewAdapter extends BaseRecyclerAdapter<String> {
    private List<Integer> seleteds = new ArrayList<Integer>();
    /**
     * Keeps its own reference to the list passed to the constructor.
     */
    List<String> datas;

    public TextViewAdapter(Context context, List<String> datas, int layoutId) {
        super(context, datas, layoutId);
        this.datas=datas;
        notifyDataSetChanged();
    }
    public void addSelected(int position){
        seleteds.clear();
        seleteds.add(position);
    }
    /**
     * The Integer argument makes List.remove(Object) remove by value rather than by index.
     */
    public void removeSelected(Integer position) {
        if (seleteds.contains(position)) {
            seleteds.remove(position);
        }
    }

    public boolean isItemSelected(int position) {
        return seleteds.contains(position);
    }

    @Override
    public void convert(RecyclerViewHolder holder, String s) {
        TextView tv = (TextView) holder.getView(R.id.tv_textview);
        View view = holder.getConvertView();
        tv.setText(s);

        if (seleteds.contains(holder.getLayoutPosition())) {
            tv.setTextColor(Color.parseColor("#1f75fe"));
            // The selected row gets enabled false and clickable true, the others the reverse; each
            // bind sets both, so recycled rows are reset.
            view.setEnabled(false);
            view.setClickable(true);
        } else {
            tv.setTextColor(Color.parseColor("#656a73"));
            view.setEnabled(true);
            view.setClickable(false);
        }
    }
}
