package cn.seldenor.share.ui.adapter;

import android.content.Context;

import cn.seldenor.share.R;
import cn.seldenor.share.model.entity.BillListBean;

import java.util.List;

import vellanix.ezcx.net.apublic.base.recycler.BaseRecyclerAdapter;
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder;

public class TransactionRecordAdapter extends BaseRecyclerAdapter<BillListBean.DataBeanX.ResultBean.DataBean> {

    public TransactionRecordAdapter(Context context, List<BillListBean.DataBeanX.ResultBean.DataBean> list, int layoutId) {
        super(context, list, layoutId);
    }

    @Override
    public void convert(RecyclerViewHolder holder, final BillListBean.DataBeanX.ResultBean.DataBean model) {
        holder.setText(R.id.withdraw_title, model.getNote());
        holder.setText(R.id.withdraw_time, model.getUpdated_at());
        // A statusX of 30 gets "+" and every other status gets "-". For example, price_log "5.00"
        // with status 30 shows "+5.00".
        holder.setText(R.id.withdraw_price, (model.getStatusX() == 30 ? "+" : "-") + model.getPrice_log());

    }
}
