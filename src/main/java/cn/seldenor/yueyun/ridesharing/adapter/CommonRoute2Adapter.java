/*
 * Shows the user's saved common routes in a swipe-menu RecyclerView and turns taps on each card
 * into activity launches. onBindViewHolder fills the card through DefaultViewHolder.setData and
 * installs three handlers. The edit button opens AddCommonRouteAty, while the rl_click area and
 * the ll_root area each open a route search. The two search paths pick their screen differently:
 * one uses the is_driver value given to the constructor, the other the value stored in
 * preferences.
 */
package cn.seldenor.yueyun.ridesharing.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.bean.CommonrouteBean;
import cn.seldenor.yueyun.ridesharing.ui.activity.AddCommonRouteAty;
import cn.seldenor.yueyun.ridesharing.ui.activity.CommonRouteAty;
import cn.seldenor.yueyun.ridesharing.ui.activity.SearchCommonDriverRouteAty;
import cn.seldenor.yueyun.ridesharing.ui.activity.SearchCommonRouteAty;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;

import java.util.List;

import vellanix.ezcx.net.apublic.common.listener.OnItemClickListener;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.TimeUtil;

public class CommonRoute2Adapter extends SwipeMenuAdapter<CommonRoute2Adapter.DefaultViewHolder> {

    protected Context mContext;

    List<CommonrouteBean.DataBean.RouteBean> routeBean;

    /**
     * Passed as an extra to screens opened by the two holder callbacks; 0 selects
     * SearchCommonDriverRouteAty on the rl_click path.
     */
    int is_driver = 0;


    public CommonRoute2Adapter(Context context, List<CommonrouteBean.DataBean.RouteBean> routeBean, int is_driver) {
        mContext = context;
        this.routeBean = routeBean;
        this.is_driver = is_driver;
    }

    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        // Uses the parent for layout params without attaching the view to it.
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_common_route2, parent, false);
    }

    @Override
    public DefaultViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        return new DefaultViewHolder(realContentView);
    }

    @Override
    public void onBindViewHolder(DefaultViewHolder holder, final int position) {
        holder.setData(routeBean.get(position));
        // The position given to this callback is getAdapterPosition at tap time and shadows the
        // bound position, so the extras use the row's current place in routeBean.
        // FLAG_ACTIVITY_NEW_TASK lets the launch work from a context that is not an Activity.
        holder.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(mContext, AddCommonRouteAty.class);
                intent.putExtra("is_driver", is_driver);
                intent.putExtra("routeBean", routeBean.get(position));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });

        holder.setOnItemClickListener2(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {

                // Chooses the search screen from the adapter's is_driver: 0 opens
                // SearchCommonDriverRouteAty, and any other value opens SearchCommonRouteAty.
                Intent intent = new Intent(mContext, is_driver == 0 ? SearchCommonDriverRouteAty.class : SearchCommonRouteAty.class);
                intent.putExtra("is_driver", is_driver);
                intent.putExtra("routeBean", routeBean.get(position));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });

        // Unlike the two callbacks above, this handler reads is_driver from SPUtils (default 0)
        // and uses the position captured at bind time. It sends no is_driver extra and requires
        // mContext to be a CommonRouteAty for the cast.
        holder.ll_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent;
                int is_driver = (int) SPUtils.get(mContext, "is_driver", 0);
                if (is_driver == 0) {
                    intent = new Intent(mContext, SearchCommonDriverRouteAty.class);
                    intent.putExtra("routeBean", routeBean.get(position));
                } else {
                    intent = new Intent(mContext, SearchCommonRouteAty.class);
                    intent.putExtra("routeBean", routeBean.get(position));
                }
                ((CommonRouteAty) mContext).startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return routeBean == null ? 0 : routeBean.size();
    }

    /**
     * Routes card clicks to two callbacks: route_update triggers the first and rl_click the
     * second. A click on any other view that reaches onClick, including the item view, matches
     * neither id and does nothing.
     */
    static class DefaultViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView route_tag, route_time, route_update, route_startaddress, route_endaddress;
        RelativeLayout rl_click;
        LinearLayout ll_root;


        public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
            this.mOnItemClickListener = mOnItemClickListener;
        }

        public void setOnItemClickListener2(OnItemClickListener mOnItemClickListener2) {
            this.mOnItemClickListener2 = mOnItemClickListener2;
        }

        /**
         * Set on each bind; when either is null, its matching click is ignored.
         */
        private OnItemClickListener mOnItemClickListener, mOnItemClickListener2;

        public DefaultViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            ll_root = (LinearLayout) itemView.findViewById(R.id.ll_root);
            route_tag = (TextView) itemView.findViewById(R.id.route_tag);
            route_time = (TextView) itemView.findViewById(R.id.route_time);
            route_update = (TextView) itemView.findViewById(R.id.route_update);
            route_startaddress = (TextView) itemView.findViewById(R.id.route_startaddress);
            route_endaddress = (TextView) itemView.findViewById(R.id.route_endaddress);
            rl_click = (RelativeLayout) itemView.findViewById(R.id.rl_click);
            route_update.setOnClickListener(this);
            rl_click.setOnClickListener(this);
        }


        /**
         * The start time is formatted through TimeUtil.getDateToString2; route_update is not
         * filled here and keeps its layout text.
         */
        public void setData(CommonrouteBean.DataBean.RouteBean routeBean) {
            route_tag.setText(routeBean.getLabel());
            route_time.setText(TimeUtil.getDateToString2(routeBean.getStart_time()));
            route_startaddress.setText(routeBean.getOrigin());
            route_endaddress.setText(routeBean.getDestination());
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.route_update) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(getAdapterPosition());
                }
            } else {
                if (v.getId() == R.id.rl_click) {
                    if (mOnItemClickListener2 != null) {
                        mOnItemClickListener2.onItemClick(getAdapterPosition());
                    }
                }
            }
        }
    }
}
