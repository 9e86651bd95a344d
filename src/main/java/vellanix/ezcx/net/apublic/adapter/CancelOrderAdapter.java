package vellanix.ezcx.net.apublic.adapter;

import android.content.Context;
import android.view.View;

import vellanix.ezcx.net.apublic.R;
import vellanix.ezcx.net.apublic.base.recycler.RecyclerMultiAdapter;
import vellanix.ezcx.net.apublic.base.recycler.RecyclerSingleAdapter;
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder;
import vellanix.ezcx.net.apublic.model.entity.CancelReasonBean;

import java.util.List;

/**
 * List of cancel reasons of which one is chosen: tapping a row marks its bean selected and clears
 * the others, so the screen reads the choice from the beans. A row shows the reason in tv_reason
 * and the mark iv_select only on the chosen one.
 */
public class CancelOrderAdapter extends RecyclerSingleAdapter<CancelReasonBean> {

    public CancelOrderAdapter(Context context, List<CancelReasonBean> datas, int layoutId) {
        super(context, layoutId, datas);
        setOnItemClickListener(new RecyclerMultiAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerViewHolder holder, int position) {
                if (position < 0 || mDatas == null) {
                    return;
                }
                for (int i = 0; i < mDatas.size(); i++) {
                    mDatas.get(i).isSelect = i == position;
                }
                notifyDataSetChanged();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerViewHolder holder, int position) {
                return false;
            }
        });
    }

    @Override
    protected void convert(RecyclerViewHolder holder, CancelReasonBean data, int position) {
        holder.setText(R.id.tv_reason, data.reason);
        holder.getView(R.id.iv_select).setVisibility(data.isSelect ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Shows another list of reasons, keeping the selection stored in its beans.
     */
    public void setReasonData(List<CancelReasonBean> datas) {
        mDatas = datas;
        notifyDataSetChanged();
    }
}
