/*
 * Binds vehicle type names to a text view, coloring a row blue when the bean's own select flag is
 * set and grey otherwise. The selection therefore lives in the data, not in the adapter.
 */
package cn.seldenor.yueyun.ridesharing.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import cn.seldenor.yueyun.ridesharing.R;

import java.util.List;

import vellanix.ezcx.net.apublic.base.BaseRecyclerAdapter;
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder;
import vellanix.ezcx.net.apublic.model.entity.CartypeBean;

public class TextView3Adapter extends BaseRecyclerAdapter<CartypeBean.DataBean.VehiclesBean> {



    public TextView3Adapter(Context context, List<CartypeBean.DataBean.VehiclesBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(RecyclerViewHolder holder, CartypeBean.DataBean.VehiclesBean listBean) {
        TextView tv = (TextView) holder.getView(R.id.tv_textview);
        tv.setText(listBean.getName());
        // Every bind writes one of the two colors, so a recycled row never keeps the previous
        // item's color.
        if (listBean.isSelect()) {
            tv.setTextColor(Color.parseColor("#1f75fe"));
        } else {
            tv.setTextColor(Color.parseColor("#656a73"));
        }
    }
}
