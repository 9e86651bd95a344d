package cn.seldenor.yunda.carrental.adapter;

import android.content.Context;

import cn.seldenor.yunda.carrental.R;

import java.util.List;

import vellanix.ezcx.net.apublic.base.recycler.BaseRecyclerAdapter;
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder;

public class EvalutionItemAdapter extends BaseRecyclerAdapter<String> {

    public EvalutionItemAdapter(Context context, List<String> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    /**
     * Each item is a plain string bound to R.id.tx in the layout passed to the constructor.
     */
    @Override
    public void convert(RecyclerViewHolder holder, String item) {
        holder.setText(R.id.tx,item);
    }
}
