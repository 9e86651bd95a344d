/*
 * Binds each passenger trip (FellowtravelerBean.DataBean.StrokeBean) into one list row: avatar,
 * gender icon, name, credit, age decade, price, tip, an optional remark, a time window, a seat and
 * pooling summary with the route similarity colored, and origin and destination with distances in
 * km. What a row tap does depends on the from string given to the constructor. With
 * "driverfragment" it opens PassengerRouteDetailedAty and finishes the hosting
 * PassingPassengerAty. With "addPassenger" it calls that activity's Invite with the trip id. The
 * time window is formatted against system_time, which setSystemTime must supply before rows bind.
 */
package cn.seldenor.yueyun.ridesharing.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.bean.FellowtravelerBean;
import cn.seldenor.yueyun.ridesharing.ui.activity.MyHomepageAty;
import cn.seldenor.yueyun.ridesharing.ui.activity.PassengerRouteDetailedAty;
import cn.seldenor.yueyun.ridesharing.ui.activity.PassingPassengerAty;

import com.bumptech.glide.Glide;

import java.util.List;

import vellanix.ezcx.net.apublic.base.recycler.RecyclerSingleAdapter;
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder;
import vellanix.ezcx.net.apublic.common.transformer.GlideCircleTransformer;
import vellanix.ezcx.net.apublic.utils.BigDecimalUtil;
import vellanix.ezcx.net.apublic.utils.DateTimeUtil;
import vellanix.ezcx.net.apublic.utils.SpannableUtil;
import vellanix.ezcx.net.apublic.utils.StringUtils;

public class PassingPassengerListAdapter extends
        RecyclerSingleAdapter<FellowtravelerBean.DataBean.StrokeBean> {

    /**
     * Forwarded unchanged as the driver_store_id extra in the "driverfragment" tap path.
     */
    int driver_store_id;
    String from;//从哪个界面来的
    /**
     * Server time in seconds, used as the reference for both ends of the time window; it stays 0
     * until setSystemTime is called.
     */
    long system_time;
    String ss ;

    public PassingPassengerListAdapter(Context context, int layoutId, List<FellowtravelerBean.DataBean.StrokeBean> datas, int driver_store_id, String from) {
        super(context, layoutId, datas);
        this.driver_store_id = driver_store_id;
        this.from = from;
    }

    @Override
    protected void convert(RecyclerViewHolder holder, final FellowtravelerBean.DataBean.StrokeBean stroke, final int position) {
        // skipMemoryCache(true) keeps Glide from serving the avatar out of its memory cache; the
        // image goes through GlideCircleTransformer into iv_avatar.
        Glide.with(mContext)
                .load(stroke.getAvatar())
                .transform(new GlideCircleTransformer(mContext))
                .skipMemoryCache(true)
                .into((ImageView) holder.getView(R.id.iv_avatar));
        // Gender 1 gets the male icon; any other value gets the female icon.
        holder.setImageResource(R.id.iv_gender, stroke.getGender() == 1 ? R.mipmap.male_sex : R.mipmap.girl_sex);
        holder.setText(R.id.tv_name, stroke.getNickname());
        holder.setText(R.id.tv_credit, mContext.getString(R.string.credit_value) + stroke.getCredit() + mContext.getString(R.string.score));
        holder.setText(R.id.tv_age, stroke.getDecade() + mContext.getString(R.string.after));
        holder.setText(R.id.tv_price, stroke.getPrice() + mContext.getString(R.string.rmb_yuan));
        holder.setText(R.id.tv_thank_fee, mContext.getString(R.string.tip) + "   " + stroke.getThank_fee() + mContext.getString(R.string.rmb_yuan));
        // The remark view is hidden when StringUtils.isEmpty reports the remark empty and shown
        // with the text otherwise, so a recycled row never keeps an earlier remark.
        if("".equals(stroke.getRemark()) || StringUtils.isEmpty(stroke.getRemark()) ){
            holder.setVisibility2(R.id.tv_remark,false);
        }else {
            holder.setVisibility2(R.id.tv_remark,true);
            holder.setText(R.id.tv_remark, stroke.getRemark());
        }
        // Start and latest times are stored in seconds and multiplied by 1000 into milliseconds,
        // e.g. 60 becomes 60000, before DateTimeUtil formats each against system_time; the two
        // results are joined with "--".
        holder.setText(R.id.tv_release_time, DateTimeUtil.getTime(system_time * 1000L, stroke.getStart_time() * 1000L) + "--" + DateTimeUtil.getTime(system_time * 1000L, stroke.getLatest_time() * 1000L));

        if (stroke.getIs_pooling() == 0) {//0-不拼车1-表示愿拼车
            ss= "不拼座";
        } else if (stroke.getIs_pooling() == 1) {
            ss = "愿拼座";
        }
        // s is the whole summary of seat count, pooling text and similarity, and s2 is its
        // similarity tail, which changePartText is given as the part to color with
        // btn_blue_pressed; s2 must match the end of s exactly.
        String s = stroke.getSeat_num() + mContext.getString(R.string.person) + " " + ss + " " + mContext.getString(R.string.the_way_similar) + stroke.getSimilarity();
        String s2 = mContext.getString(R.string.the_way_similar) + stroke.getSimilarity();
        holder.setText(R.id.tv_route_similar, SpannableUtil.changePartText(mContext, 1, R.color.btn_blue_pressed, s, new String[]{s2}));


        holder.setText(R.id.tv_start, stroke.getOrigin_city() + "·" + stroke.getOrigin());
        // Distance is divided by 1000 at one decimal place for the km label, e.g. 1500 becomes
        // 1.5.
        holder.setText(R.id.tv_origin_district_and_distance, stroke.getOrigin_district() + "  " + BigDecimalUtil.div(stroke.getOrigin_distance(),1000f,1) + "km");
        holder.setText(R.id.tv_end, stroke.getDestination_city() + "·" + stroke.getDestination());
        holder.setText(R.id.tv_destination_district_and_distance, stroke.getDestination_district() + "  " + BigDecimalUtil.div(stroke.getDestination_distance(),1000f,1)  + "km");
        holder.setText(R.id.tv_invite, "立即同行");
        holder.setOnClickListener(R.id.jjjj, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A from value other than these two makes the tap do nothing.
                if ("driverfragment".equals(from)) {
                    Intent intent = new Intent(mContext, PassengerRouteDetailedAty.class);
                    intent.putExtra("stroke", stroke);
                    Log.i("qqjjbb", "dianhua1 ==: " + stroke.getMobile());
                    intent.putExtra("driver_store_id", driver_store_id);//司机接单传值
                    intent.putExtra("from", "driverMain");
                    // NEW_TASK is set because the start goes through the adapter's context; that
                    // context is then cast and finished, so it must be a PassingPassengerAty.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                    ((PassingPassengerAty) mContext).finish();
                } else if ("addPassenger".equals(from)) {
                    ((PassingPassengerAty) mContext).Invite(stroke.getId());
                }
            }
        });
        holder.setOnClickListener(R.id.iv_avatar, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the trip owner's homepage by user id, with 2 passed through as given.
                MyHomepageAty.actionStart(mContext,stroke.getUser_id(),2);
            }
        });

    }


    /**
     * Only stores the value; rows already bound keep their old time text until they are bound
     * again.
     */
    public void setSystemTime(long system_time) {
        this.system_time = system_time;
    }



}
