/*
 * Shows each trip member as only a circular avatar; the bean's other fields and the position are
 * ignored.
 */
package cn.seldenor.yueyun.ridesharing.adapter;

import android.content.Context;
import android.widget.ImageView;

import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.bean.StrokeBean;

import com.bumptech.glide.Glide;

import java.util.List;

import vellanix.ezcx.net.apublic.base.recycler.RecyclerSingleAdapter;
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder;
import vellanix.ezcx.net.apublic.common.transformer.GlideCircleTransformer;

public class PassingPassengerAdapter extends RecyclerSingleAdapter<StrokeBean.MemberInfoBean> {
    public PassingPassengerAdapter(Context context, int layoutResId, List<StrokeBean.MemberInfoBean> data) {
        super(context, layoutResId, data);
    }

    @Override
    protected void convert(RecyclerViewHolder holder, StrokeBean.MemberInfoBean memberInfoBean, int position) {
        // Skips Glide's memory cache, so each bind reloads the avatar rather than reusing an
        // in-memory copy.
        Glide.with(mContext).load(memberInfoBean.getAvatar())
                .skipMemoryCache(true)
                .transform(new GlideCircleTransformer(mContext))
                .into((ImageView) holder.getView(R.id.iv_avatar));
    }
}
