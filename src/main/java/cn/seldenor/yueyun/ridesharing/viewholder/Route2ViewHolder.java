/*
 * Holds the views of one route list row that shows a driver (avatar, name, licence, remark and an
 * order-taking status text), so a RecyclerView adapter can rebind recycled rows without searching
 * the layout again.
 */
package cn.seldenor.yueyun.ridesharing.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.seldenor.yueyun.ridesharing.R;

public class Route2ViewHolder extends RecyclerView.ViewHolder {

  public ImageView route_driver_avator;
  public TextView route_driver_name,
      route_receiving_status,//接单状态
      route_driver_licence,
      route_dricer_remark;

  /**
   * If the inflated row has no view with one of these ids, findViewById returns null and that
   * field stays null.
   */
  public Route2ViewHolder(View itemView) {
    super(itemView);
    route_driver_avator = (ImageView) itemView.findViewById(R.id.route_driver_avator);
    route_driver_name = (TextView) itemView.findViewById(R.id.route_driver_name);
    route_driver_licence = (TextView) itemView.findViewById(R.id.route_driver_licence);
    route_dricer_remark = (TextView) itemView.findViewById(R.id.route_dricer_remark);
    route_receiving_status = (TextView) itemView.findViewById(R.id.route_receiving_status);
  }
}
