/*
 * Recycler adapter over plain strings whose rows bind nothing yet, with setOrderData either
 * replacing the list or adding to its end.
 */
package vellanix.ezcx.net.intercitybus.adapter;

import android.content.Context;

import java.util.List;

import vellanix.ezcx.net.apublic.base.BaseRecyclerAdapter;
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder;

public class OrderListApdater extends BaseRecyclerAdapter<String> {

    public OrderListApdater(Context context, List<String> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(RecyclerViewHolder holder, String s) {

    }

    /**
     * Clears first when isFresh, then appends at the end. With 3 items and 2 new ones, a refresh
     * leaves 2 and an append leaves 5.
     */
    public void setOrderData(List<String> orderlistdatas, boolean isFresh) {
        synchronized (OrderListApdater.class) {
            if (isFresh)
                mDatas.clear();
            mDatas.addAll(mDatas.size(), orderlistdatas);
            notifyDataSetChanged();
        }
    }
    /**
     * Appends without clearing.
     */
    public void setOrderData(List<String> orderlistdatas) {
        setOrderData(orderlistdatas, false);
    }
}
