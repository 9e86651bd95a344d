/*
 * Shows the user's published trips in two swipeable tabs, riders first and drivers second, each
 * with a pull-to-refresh list. Both tabs share one page counter and one status value, which
 * together pick what the presenter fetches. Switching tabs, pulling to refresh or loading more
 * each reset or advance the counter and then call getPublishStrokeList. Results come back through
 * onGetPublishStrokeListSuccess, whose status argument chooses which list to fill. Each list's
 * adapter and click handling are created on its first result. Tapping a row opens a different
 * screen depending on the trip's is_start value.
 */
package cn.seldenor.yueyun.ridesharing.ui.activity;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.adapter.PublishedStrokeAdapter;
import cn.seldenor.yueyun.ridesharing.adapter.RouteAdapter;
import cn.seldenor.yueyun.ridesharing.bean.PublishStrokeListBean;
import cn.seldenor.yueyun.ridesharing.bean.StrokeBean;
import cn.seldenor.yueyun.ridesharing.presenter.DriverRoutePresenter;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import vellanix.ezcx.net.apublic.adapter.ViewPagerAdapter;
import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.base.recycler.RecyclerMultiAdapter;
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder;
import vellanix.ezcx.net.apublic.common.decoration.DividerItemDecoration;
import vellanix.ezcx.net.apublic.common.listener.OnRecyclerItemClickListener;
import vellanix.ezcx.net.apublic.common.manager.NotSlideLinearLayoutManager;
import vellanix.ezcx.net.apublic.widget.HeadLayout;

public class PassengerAndDriverRouteAty extends BaseActivity<PassengerAndDriverRouteAty, DriverRoutePresenter> {
    /**
     * Parallel lists: index 0 holds the rider page and its title, index 1 the driver page and its
     * title, in the order ViewPagerAdapter shows them.
     */
    List<View> viewContainter = new ArrayList<>();
    ArrayList<String> titleContainer = new ArrayList<>();
    HeadLayout hlHead;
    TabLayout tabstrip;
    ViewPager viewpager;
    View view1, view2;
    RecyclerView rvOrder, rvOrder2;
    MaterialRefreshLayout mrlRefresh = null, mrlRefresh2 = null;
    /**
     * Page counter shared by both tabs; every tab switch or refresh sets it back to 1 so the next
     * result replaces rather than appends.
     */
    private int mPage1 = 1;
    /**
     * 0 for the rider tab, 1 for the driver tab; sent with every fetch so the presenter knows
     * which list to load.
     */
    int status = 0;
    @Override
    protected void initView() {
        super.initView();
        hlHead = (HeadLayout) findViewById(R.id.hl_head);
        tabstrip = (TabLayout) findViewById(R.id.tabstrip);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
    }

    @Override
    protected void initData() {
        super.initData();
        hlHead.setTitle(getString(R.string.mine_center_my_schedule));
        // Both pages inflate the same layout, so each page's RecyclerView and refresh layout are
        // found through its own root view rather than the activity.
        view1 = LayoutInflater.from(this).inflate(R.layout.viewpager_item, null);
        view2 = LayoutInflater.from(this).inflate(R.layout.viewpager_item, null);
        viewContainter.add(view1);
        viewContainter.add(view2);
        titleContainer.add(getString(R.string.my_passenger));
        titleContainer.add(getString(R.string.my_driver));
        tabstrip.setTabMode(TabLayout.MODE_FIXED);
        tabstrip.addTab(tabstrip.newTab().setText(titleContainer.get(0)));
        tabstrip.addTab(tabstrip.newTab().setText(titleContainer.get(1)));
        // Keeps both pages attached, so each list's views and scroll state survive a switch to the
        // other tab.
        viewpager.setOffscreenPageLimit(2);
        rvOrder = (RecyclerView) view1.findViewById(R.id.rv_order);
        mrlRefresh = (MaterialRefreshLayout) view1.findViewById(R.id.mrl_refresh);
        rvOrder2 = (RecyclerView) view2.findViewById(R.id.rv_order);
        mrlRefresh2 = (MaterialRefreshLayout) view2.findViewById(R.id.mrl_refresh);
        ViewPagerAdapter adapter = new ViewPagerAdapter(viewContainter,titleContainer);
        viewpager.setAdapter(adapter);
        tabstrip.setupWithViewPager(viewpager);
        //动态设置tabLayout
        tabstrip.setTabsFromPagerAdapter(adapter);
          // First load is page 1 of the rider tab (status 0), because the pager opens on position
          // 0.
          mPresenter.getPublishStrokeList(mPage1, status);
        mrlRefresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                mPage1 =1;
                mPresenter.getPublishStrokeList(mPage1,status);
                // Ends the refresh animation as soon as the request is sent, without waiting for
                // the result.
                mrlRefresh.finishRefresh();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // Only asks for the next page once something is already shown. With an empty list,
                // mPage1 stays at 1 and the load-more spinner is simply closed.
                if (mOrderList.size() > 0) {
                    mPage1++;
                    mPresenter.getPublishStrokeList(mPage1,status);
                }
                mrlRefresh.finishRefreshLoadMore();
            }
        });
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A tab switch always reloads page 1 for the new tab, so results for the previous
                // tab's page number never land in the other list.
                switch (position) {
                    case 0:
                        // 乘客
                        status = 0;
                        mPage1 =1;
                        mPresenter.getPublishStrokeList(mPage1,status);
                        break;
                    case 1:
                        status = 1;
                        mPage1 =1;
                        mPresenter.getPublishStrokeList(mPage1,status);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        mrlRefresh2.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Uses the shared status, which is 1 while this page is selected because
                // onPageSelected set it.
                mPage1 = 1;
                mPresenter.getPublishStrokeList(mPage1, status);
                mrlRefresh2.finishRefresh();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                if (mOrderList2.size() > 0) {
                    mPage1++;
                    mPresenter.getPublishStrokeList(mPage1,status);
                }
                mrlRefresh2.finishRefreshLoadMore();
            }
        });
    }

    /**
     * Adapters start null and are built on the first result for their tab; later results only
     * notify them of changes.
     */
    private PublishedStrokeAdapter mAdapter = null;
    private RouteAdapter mAdapter2 = null;
    private List<StrokeBean> mOrderList = new ArrayList<>();
    private List<StrokeBean> mOrderList2 = new ArrayList<>();
    /**
     * Fills the rider list when status is 0 and the driver list otherwise. On page 1 the list is
     * cleared before the new strokes are added; later pages append. For example, page 1 with 10
     * strokes gives 10 rows, and page 2 with 10 more gives 20.
     */
    public void onGetPublishStrokeListSuccess(PublishStrokeListBean.DataBean mDataBean,int status) {
        if(status == 0){
            if (mDataBean != null && mDataBean.getStroke().size() > 0) {
                if (mPage1 == 1) {
                    mOrderList.clear();
                }
                mOrderList.addAll(mDataBean.getStroke());
            }
            if (mAdapter == null) {
                // A NotSlideLinearLayoutManager with scrolling turned off is used only for the
                // rider list; the driver list uses a plain LinearLayoutManager.
                final NotSlideLinearLayoutManager manager = new NotSlideLinearLayoutManager(getBaseContext());
                manager.setScrollEnabled(false);
                rvOrder.setLayoutManager(manager);
                rvOrder.addItemDecoration(new DividerItemDecoration(getBaseContext(), 1));
                // The adapter holds the same mOrderList instance, so later addAll/clear calls plus
                // notifyDataSetChanged are enough to refresh it.
                mAdapter = new PublishedStrokeAdapter(getBaseContext(), mOrderList);
                rvOrder.setAdapter(mAdapter);
                mAdapter.setOnItemClickListener(new RecyclerMultiAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, RecyclerViewHolder viewHolder, int i) {
                        // is_start 0 opens the waiting-for-acceptance screen, and 1 or 2 open the
                        // trip detail; any other value does nothing.
                        int is_start = mOrderList.get(i).getIs_start();
                        if (is_start == 0) {
                            WaitAcceptOrderActivity.actionStart(PassengerAndDriverRouteAty.this, mOrderList.get(i));
                        } else if (is_start == 1 || is_start == 2) {
                            StrokeDetailActivity.actionStart(PassengerAndDriverRouteAty.this, mOrderList.get(i));
                        }
                    }

                    @Override
                    public boolean onItemLongClick(View view, RecyclerViewHolder viewHolder, int i) {
                        return false;
                    }
                });
            } else {
                mAdapter.notifyDataSetChanged();
            }
            if (mDataBean != null) {
                // A more value of 0 disables load-more on this list, and any other value enables
                // it. A null result leaves the setting unchanged.
                mrlRefresh.setLoadMore(mDataBean.getMore() == 0 ? false : true);
            }
        }else {
            if (mDataBean != null && mDataBean.getStroke().size() > 0) {
                if (mPage1 == 1) {
                    mOrderList2.clear();
                }
                mOrderList2.addAll(mDataBean.getStroke());
            }
            if (mAdapter2 == null) {
                rvOrder2.setLayoutManager(new LinearLayoutManager(getBaseContext()));
                rvOrder2.addItemDecoration(new DividerItemDecoration(getBaseContext(), 1));
                mAdapter2=new RouteAdapter(this,mOrderList2, R.layout.item_ride_route_issue);
                rvOrder2.setAdapter(mAdapter2);
                rvOrder2.addOnItemTouchListener(new OnRecyclerItemClickListener(rvOrder2) {
                    @Override
                    public void onItemClick(RecyclerView.ViewHolder vh) {
                        // The layout position indexes mOrderList2 directly, since RouteAdapter was
                        // built on that list.
                        int is_start = mOrderList2.get(vh.getLayoutPosition()).getIs_start();
                        if (is_start == 0) {
                            Intent intent =new Intent(getBaseContext(),PassingPassengerAty.class);
                            // The driver's pending trip is passed whole as a Serializable, tagged
                            // with "from" so the passenger screen knows it was opened from here.
                            intent.putExtra("from","driverfragment");
                            intent.putExtra("StrokeBean",(Serializable)mOrderList2.get(vh.getLayoutPosition()));
                            startActivity(intent);
                        } else if (is_start == 1 || is_start == 2) {
                            Intent intent = new Intent(getBaseContext(),DriverRouteDatailedAty.class);
                            // Started trips (is_start 1 or 2) pass only the stroke id, so the
                            // detail screen works from the id alone.
                            intent.putExtra("driver_store_id", mOrderList2.get(vh.getLayoutPosition())
                                    .getStroke_id());
                            startActivity(intent);
                        }
                    }
                    @Override
                    public void onItemLongClick(RecyclerView.ViewHolder vh) {

                    }
                });
            } else {
                mAdapter2.notifyDataSetChanged();
            }
            if (mDataBean != null) {
                mrlRefresh2.setLoadMore(mDataBean.getMore() == 0 ? false : true);
            }
        }
    }

    @Override
    protected DriverRoutePresenter initPresenter() {
        return new DriverRoutePresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_transaction;
    }
}
