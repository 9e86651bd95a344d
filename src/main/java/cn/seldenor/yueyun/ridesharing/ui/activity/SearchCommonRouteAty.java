/*
 * Lists passengers whose published trips match one of the driver's saved routes, for a chosen day
 * and sort order, and polls for new ones while the list is empty. initData reads the route from
 * the intent, builds a seven-day strip, and asks the presenter for page 1 through
 * getPublishStrokeList. Date taps, pull-to-refresh, load-more, the sort popup and a polling timer
 * all repeat that call with the shared dddate, shor and mPage. onGetPassingPassengerListSuccess
 * handles each result page: it appends to mList, switches between the list and the empty-state
 * tip, and starts or stops the timer. mList is shared with the passenger adapter, so every page-1
 * request clears it first.
 */
package cn.seldenor.yueyun.ridesharing.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.adapter.SearchCommonPassengerListAdapter;
import cn.seldenor.yueyun.ridesharing.adapter.TextViewAdapter;
import cn.seldenor.yueyun.ridesharing.bean.CommonrouteBean;
import cn.seldenor.yueyun.ridesharing.bean.CommonroutepstrokeBean;
import cn.seldenor.yueyun.ridesharing.presenter.SearchCommonRoutePresenter;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.common.decoration.DividerItemDecoration;
import vellanix.ezcx.net.apublic.common.listener.OnRecyclerItemClickListener;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.SpannableUtil;
import vellanix.ezcx.net.apublic.utils.TimeUtil;
import vellanix.ezcx.net.apublic.widget.CustomPopupWindow;
import vellanix.ezcx.net.apublic.widget.HeadLayout;

public class SearchCommonRouteAty extends BaseActivity<SearchCommonRouteAty, SearchCommonRoutePresenter> implements View.OnClickListener {

    HeadLayout headLayout;
    RecyclerView rv_horizontal;
    TextView routeTag;
    TextView routeTime;
    TextView tvSearchTip;
    TextView tvSearchRemark;
    TextView tvStartAddress;
    TextView tvEndAddress;
    TextView passengernum;
    TextView capacitySort;
    RelativeLayout rlNoDriverTip;
    LinearLayout llSearch;
    MaterialRefreshLayout mrlRefresh;
    RecyclerView rvFellow;
    TextView issueRoute;

    private List<String> mDatas = new ArrayList<>();
    int is_driver = 0;
    /**
     * Page number sent with each request; every filter change and refresh resets it to 1, and only
     * load-more increments it.
     */
    private int mPage = 1;
    private ArrayList<String> options2Items = new ArrayList<>();
    /**
     * Trips accumulated across pages; the same list instance is given to
     * SearchCommonPassengerListAdapter, so clearing or appending here changes what that adapter
     * shows once it is notified.
     */
    List<CommonroutepstrokeBean.DataBean.StrokeBean> mList = new ArrayList<>();
    CommonrouteBean.DataBean.RouteBean routeBean;
    /**
     * Requested day, formatted with TimeUtil.formatDate4; it starts as today and changes only from
     * the date strip.
     */
    String dddate = "";
    /**
     * Sort code sent to the presenter, 0 to 6, equal to the index of the chosen label in
     * options2Items; 0 is the default.
     */
    int shor = 0;
    /**
     * Holds the current sort label in the popup, at most one entry at a time.
     */
    final List<String> list = new ArrayList<>();
    TextViewAdapter adapter;
    private LinearLayoutManager mLayoutManager;
    TextViewAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected SearchCommonRoutePresenter initPresenter() {
        return new SearchCommonRoutePresenter();
    }

    SearchCommonPassengerListAdapter mPAdapter;
    /**
     * Non-null only while polling; startTimer and cancelTimer use the null check as the flag, so
     * at most one timer runs.
     */
    private Timer mRefreshTimer;

    @Override
    protected void initData() {
        super.initData();

        is_driver = (int) SPUtils.get(this, "is_driver", 0);
        // The route fills the header views only when the extra is present.
        routeBean= (CommonrouteBean.DataBean.RouteBean) getIntent().getSerializableExtra("routeBean");
        if(routeBean != null){
            tvStartAddress.setText(routeBean.getOrigin());
            tvEndAddress.setText(routeBean.getDestination());
            routeTime.setText(TimeUtil.getDateToString2(routeBean.getStart_time()));
            routeTag.setText(routeBean.getLabel());
        }

        tvSearchTip.setText("正在持续寻找顺路乘客");
        tvSearchRemark.setText("顺风车是预约制，耐心等待可以提高接单率");

        // The order of these labels matters: the popup click handler maps each label to shor by
        // the same position, e.g. the fourth label gives shor 3.
        options2Items.add("智能排序");
        options2Items.add("按出行人数");
        options2Items.add("出发时间最早");
        options2Items.add("价格最高");
        options2Items.add("评价最好");
        options2Items.add("男士优先");
        options2Items.add("女士优先");


        // Labels for today through six days ahead; a label's position in the strip equals its day
        // offset, which the tap handler adds to today's date.
        mDatas.add(getNextDay(new Date(), 0));
        mDatas.add(getNextDay(new Date(), 1));
        mDatas.add(getNextDay(new Date(), 2));
        mDatas.add(getNextDay(new Date(), 3));
        mDatas.add(getNextDay(new Date(), 4));
        mDatas.add(getNextDay(new Date(), 5));
        mDatas.add(getNextDay(new Date(), 6));

        mLayoutManager = new LinearLayoutManager(this);
        rv_horizontal.setLayoutManager(mLayoutManager);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mAdapter = new TextViewAdapter(this, mDatas, R.layout.item_textview);
        rv_horizontal.setAdapter(mAdapter);
        // Preselects today so the strip agrees with the initial dddate.
        mAdapter.addSelected(0);

        dddate = TimeUtil.formatDate4(new Date());

        rv_horizontal.addOnItemTouchListener(new OnRecyclerItemClickListener(rv_horizontal) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // Tapping the day that is already selected does nothing, so no duplicate request
                // is sent. Example: tapping position 2 adds two days to today, reformats dddate,
                // resets to page 1 and reloads.
                if (!mAdapter.isItemSelected(vh.getLayoutPosition())) {
                    mAdapter.addSelected(vh.getLayoutPosition());
                    mAdapter.notifyDataSetChanged();

                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(new Date());
                    calendar.add(Calendar.DAY_OF_MONTH, vh.getLayoutPosition());
                    Date date2 = calendar.getTime();

                    dddate = TimeUtil.formatDate4(date2);

                    mPage = 1;
                    mList.clear();
                    mPresenter.getPublishStrokeList(routeBean.getId(), dddate, shor, mPage);
                }
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {

            }
        });

        // Initial load for today with the default sort.
        mPage = 1;
        mList.clear();
        mPresenter.getPublishStrokeList(routeBean.getId(), dddate, shor, mPage);
        mrlRefresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // The list is cleared and the adapter notified before the request, so old rows
                // disappear at once instead of waiting for the response.
                mPage = 1;
                mList.clear();
                if (mPAdapter != null) {
                    mPAdapter.notifyDataSetChanged();
                }
                mPresenter.getPublishStrokeList(routeBean.getId(), dddate, shor, mPage);
                // The spinner is stopped right away, not when the response arrives.
                mrlRefresh.finishRefresh();

            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // The page advances only when rows are already loaded; with an empty list,
                // load-more re-requests the same page. Example: ten rows from page 1 make the next
                // request page 2.
                if (mList.size() > 0) {
                    mPage++;
                }
                mPresenter.getPublishStrokeList(routeBean.getId(), dddate, shor, mPage);
                mrlRefresh.finishRefreshLoadMore();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the polling task so it no longer posts requests after the activity is gone.
        cancelTimer();

    }

    @Override
    protected void initView() {
        super.initView();
        headLayout = (HeadLayout) findViewById(R.id.hl_head);
        rv_horizontal = (RecyclerView) findViewById(R.id.rv_horizontal);
        routeTag = (TextView) findViewById(R.id.route_tag);
        routeTime = (TextView) findViewById(R.id.route_time);
        tvSearchTip = (TextView) findViewById(R.id.tv_search_tip);
        tvSearchRemark = (TextView) findViewById(R.id.tv_search_remark);
        tvStartAddress = (TextView) findViewById(R.id.tv_start_address);
        tvEndAddress = (TextView) findViewById(R.id.tv_end_address);
        passengernum = (TextView) findViewById(R.id.passengernum);
        capacitySort = (TextView) findViewById(R.id.capacity_sort);
        // The sort label and the publish button are the only views routed to onClick.
        capacitySort.setOnClickListener(this);
        rlNoDriverTip = (RelativeLayout) findViewById(R.id.rl_no_driver_tip);
        llSearch = (LinearLayout) findViewById(R.id.ll_search);
        mrlRefresh = (MaterialRefreshLayout) findViewById(R.id.mrl_refresh);
        rvFellow = (RecyclerView) findViewById(R.id.rv_fellow);
        issueRoute = (TextView) findViewById(R.id.issue_route);

        issueRoute.setOnClickListener(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ride_search_common_route;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.capacity_sort) {
            // The current label is passed in so the popup can preselect the matching sort option.
            showSotrWindow(capacitySort.getText().toString());
        } else if (v.getId() == R.id.issue_route) {
            // Opens the publish screen, passing the current route.
            PublishStrokeDriverActivity.actionStart(this, 3, routeBean);
        }
    }

    /**
     * 开启轮询
     */
    private void startTimer() {
        // The null check keeps repeated empty responses from stacking extra timers.
        if (mRefreshTimer == null) {
            mRefreshTimer = new Timer();
            TimerTask task = new PassingDriverListTimerTask();
            /**
             * schedule(task, delay, period):
             * 任务在等了delay毫秒之后，每隔period毫秒执行一次
             */
            mRefreshTimer.schedule(task, 10000, 10000);
        }
    }

    /**
     * 关闭轮询
     */
    private void cancelTimer() {
        if (mRefreshTimer != null) {
            // A cancelled Timer cannot be scheduled again, so the field is cleared to let
            // startTimer create a fresh one.
            mRefreshTimer.cancel();
            mRefreshTimer.purge();
            mRefreshTimer = null;
        }
    }

    /**
     * Runs on the Timer's background thread and hands its work to the UI thread, where the views
     * and the other request paths run.
     */
    private class PassingDriverListTimerTask extends TimerTask {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mPage = 1;
                    // mList is not cleared here because the timer runs only while the list is
                    // empty, so page 1 is appended to an empty list.
                    mPresenter.getPublishStrokeList(routeBean.getId(), dddate, shor, 1);
                }
            });
        }

    }

    /**
     * Offsets 0 to 2 get fixed words; offsets 3 to 6 get the shifted date formatted by
     * TimeUtil.formatDate5; any other offset gets an empty label.
     */
    public static String getNextDay(Date date, int num) {
        String t = "";
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_MONTH, num);
        Date date2 = calendar.getTime();

        if (num == 0) {
            t = "今天";
        } else if (num == 1) {
            t = "明天";
        } else if (num == 2) {
            t = "后天";
        } else if (num == 3 || num == 4 || num == 5 || num == 6) {
            t = TimeUtil.formatDate5(date2);
        }

        return t;
    }

    public void onGetPassingPassengerListSuccess(CommonroutepstrokeBean.DataBean dataBean) {
        // A null result or an empty page adds nothing, but the checks below still run on the
        // accumulated list.
        if (dataBean != null && dataBean.getStroke().size() > 0) {
            mList.addAll(dataBean.getStroke());
        }
        // The choice depends on all loaded rows, not only this page, so an empty load-more page
        // keeps existing rows visible and the timer off.
        if (mList != null && mList.size() > 0) {
            //有乘客时停止轮询
            cancelTimer();
            llSearch.setVisibility(View.VISIBLE);
            rlNoDriverTip.setVisibility(View.GONE);
            // The header shows the row count, with the count substring recoloured. Example: three
            // rows give a count of 3 inside the label, and that 3 is highlighted.
            passengernum.setText(SpannableUtil.changePartText(getBaseContext(), 1, R.color.btn_blue_pressed, "顺路乘客（" + (mList != null ? mList.size() : 0) + "位）", new String[]{(mList != null ? mList.size() : 0) + ""}));
        } else {
            //无乘客时开启轮询
            startTimer();
            llSearch.setVisibility(View.GONE);
            rlNoDriverTip.setVisibility(View.VISIBLE);
        }


        // The passenger adapter is built on the first response and bound to mList; later responses
        // only notify it.
        if (mPAdapter == null) {
            rvFellow.setLayoutManager(new LinearLayoutManager(getBaseContext()));
            rvFellow.addItemDecoration(new DividerItemDecoration(getBaseContext(), 1));
            mPAdapter = new SearchCommonPassengerListAdapter(SearchCommonRouteAty.this, R.layout.item_ride_passing_passenger_order, mList, routeBean.getId());
            rvFellow.setAdapter(mPAdapter);
        } else {
            mPAdapter.notifyDataSetChanged();
        }
        // Load-more is enabled only when the response reports more pages; a null response disables
        // it.
        mrlRefresh.setLoadMore(dataBean == null || dataBean.getMore() == 0 ? false : true);
    }

    private CustomPopupWindow mSortWindow;

    /**
     * The popup is built lazily and cached, but it is dropped after each completed choice, so the
     * next opening rebuilds it with the current label and count.
     */
    private void showSotrWindow(String capacitySort) {
        if (mSortWindow == null) {
            mSortWindow = new CustomPopupWindow(SearchCommonRouteAty.this).setPopLayoutId(R.layout.pop_listview).setPopAnchor(headLayout).setPopHeight(ViewGroup.LayoutParams.MATCH_PARENT).setPopBackgroundAlpha(1.0f).create();
            View contentView = mSortWindow.getContentView();
            // The popup layout has its own copies of the header label and sort button, using the
            // same ids.
            final TextView passengerSort = (TextView) contentView.findViewById(R.id.passengernum);
            final TextView popCapacitySort = (TextView) contentView.findViewById(R.id.capacity_sort);
            popCapacitySort.setText(capacitySort);

            passengerSort.setText(SpannableUtil.changePartText(getBaseContext(), 1, R.color.btn_blue_pressed, "顺路乘客（" + (mList != null ? mList.size() : 0) + "位）", new String[]{(mList != null ? mList.size() : 0) + ""}));

            RecyclerView rvPop = ((RecyclerView) contentView.findViewById(R.id.rv_pop));
            rvPop.setLayoutManager(new LinearLayoutManager(getBaseContext()));
            rvPop.addItemDecoration(new DividerItemDecoration(getBaseContext(), 1));

            adapter = new TextViewAdapter(getBaseContext(), options2Items, R.layout.item_pop_sort);
            rvPop.setAdapter(adapter);
            // Smart sort is preselected first; the loop then replaces it with the option whose
            // text equals the current label. Example: the label at index 2 selects row 2 and
            // becomes the only entry in list.
            list.clear();
            if(list.size()==0){
                adapter.addSelected(0);
                list.add(options2Items.get(0));
            }
            for(int i=0;i<options2Items.size();i++){
                if(capacitySort.equals(options2Items.get(i))){
                    adapter.addSelected(i);
                    list.clear();
                    list.add(options2Items.get(i));
                }
            }


            rvPop.addOnItemTouchListener(new OnRecyclerItemClickListener(rvPop) {
                @Override
                public void onItemClick(RecyclerView.ViewHolder vh) {
                    // Tapping the selected row removes it and leaves list empty, so the popup
                    // stays open and shor falls back to 0. Tapping another row replaces the
                    // choice, updates both labels, and closes and drops the popup.
                    if (adapter.isItemSelected(vh.getLayoutPosition())) {
                        adapter.removeSelected(vh.getLayoutPosition());
                        list.remove(options2Items.get(vh.getLayoutPosition()));
                    } else {
                        adapter.addSelected(vh.getLayoutPosition());
                        list.clear();
                        list.add(options2Items.get(vh.getLayoutPosition()));
                    }
                    adapter.notifyDataSetChanged();
                    if (list.size() > 0) {
                        popCapacitySort.setText(list.get(0));
                        SearchCommonRouteAty.this.capacitySort.setText(list.get(0));
                        mSortWindow.dismiss();
                        mSortWindow=null;
                    }
                    // Maps the chosen label to its sort code, in the same order as options2Items.
                    if(list.size()==0){
                        shor= 0;
                    }else if("智能排序".equals(list.get(0))){
                        shor= 0;
                    }else if("按出行人数".equals(list.get(0))){
                        shor= 1;
                    }else if("出发时间最早".equals(list.get(0))){
                        shor= 2;
                    }else if("价格最高".equals(list.get(0))){
                        shor= 3;
                    }else if("评价最好".equals(list.get(0))){
                        shor= 4;
                    }else if("男士优先".equals(list.get(0))){
                        shor= 5;
                    }else if("女士优先".equals(list.get(0))){
                        shor= 6;
                    }
                    // Every tap, including a deselect, reloads from page 1 with a cleared list.
                    mPage = 1;
                    mList.clear();
                    mPresenter.getPublishStrokeList(routeBean.getId(), dddate, shor, 1);

                }

                @Override
                public void onItemLongClick(RecyclerView.ViewHolder vh) {

                }
            });

        }
        // Shows the cached or newly built popup on each call.
        mSortWindow.show();
    }
}
