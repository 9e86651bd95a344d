/*
 * Shows evaluation options as text boxes, each drawn with one of two rectangle backgrounds
 * depending on whether the option is marked as tapped.
 */
package cn.seldenor.yueyun.ridesharing.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.TextView;

import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.bean.EvaluateBean;

import java.util.List;

import vellanix.ezcx.net.apublic.base.BaseRecyclerAdapter;
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder;

public class EvaluateGridViewAdapter extends BaseRecyclerAdapter<EvaluateBean> {

    boolean isflag = false;
    List<String> list;
    private LinearLayoutManager mLayoutManager;
    List<EvaluateBean> datt;

    Context context;
    public EvaluateGridViewAdapter(Context context, List<EvaluateBean> data, int mLayoutId) {
        super(context, data, mLayoutId);
        this.context = context;
        datt = data;
    }

    /**
     * Stores the list without refreshing the view.
     */
    public void setDatas(List<String> lists) {
        this.list = lists;
    }



    @Override
    public void convert(final RecyclerViewHolder holder, EvaluateBean origin) {
        final TextView tv = holder.getView(R.id.tv_eveluating);
    tv. setText(origin.getTitle());
    // Both backgrounds are set explicitly so a recycled box never keeps the tapped look of a
    // previous option.
    if (origin.isOnclick()){
        tv.setBackgroundResource(R.drawable.bg_rectangle_k3);
    }else {
            tv.setBackgroundResource(R.drawable.bg_rectangle_k);
        }
}
}
