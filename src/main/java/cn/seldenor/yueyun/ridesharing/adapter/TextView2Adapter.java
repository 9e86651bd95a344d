/*
 * Lists district names, painting the chosen row blue (#1f75fe) and the rest grey (#656a73). The
 * choice is kept as adapter positions that convert compares with each holder's layout position.
 * Changing the choice does not refresh the list, so callers must notify the adapter after
 * addSelected or removeSelected.
 */
package cn.seldenor.yueyun.ridesharing.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.bean.AreaBean;

import java.util.ArrayList;
import java.util.List;

import vellanix.ezcx.net.apublic.base.BaseRecyclerAdapter;
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder;

public class TextView2Adapter extends BaseRecyclerAdapter<AreaBean.DataBean.DistrictBean> {
    /**
     * Holds at most one position after addSelected, because that call clears the list before
     * adding.
     */
    private List<Integer> seleteds = new ArrayList<Integer>();

    public TextView2Adapter(Context context, List<AreaBean.DataBean.DistrictBean> datas, int layoutId) {
        super(context, datas, layoutId);
        notifyDataSetChanged();
    }
    public void addSelected(int position){
        seleteds.clear();
        seleteds.add(position);
    }
    /**
     * Taking an Integer makes List.remove(Object) drop the matching value; an int argument would
     * remove by index instead, so position 3 in a one-element list would throw.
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
    public void convert(RecyclerViewHolder holder, AreaBean.DataBean.DistrictBean listBean) {
        TextView tv = (TextView) holder.getView(R.id.tv_textview);
        TextView tv_number = (TextView) holder.getView(R.id.tv_number);
        tv.setText(listBean.getName());

        if (seleteds.contains(holder.getLayoutPosition())) {
            tv.setTextColor(Color.parseColor("#1f75fe"));
            tv_number.setTextColor(Color.parseColor("#1f75fe"));
        } else {
            tv.setTextColor(Color.parseColor("#656a73"));
            tv_number.setTextColor(Color.parseColor("#656a73"));
        }
    }
}
