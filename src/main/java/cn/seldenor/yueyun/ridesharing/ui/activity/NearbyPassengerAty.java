/*
 * Lists passengers for the driver and narrows them by district. initView reads the type and builds
 * a horizontal district row and a vertical passenger list over two lists held here. initData asks
 * the presenter for the districts and for a first, unfiltered passenger list, and the two public
 * success methods refill those lists. A district tap toggles that district and asks again with its
 * name or with an empty string. A passenger tap opens that trip's detail.
 */
package cn.seldenor.yueyun.ridesharing.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.adapter.TextView2Adapter;
import cn.seldenor.yueyun.ridesharing.bean.AreaBean;
import cn.seldenor.yueyun.ridesharing.bean.FellowtravelerBean;
import cn.seldenor.yueyun.ridesharing.presenter.NearbyPassengerPresenter;

import java.util.ArrayList;
import java.util.List;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.base.recycler.RecyclerSingleAdapter;
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder;
import vellanix.ezcx.net.apublic.utils.TimeUtil;

/**
 * Passengers waiting near the driver (type 1, in town) or going to another city (type 2), newest
 * first, narrowed to one district of their destination when one is picked. A row opens the
 * passenger's trip ("nearby"), from which the driver takes it.
 */
public class NearbyPassengerAty extends BaseActivity<NearbyPassengerAty, NearbyPassengerPresenter> {
    private int type;
    /**
     * Empty means no district filter. It holds the tapped district's name until that same district
     * is tapped again.
     */
    private String district = "";
    /**
     * Both lists are final and are passed to their adapters at creation, so they are refilled in
     * place with clear and addAll and never reassigned.
     */
    private final List<AreaBean.DataBean.DistrictBean> districts = new ArrayList<>();
    private final List<FellowtravelerBean.DataBean.StrokeBean> passengers = new ArrayList<>();
    private TextView2Adapter districtAdapter;
    private RecyclerSingleAdapter<FellowtravelerBean.DataBean.StrokeBean> passengerAdapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ride_nearby_passenger;
    }

    @Override
    protected NearbyPassengerPresenter initPresenter() {
        return new NearbyPassengerPresenter();
    }

    @Override
    protected void initView() {
        // A missing type defaults to 1. The type goes with every presenter request made here.
        type = getIntent().getIntExtra("type", 1);
        setTitle(type == 1 ? R.string.local_passenger : R.string.span_city_passenger, "", false, 0, null);
        RecyclerView districtList = (RecyclerView) findViewById(R.id.rv_district);
        districtList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        districtAdapter = new TextView2Adapter(this, districts, R.layout.item_textview);
        districtAdapter.setOnItemClickListener(new vellanix.ezcx.net.apublic.base.BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, RecyclerViewHolder holder, int position) {
                // picked is read before addSelected so that the tap toggles. An already selected
                // district is added and then removed, leaving it unselected, and the filter
                // returns to empty. An unselected district stays selected and its name becomes the
                // filter.
                boolean picked = districtAdapter.isItemSelected(position);
                districtAdapter.addSelected(position);
                if (picked) {
                    districtAdapter.removeSelected(position);
                }
                district = picked ? "" : districts.get(position).getName();
                districtAdapter.notifyDataSetChanged();
                // Reloads with the same type and the new filter, and the result replaces the shown
                // list.
                mPresenter.getPublishStrokeList(type, district, 1, 1);
            }
        });
        districtList.setAdapter(districtAdapter);
        RecyclerView passengerList = (RecyclerView) findViewById(R.id.rv_order);
        passengerList.setLayoutManager(new LinearLayoutManager(this));
        passengerAdapter = new RecyclerSingleAdapter<FellowtravelerBean.DataBean.StrokeBean>(this, R.layout.item_passing_passenger, passengers) {
            @Override
            protected void convert(RecyclerViewHolder holder, FellowtravelerBean.DataBean.StrokeBean stroke, int position) {
                holder.setText(R.id.tv_name, stroke.getNickname());
                // The time window shows as the start and latest times joined by two dashes.
                holder.setText(R.id.tv_release_time, TimeUtil.formatDate2(stroke.getStart_time()) + "--" + TimeUtil.formatDate2(stroke.getLatest_time()));
                holder.setText(R.id.tv_origin, stroke.getOrigin());
                holder.setText(R.id.tv_destination, stroke.getDestination());
                holder.setText(R.id.tv_seat_num, stroke.getSeat_num() + getString(R.string.person));
                holder.setText(R.id.tv_price, stroke.getPrice() + getString(R.string.rmb_yuan));
            }
        };
        passengerAdapter.setOnItemClickListener(new RecyclerSingleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerViewHolder holder, int position) {
                Intent intent = new Intent(NearbyPassengerAty.this, PassengerRouteDetailedAty.class);
                intent.putExtra("from", "nearby");
                // Intent.putExtra with an object accepts only Serializable or Parcelable, so the
                // stroke bean must be one of these.
                intent.putExtra("stroke", passengers.get(position));
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerViewHolder holder, int position) {
                // Returning false leaves a long press unhandled.
                return false;
            }
        });
        passengerList.setAdapter(passengerAdapter);
    }

    @Override
    protected void initData() {
        mPresenter.getDistrictlist(type);
        // Runs while district is still empty, so the first list is unfiltered.
        mPresenter.getPublishStrokeList(type, district, 1, 1);
    }

    public void onGetAreaListSuccess(List<AreaBean.DataBean.DistrictBean> list) {
        districts.clear();
        districts.addAll(list);
        districtAdapter.notifyDataSetChanged();
    }

    public void onGetNearbyPassengerListSuccess(FellowtravelerBean.DataBean data) {
        // The new data replaces the whole list, so a filtered result never mixes with an earlier
        // one.
        passengers.clear();
        passengers.addAll(data.getStroke());
        passengerAdapter.notifyDataSetChanged();
    }
}
