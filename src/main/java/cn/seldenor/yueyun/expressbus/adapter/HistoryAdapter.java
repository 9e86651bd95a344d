/*
 * Shows history entries as "name(mobile)" rows and passes the name and mobile of a tapped row to a
 * single registered listener. The holder's views are looked up once when a row is created, and
 * each bind only sets the text and a click handler.
 */
package cn.seldenor.yueyun.expressbus.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.seldenor.yueyun.expressbus.R;

import java.util.List;

import vellanix.ezcx.net.apublic.model.entity.HisToryBean;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryHolder> {

    List<HisToryBean.DataBean.ChangeInfoBean> list;
    public HistoryAdapter(List<HisToryBean.DataBean.ChangeInfoBean> list) {
        this.list = list;
    }

    @Override
    public HistoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history, parent, false);
        HistoryHolder vh = new HistoryHolder(v);
        vh.tx_history = (TextView) v.findViewById(R.id.tx_name);
        vh.ll_item = (LinearLayout) v.findViewById(R.id.ll_item);
        return vh;
    }

    @Override
    public void onBindViewHolder(HistoryHolder holder, final int position) {
        // For name "A" and mobile "123" the row reads "A(123)".
        holder.tx_history.setText(list.get(position).name + "(" + list.get(position).mobile + ")");
        holder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps before a listener is set, or after it is set to null, are ignored.
                if (null != mOnItemClickListener) {
                    // Reads the entry at the position captured when the row was bound, not a fresh
                    // adapter position.
                    mOnItemClickListener.setOnItemData(list.get(position).name, list.get(position).mobile);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so nothing is drawn.
        return list != null ? list.size() : 0;
    }


    class HistoryHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_item;
        TextView tx_history;
        public HistoryHolder(View itemView) {
            super(itemView);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void setOnItemData(String name, String mobile);
    }
}
