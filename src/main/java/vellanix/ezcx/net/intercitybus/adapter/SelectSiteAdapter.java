/*
 * Recycler adapter that shows each site name string in the tvSiteName text of the row layout
 * passed to the constructor.
 */
package vellanix.ezcx.net.intercitybus.adapter;

import android.content.Context;

import java.util.List;

import vellanix.ezcx.net.apublic.base.BaseRecyclerAdapter;
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder;
import vellanix.ezcx.net.intercitybus.R;

public class SelectSiteAdapter extends BaseRecyclerAdapter<String> {

    public SelectSiteAdapter(Context context, List<String> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(RecyclerViewHolder holder, String s) {
        holder.setText(R.id.tvSiteName, s);
    }
}
