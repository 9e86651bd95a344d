/*
 * Binds each candidate driver on the passenger's waiting screen to a row: circular avatar, gender,
 * credit, car colour and model, start time, seats and route similarity, and both route ends with
 * their distances in km. Phone and chat icons are hidden on every row. Tapping invite hands the
 * row position back to WaitAcceptOrderActivity, and tapping the avatar opens the driver's
 * homepage; the invite cast means mContext must be that activity.
 */
package cn.seldenor.yueyun.ridesharing.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.bean.PassingDriverlistBean;
import cn.seldenor.yueyun.ridesharing.ui.activity.MyHomepageAty;
import cn.seldenor.yueyun.ridesharing.ui.activity.WaitAcceptOrderActivity;

import com.bumptech.glide.Glide;

import java.util.List;

import vellanix.ezcx.net.apublic.base.recycler.RecyclerSingleAdapter;
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder;
import vellanix.ezcx.net.apublic.common.transformer.GlideCircleTransformer;
import vellanix.ezcx.net.apublic.utils.BigDecimalUtil;
import vellanix.ezcx.net.apublic.utils.TimeUtil;

public class PassingDriverListAdapter extends RecyclerSingleAdapter<PassingDriverlistBean> {
    public PassingDriverListAdapter(Context context, int layoutResId, List<PassingDriverlistBean> data) {
        super(context, layoutResId, data);
    }

    @Override
    protected void convert(RecyclerViewHolder holder, final PassingDriverlistBean stroke, final int position) {
        // Same circular, memory-cache-skipping avatar load as the order adapter.
        Glide.with(mContext)
                .load(stroke.getAvatar())
                .transform(new GlideCircleTransformer(mContext))
                .skipMemoryCache(true)
                .into((ImageView) holder.getView(R.id.iv_avatar));

        holder.setImageResource(R.id.iv_gender, stroke.getGender() == 1
                ? R.mipmap.male_sex
                : R.mipmap.girl_sex);
        holder.setText(R.id.tv_name, stroke.getNickname());
        holder.setText(R.id.tv_credit, mContext.getString(R.string.credit_value) + stroke.getCredit() + mContext.getString(R.string.score));
        holder.setText(R.id.tv_car, stroke.getCar_color() + "·" + stroke.getCar_version());

        // Phone and chat are hidden directly on the views, on every row.
        holder.getView(R.id.iv_tel).setVisibility(View.GONE);
        holder.getView(R.id.iv_chat).setVisibility(View.GONE);

        // 发布时间
        holder.setText(R.id.tv_release_time, TimeUtil.formatDate2(stroke.getStart_time()));

        // Seat count and similarity in plain text, without the coloured span OrderDetailedAdapter
        // applies.
        holder.setText(R.id.tv_route_similar, stroke.getSeat_num() + mContext.getString(R.string.seat) + "  " + mContext.getString(R.string.the_way_similar) + stroke.getSimilarity());
        holder.setText(R.id.tv_start, stroke.getOrigin_city() + "·" + stroke.getOrigin());
        // Distance divided by a float 1000 to one decimal, e.g. 2000 gives 2.0km.
        holder.setText(R.id.tv_origin_district_and_distance, stroke.getOrigin_district() + "  " + BigDecimalUtil.div(stroke.getOrigin_distance(), 1000.0F, 1) + "km");
        holder.setText(R.id.tv_end, stroke.getDestination_city() + "·" + stroke.getDestination());
        holder.setText(R.id.tv_destination_district_and_distance, stroke.getDestination_district() + "  " + BigDecimalUtil.div(stroke.getDestination_distance(), 1000.0F, 1) + "km");

        // The bind-time position is what toInviteDriver receives, so rows must be rebound whenever
        // the list changes for the index to match the right driver.
        holder.setOnClickListener(R.id.tv_invite, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((WaitAcceptOrderActivity) mContext).toInviteDriver(position);
            }
        });
        holder.setOnClickListener(R.id.iv_avatar, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the driver's homepage with flag 1.
                MyHomepageAty.actionStart(mContext, stroke.getUser_id(), 1);
            }
        });
    }
}
