/*
 * Adapts AMap PoiItem results to one row layout; the RecyclerSingleAdapter base calls convert for
 * each position, so the layout passed in must contain both text views used there.
 */
package vellanix.ezcx.net.apublic.adapter;

import android.content.Context;

import vellanix.ezcx.net.apublic.R;

import com.amap.api.services.core.PoiItem;

import java.util.List;

import vellanix.ezcx.net.apublic.base.recycler.RecyclerSingleAdapter;
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder;

/**
 * Search results: each row shows the POI title with its snippet below it.
 */
public class SearchAddressAdapter extends RecyclerSingleAdapter<PoiItem> {
    public SearchAddressAdapter(Context mContext, int layoutId, List<PoiItem> mDatas) {
        super(mContext, layoutId, mDatas);
    }

    /**
     * Both texts are set on every bind, so a reused row never keeps the previous item's title or
     * snippet.
     */
    @Override
    protected void convert(RecyclerViewHolder holder, PoiItem data, int position) {
        holder.setText(R.id.tv_address_start, data.getTitle());
        holder.setText(R.id.tv_detail, data.getSnippet());
    }

}
