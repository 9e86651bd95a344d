/*
 * Binds a trip whose is_start is 1 or 2. It shows the status label and, when driver info is
 * present, the driver's avatar, name with gender icon, plate and a remark line.
 */
package cn.seldenor.yueyun.ridesharing.adapter.itemdelegate;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.bean.StrokeBean;

import com.bumptech.glide.Glide;

import vellanix.ezcx.net.apublic.base.recycler.ItemViewDelegate;
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder;
import vellanix.ezcx.net.apublic.common.transformer.GlideCircleTransformer;
import vellanix.ezcx.net.apublic.utils.TimeUtil;

public class StrokeStatusToBeLeft implements ItemViewDelegate<StrokeBean> {


    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_ride_route_receiving;
    }

    @Override
    public boolean isForViewType(StrokeBean strokeBeanList, int postion) {
        return strokeBeanList.getIs_start() == 1 || strokeBeanList.getIs_start() == 2;
    }

    @Override
    public void convert(RecyclerViewHolder holder, StrokeBean strokeBeanList, int postion) {
        // is_start 1 shows the stay_away string and 2 shows the running string; isForViewType
        // admits no other value.
        holder.setText(R.id.route_receiving_status, strokeBeanList.getIs_start() == 1 ? holder.getContext().getString(R.string.stay_away) : holder.getContext().getString(R.string.running));

        StrokeBean.DriverInfoBean driver_info = strokeBeanList.getDriver_info();

        // When driver info is null, only the status is set and the driver views are not touched.
        if (driver_info != null) {
            Glide.with(holder.getContext()).load(driver_info.getAvatar()).skipMemoryCache(true).transform(new GlideCircleTransformer(holder.getContext())).into((ImageView) holder.getView(R.id.route_driver_avator));

            TextView tv_drivername = (TextView) holder.getView(R.id.route_driver_name);
            tv_drivername.setText(driver_info.getNickname());
            // Gender 1 selects the male icon, and any other value selects the female one.
            Drawable drawable = holder.getContext().getResources().getDrawable(driver_info.getGender() == 1 ? R.mipmap.male_sex : R.mipmap.girl_sex);
            // without bounds the compound drawable is not drawn
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            // Puts the icon on the right side of the name.
            tv_drivername.setCompoundDrawables(null, null, drawable, null);

            holder.setText(R.id.route_driver_licence, driver_info.getLicense_plate());
            // The appointment time arrives as a string and must parse as a decimal int, or
            // parseInt throws NumberFormatException and the bind fails. The line joins the
            // formatted time, two spaces, the car color, a middle dot and the car version.
            holder.setText(R.id.route_dricer_remark, TimeUtil.formatDate2(Integer.parseInt(driver_info.getAppointment_time())) + "  " + driver_info.getCar_color() + "·" + driver_info.getCar_version());
        }
    }
}
