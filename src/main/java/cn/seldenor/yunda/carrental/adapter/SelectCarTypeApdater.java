package cn.seldenor.yunda.carrental.adapter;

import android.content.Context;
import android.widget.TextView;

import cn.seldenor.yunda.carrental.R;
import cn.seldenor.yunda.carrental.model.bean.CarTypeBean;

import java.util.List;

import vellanix.ezcx.net.apublic.base.recycler.BaseRecyclerAdapter;
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder;

/**
 * description：用车出行-选择车型类型
 */
public class SelectCarTypeApdater extends BaseRecyclerAdapter<CarTypeBean> {
    public SelectCarTypeApdater(Context context, List<CarTypeBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(RecyclerViewHolder holder, CarTypeBean item) {
        // Shows item.type, with the colour taken from isSelect.
        holder.setText(R.id.tv_typename,item.type);
        TextView textView = (TextView) holder.getView(R.id.tv_typename);
        // Both branches set the colour, so a recycled holder never keeps the previous row's
        // selected colour.
        if (item.isSelect){
            textView.setTextColor(mContext.getResources().getColor(R.color.app_color));
        }else {
            textView.setTextColor(mContext.getResources().getColor(R.color.dominant));
        }
    }
}
