/*
 * Shows the drivers that match a saved common route on a chosen day, with a seven-day strip, a
 * sort popup, paging, and polling while nothing is found. initData reads the route from the intent
 * and fills the views that initView looked up. Every query goes through getPublishStrokeList with
 * the shared state routeBean id, dddate, shor and mPage. Results arrive in
 * onGetPassingPassengerListSuccess, which appends them to mList and switches between the list and
 * the no-driver tip. That method also starts or stops a 10-second timer that repeats the query
 * while the list is empty.
 */
package cn.seldenor.yueyun.ridesharing.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.adapter.SearchCommonDriverListAdapter;
import cn.seldenor.yueyun.ridesharing.adapter.TextViewAdapter;
import cn.seldenor.yueyun.ridesharing.bean.CommonrouteBean;
import cn.seldenor.yueyun.ridesharing.bean.CommonroutedriverBean;
import cn.seldenor.yueyun.ridesharing.bean.PassingDriverlistBean;
import cn.seldenor.yueyun.ridesharing.bean.StrokeBean;
import cn.seldenor.yueyun.ridesharing.presenter.SearchCommonRouteDriverPresenter;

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
import vellanix.ezcx.net.apublic.utils.LUtil;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.SpannableUtil;
import vellanix.ezcx.net.apublic.utils.TimeUtil;
import vellanix.ezcx.net.apublic.widget.CustomPopupWindow;
import vellanix.ezcx.net.apublic.widget.HeadLayout;

public class SearchCommonDriverRouteAty extends BaseActivity<SearchCommonDriverRouteAty, SearchCommonRouteDriverPresenter> implements View.OnClickListener {

    RecyclerView rv_horizontal;
    HeadLayout headLayout;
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
    TextView tv_owertitle;

    /**
     * Created on the first result and bound to mList itself, so later results only need a notify.
     */
    SearchCommonDriverListAdapter mPAdapter;

    /**
     * Non-null only while polling; startTimer checks for null, so at most one timer runs at a
     * time.
     */
    private Timer mRefreshTimer;

    private CustomPopupWindow mSortWindow;



    private LinearLayoutManager mLayoutManager;
    TextViewAdapter mAdapter;
    TextViewAdapter adapter;

    /**
     * Seven labels for the day strip; each index equals the day offset from today.
     */
    private List<String> mDatas=new ArrayList<String>();
    int  is_driver=0;
    /**
     * 1-based page sent with every query; reset to 1 whenever the date, sort or refresh changes
     * what is queried.
     */
    private  int mPage = 1;

    /**
     * Sort labels shown in the popup; the popup maps each label to the shor codes 0 to 6 in this
     * same order.
     */
    private ArrayList<String> options2Items=new ArrayList<>();

    CommonrouteBean.DataBean.RouteBean routeBean;
    /**
     * Accumulated results across pages. The adapter holds this same list, so clearing it empties
     * the view on the next notify.
     */
    List<PassingDriverlistBean> mList=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    @Override
    protected SearchCommonRouteDriverPresenter initPresenter() {
        return new SearchCommonRouteDriverPresenter();
    }

    @Override
    protected void initData() {
        super.initData();
        is_driver = (int) SPUtils.get(this,"is_driver",0);
        // The caller passes the route as a serializable extra; only the header text below is
        // guarded against it being null.
        routeBean = (CommonrouteBean.DataBean.RouteBean) getIntent().getSerializableExtra("routeBean");

        if (routeBean!=null){
            tvStartAddress.setText(routeBean.getOrigin());
            tvEndAddress.setText(routeBean.getDestination());
            routeTime.setText(TimeUtil.getDateToString2( routeBean.getStart_time()));
            routeTag.setText(routeBean.getLabel());
        }
        tvSearchTip.setText("正在持续寻找顺路司机");
        tvSearchRemark.setText("顺风车是预约制，耐心等待可以提高接单率");


        options2Items.add("智能排序");
        options2Items.add("按出行人数");
        options2Items.add("出发时间最早");
        options2Items.add("价格最高");
        options2Items.add("评价最好");
        options2Items.add("男士优先");
        options2Items.add("女士优先");


        // Offsets 0 to 6 built in order; for example, position 3 gets a formatted date from
        // getNextDay rather than a word.
        mDatas.add(getNextDay(new Date(), 0));
        mDatas.add(getNextDay(new Date(), 1));
        mDatas.add(getNextDay(new Date(), 2));
        mDatas.add(getNextDay(new Date(), 3));
        mDatas.add(getNextDay(new Date(), 4));
        mDatas.add(getNextDay(new Date(), 5));
        mDatas.add(getNextDay(new Date(), 6));
        //水平布局manager
        mLayoutManager = new LinearLayoutManager(this);
        rv_horizontal.setLayoutManager(mLayoutManager);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mAdapter=new TextViewAdapter(this,mDatas,R.layout.item_textview);
        rv_horizontal.setAdapter(mAdapter);
        // Today is preselected so the strip agrees with dddate, which is set to today on the next
        // line.
        mAdapter.addSelected(0);
        dddate = TimeUtil.formatDate4(new Date());
        rv_horizontal.addOnItemTouchListener(new OnRecyclerItemClickListener(rv_horizontal) {
            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
            }
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // Tapping the day that is already selected does nothing, so it does not repeat the
                // query.
                if (!mAdapter.isItemSelected(vh.getLayoutPosition())) {
                    mAdapter.addSelected(vh.getLayoutPosition());
                    mAdapter.notifyDataSetChanged();
                    //查询选择日期
                    Calendar ca = Calendar.getInstance();//得到一个Calendar的实例
                    ca.setTime(new Date()); //设置时间为当前时间
                    // The layout position doubles as the day offset because mDatas was filled in
                    // offset order; position 2 becomes today plus two days.
                    ca.add(Calendar.DATE, vh.getLayoutPosition());
                    Date resultDate = ca.getTime(); //结果
                    dddate = TimeUtil.formatDate4(resultDate);
                    // Paging is reset and old rows are dropped before the query, so results for
                    // the new day do not append to the previous day's list.
                    mPage = 1;
                    mList.clear();
                    LUtil.e(dddate);
                    mPresenter.getPublishStrokeList(routeBean.getId(),dddate,shor, mPage);
                }
            }
        });
        // Initial query for today, with the default sort code 0.
        mPage = 1;
        mList.clear();
        mPresenter.getPublishStrokeList(routeBean.getId(),dddate,shor, mPage);

        mrlRefresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                mPage = 1;
                mList.clear();
                mPresenter.getPublishStrokeList(routeBean.getId(),dddate,shor,mPage);
                // The spinner stops as soon as the request is issued; the list itself updates
                // later, when results are delivered.
                mrlRefresh.finishRefresh();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // The page only advances once something has loaded; with an empty list, load-more
                // asks for the current page again.
                if (mList.size()>0){
                    mPage++;
                }
                mPresenter.getPublishStrokeList(routeBean.getId(),dddate,shor,mPage);
                mrlRefresh.finishRefreshLoadMore();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer thread, so no more queries are posted after the screen is gone.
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
        // Both clickable views route to onClick, which tells them apart by id.
        capacitySort.setOnClickListener(this);
        rlNoDriverTip = (RelativeLayout) findViewById(R.id.rl_no_driver_tip);
        llSearch = (LinearLayout) findViewById(R.id.ll_search);
        mrlRefresh = (MaterialRefreshLayout) findViewById(R.id.mrl_refresh);
        rvFellow = (RecyclerView) findViewById(R.id.rv_fellow);
        issueRoute = (TextView) findViewById(R.id.issue_route);

        tv_owertitle= (TextView) findViewById(R.id.tv_owertitle);
        tv_owertitle.setText("暂未找到合适车主，请发布行程");

        issueRoute.setOnClickListener(this);
    }
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ride_search_common_route;
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.capacity_sort) {
            showSotrWindow(capacitySort.getText().toString());
        }else if (view.getId()==R.id.issue_route){
            PublishStrokeActivity.actionStart(this,4,null,routeBean);
        }
    }
    /**
     * The first run comes after 10 s and then repeats every 10 s.
     */
    private void startTimer() {
        if (mRefreshTimer == null) {
            mRefreshTimer = new Timer();
            PassingDriverListTimerTask task = new PassingDriverListTimerTask();
            mRefreshTimer.schedule(task, 10 * 1000, 10 * 1000);

        }
    }
    private void cancelTimer() {
        if (mRefreshTimer != null) {
            mRefreshTimer.cancel();
            // purge drops the cancelled task, and nulling the field lets a later startTimer create
            // a fresh timer.
            mRefreshTimer.purge(); // 这里加上清除TimerTask记录
            mRefreshTimer = null;
        }
    }
    /**
     * run executes on the Timer's own thread, so it hops to the UI thread before touching mPage or
     * the presenter.
     */
    private class PassingDriverListTimerTask extends TimerTask {

        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // mList is not cleared here. The timer only starts after a result leaves mList
                    // empty and is cancelled once a result fills it.
                    mPage = 1;
                    mPresenter.getPublishStrokeList(routeBean.getId(),dddate,shor,mPage);
                }
            });
        }
    }

     /**
      * Offset 0, 1 and 2 give the words for today, tomorrow and the day after; offsets 3 to 6 give
      * a formatted date; any other offset returns an empty string.
      */
     public  static String getNextDay(Date date,int i){
        Calendar ca = Calendar.getInstance();//得到一个Calendar的实例
        ca.setTime(date);
        ca.add(Calendar.DATE, i);//增加i天
        Date resultDate = ca.getTime(); //结果
        String show="";
        if (i==0){
            show="今天";
        }else  if (i==1){
            show="明天";
        }else if (i==2){
            show="后天";
        }else if (i==3||i==4||i==5||i==6){
            show = TimeUtil.formatDate5(resultDate);
        }

        return show;
    }

    /**
     * Handles one page of drivers. A non-empty result stops polling and shows the list with a
     * count. An empty accumulated list starts polling and shows the no-driver tip instead.
     */
    public void onGetPassingPassengerListSuccess(CommonroutedriverBean.DataBean bean) {
        // A null bean or an empty stroke list adds nothing, but the visibility and timer logic
        // below still runs on whatever mList already holds.
        if (bean!=null&&bean.getStroke().size()>0){
            mList.addAll(bean.getStroke());
        }
        if (mList != null && mList.size() > 0) {
            cancelTimer();
            llSearch.setVisibility(View.VISIBLE);
            rlNoDriverTip.setVisibility(View.GONE);
            // The header embeds the driver count and passes that count as the part to recolor;
            // with 3 drivers, the piece "3" is the one picked out.
            passengernum.setText(SpannableUtil.changePartText(getBaseContext(), 1, R.color.btn_blue_pressed, "顺路司机（"+ (mList != null ? mList.size() : 0)+"位）", new String[]{(mList != null ? mList.size() : 0)+""}));
        } else {
            startTimer();
            llSearch.setVisibility(View.GONE);
            rlNoDriverTip.setVisibility(View.VISIBLE);
        }
        if (mPAdapter == null) {
            rvFellow.setLayoutManager(new LinearLayoutManager(getBaseContext()));
            rvFellow.addItemDecoration(new DividerItemDecoration(getBaseContext(), LinearLayoutManager.VERTICAL));
            mPAdapter = new SearchCommonDriverListAdapter(this, R.layout.item_ride_passing_driver_order, mList);
            rvFellow.setAdapter(mPAdapter);
        } else {
            mPAdapter.notifyDataSetChanged();
        }
        // Load-more is enabled only when a bean arrived and its more flag is non-zero.
        mrlRefresh.setLoadMore(bean != null && bean.getMore() != 0);
    }

    /**
     * i is an index into mList, as shown by the driver adapter; the route is converted into the
     * StrokeBean form that the invite screen takes.
     */
    public void toInviteDriver(int i) {
        InviteDriverActivity.actionStart(this, mList.get(i),ZHuanhuan(routeBean),"common");
    }

    /**
     * Copies place, coordinate, time, user and district fields from the route; the route id goes
     * into stroke_id. Fields not set here keep StrokeBean's defaults.
     */
    private StrokeBean ZHuanhuan(CommonrouteBean.DataBean.RouteBean routeBean) {
        StrokeBean strokeBean= new StrokeBean();
        strokeBean.setOrigin(routeBean.getOrigin());
        strokeBean.setOrigin_lat(routeBean.getOrigin_lat());
        strokeBean.setOrigin_lon(routeBean.getOrigin_lon());
        strokeBean.setDestination(routeBean.getDestination());
        strokeBean.setDestination_lat(routeBean.getDestination_lat());
        strokeBean.setDestination_lon(routeBean.getDestination_lon());
        strokeBean.setStart_time((int) routeBean.getStart_time());
        strokeBean.setUser_id(routeBean.getUser_id());
        strokeBean.setStroke_id(routeBean.getId());
        strokeBean.setOrigin_citycode(routeBean.getOrigin_citycode());
        strokeBean.setOrigin_district(routeBean.getOrigin_district());
        strokeBean.setDestination_district(routeBean.getDestination_district());


        return strokeBean;
    }


    /**
     * dddate and shor are the current query date and sort code, read by every query path. list
     * holds the chosen sort label, at most one entry.
     */
    String dddate="";
    int shor=0;
    final List<String> list=new ArrayList<>();
    /**
     * Builds the popup once and reuses it; a successful pick sets mSortWindow to null, so the next
     * open rebuilds it with the current label.
     */
    private void showSotrWindow(String  sort) {
        if (mSortWindow == null) {
            mSortWindow = new CustomPopupWindow(this).setPopLayoutId(R.layout.pop_listview).setPopAnchor(headLayout).setPopHeight(ViewGroup.LayoutParams.MATCH_PARENT).setPopBackgroundAlpha(1.0f).create();
            View contentView = mSortWindow.getContentView();
            TextView viewById = (TextView) contentView.findViewById(R.id.passengernum);
            final TextView capacity_sort = (TextView) contentView.findViewById(R.id.capacity_sort);
            capacity_sort.setText(sort);
            RecyclerView popRecyclerView = (RecyclerView) contentView.findViewById(R.id.rv_pop);
            // This count is taken when the popup is built, not refreshed while it is open.
            viewById.setText(SpannableUtil.changePartText(getBaseContext(), 1, R.color.btn_blue_pressed, "顺路乘客（"+(mList != null ? mList.size() : 0)+"位）", new String[]{(mList != null ? mList.size() : 0)+""}));
            popRecyclerView.setLayoutManager(new LinearLayoutManager(getBaseContext()));
            popRecyclerView.addItemDecoration(new DividerItemDecoration(getBaseContext(), LinearLayoutManager.VERTICAL));
            adapter=new TextViewAdapter(getBaseContext(),options2Items,R.layout.item_pop_sort);
            popRecyclerView.setAdapter(adapter);
            // The first option is marked as the default; the loop below then also marks and keeps
            // whichever option matches the label currently shown.
            list.clear();
            if (list.size()==0){
                adapter.addSelected(0);
                list.add(options2Items.get(0));
            }
            for (int i = 0; i <options2Items.size() ; i++) {
                if (sort.equals(options2Items.get(i))){
                    adapter.addSelected(i);
                    list.clear();
                    list.add(options2Items.get(i));
                }

            }
            popRecyclerView.addOnItemTouchListener(new OnRecyclerItemClickListener(popRecyclerView) {
                @Override
                public void onItemLongClick(RecyclerView.ViewHolder vh) {
                }
                @Override
                public void onItemClick(RecyclerView.ViewHolder vh) {
                    // Tapping a selected option deselects it and empties list; tapping another
                    // replaces the single entry.
                    if (!adapter.isItemSelected(vh.getLayoutPosition())) {
                        adapter.addSelected(vh.getLayoutPosition());
                        list.clear();
                        list.add(options2Items.get(vh.getLayoutPosition()));
                    }else {
                        adapter.removeSelected(vh.getLayoutPosition());
                        list.remove(options2Items.get(vh.getLayoutPosition()));
                    }
                    adapter.notifyDataSetChanged();

                    // The window closes and is dropped only when a label remains chosen; after a
                    // deselect it stays open.
                    if (list.size()>0){
                        capacity_sort.setText(list.get(0));
                        SearchCommonDriverRouteAty.this.capacitySort.setText(list.get(0));
                        mSortWindow.dismiss();
                        mSortWindow =null;
                    }
                    // Maps the label back to its code; for example, the fourth option, at index 3,
                    // gives shor 3, and an empty choice falls back to 0.
                    if (list.size()==0){
                        shor=0;
                    }else if ("智能排序".equals(list.get(0))){
                        shor=0;
                    }else  if ("按出行人数".equals(list.get(0))){
                        shor=1;
                    }else if ("出发时间最早".equals(list.get(0))){
                        shor=2;
                    }else  if ("价格最高".equals(list.get(0))){
                        shor=3;
                    }else  if ("评价最好".equals(list.get(0))){
                        shor=4;
                    }else  if ("男士优先".equals(list.get(0))){
                        shor=5;
                    }else if ("女士优先".equals(list.get(0))){
                        shor=6;
                    }
                    // Every tap, a deselect included, restarts the query from page 1 with the new
                    // sort code.
                    mList.clear();
                    mPage = 1;
                    mPresenter.getPublishStrokeList(routeBean.getId(),dddate,shor,mPage);
                }
            });
        }
        mSortWindow.show();

    }


}
