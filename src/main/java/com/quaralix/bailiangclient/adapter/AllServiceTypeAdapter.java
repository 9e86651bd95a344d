/*
 * Binds a list of service names to items that show each name beside an icon chosen by matching the
 * name against localized string resources. The base adapter calls convert once per item with the
 * holder for that row. The holder provides the text and image views, and Glide loads the chosen
 * drawable into the image view.
 */
package com.quaralix.bailiangclient.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.quaralix.bailiangclient.R;

import java.util.List;

import vellanix.ezcx.net.apublic.base.recycler.RecyclerSingleAdapter;
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder;

public class AllServiceTypeAdapter extends RecyclerSingleAdapter<String> {

    /**
     * The convert method picks icons by index, so this order matters: index 0 serves four
     * different names, and index 5 and 6 serve the shared bus and car rental.
     */
    private final int[] resIds = new int[] {
            R.mipmap.seldenor_service_express,
            R.mipmap.seldenor_service_free_ride,
            R.mipmap.seldenor_service_special_car,
            R.mipmap.seldenor_service_taxi,
            R.mipmap.seldenor_service_driving,
            R.mipmap.seldenor_service_share_car,
            R.mipmap.seldenor_service_car_renting };

    public AllServiceTypeAdapter(Context context, int layoutId, List<String> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(RecyclerViewHolder holder, String s, int position) {
        // Stays 0 when the name matches no resource string, and 0 is then passed to Glide as the
        // resource to load.
        int resId = 0;
        // These are separate ifs, not else-ifs, so when two resource strings have the same text
        // the later match wins; a name equal to the taxi string ends with resIds[3].
        if (s.equals(mContext.getString(R.string.expressbus))) {
            resId = resIds[0];
        }
        if (s.equals(mContext.getString(R.string.ridesharing))) {
            resId = resIds[1];
        }
        if (s.equals(mContext.getString(R.string.specializecar))) {
            resId = resIds[2];
        }
        if (s.equals(mContext.getString(R.string.driving))) {
            resId = resIds[4];
        }
        if (s.equals(mContext.getString(R.string.carrental))) {
            resId = resIds[6];
        }
        if (s.equals(mContext.getString(R.string.expressage))) {
            resId = resIds[0];
        }
        if (s.equals(mContext.getString(R.string.taxi))) {
            resId = resIds[3];
        }
        if (s.equals(mContext.getString(R.string.yueche))) {
            resId = resIds[0];
        }
        if (s.equals(mContext.getString(R.string.share_bus))) {
            resId = resIds[5];
        }
        if (s.equals(mContext.getString(R.string.share_carrental))) {
            resId = resIds[0];
        }

        holder.setText(R.id.tvServiceName, s);
        Glide.with(mContext).load(resId).into((ImageView) holder.getView(R.id.ivServiceImage));
    }
}
