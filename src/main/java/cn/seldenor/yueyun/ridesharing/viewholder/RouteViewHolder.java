/*
 * Caches the four text views of a route list row (its time, start and end addresses, and a status
 * text) so a RecyclerView adapter can fill recycled rows without repeated lookups.
 */
package cn.seldenor.yueyun.ridesharing.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.seldenor.yueyun.ridesharing.R;

public class RouteViewHolder extends RecyclerView.ViewHolder {


  public TextView route_time, route_startaddress, route_endaddress,
      route_issue_status;//发单状态

  public RouteViewHolder(View itemView) {
    super(itemView);
    route_time = (TextView) itemView.findViewById(R.id.route_time);
    route_startaddress = (TextView) itemView.findViewById(R.id.route_startaddress);
    route_endaddress = (TextView) itemView.findViewById(R.id.route_endaddress);
    route_issue_status = (TextView) itemView.findViewById(R.id.route_issue_status);
  }
}
