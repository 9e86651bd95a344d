/*
 * Binds each driver entry (CommentRouteBean.KuaichesBean) into a row: the name with a gender icon
 * after it, a remark line whose time and matching-rate part is colored, and the start and end
 * addresses.
 */
package cn.seldenor.yueyun.ridesharing.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.bean.CommentRouteBean;

import java.util.List;

import vellanix.ezcx.net.apublic.base.BaseRecyclerAdapter;
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder;
import vellanix.ezcx.net.apublic.utils.SpannableUtil;

public class RouteDriverAdapter extends BaseRecyclerAdapter<CommentRouteBean.KuaichesBean> {
    /**
     * Kept from the constructor so convert can reach resources.
     */
    protected Context mContext;

    public RouteDriverAdapter(Context context, List<CommentRouteBean.KuaichesBean> mDatas, int layoutId) {
        super(context, mDatas, layoutId);
        mContext=context;
    }

    @Override
    public void convert(RecyclerViewHolder holder, CommentRouteBean.KuaichesBean node) {

        TextView driver_name = (TextView) holder.getView(R.id.route_driver_name);
        // Sex 1 picks the male icon; any other value picks the female one.
        Drawable drawable = mContext.getResources().getDrawable(node.getSex() == 1 ? R.mipmap.male_sex : R.mipmap.girl_sex);
        // setCompoundDrawables uses the drawable's bounds as they are, so the icon gets its
        // minimum size first or it would draw at zero size; it goes in the right-hand slot, after
        // the name.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        driver_name.setCompoundDrawables(null, null, drawable, null);
        driver_name.setText(node.getDriverName());



        // The part passed to changePartText is exactly the first two space-joined fields of s, so
        // both strings must be built the same way for the colored part to match.
        String s = node.getDriverTime() + " "+node.getMatchingRate() +" " + node.getCarRemark();
        holder.setText(R.id.route_dricer_remark, SpannableUtil.changePartText(mContext,1,R.color.btn_blue_pressed,s,new String[]{node.getDriverTime()+" "+node.getMatchingRate()}));

        holder.setText(R.id.route_dricer_startaddress, node.getDriverstartAddress());
        holder.setText(R.id.route_dricer_endaddress, node.getDriverendAddress());

    }
}
