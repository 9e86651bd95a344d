/*
 * Shows a driver the passengers whose trips match the driver's route, in pages, with
 * pull-to-refresh, load-more, a sort picker and a cancel-route confirmation. Loading starts in
 * initData, which asks the presenter for system configuration; onsystemconfigurationSuccess stores
 * the server time and only then requests the first page. Each list result is appended to mList,
 * which the adapter shares by reference. The result also switches between the list and the empty
 * tip, and starts or stops a 10-second polling timer. Every request sends the same shared state:
 * driverstore_id, the sort code shor and the page number mPage.
 */
package cn.seldenor.yueyun.ridesharing.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.adapter.PassingPassengerListAdapter;
import cn.seldenor.yueyun.ridesharing.adapter.TextViewAdapter;
import cn.seldenor.yueyun.ridesharing.bean.FellowtravelerBean;
import cn.seldenor.yueyun.ridesharing.bean.InviteBean;
import cn.seldenor.yueyun.ridesharing.bean.StrokeBean;
import cn.seldenor.yueyun.ridesharing.presenter.PassingPassengerPresenter;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.common.decoration.DividerItemDecoration;
import vellanix.ezcx.net.apublic.common.listener.OnRecyclerItemClickListener;
import vellanix.ezcx.net.apublic.model.entity.SystemconfigurationBean;
import vellanix.ezcx.net.apublic.utils.SpannableUtil;
import vellanix.ezcx.net.apublic.utils.TimeUtil;
import vellanix.ezcx.net.apublic.widget.CustomPopupWindow;
import vellanix.ezcx.net.apublic.widget.HeadLayout;

/**
 * The presenter calls back into the public on...Success methods, which update this screen's views
 * and paging state.
 */
public class PassingPassengerAty extends BaseActivity<PassingPassengerAty, PassingPassengerPresenter>
    implements View.OnClickListener, HeadLayout.OnBackClickListener {

  HeadLayout headLayout;
  ImageView ivSwich;
  TextView routeTime;
  TextView routeStartaddress;
  TextView routeEndaddress;
  TextView tvInvite;
  TextView tvSearchTip;
  TextView tvSearchRemark;
  RelativeLayout rlNoDriverTip;
  TextView passengernum;
  TextView capacitySort;
  MaterialRefreshLayout mrlRefresh;
  RecyclerView rvFellow;
  LinearLayout llSearch;
  LinearLayout ll_viviv;
  PassingPassengerListAdapter mAdapter;
  /**
   * Launch source read from the "from" extra; "driverfragment" and "addPassenger" choose the route
   * header setup and the back navigation.
   */
  String from;
  /**
   * Non-null only while polling for passengers is active.
   */
  private Timer mRefreshTimer;
  /**
   * One-based page number of the next or latest list request.
   */
  private int mPage = 1;

  /**
   * The same list instance is handed to the adapter, so clearing or appending here changes what
   * the adapter shows once it is notified.
   */
  List<FellowtravelerBean.DataBean.StrokeBean> mList = new ArrayList<>();
  private CustomPopupWindow mCancelRouteWindow;
  private CustomPopupWindow mSortWindow;
  //开关的状态
  boolean isSwich = true;
  /**
   * Sort code 0 to 6, derived from the label picked in the sort popup and sent with every list
   * request.
   */
  int shor = 0;
  //获取当前服务器时间
  private long system_time;

  /**
   * Driver's route id, taken from the StrokeBean extra or the "driverstore_id" int extra, and 0
   * when neither branch supplies it.
   */
  int driverstore_id;
  StrokeBean strokeBean;
  @Override protected void initView() {
    super.initView();
    headLayout = (HeadLayout) findViewById(R.id.hl_head);
    ivSwich = (ImageView) findViewById(R.id.iv_swich);
    routeTime = (TextView) findViewById(R.id.route_time);
    routeStartaddress = (TextView) findViewById(R.id.route_startaddress);
    routeEndaddress = (TextView) findViewById(R.id.route_endaddress);
    tvInvite = (TextView) findViewById(R.id.tv_invite);
    tvSearchTip = (TextView) findViewById(R.id.tv_search_tip);
    tvSearchRemark = (TextView) findViewById(R.id.tv_search_remark);
    rlNoDriverTip = (RelativeLayout) findViewById(R.id.rl_no_driver_tip);
    passengernum = (TextView) findViewById(R.id.passengernum);
    capacitySort = (TextView) findViewById(R.id.capacity_sort);
    mrlRefresh = (MaterialRefreshLayout) findViewById(R.id.mrl_refresh);
    rvFellow = (RecyclerView) findViewById(R.id.rv_fellow);
    llSearch = (LinearLayout) findViewById(R.id.ll_search);
    ll_viviv = (LinearLayout) findViewById(R.id.ll_viviv);
    headLayout.setBackClickListener(this);
    ivSwich.setOnClickListener(this);
    tvInvite.setOnClickListener(this);
    capacitySort.setOnClickListener(this);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    from = getIntent().getStringExtra("from");
    if ("driverfragment".equals(from)){
      ll_viviv.setVisibility(View.VISIBLE);
      strokeBean = (StrokeBean) getIntent().getSerializableExtra("StrokeBean");
      // This branch needs the StrokeBean extra, because its id is read straight away.
      driverstore_id = strokeBean.getStroke_id();
      // Builds a line of the formatted start time plus the seat count, and passes the seat part
      // (for example "3" followed by the seat string) as the text to restyle.
      routeTime.setText(SpannableUtil.changePartText(this, 3, R.color.gray_999, 10,
              TimeUtil.formatDate2(strokeBean.getStart_time()) + " " + strokeBean.getSeat_num()
                      + getString(R.string.seat),
              new String[]{strokeBean.getSeat_num() + getString(R.string.seat)}));
      routeStartaddress.setText(strokeBean.getOrigin());
      routeEndaddress.setText(strokeBean.getDestination());
    }else if ("addPassenger".equals(from)){
      ll_viviv.setVisibility(View.GONE);
      // getIntExtra falls back to 0 when the extra is missing.
      driverstore_id = getIntent().getIntExtra("driverstore_id", 0);
    }

    tvSearchTip.setText("正在持续寻找顺路乘客");
    tvSearchRemark.setText("顺风车是预约制，耐心等待可以提高接单率");
    // The order matters: index 0 is the popup's default selection, and the click handler maps
    // these exact labels to sort codes 0 through 6.
    options2Items.add("智能排序");
    options2Items.add("按出行人数"); //出行人数最多
    options2Items.add("出发时间最早"); //出发时间最早
    options2Items.add("价格最高");
    options2Items.add("评价最好");
    options2Items.add("男士优先");
    options2Items.add("女士优先"); //女士
    mrlRefresh.setMaterialRefreshListener(new MaterialRefreshListener() {
      @Override public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
        // Locks on the class object, the same lock the sort click handler holds, so page resets
        // and list clears do not interleave.
        synchronized (PassingPassengerAty.class) {
          mPage = 1;
          mList.clear();
          mPresenter.getPublishStrokeList(driverstore_id, shor, mPage);
        }
      }

      @Override public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
        synchronized (PassingPassengerAty.class) {
          // With an empty list the page is not advanced, so load-more requests the current page
          // again.
          if (mList.size()>0) {
            ++mPage;
          }

          mPresenter.getPublishStrokeList(driverstore_id, shor, mPage);
        }
      }
    });
  }

  /**
   * Chooses which indicator to stop from mPage: page 1 means a pull-to-refresh, and any later page
   * means load-more; for example, after loading page 3 it calls finishRefreshLoadMore.
   */
  private void finishRefresh() {
    if (mrlRefresh != null) {
      if (mPage == 1) {
        mrlRefresh.finishRefresh();
      } else {
        mrlRefresh.finishRefreshLoadMore();
      }
    }
  }

  /**
   * The list request is not made here; it waits until the system configuration arrives.
   */
  @Override protected void initData() {
    super.initData();
    mPage = 1;
    mList.clear();

    mPresenter.systemconfiguration();
  }

  @Override protected PassingPassengerPresenter initPresenter() {
    return new PassingPassengerPresenter();
  }

  @Override protected int getLayoutResId() {
    return R.layout.activity_route_fellow_traveler;
  }

  /**
   * Stops polling so the timer task cannot call the presenter after the activity is gone.
   */
  @Override protected void onDestroy() {
    super.onDestroy();
    cancelTimer();
  }
  public void onsystemconfigurationSuccess(SystemconfigurationBean.DataBean dataBean) {
    // The server time must be stored before the first list result, because it is passed to the
    // adapter only when the adapter is created.
    system_time = dataBean.getSystem_time();
    mPresenter.getPublishStrokeList(driverstore_id, shor, mPage);
  }
  @Override public void onBackClick() {
    onBackPressed();
  }

  /**
   * When opened from the add-passenger flow, going back reopens the route detail screen for this
   * route instead of just closing.
   */
  @Override public void onBackPressed() {
    if ("driverfragment".equals(from)){
      finish();
    }else {
      Intent intent = new Intent(this, DriverRouteDatailedAty.class);
      intent.putExtra("driver_store_id", driverstore_id);
      startActivity(intent);
      finish();
    }
  }

  /**
   * Timer tasks run on the Timer's background thread, so the work is posted to the UI thread
   * before it touches the presenter and the paging state.
   */
  private class PassingDriverListTimerTask extends TimerTask {

    @Override public void run() {
      runOnUiThread(new Runnable() {
        @Override public void run() {
          // Resets to page 1 without clearing mList; polling only runs while the list is empty.
          mPage = 1;
          mPresenter.getPublishStrokeList(driverstore_id, shor, mPage);
        }
      });
    }
  }

  /**
   * Creates at most one timer; its first run is 10 seconds after start and it repeats every 10
   * seconds.
   */
  private void startTimer() {
    if (mRefreshTimer == null) {
      mRefreshTimer = new Timer();
      PassingDriverListTimerTask timerTask = new PassingDriverListTimerTask();
      mRefreshTimer.schedule(timerTask, 10000, 10000);
    }
  }

  /**
   * A cancelled Timer cannot be scheduled again, so the field is set to null to let startTimer
   * build a fresh one.
   */
  private void cancelTimer() {
    if (mRefreshTimer != null) {
      mRefreshTimer.cancel();
      mRefreshTimer.purge();
      mRefreshTimer = null;
    }
  }

  public void Invite(int stroke_id) {
    //传stroke_id(乘客的路线id,或者乘客id），driverstore_id车主的路线id
    mPresenter.getInviteList(stroke_id,driverstore_id,0);
  }

  public void onGetInviteSuccess(InviteBean inviteBean) {
    // Opens the detail screen for the stroke id returned in the invite response, then closes this
    // list.
    Intent intent = new Intent(this,DriverRouteDatailedAty.class);
    intent.putExtra("driver_store_id",inviteBean.getData().getStroke_id());
    startActivity(intent);
    finish();
  }

  @Override public void onClick(View v) {
    if (v.getId() == R.id.iv_swich){
      // Flips the local flag and swaps the switch image.
      if (isSwich){
        isSwich = false;
        ivSwich.setBackgroundResource(R.mipmap.switch_off);
      }else {
        isSwich = true;
        ivSwich.setBackgroundResource(R.mipmap.switch_on);
      }
    }else if (v.getId() == R.id.tv_invite){
      // The invite text opens the cancel-route confirmation popup.
      showCancelRouteWindow();
    }else if (v.getId() == R.id.capacity_sort) {
      showSotrWindow(capacitySort.getText().toString());
    }
  }

  public void onGetPassingPassengerListSuccess(FellowtravelerBean.DataBean dataBean) {

    finishRefresh();
    // Results are appended, so callers that want a fresh list clear mList before requesting page
    // 1.
    if (dataBean != null && dataBean.getStroke().size() > 0) {
      mList.addAll(dataBean.getStroke());
    }
    // A non-empty list stops polling; an empty one starts polling and shows the no-match tip.
    if (mList != null && mList.size() > 0) {
      cancelTimer();
      llSearch.setVisibility(View.VISIBLE);
      rlNoDriverTip.setVisibility(View.GONE);
      // For example, with 5 passengers the text is "顺路乘客（5位）" and the part passed for restyling is
      // "5".
      passengernum.setText(
              SpannableUtil.changePartText(getBaseContext(), 1, R.color.btn_blue_pressed,
                      "顺路乘客（" + (mList != null ? mList.size() : 0) + "位）",
                      new String[]{(mList != null ? mList.size() : 0) + ""}));
    } else {
      startTimer();
      llSearch.setVisibility(View.GONE);
      rlNoDriverTip.setVisibility(View.VISIBLE);
    }
    // The adapter is built only once, around mList and the stored server time; later results just
    // notify it.
    if (mAdapter == null) {
      rvFellow.setLayoutManager(new LinearLayoutManager(getBaseContext()));
      rvFellow.addItemDecoration(new DividerItemDecoration(getBaseContext(), LinearLayoutManager.VERTICAL));
      mAdapter = new PassingPassengerListAdapter(this, R.layout.item_ride_passing_passenger_order, mList,
              driverstore_id,from);
      mAdapter.setSystemTime(system_time);
      rvFellow.setAdapter(mAdapter);
    } else {
      mAdapter.notifyDataSetChanged();
    }
    // Load-more is enabled only when the response exists and its more flag is non-zero.
    mrlRefresh.setLoadMore(dataBean == null || dataBean.getMore() == 0 ? false : true);

  }



  public void onGetCancelrouteSuccess() {
    // The window is cleared before finishing so no stale popup reference remains.
    mCancelRouteWindow.dismiss();
    mCancelRouteWindow = null;
    finish();
  }

  private void showCancelRouteWindow() {//取消路线
    // The popup is built lazily; after the cancel button dismisses it and sets it to null, the
    // next click builds it again.
    if (mCancelRouteWindow == null) {
      mCancelRouteWindow = new CustomPopupWindow(this).setPopLayoutId(R.layout.pop_ride_driver_cancel_route)
          .create();
      View view = mCancelRouteWindow.getContentView();
      TextView cancelAction = (TextView) view.findViewById(R.id.cancel_action);
      TextView cancelCommit = (TextView) view.findViewById(R.id.cancel_commit);

      cancelAction.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View view) {
          mCancelRouteWindow.dismiss();
          mCancelRouteWindow = null;
        }
      });

      cancelCommit.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          // The popup stays open until onGetCancelrouteSuccess dismisses it and closes the screen.
          mPresenter.getCancelRoute(driverstore_id);
        }
      });
    }
    mCancelRouteWindow.show();
  }

  TextViewAdapter adapter;
  private ArrayList<String> options2Items = new ArrayList<>();
  final List<String> list = new ArrayList<>();
  /**
   * Receives the sort label currently shown, so the popup opens with that option highlighted.
   */
  private void showSotrWindow(final String showtime) {
    if (mSortWindow == null) {
      mSortWindow = new CustomPopupWindow(this).setPopLayoutId(R.layout.pop_listview)
          .setPopAnchor(headLayout)
          .setPopHeight(ViewGroup.LayoutParams.MATCH_PARENT)
          .setPopBackgroundAlpha(1.0f)
          .create();
      View view = mSortWindow.getContentView();
      // The popup layout has its own copies of the passenger count and the sort label, which are
      // filled here because it covers the header.
      final TextView passengernumview = (TextView) view.findViewById(R.id.passengernum);
      final TextView capacitySortView = (TextView) view.findViewById(R.id.capacity_sort);
      capacitySortView.setText(showtime);
      RecyclerView rvpop = (RecyclerView) view.findViewById(R.id.rv_pop);
      passengernumview.setText(
              SpannableUtil.changePartText(getBaseContext(), 1, R.color.btn_blue_pressed,
                      "顺路乘客（" + (mList != null ? mList.size() : 0) + "位）",
                      new String[]{(mList != null ? mList.size() : 0) + ""}));

      rvpop.setLayoutManager(new LinearLayoutManager(getBaseContext()));
      rvpop.addItemDecoration(new DividerItemDecoration(getBaseContext(), LinearLayoutManager.VERTICAL));
      adapter = new TextViewAdapter(getBaseContext(), options2Items, R.layout.item_pop_sort);
      rvpop.setAdapter(adapter);

      // Index 0 is selected by default, then replaced by whichever option matches the current
      // label; for example, "价格最高" selects index 3.
      list.clear();
      if (list.size() == 0) {
        adapter.addSelected(0);
        list.add(options2Items.get(0));
      }
      for (int i = 0; i < options2Items.size(); i++) {
        if (showtime.equals(options2Items.get(i))) {
          adapter.addSelected(i);
          list.clear();
          list.add(options2Items.get(i));
        }
      }
      rvpop.addOnItemTouchListener(new OnRecyclerItemClickListener(rvpop) {
        @Override public void onItemClick(RecyclerView.ViewHolder vh) {
          synchronized (PassingPassengerAty.class) {
            // Tapping the option that is already selected does nothing.
            if (!adapter.isItemSelected(vh.getLayoutPosition())) {
              adapter.addSelected(vh.getLayoutPosition());
              list.clear();
              list.add(options2Items.get(vh.getLayoutPosition()));
              adapter.notifyDataSetChanged();
              if (list.size() > 0) {
                capacitySortView.setText(list.get(0));
                capacitySort.setText(list.get(0));
                // The window is set to null so the next open rebuilds it with the new label and
                // count.
                mSortWindow.dismiss();
                mSortWindow = null;
              }
              // 按所选排序方式得到请求的排序类型
              if (list.size() == 0) {
                shor = 0;
              } else {
                // For example, picking "出发时间最早" sets shor to 2; a label that matches none of these
                // leaves shor unchanged.
                if ("智能排序".equals(list.get(0))) {
                  shor = 0;
                } else if ("按出行人数".equals(list.get(0))) {
                  shor = 1;
                } else if ("出发时间最早".equals(list.get(0))) {
                  shor = 2;
                } else if ("价格最高".equals(list.get(0))) {
                  shor = 3;
                } else if ("评价最好".equals(list.get(0))) {
                  shor = 4;
                } else if ("男士优先".equals(list.get(0))) {
                  shor = 5;
                } else if ("女士优先".equals(list.get(0))) {
                  shor = 6;
                }
              }
              // A new sort order restarts paging from page 1 on an empty list.
              mPage = 1;
              mList.clear();
              mPresenter.getPublishStrokeList(driverstore_id, shor, mPage);
            }
          }
        }
        @Override public void onItemLongClick(RecyclerView.ViewHolder vh) {
        }
      });
    }
    mSortWindow.show();
  }
}
