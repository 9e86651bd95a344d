/*
 * Binds each passenger trip found by common-route search
 * (CommonroutepstrokeBean.DataBean.StrokeBean) into the same row fields as the passing-passenger
 * list, with start and latest times formatted directly by TimeUtil. Tapping invite converts the
 * trip with ZHuanhuan into the FellowtravelerBean form that PassengerRouteDetailedAty receives. It
 * then starts that screen with the driver store id and from set to "search", and finishes the
 * hosting SearchCommonRouteAty. Tapping the avatar opens the passenger's homepage.
 */
package cn.seldenor.yueyun.ridesharing.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.bean.CommonroutepstrokeBean;
import cn.seldenor.yueyun.ridesharing.bean.FellowtravelerBean;
import cn.seldenor.yueyun.ridesharing.ui.activity.MyHomepageAty;
import cn.seldenor.yueyun.ridesharing.ui.activity.PassengerRouteDetailedAty;
import cn.seldenor.yueyun.ridesharing.ui.activity.SearchCommonRouteAty;

import com.bumptech.glide.Glide;

import java.util.List;

import vellanix.ezcx.net.apublic.base.recycler.RecyclerSingleAdapter;
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder;
import vellanix.ezcx.net.apublic.common.transformer.GlideCircleTransformer;
import vellanix.ezcx.net.apublic.utils.BigDecimalUtil;
import vellanix.ezcx.net.apublic.utils.SpannableUtil;
import vellanix.ezcx.net.apublic.utils.StringUtils;
import vellanix.ezcx.net.apublic.utils.TimeUtil;

public class SearchCommonPassengerListAdapter extends
        RecyclerSingleAdapter<CommonroutepstrokeBean.DataBean.StrokeBean> {

    /**
     * The driver's own trip store id, taken from the constructor and forwarded only in the invite
     * path.
     */
    int driver_store_id;
    /**
     * Pooling text for the row being bound, built into the summary s.
     */
    String ss;

    public SearchCommonPassengerListAdapter(Context context, int layoutId, List<CommonroutepstrokeBean.DataBean.StrokeBean> datas, int driver_store_id) {
        super(context, layoutId, datas);
        this.driver_store_id = driver_store_id;
    }

    @Override
    protected void convert(RecyclerViewHolder holder, final CommonroutepstrokeBean.DataBean.StrokeBean stroke, final int position) {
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
        holder.setText(R.id.tv_age, stroke.getDecade() + mContext.getString(R.string.after));
        holder.setText(R.id.tv_price, stroke.getPrice() + mContext.getString(R.string.rmb_yuan));
        holder.setText(R.id.tv_thank_fee, mContext.getString(R.string.tip) + "   " + stroke.getThank_fee() + mContext.getString(R.string.rmb_yuan));
        // The remark is hidden when StringUtils.isEmpty reports it empty and shown otherwise, so
        // recycled rows never keep an earlier remark.
        if("".equals(stroke.getRemark()) || StringUtils.isEmpty(stroke.getRemark()) ){
            holder.setVisibility2(R.id.tv_remark,false);
        }else {
            holder.setVisibility2(R.id.tv_remark,true);
            holder.setText(R.id.tv_remark, stroke.getRemark());
        }
        // Both times go to formatDate2 as stored; the passing-passenger list instead multiplies by
        // 1000 and formats against system_time.
        holder.setText(R.id.tv_release_time, TimeUtil.formatDate2(stroke.getStart_time()) + "--" + TimeUtil.formatDate2(stroke.getLatest_time()));
        if (stroke.getIs_pooling() == 0) {//0-不拼车1-表示愿拼车
            ss = "不拼座";
        } else if (stroke.getIs_pooling() == 1) {
            ss="愿拼座";
        }
        // s holds seat count, pooling text and similarity, and s2 repeats the similarity tail for
        // changePartText to color with btn_blue_pressed; s2 must equal the end of s exactly, e.g.
        // similarity 90 makes both end in the the_way_similar text followed by 90.
        String s = stroke.getSeat_num() + mContext.getString(R.string.person) + "  " + ss + "   " + mContext.getString(R.string.the_way_similar) + stroke.getSimilarity();
        String s2 = mContext.getString(R.string.the_way_similar) + stroke.getSimilarity();
        holder.setText(R.id.tv_route_similar, SpannableUtil.changePartText(mContext, 1, R.color.btn_blue_pressed, s, new String[]{s2}));

        holder.setText(R.id.tv_start, stroke.getOrigin_city() + "·" + stroke.getOrigin());
        // Distances are divided by 1000 at one decimal place, e.g. 800 becomes 0.8 km.
        holder.setText(R.id.tv_origin_district_and_distance, stroke.getOrigin_district() + "  " + BigDecimalUtil.div(stroke.getOrigin_distance(),1000f,1)  + "km");
        holder.setText(R.id.tv_end, stroke.getDestination_city() + "·" + stroke.getDestination());
        holder.setText(R.id.tv_destination_district_and_distance, stroke.getDestination_district() + "  " + BigDecimalUtil.div(stroke.getDestination_distance(),1000f,1) + "km");

        // The invite label is fixed text, set again on every bind.
        holder.setText(R.id.tv_invite, "立即同行");
        holder.setOnClickListener(R.id.tv_invite, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail screen gets the converted bean under "stroke", not the search bean
                // itself; after the start, the context is cast to SearchCommonRouteAty and
                // finished, so the adapter must be built with that activity as its context.
                Intent intent = new Intent(mContext, PassengerRouteDetailedAty.class);
                intent.putExtra("stroke", ZHuanhuan(stroke));
                intent.putExtra("driver_store_id", driver_store_id);//司机接单传值
                intent.putExtra("from","search");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
                ((SearchCommonRouteAty)mContext).finish();
            }
        });
        holder.setOnClickListener(R.id.iv_avatar, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens MyHomepageAty with the user_id extra, with NEW_TASK set as in the invite
                // path.
                Intent intent = new Intent(mContext,MyHomepageAty.class);
                intent.putExtra("user_id",stroke.getUser_id());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * 将常用路线行程转换为同行者行程，供行程详情页使用
     */
    private FellowtravelerBean.DataBean.StrokeBean ZHuanhuan(CommonroutepstrokeBean.DataBean.StrokeBean strokeBean){
        // Field-by-field copy into a new bean; only the fields set below carry over, and others
        // such as latest_time and mobile keep whatever the no-argument constructor leaves.
        FellowtravelerBean.DataBean.StrokeBean stroke = new FellowtravelerBean.DataBean.StrokeBean();
        stroke.setOrigin(strokeBean.getOrigin());
        stroke.setOrigin_city(strokeBean.getOrigin_city());
        stroke.setOrigin_distance(strokeBean.getOrigin_distance());
        stroke.setOrigin_district(strokeBean.getOrigin_district());
        // Coordinates are copied even though the row never shows them.
        stroke.setOrigin_lat(strokeBean.getOrigin_lat());
        stroke.setOrigin_lon(strokeBean.getOrigin_lon());
        stroke.setDestination(strokeBean.getDestination());
        stroke.setDestination_city(strokeBean.getDestination_city());
        stroke.setDestination_distance(strokeBean.getDestination_distance());
        stroke.setDestination_district(strokeBean.getDestination_district());
        stroke.setDestination_lat(strokeBean.getDestination_lat());
        stroke.setDestination_lon(strokeBean.getDestination_lon());
        stroke.setAvatar(strokeBean.getAvatar());
        stroke.setNickname(strokeBean.getNickname());
        stroke.setGender(strokeBean.getGender());
        stroke.setCredit(strokeBean.getCredit());
        stroke.setDecade(strokeBean.getDecade());
        stroke.setPrice(strokeBean.getPrice());
        stroke.setThank_fee(strokeBean.getThank_fee());
        stroke.setStart_time(strokeBean.getStart_time());
        stroke.setIs_pooling(strokeBean.getIs_pooling());
        stroke.setSeat_num(strokeBean.getSeat_num());
        stroke.setSimilarity(strokeBean.getSimilarity());
        stroke.setRemark(strokeBean.getRemark());
        // id and user_id are the fields the passing-passenger list reads for Invite and for the
        // homepage tap.
        stroke.setId(strokeBean.getId());
        stroke.setUser_id(strokeBean.getUser_id());
        return stroke;
    }
}
