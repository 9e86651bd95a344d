/*
 * Binds each followed or following person into a row and hands the follow button's tap back to the
 * hosting screen. That screen must be ConvernedAty or FollowerAty for the tap to do anything. The
 * type given at construction sets both the button label and the status sent.
 */
package cn.seldenor.yueyun.ridesharing.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.bean.FollowerBean;
import cn.seldenor.yueyun.ridesharing.ui.activity.ConvernedAty;
import cn.seldenor.yueyun.ridesharing.ui.activity.FollowerAty;
import cn.seldenor.yueyun.ridesharing.ui.activity.MyHomepageAty;

import com.bumptech.glide.Glide;

import java.util.List;

import vellanix.ezcx.net.apublic.base.BaseRecyclerAdapter;
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder;
import vellanix.ezcx.net.apublic.common.transformer.GlideCircleTransformer;

/**
 * People one follows (type 1) or who follow one (type 2): avatar (opens their homepage), name,
 * and a button that unfollows (type 1) or follows back (type 2) through the screen.
 */
public class FollowerAdapter extends BaseRecyclerAdapter<FollowerBean.DataBean.ConcernsBean> {
    private final Activity activity;
    /**
     * 1 is the list of people one follows; any other value is handled as the followers list.
     */
    private final int type;

    public FollowerAdapter(Activity activity, List<FollowerBean.DataBean.ConcernsBean> data, int layoutId, int type) {
        super(activity, data, layoutId);
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void convert(RecyclerViewHolder holder, final FollowerBean.DataBean.ConcernsBean person) {
        holder.setText(R.id.tv_name, person.getNickname());
        // Gender 1 gets the male icon; every other value, including an unset 0, gets the female
        // icon.
        holder.setImageResource(R.id.iv_gender, person.getGender() == 1 ? R.mipmap.male_sex : R.mipmap.girl_sex);
        Glide.with(activity).load(person.getAvatar()).transform(new GlideCircleTransformer(activity))
                .placeholder(R.mipmap.user_icon).into((ImageView) holder.getView(R.id.iv_avatar));
        holder.setOnClickListener(R.id.iv_avatar, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyHomepageAty.actionStart(activity, person.getUser_id(), 0);
            }
        });
        // Type 1 always reads as unfollow. Otherwise the label depends on is_mutually: 1 shows the
        // mutual state and anything else offers to follow.
        holder.setText(R.id.tv_concern, type == 1 ? "取消关注" : (person.getIs_mutually() == 1 ? "已互相关注" : "关注"));
        holder.setOnClickListener(R.id.tv_concern, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 1 sends 0 to unfollow and any other type sends 1 to follow. An activity of
                // any other class ignores the tap.
                int status = type == 1 ? 0 : 1;
                if (activity instanceof ConvernedAty) {
                    ((ConvernedAty) activity).Onclick(person.getUser_id(), status);
                } else if (activity instanceof FollowerAty) {
                    ((FollowerAty) activity).Onclick(person.getUser_id(), status);
                }
            }
        });
    }
}
