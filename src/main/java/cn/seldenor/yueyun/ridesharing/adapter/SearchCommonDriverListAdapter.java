/*
 * Binds each driver trip (PassingDriverlistBean) into a row: avatar, gender, name, credit, car
 * color and model, start time, seat count with route similarity, and origin and destination with
 * distances in km. The phone and chat icons are hidden on every bind. Tapping invite passes the
 * row's position to the hosting SearchCommonDriverRouteAty. Tapping the avatar opens the driver's
 * homepage through an explicit intent carrying user_id.
 */
package cn.seldenor.yueyun.ridesharing.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.bean.PassingDriverlistBean;
import cn.seldenor.yueyun.ridesharing.ui.activity.MyHomepageAty;
import cn.seldenor.yueyun.ridesharing.ui.activity.SearchCommonDriverRouteAty;

import com.bumptech.glide.Glide;

import java.util.List;

import vellanix.ezcx.net.apublic.base.recycler.RecyclerSingleAdapter;
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder;
import vellanix.ezcx.net.apublic.common.transformer.GlideCircleTransformer;
import vellanix.ezcx.net.apublic.utils.BigDecimalUtil;
import vellanix.ezcx.net.apublic.utils.TimeUtil;

public class SearchCommonDriverListAdapter extends
        RecyclerSingleAdapter<PassingDriverlistBean> {

    String ss;

    public SearchCommonDriverListAdapter(Context context, int layoutId, List<PassingDriverlistBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(RecyclerViewHolder holder, final PassingDriverlistBean stroke, final int position) {
        // skipMemoryCache(true) keeps Glide from serving the avatar out of its memory cache; it
        // loads through GlideCircleTransformer into iv_avatar.
        Glide.with(mContext)
                .load(stroke.getAvatar())
                .transform(new GlideCircleTransformer(mContext))
                .skipMemoryCache(true)
                .into((ImageView) holder.getView(R.id.iv_avatar));
        // Gender 1 shows the male icon; any other value shows the female icon.
        holder.setImageResource(R.id.iv_gender, stroke.getGender() == 1 ? R.mipmap.male_sex : R.mipmap.girl_sex);
        holder.setText(R.id.tv_name, stroke.getNickname());
        holder.setText(R.id.tv_credit, mContext.getString(R.string.credit_value) + stroke.getCredit() + mContext.getString(R.string.score));


        holder.setText(R.id.tv_car, stroke.getCar_color() + "·" + stroke.getCar_version());
        // Set to GONE on every bind, so these icons never show in this list, recycled rows
        // included.
        holder.getView(R.id.iv_tel).setVisibility(View.GONE);
        holder.getView(R.id.iv_chat).setVisibility(View.GONE);


        // start_time goes to TimeUtil.formatDate2 as stored, without scaling.
        holder.setText(R.id.tv_release_time, TimeUtil.formatDate2(stroke.getStart_time()));
        // Unlike the passenger lists, nothing in this summary is colored; it is set as plain text.
        String s = stroke.getSeat_num() + mContext.getString(R.string.seat) + "  " + mContext.getString(R.string.the_way_similar) + stroke.getSimilarity();
        holder.setText(R.id.tv_route_similar, s);
        holder.setText(R.id.tv_start,stroke.getOrigin_city()+"·"+stroke.getOrigin());
        // Distances are divided by 1000 at one decimal place, e.g. 2500 becomes 2.5 km.
        holder.setText(R.id.tv_origin_district_and_distance, stroke.getOrigin_district() + "  " + BigDecimalUtil.div(stroke.getOrigin_distance(),1000f,1) + "km");
        holder.setText(R.id.tv_end, stroke.getDestination_city() + "·" + stroke.getDestination());
        holder.setText(R.id.tv_destination_district_and_distance, stroke.getDestination_district() + "  " + BigDecimalUtil.div(stroke.getDestination_distance(),1000f,1) + "km");
        // The position captured at bind time is passed on, so the activity receives an index
        // rather than the bean; the context must be a SearchCommonDriverRouteAty or the cast
        // fails.
        holder.setOnClickListener(R.id.tv_invite, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SearchCommonDriverRouteAty) mContext).toInviteDriver(position);
            }
        });
        holder.setOnClickListener(R.id.iv_avatar, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens MyHomepageAty with the user_id extra, with NEW_TASK set because the start
                // goes through the adapter's context.
                Intent intent = new Intent(mContext,MyHomepageAty.class);
                intent.putExtra("user_id",stroke.getUser_id());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });
    }

}
