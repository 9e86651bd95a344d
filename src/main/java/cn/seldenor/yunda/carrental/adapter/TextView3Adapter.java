package cn.seldenor.yunda.carrental.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import cn.seldenor.yunda.carrental.R;

import java.util.List;

import vellanix.ezcx.net.apublic.base.recycler.BaseRecyclerAdapter;
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder;
import vellanix.ezcx.net.apublic.model.entity.CartypeBean;

public class TextView3Adapter extends BaseRecyclerAdapter<CartypeBean.DataBean.VehiclesBean> {

    public TextView3Adapter(Context context, List<CartypeBean.DataBean.VehiclesBean> datas, int layoutId) {
        super(context,datas,layoutId);
    }

    @Override
    public void convert(RecyclerViewHolder holder, CartypeBean.DataBean.VehiclesBean item) {
        TextView textView = (TextView) holder.getView(R.id.tv_textview);
        textView.setText(item.getName());
        // Blue when selected, grey otherwise. Both are set on every bind so recycled rows stay
        // correct.
        if (item.isSelect()){
            textView.setTextColor(Color.parseColor("#1f75fe"));//蓝色
        }else{
            textView.setTextColor(Color.parseColor("#656a73"));//默认灰色
        }
    }
}
