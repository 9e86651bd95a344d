/*
 * Draws one passenger for each non-zero order in a driver route's list: a circular avatar, a
 * gender icon and a nickname, with one passenger highlighted. Tapping an avatar moves the
 * highlight to that row and asks DriverRouteDatailedAty to refresh with the order, so the holder's
 * context must be that activity. The highlight is a list of layout positions that starts at 0, so
 * the first row is highlighted before any tap.
 */
package cn.seldenor.yueyun.ridesharing.adapter.itemdelegate;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.bean.DriverRouteDetailedBean;
import cn.seldenor.yueyun.ridesharing.ui.activity.DriverRouteDatailedAty;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import vellanix.ezcx.net.apublic.base.recycler.ItemViewDelegate;
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder;
import vellanix.ezcx.net.apublic.common.transformer.GlideCircleTransformer;

/**
 * @描述 乘客信息
 */
public class PassengerListPassenger implements ItemViewDelegate<DriverRouteDetailedBean.DataBean.OrdersBean> {
    private int size;
    /**
     * Holds exactly one position unless removeSelected empties it.
     */
    private List<Integer> seleteds;

    public PassengerListPassenger(int size) {
        this.size = size;
        seleteds = new ArrayList<Integer>();
        seleteds.add(0);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_passenger_list;
    }

    @Override
    public boolean isForViewType(DriverRouteDetailedBean.DataBean.OrdersBean ordersBean, int postion) {
        return ordersBean.getOrder_id() != 0;
    }

    public void addSelected(int position) {
        seleteds.clear();
        seleteds.add(position);
    }
    public void removeSelected(Integer position) {
        if (seleteds.contains(position)) {
            seleteds.remove(position);
        }
    }

    public boolean isItemSelected(int position) {
        return seleteds.contains(position);
    }

    /**
     * Returns the first stored position. The list must not be empty, or get(0) throws
     * IndexOutOfBoundsException; it starts with 0 and addSelected always leaves one entry.
     */
    public int getSelectPostion(){
        return seleteds.get(0);
    }

    @Override
    public void convert(final RecyclerViewHolder holder, final DriverRouteDetailedBean.DataBean.OrdersBean ordersBean, int postion) {
        final CircleImageView passenger_avator = (CircleImageView) holder.getView(R.id.passenger_avator);
        // skipMemoryCache(true) makes Glide load the avatar again on each bind instead of reusing
        // its memory cache.
        Glide.with(holder.getContext()).load(ordersBean.getAvatar()).transform(new GlideCircleTransformer(holder.getContext())).skipMemoryCache(true).into(passenger_avator);
        holder.setImageResource(R.id.passenger_sex, ordersBean.getGender() == 1 ? R.mipmap.male_sex : R.mipmap.girl_sex);
        holder.setText(R.id.passenger_name, ordersBean.getNickname());
        passenger_avator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read from the holder at tap time; the activity is refreshed even
                // when the tapped row is already highlighted.
                if (!isItemSelected(holder.getLayoutPosition())) {
                    addSelected(holder.getLayoutPosition());
                }
                ((DriverRouteDatailedAty) holder.getContext()).refresh(ordersBean,1);
            }
        });

        // Colors are #AARRGGBB: the chosen row gets an opaque #FFEB3B name and border, and the
        // others a black name with alpha a8 and a white border.
        if (seleteds.contains(holder.getLayoutPosition())) {
            ((TextView) holder.getView(R.id.passenger_name)).setTextColor(Color.parseColor("#ffFFEB3B"));
            passenger_avator.setBorderColor(Color.parseColor("#ffFFEB3B"));
        } else {
            ((TextView) holder.getView(R.id.passenger_name)).setTextColor(Color.parseColor("#a8000000"));
            passenger_avator.setBorderColor(Color.parseColor("#FFFFFFFF"));
        }

    }
}
