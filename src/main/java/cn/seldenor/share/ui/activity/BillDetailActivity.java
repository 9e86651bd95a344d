/*
 * Shows one month's bill records in two swipeable tabs and lets the user pick a different month
 * from a popup wheel. Tab selection, pull-to-refresh, load-more and month submission all set the
 * shared fields status, mPage1 and date, then call mPresenter.getBillList with them. The presenter
 * answers through onGetBillListSuccess, which fills the first or second list depending on its page
 * argument, and through onError or onSucceed, which stop the refresh spinners on both pages.
 * Initial setup needs initView to run before initData, because initData writes to the views that
 * initView looks up.
 */
package cn.seldenor.share.ui.activity;

import android.os.Build;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import cn.seldenor.share.R;
import cn.seldenor.share.model.entity.BillListBean;
import cn.seldenor.share.presenter.BillDetailPresenter;
import cn.seldenor.share.ui.adapter.TransactionRecordAdapter;
import cn.seldenor.share.ui.adapter.ViewPagerAdapter;

import com.quaralix.bailiangclient.pickerView.adapter.ArrayWheelAdapter;
import com.quaralix.bailiangclient.pickerView.lib.WheelView;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.common.decoration.DividerItemDecoration;
import vellanix.ezcx.net.apublic.common.listener.OnRecyclerItemClickListener;
import vellanix.ezcx.net.apublic.utils.LUtil;
import vellanix.ezcx.net.apublic.widget.CustomPopupWindow;

/**
 * Activity bound to BillDetailPresenter through BaseActivity's generic parameters; it is its own
 * click listener, so the back and date taps share one handler.
 */
public class BillDetailActivity extends BaseActivity<BillDetailActivity, BillDetailPresenter>
        implements View.OnClickListener {
    TabLayout tabstrip;
    ViewPager viewpager;
    RecyclerView rvOrder2;
    MaterialRefreshLayout mrlRefresh2;
    TextView mTvDate;


    View view1, view2;
    /**
     * Pages given to ViewPagerAdapter in tab order: index 0 is the first tab (status 1) and index
     * 1 is the second (status 2).
     */
    List<View> viewContainter = new ArrayList<View>();
    ArrayList<String> titleContainer = new ArrayList<String>();

    /**
     * One page counter shared by both tabs. Switching tab, pulling to refresh or submitting a
     * month resets it to 1, and load-more increments it.
     */
    private int mPage1 = 1;
    private TransactionRecordAdapter mAdapter, mAdapter2;
    private CustomPopupWindow mTimeSelectWindow;
    /**
     * These lists are handed to the adapters by reference, so they are changed in place and then
     * notifyDataSetChanged is called; they are never replaced.
     */
    private List<BillListBean.DataBeanX.ResultBean.DataBean> mOrderList = new ArrayList<>();
    private List<BillListBean.DataBeanX.ResultBean.DataBean> mOrderList2 = new ArrayList<>();
    RecyclerView rvOrder;
    MaterialRefreshLayout mrlRefresh;
    /**
     * Bill type sent to the presenter: 1 while the first tab is selected and 2 for the second. It
     * starts at 1 to match the tab shown at launch.
     */
    int status=1;
    /**
     * Month filter made of the year, a dash and the two-digit month; month 3 gives year + "-03".
     */
    String date;
    String calend;
    /**
     * Runs from 1 to 12, because Calendar.MONTH is zero-based and initData adds 1 to it.
     */
    int month;
    int year;

    @Override
    protected BillDetailPresenter initPresenter() {
        return new BillDetailPresenter();
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.share_app_activity_bill_detail;
    }

    @Override
    protected void initView() {
        super.initView();
        // Above API 18, the status bar is made translucent and the root content child stops
        // fitting system windows, so the layout draws beneath the status bar.
        if (Build.VERSION.SDK_INT > 18) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            ViewGroup mContentView = (ViewGroup) window.getDecorView().findViewById(android.R.id.content);
            View mChildView = mContentView.getChildAt(0);
            mChildView.setFitsSystemWindows(false);
        }
        tabstrip = (TabLayout) findViewById(R.id.tabstrip);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        mTvDate = (TextView) findViewById(R.id.tv_date);

        // Both taps go to onClick, which dispatches by view id.
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_date).setOnClickListener(this);

    }

    @Override
    protected void initData() {
        super.initData();
        // The default filter is the current month, and year and month also seed the picker's month
        // list later.
        Calendar calendar= Calendar.getInstance();
        year=calendar.get(Calendar.YEAR);
        month=calendar.get(Calendar.MONTH)+1;
        // Pads single-digit months with a zero, so month 7 gives year + "-07" to match the picker
        // entries.
        date=year+"-"+((month<10)?"0"+month:month);
        LUtil.e(date);
        mTvDate.setText(date);
        LayoutInflater inflater = LayoutInflater.from(this);
         // Both pages inflate the same layout, so each page's rv_order and mrl_refresh are found
         // from that page's root. The activity cannot look them up directly because the ids
         // repeat.
         view1 = inflater.inflate(R.layout.viewpager_item, null);
         view2 = inflater.inflate(R.layout.viewpager_item, null);
        viewContainter.add(view1);
        viewContainter.add(view2);
        // 页卡标题集合
        titleContainer.add(getString(R.string.expand));
        titleContainer.add(getString(R.string.income));
        // tablayout指示器添加文字
        tabstrip.setTabMode(TabLayout.MODE_FIXED);
        tabstrip.addTab(tabstrip.newTab().setText(titleContainer.get(0)));
        tabstrip.addTab(tabstrip.newTab().setText(titleContainer.get(1)));
        // viewpager加载adapter
        viewpager.setOffscreenPageLimit(2);
        rvOrder=((RecyclerView) view1.findViewById(R.id.rv_order));
        mrlRefresh=((MaterialRefreshLayout) view1.findViewById(R.id.mrl_refresh));
        rvOrder2= (RecyclerView) view2.findViewById(R.id.rv_order);
        mrlRefresh2=((MaterialRefreshLayout) view2.findViewById(R.id.mrl_refresh));
        ViewPagerAdapter mViewPagerAdapter = new ViewPagerAdapter(viewContainter, titleContainer);
        viewpager.setAdapter(mViewPagerAdapter);
        // tablayout加载viewpager
        tabstrip.setupWithViewPager(viewpager);
        tabstrip.setTabsFromPagerAdapter(mViewPagerAdapter);
        // First load: page 1 of status 1 for the current month.
        mPresenter.getBillList(mPage1, status,date);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

            @Override
            public void onPageSelected(int position) {
                // Selecting a tab switches status and restarts at page 1, so the newly shown tab's
                // list is fetched again for the current date.
                switch (position) {
                    case 0:
                        status=1;
                        mPage1=1;
                        mPresenter.getBillList(mPage1, status,date);
                        break;
                    case 1:
                        status=2;
                        mPage1=1;
                        mPresenter.getBillList(mPage1, status,date);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) { }
        });
        // Both pages' listeners use the shared mPage1 and the current status. Whichever page is
        // refreshed, the request is for the selected tab.
        mrlRefresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                mPage1 = 1;
                mPresenter.getBillList(mPage1, status,date);
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // Load-more only advances when the list already has items, so an empty list never
                // requests page 2.
                if (mOrderList.size() > 0) {
                    mPage1++;
                    mPresenter.getBillList(mPage1, status,date);
                }
            }
        });
        mrlRefresh2.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                mPage1 = 1;
                mPresenter.getBillList(mPage1, status,date);
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                if (mOrderList2.size() > 0) {
                    mPage1++;
                    mPresenter.getBillList(mPage1, status,date);
                }
            }
        });
    }

    /**
     * Presenter callback. When page is 1, it fills the first list and RecyclerView; otherwise it
     * fills the second. Items are appended, and the list is cleared first only when mPage1 is 1,
     * so a refresh replaces the content while a load-more extends it.
     */
    public void onGetBillListSuccess(BillListBean.DataBeanX.ResultBean result, int page) {
        if (page == 1) {
            if (result != null && result.getData() != null) {
                if (mPage1 == 1) {
                    mOrderList.clear();
                }
                mOrderList.addAll(result.getData());
            }
            // The adapter, layout manager, divider and touch listener are attached once, on the
            // first result. Later results only notify the adapter, which avoids stacking duplicate
            // dividers.
            if (mAdapter == null) {
                rvOrder.setLayoutManager(new LinearLayoutManager(getBaseContext()));
                rvOrder.addItemDecoration(new DividerItemDecoration(getBaseContext(), 1));
                mAdapter = new TransactionRecordAdapter(this, mOrderList, R.layout.share_app_transaction_record_item);
                rvOrder.setAdapter(mAdapter);
                // Item click and long-click handlers are attached but do nothing.
                rvOrder.addOnItemTouchListener(new OnRecyclerItemClickListener(rvOrder) {
                    @Override
                    public void onItemLongClick(RecyclerView.ViewHolder vh) {
                    }

                    @Override
                    public void onItemClick(RecyclerView.ViewHolder vh) {
                    }
                });
            } else {
                mAdapter.notifyDataSetChanged();
            }

            // Load-more stays enabled only while pages remain. With current_page 2 and last_page 3
            // it stays on; at 3 of 3 it turns off.
            mrlRefresh.setLoadMore(result.getLast_page() > result.getCurrent_page());
        } else {
            if (result != null && result.getData() != null) {
                if (mPage1 == 1) {
                    mOrderList2.clear();
                }
                mOrderList2.addAll(result.getData());
            }
            if (mAdapter2 == null) {
                rvOrder2.setLayoutManager(new LinearLayoutManager(getBaseContext()));
                rvOrder2.addItemDecoration(new DividerItemDecoration(getBaseContext(), 1));
                mAdapter2 = new TransactionRecordAdapter(this, mOrderList2, R.layout.share_app_transaction_record_item);
                rvOrder2.setAdapter(mAdapter2);
                rvOrder2.addOnItemTouchListener(new OnRecyclerItemClickListener(rvOrder2) {
                    @Override
                    public void onItemLongClick(RecyclerView.ViewHolder vh) {
                    }

                    @Override
                    public void onItemClick(RecyclerView.ViewHolder vh) {
                    }
                });
            } else {
                mAdapter2.notifyDataSetChanged();
            }
            mrlRefresh2.setLoadMore(result.getLast_page() > result.getCurrent_page());
        }

    }

    /**
     * 月份选择
     */
    private void showTimeNumberWindow() {
        // The popup and its month list are built only on the first open and then reused, so the
        // list reflects year and month as they were then.
        if (mTimeSelectWindow == null) {
            mTimeSelectWindow = new CustomPopupWindow(this)
                    .setPopLayoutId(R.layout.share_app_pop_bankcard_time)
                    .create();
            View contentView = mTimeSelectWindow.getContentView();
            Button btnCancel = (Button) contentView.findViewById(R.id.btnCancel);
            Button btnSubmit = (Button) contentView.findViewById(R.id.btnSubmit);
            TextView tvTitle = (TextView) contentView.findViewById(R.id.tvTitle);
            tvTitle.setText("请选择月份");
            final WheelView mYear = (WheelView) contentView.findViewById(R.id.year);

            final ArrayList<String> mYearData = new ArrayList<>();
            // Lists the months from this month last year through this month this year. For month 5
            // that is last year's 05 to 12, then this year's 01 to 05, giving 13 entries. For
            // month 12 only this year's 01 to 12 are listed.
            if (month!=12){
                for (int i=month;i<=12;i++){
                    if (i<10){
                        mYearData.add((year-1)+"-0"+i);
                    }else {
                        mYearData.add((year-1)+"-"+i);
                    }
                }
                for (int i=1;i<=month;i++){
                    if (i<10){
                        mYearData.add(year+"-0"+i);
                    }else {
                        mYearData.add(year+"-"+i);
                    }
                }
                }else {
                mYearData.add(year+"-01");
                mYearData.add(year+"-02");
                mYearData.add(year+"-03");
                mYearData.add(year+"-04");
                mYearData.add(year+"-05");
                mYearData.add(year+"-06");
                mYearData.add(year+"-07");
                mYearData.add(year+"-08");
                mYearData.add(year+"-09");
                mYearData.add(year+"-10");
                mYearData.add(year+"-11");
                mYearData.add(year+"-12");
            }
            mYear.setAdapter(new ArrayWheelAdapter<String>(mYearData));

            mYear.setCyclic(false);
            mYear.setTextSize(15);

            // Preselects the wheel entry equal to the current month. Each pass also sets date back
            // to the current month's string.
            for (int i=0;i<mYearData.size();i++){
                if (month<10){
                    date=year+"-0"+month;
                }else {
                    date=year+"-"+month;
                }
                if (date.equals(mYearData.get(i))){
                    mYear.setCurrentItem(i);
                }
            }
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mTimeSelectWindow.dismiss();
                }
            });
            btnSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Submit takes the selected wheel entry as the new date and shows it. It then
                    // clears the first tab's list and reloads page 1 for the current status.
                    calend=mYearData.get(mYear.getCurrentItem());
                    date=calend;
                    mTvDate.setText(date);
                    mOrderList.clear();
                    mPage1 = 1;
                    mPresenter.getBillList(1, status,date);
                    mTimeSelectWindow.dismiss();
                }
            });
        }
        mTimeSelectWindow.show();
    }

    @Override
    public void onClick(View view) {
        // The ids are checked separately rather than with else-if, but a view has only one id, so
        // at most one branch runs.
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        }
        if (id == R.id.tv_date) {
            showTimeNumberWindow();
        }
    }

    /**
     * Stops the spinners on both pages, whichever one started the request, because only one
     * request is in flight at a time for the selected tab.
     */
    private void onRefreshComplete() {
        mrlRefresh.finishRefresh();
        mrlRefresh.finishRefreshLoadMore();
        mrlRefresh2.finishRefresh();
        mrlRefresh2.finishRefreshLoadMore();
    }

    @Override
    public void onError() {
        super.onError();
        // Undoes the load-more increment so the next load-more retries the same page. A failed
        // page-1 request leaves the counter at 1.
        if (mPage1 > 1) {
            mPage1--;
        }
        onRefreshComplete();
    }

    @Override
    public void onSucceed() {
        super.onSucceed();
        onRefreshComplete();
    }
}
