/*
 * Binds each passenger order on a driver's trip-detail screen to one list row: avatar, profile,
 * fare, seat and route text, and three action buttons whose labels and enabled state follow the
 * order's stroke status. Every click handler that is not opening its own activity casts mContext
 * to DriverOrderDeailedAty, so the adapter must be built with that activity as its context or a
 * click throws ClassCastException. The invite handler reads back the label that convert wrote and
 * maps it to a step code, so the labels in the status branches and in that listener must match
 * exactly. The fields ss, top and top2 are shared by all rows and rewritten on each bind.
 */
package cn.seldenor.yueyun.ridesharing.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.bean.DriverRouteDetailedBean;
import cn.seldenor.yueyun.ridesharing.ui.activity.DriverOrderDeailedAty;
import cn.seldenor.yueyun.ridesharing.ui.activity.MyHomepageAty;

import com.bumptech.glide.Glide;
import com.tencent.imsdk.TIMConversationType;

import ezcx.seldenor.thirdlibrary.router.Router;

import java.util.List;

import vellanix.ezcx.net.apublic.base.recycler.RecyclerSingleAdapter;
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder;
import vellanix.ezcx.net.apublic.common.constant.NetConfig;
import vellanix.ezcx.net.apublic.common.transformer.GlideCircleTransformer;
import vellanix.ezcx.net.apublic.ui.ComplainAty;
import vellanix.ezcx.net.apublic.utils.BigDecimalUtil;
import vellanix.ezcx.net.apublic.utils.SpannableUtil;
import vellanix.ezcx.net.apublic.utils.TimeUtil;

public class OrderDetailedAdapter extends RecyclerSingleAdapter<DriverRouteDetailedBean.DataBean.OrdersBean> {
    /**
     * Pooling label for the row being bound; because it is a field, an is_pooling value other than
     * 0 or 1 keeps the label of the previously bound row, or null before any row has set it.
     */
    String ss;
    /**
     * Top icon for the cancel button, reloaded in every status branch.
     */
    Drawable top;
    /**
     * Top icon for the navigation button, reloaded in every status branch.
     */
    Drawable top2;

    public OrderDetailedAdapter(Context context, int layoutResId, List<DriverRouteDetailedBean.DataBean.OrdersBean> data) {
        super(context, layoutResId, data);
    }

    @Override
    protected void convert(final RecyclerViewHolder holder, final DriverRouteDetailedBean.DataBean.OrdersBean ordersBean, int position) {
        // Loads the avatar cropped to a circle, skipping Glide's memory cache so each bind decodes
        // the image again instead of reusing an in-memory copy.
        Glide.with(mContext)
                .load(ordersBean.getAvatar())
                .transform(new GlideCircleTransformer(mContext))
                .skipMemoryCache(true)
                .into((ImageView) holder.getView(R.id.iv_avatar));

        // Gender 1 shows the male icon; every other value, including 0 or unknown, shows the
        // female icon.
        holder.setImageResource(R.id.iv_gender, ordersBean.getGender() == 1
                ? R.mipmap.male_sex
                : R.mipmap.girl_sex);
        holder.setText(R.id.tv_name, ordersBean.getNickname());
        holder.setText(R.id.tv_credit, mContext.getString(R.string.credit_value) + ordersBean.getCredit() + mContext.getString(R.string.score));
        holder.setVisibility2(R.id.tv_age, true);
        // The age tag is forced visible, then filled, e.g. decade 90 plus the R.string.after
        // suffix.
        holder.setText(R.id.tv_age, ordersBean.getDecade() + mContext.getString(R.string.after));

        // Price and thank fee are plain string concatenations with the yuan suffix, so no rounding
        // or formatting is applied to them.
        holder.setText(R.id.tv_price, ordersBean.getPrice() + mContext.getString(R.string.rmb_yuan));
        holder.setText(R.id.tv_thank_fee, mContext.getString(R.string.tip) + "  " + ordersBean.getThank_fee() + mContext.getString(R.string.rmb_yuan));

        // 发布时间
        holder.setText(R.id.tv_release_time, TimeUtil.formatDate2(ordersBean.getStart_time()));
        if (ordersBean.getIs_pooling() == 0) {
            ss = "不拼座";
        } else if (ordersBean.getIs_pooling() == 1) {
            ss = "愿拼座";
        }
        // Builds e.g. seat count, person label, pooling label and similarity on one line;
        // similarText is the same concatenation that ends s, so it is always an exact substring of
        // s.
        String s = ordersBean.getSeat_num() + mContext.getString(R.string.person) + "  " + ss + "   " + mContext.getString(R.string.the_way_similar) + ordersBean.getSimilarity();
        String similarText = mContext.getString(R.string.the_way_similar) + ordersBean.getSimilarity();
        // Passes the full line and the similarity part so SpannableUtil can style that part in
        // btn_blue_pressed.
        holder.setText(R.id.tv_route_similar, SpannableUtil.changePartText(mContext, 1, R.color.btn_blue_pressed, s, similarText));

        holder.setText(R.id.tv_start, ordersBean.getOrigin_city() + "·" + ordersBean.getOrigin());
        // Distance is divided by 1000 to one decimal place for the km label, e.g. 1500 gives
        // 1.5km.
        holder.setText(R.id.tv_origin_district_and_distance, ordersBean.getOrigin_district() + "  " + BigDecimalUtil.div(ordersBean.getOrigin_distance(), 1000.0, 1) + "km");
        holder.setText(R.id.tv_end, ordersBean.getDestination_city() + "·" + ordersBean.getDestination());
        holder.setText(R.id.tv_destination_district_and_distance, ordersBean.getDestination_district() + "  " + BigDecimalUtil.div(ordersBean.getDestination_distance(), 1000.0, 1) + "km");

        // The remark area is hidden and the trip action bar shown on every row.
        holder.setVisibility2(R.id.route_remark, false);
        holder.setVisibility2(R.id.stroke_function, true);


        // Cancel and navigation are fetched as TextViews because their text colour and top
        // drawable are set directly; every status branch below sets all three buttons.
        TextView cancel = (TextView) holder.getView(R.id.tv_cancel);
        TextView navigation = (TextView) holder.getView(R.id.tv_navigation);
        // 根据行程状态切换操作按钮的文字与可用状态
        if (ordersBean.getStroke_status() <= 90) {
            // Status 90 or below: invite reads 到达乘客起点 and is enabled, cancel is enabled with the
            // gray_666 icon, and navigation reads 导航去接TA.
            holder.setText(R.id.tv_invite, "到达乘客起点");
            holder.setBackgroundRes(R.id.tv_invite, R.drawable.bg_rectangle_a4);
            holder.setEnabled(R.id.tv_invite, true);
            top = mContext.getResources().getDrawable(R.mipmap.icon_xc_cancel_ysuj);
            cancel.setTextColor(mContext.getResources().getColor(R.color.gray_666));
            cancel.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
            holder.setEnabled(R.id.tv_cancel, true);

            holder.setText(R.id.tv_navigation, "导航去接TA");
            top2 = mContext.getResources().getDrawable(R.mipmap.icon_avigation);
            navigation.setTextColor(mContext.getResources().getColor(R.color.gray_666));
            navigation.setCompoundDrawablesWithIntrinsicBounds(null, top2, null, null);
            navigation.setEnabled(true);

        } else if (ordersBean.getStroke_status() == 100) {
            // Status exactly 100: invite shows 乘客已上车并付费 on the grey background and is disabled, so
            // its listener does not fire; cancel and pickup navigation stay enabled.
            holder.setText(R.id.tv_invite, "乘客已上车并付费");
            holder.setBackgroundRes(R.id.tv_invite, R.drawable.bg_rectangle_gray2);
            holder.setEnabled(R.id.tv_invite, false);

            top = mContext.getResources().getDrawable(R.mipmap.icon_xc_cancel_ysuj);
            cancel.setTextColor(mContext.getResources().getColor(R.color.gray_666));
            cancel.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
            holder.setEnabled(R.id.tv_cancel, true);

            holder.setText(R.id.tv_navigation, "导航去接TA");
            top2 = mContext.getResources().getDrawable(R.mipmap.icon_avigation);
            navigation.setTextColor(mContext.getResources().getColor(R.color.gray_666));
            navigation.setCompoundDrawablesWithIntrinsicBounds(null, top2, null, null);
            navigation.setEnabled(true);

        } else if (ordersBean.getStroke_status() == 105) {
            // Status 105: same invite label as 100 but enabled, so a tap sends step 4; cancel
            // turns gray_999 and disabled, and navigation switches to 导航去送TA.
            holder.setText(R.id.tv_invite, "乘客已上车并付费");
            holder.setBackgroundRes(R.id.tv_invite, R.drawable.bg_rectangle_a4);
            holder.setEnabled(R.id.tv_invite, true);

            top = mContext.getResources().getDrawable(R.mipmap.icon_xc_cancel);
            cancel.setTextColor(mContext.getResources().getColor(R.color.gray_999));
            cancel.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
            holder.setEnabled(R.id.tv_cancel, false);

            holder.setText(R.id.tv_navigation, "导航去送TA");
            top2 = mContext.getResources().getDrawable(R.mipmap.icon_avigation);
            navigation.setTextColor(mContext.getResources().getColor(R.color.gray_666));
            navigation.setCompoundDrawablesWithIntrinsicBounds(null, top2, null, null);
            navigation.setEnabled(true);

        } else if (ordersBean.getStroke_status() == 110) {
            // Status 110: invite becomes 到达乘客目的地, which sends step 5 on tap; cancel stays
            // disabled.
            holder.setText(R.id.tv_invite, "到达乘客目的地");
            holder.setBackgroundRes(R.id.tv_invite, R.drawable.bg_rectangle_a4);
            holder.setEnabled(R.id.tv_invite, true);

            top = mContext.getResources().getDrawable(R.mipmap.icon_xc_cancel);
            cancel.setTextColor(mContext.getResources().getColor(R.color.gray_999));
            cancel.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
            holder.setEnabled(R.id.tv_cancel, false);

            holder.setText(R.id.tv_navigation, "导航去送TA");
            top2 = mContext.getResources().getDrawable(R.mipmap.icon_avigation);
            navigation.setTextColor(mContext.getResources().getColor(R.color.gray_666));
            navigation.setCompoundDrawablesWithIntrinsicBounds(null, top2, null, null);
            navigation.setEnabled(true);

        } else if (ordersBean.getStroke_status() >= 110) {
            // Reached only for statuses above 110, since 110 matched the branch before; invite,
            // cancel and navigation are all disabled. Statuses 91–99, 101–104 and 106–109 match no
            // branch, so these buttons keep whatever the recycled holder last showed.
            holder.setText(R.id.tv_invite, "已下车");
            holder.setBackgroundRes(R.id.tv_invite, R.drawable.bg_rectangle_gray2);
            holder.setEnabled(R.id.tv_invite, false);

            top = mContext.getResources().getDrawable(R.mipmap.icon_xc_cancel);
            cancel.setTextColor(mContext.getResources().getColor(R.color.gray_999));
            cancel.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
            holder.setEnabled(R.id.tv_cancel, false);

            holder.setText(R.id.tv_navigation, "导航");
            top2 = mContext.getResources().getDrawable(R.mipmap.icon_avigation);
            navigation.setTextColor(mContext.getResources().getColor(R.color.gray_999));
            navigation.setCompoundDrawablesWithIntrinsicBounds(null, top2, null, null);
            navigation.setEnabled(false);
        }

        holder.setOnClickListener(R.id.tv_invite, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Chooses the step by the button's current label, e.g. 乘客已上车并付费 sends 4 to
                // TVinvite; 已下车 matches no case and the tap does nothing.
                TextView tv_invite = (TextView) holder.getView(R.id.tv_invite);
                if ("到达乘客起点".equals(tv_invite.getText().toString())) {
                    ((DriverOrderDeailedAty) mContext).TVinvite(ordersBean.getOrder_id(), 3);
                } else if ("乘客已上车并付费".equals(tv_invite.getText().toString())) {
                    ((DriverOrderDeailedAty) mContext).TVinvite(ordersBean.getOrder_id(), 4);
                } else if ("到达乘客目的地".equals(tv_invite.getText().toString())) {
                    ((DriverOrderDeailedAty) mContext).TVinvite(ordersBean.getOrder_id(), 5);
                }
            }
        });

        holder.setVisibility2(R.id.ggg, false);
        // The ggg view is hidden on every row before the navigation listener is attached.
        holder.setOnClickListener(R.id.tv_navigation, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label, which differs between 导航去接TA, 导航去送TA and 导航, is sent with both
                // coordinate pairs; choosing the leg is left to Navigation.
                TextView tv_navigation = (TextView) holder.getView(R.id.tv_navigation);
                ((DriverOrderDeailedAty) mContext).Navigation(
                        tv_navigation.getText().toString(),
                        ordersBean.getOrigin_lat(),
                        ordersBean.getOrigin_lon(),
                        ordersBean.getDestination_lat(),
                        ordersBean.getDestination_lon()
                );
            }
        });

        // 投诉乘客
        holder.setOnClickListener(R.id.tv_complain, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens ComplainAty for this passenger, carrying user_id, order_id and type 1.
                Intent intent = new Intent(mContext, ComplainAty.class);
                intent.putExtra("user_id", ordersBean.getUser_id());
                intent.putExtra("order_id", ordersBean.getOrder_id());
                intent.putExtra("type", 1);
                mContext.startActivity(intent);
            }
        });

        // Cancelling passes the order's start time along with its id; the button is disabled from
        // status 105 onward, so the listener fires only before that.
        holder.setOnClickListener(R.id.tv_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((DriverOrderDeailedAty) mContext).clickCancelOrder(ordersBean.getOrder_id(), ordersBean.getStart_time());
            }
        });
        holder.setOnClickListener(R.id.iv_avatar, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the passenger's homepage with flag 2; PassingDriverListAdapter passes 1
                // here.
                MyHomepageAty.actionStart(mContext, ordersBean.getUser_id(), 2);
            }
        });
        holder.setOnClickListener(R.id.iv_tel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callMobile(ordersBean.getMobile());
            }
        });
        // The chat icon and its listener exist only when NetConfig.isOpenTim is set; otherwise the
        // icon is hidden.
        if (!NetConfig.isOpenTim) {
            holder.setVisibility(R.id.iv_chat, false);
        } else {
            holder.setVisibility(R.id.iv_chat, true);
            holder.setOnClickListener(R.id.iv_chat, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Router.invoke's result is cast to Intent, so the route must resolve to one;
                    // the passenger's mobile serves as the chat identify for a C2C conversation.
                    Intent it = (Intent) Router.invoke(mContext, "activity://app.ChatActivity");
                    it.putExtra("identify", ordersBean.getMobile());
                    it.putExtra("nickName", ordersBean.getNickname());
                    it.putExtra("type", TIMConversationType.C2C);
                    mContext.startActivity(it);
                }
            });
        }
    }

    /**
     * Delegates dialling to DriverOrderDeailedAty.callMobile, with the same context cast
     * requirement as the click handlers.
     */
    protected void callMobile(String mobile) {
        ((DriverOrderDeailedAty) mContext).callMobile(mobile);
    }
}
