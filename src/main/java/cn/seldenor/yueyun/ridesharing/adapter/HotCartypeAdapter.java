/*
 * Feeds a grid from a list of car brands, reusing row views and filling each with the brand's name
 * and a logo loaded by Glide.
 */
package cn.seldenor.yueyun.ridesharing.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.seldenor.yueyun.ridesharing.R;

import com.bumptech.glide.Glide;

import java.util.List;

import vellanix.ezcx.net.apublic.model.entity.CartypeBean;

/**
 * The hot car brands grid: each brand's logo and name.
 */
public class HotCartypeAdapter extends BaseAdapter {
    private final Context context;
    private final List<CartypeBean.DataBean.VehiclesBean> brands;

    public HotCartypeAdapter(Context context, List<CartypeBean.DataBean.VehiclesBean> brands) {
        this.context = context;
        this.brands = brands;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid shows nothing instead of failing.
        return brands == null ? 0 : brands.size();
    }

    @Override
    public Object getItem(int position) {
        return brands.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            // Inflated only when no recycled view is offered; attachToRoot false keeps the
            // parent's layout params without attaching the view here.
            view = LayoutInflater.from(context).inflate(R.layout.item_allcartype, parent, false);
        }
        CartypeBean.DataBean.VehiclesBean brand = brands.get(position);
        ((TextView) view.findViewById(R.id.cars_name)).setText(brand.getName());
        Glide.with(context).load(brand.getImg()).into((ImageView) view.findViewById(R.id.cars_logo));
        return view;
    }
}
