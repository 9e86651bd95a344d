/*
 * Shows account records in two tabs on a ViewPager, status 1 on the first and status 2 on the
 * second, each a RecyclerView inside a pull-refresh layout. initData builds the pages and tabs and
 * asks the presenter for page 1 of status 1. Tab switches, pull-down refresh, load-more and a
 * month pick all call GettransactionrecordList with a page number, the shared status and the
 * shared date filter. The presenter answers through GettransactionrecordListSuccess with tab index
 * 1 or 2, which picks the list, page counter, adapter and refresh layout to update. Because status
 * and date are shared fields, the visible tab decides which counter a month pick resets, and a
 * picked month filters both tabs.
 */
package com.quaralix.bailiangclient.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quaralix.bailiangclient.pickerView.adapter.ArrayWheelAdapter;
import com.quaralix.bailiangclient.pickerView.lib.WheelView;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.quaralix.bailiangclient.R;
import com.quaralix.bailiangclient.adapter.TransactionRecordAdapter;
import com.quaralix.bailiangclient.presenter.TransactionRecordPresenter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import vellanix.ezcx.net.apublic.adapter.ViewPagerAdapter;
import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.common.decoration.DividerItemDecoration;
import vellanix.ezcx.net.apublic.common.listener.OnRecyclerItemClickListener;
import vellanix.ezcx.net.apublic.model.entity.TransactionRecordBean;
import vellanix.ezcx.net.apublic.widget.CustomPopupWindow;
import vellanix.ezcx.net.apublic.widget.HeadLayout;

/**
 * Description :收支明细
 */

public class IncomeAndExpensesAty extends BaseActivity<IncomeAndExpensesAty,TransactionRecordPresenter> {
    /**
     * Page views in tab order, given to ViewPagerAdapter with titleContainer, which lists the
     * titles in the same order.
     */
    List<View> viewContainter=new ArrayList<>();
    ArrayList<String> titleContainer=new ArrayList<>();//tab名的列表
    @Bind(R.id.tabstrip)
    TabLayout tabstrip;
    @Bind(R.id.viewpager)
    ViewPager viewpager;
    /**
     * Both pages are inflated from the same item layout, so each has its own rv_order and
     * mrl_refresh found by the same ids.
     */
    View view1,view2;
    @Bind(R.id.hl_head)
    HeadLayout hlHead;
    /**
     * Built on first open and reused afterwards, so its list of months is fixed by the year and
     * month at that first open.
     */
    private CustomPopupWindow mTimeSelectWindow;
    /**
     * Adapters for the first and second tab; each stays null until that tab's first reply, which
     * also sets up its RecyclerView.
     */
    private TransactionRecordAdapter mAdapter;
    private TransactionRecordAdapter mAdapter2;
    /**
     * Page numbers of the first and second tab. Selecting a tab, a pull refresh or a month pick
     * resets that tab's number to 1.
     */
    private int mPage1=1,mPage2=1;
    /**
     * The list and the refresh layout of view1 (first tab) and view2 (second tab).
     */
    RecyclerView rvOrder,rvOrder2;
    MaterialRefreshLayout mrlRefresh,mrlRefresh2;
    /**
     * mOrderList backs the first tab and mOrderList2 the second; both are handed to their adapters
     * once and are only cleared and refilled in place, never reassigned.
     */
    private List<TransactionRecordBean.DataBean.AccountsBean> mOrderList=new ArrayList<>(),mOrderList2=new ArrayList<>();
    /**
     * 1 while the first tab is selected, 2 for the second; sent with every request and changed
     * only in onPageSelected.
     */
    int status=1;
    /**
     * date is the month filter sent with every request; it stays empty until a month is picked and
     * then keeps that month. calend holds the same picked entry.
     */
    String date="",calend;
    /**
     * Current year and 1-based month, read once in initData; they shape the month list in the
     * picker.
     */
    int year, month;
    /**
     * Current month in the picker's entry format, used to find which entry to preselect.
     */
    String data;

    @Override
    protected TransactionRecordPresenter initPresenter() {
        return new TransactionRecordPresenter();
    }

    @Override
    protected void initData() {
        super.initData();
        // The header's right icon opens the month picker.
        hlHead.setRightImg(this,R.mipmap.icon_calendar);
        hlHead.setRightText(getString(R.string.choose_month));
        hlHead.setOnRightImgClickListener(new HeadLayout.OnRightImgClickListener() {
            @Override
            public void onRightImgClick() {
                showTimeNumberWindow();
            }
        });
        Calendar cal = Calendar.getInstance();
        year =cal.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so adding 1 gives 1 for January through 12 for December,
        // the range the picker code assumes.
        month =cal.get(Calendar.MONTH)+1;
        view1= LayoutInflater.from(this).inflate(R.layout.viewpager_item,null);
        view2= LayoutInflater.from(this).inflate(R.layout.viewpager_item,null);
        viewContainter.add(view1);
        viewContainter.add(view2);

        titleContainer.add(getString(R.string.income));
        titleContainer.add(getString(R.string.expand));

        tabstrip.setTabMode(TabLayout.MODE_FIXED);
        tabstrip.addTab(tabstrip.newTab().setText(titleContainer.get(0)));
        tabstrip.addTab(tabstrip.newTab().setText(titleContainer.get(1)));
        // With only two pages and a limit of 2, both pages stay created, so neither list is
        // rebuilt when switching tabs.
        viewpager.setOffscreenPageLimit(2);
        rvOrder=(RecyclerView)view1.findViewById(R.id.rv_order);
        mrlRefresh=(MaterialRefreshLayout)view1.findViewById(R.id.mrl_refresh);
        rvOrder2=(RecyclerView)view2.findViewById(R.id.rv_order);
        mrlRefresh2=(MaterialRefreshLayout)view2.findViewById(R.id.mrl_refresh);
        //设置标签Adapter
        ViewPagerAdapter pageradapter=new ViewPagerAdapter(viewContainter,titleContainer);
        viewpager.setAdapter(pageradapter);
        // Connects tabs and pages so that tapping a tab or swiping the pager moves both.
        tabstrip.setupWithViewPager(viewpager);
        tabstrip.setTabsFromPagerAdapter(pageradapter);



        //获取财务记录
        mPresenter.GettransactionrecordList(mPage1,status, date);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Selecting a tab switches status, resets that tab's counter to 1 and reloads with
                // the current date filter. The reply then replaces that tab's list, and the other
                // tab is left as it was.
                switch (position) {
                    case 0:
                        status=1;
                        mPage1 = 1;
                        mPresenter.GettransactionrecordList(mPage1, status, date);
                        break;
                    case 1:
                        status=2;
                        mPage2 = 1;
                        mPresenter.GettransactionrecordList(mPage2, status, date);
                        break;
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        //下拉刷新上拉加载
        mrlRefresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Resetting to page 1 makes the reply clear the list before adding rows, so a
                // pull-down replaces the contents.
                mPage1 = 1;
                mPresenter.GettransactionrecordList(mPage1, status, date);
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // Load-more runs only once the list has rows, and the counter is raised before the
                // request. For example, after pages 1 and 2, mPage1 is 2 and the next pull asks
                // for page 3, whose rows are appended because the page is no longer 1.
                if (mOrderList.size() > 0) {
                    mPage1++;
                    mPresenter.GettransactionrecordList(mPage1, status, date);
                }
            }
        });
        //下拉刷新上拉加载
        mrlRefresh2.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                mPage2 = 1;
                mPresenter.GettransactionrecordList(mPage2, status, date);
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                if (mOrderList2.size() > 0) {
                    mPage2++;
                    mPresenter.GettransactionrecordList(mPage2, status, date);
                }
            }
        });
    }
    /**
     * Stops whichever spinner started the request: page 1 means a pull-down refresh, any other
     * page means load-more. viewpagerindex 1 is the first tab and 2 the second; any other value
     * does nothing, and a null layout is skipped.
     */
    private void finishRefresh(int viewpagerindex) {
        if (viewpagerindex==1) {
            if (mrlRefresh != null) {
                if (mPage1 == 1) {
                    mrlRefresh.finishRefresh();
                } else {
                    mrlRefresh.finishRefreshLoadMore();
                }
            }
        }else if (viewpagerindex==2){
            if (mrlRefresh2 != null) {
                if (mPage2 == 1) {
                    mrlRefresh2.finishRefresh();
                } else {
                    mrlRefresh2.finishRefreshLoadMore();
                }
            }
        }

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @Bind fields through the generated view binder, using this activity as the
        // source of views.
        ButterKnife.bind(this);

    }
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_transaction;
    }


    /**
     * Handles a reply for tab 1 when viewpageritem is 1 and for tab 2 for any other value. It
     * first ends the spinner, then, if model is present, clears the list on page 1 and appends the
     * returned accounts. With a null model the list is kept as it was, and the adapter is still
     * created or notified.
     */
    public void GettransactionrecordListSuccess(TransactionRecordBean model,int viewpageritem) {
        if (viewpageritem==1){//流水明细
            finishRefresh(1);
            if (model!=null) {
                // Page 1 always replaces the contents, even when it is empty.
                if (mPage1 == 1)
                    mOrderList.clear();
                if (model.getData().getAccounts().size() > 0) {
                    //流水
                    mOrderList.addAll(model.getData().getAccounts());
                }
            }

            // The first reply for this tab sets the layout manager, divider, adapter and tap
            // listener, all exactly once. Later replies only notify the adapter, so dividers and
            // listeners are not added twice.
            if (mAdapter == null) {
                rvOrder.setLayoutManager(new LinearLayoutManager(getBaseContext()));
                rvOrder.addItemDecoration(new DividerItemDecoration(getBaseContext(), 1));
                mAdapter = new TransactionRecordAdapter(this, mOrderList, R.layout.transaction_record_item);
                rvOrder.setAdapter(mAdapter);
                rvOrder.addOnItemTouchListener(new OnRecyclerItemClickListener(rvOrder) {
                    @Override
                    public void onItemClick(RecyclerView.ViewHolder vh) {
                        // A tap opens the detail screen with the tapped record's fields, using
                        // vh.getLayoutPosition() as the index into mOrderList. The extra keys
                        // match the ones IncomeDetailedAty reads.
                        Intent intent=new Intent(getBaseContext(),IncomeDetailedAty.class);
                        intent.putExtra("createdAt",mOrderList.get(vh.getLayoutPosition()).getCreated_at());
                        intent.putExtra("type",mOrderList.get(vh.getLayoutPosition()).getType());
                        intent.putExtra("title",mOrderList.get(vh.getLayoutPosition()).getTitle());
                        intent.putExtra("amount",mOrderList.get(vh.getLayoutPosition()).getAmount());
                        intent.putExtra("order_sn",mOrderList.get(vh.getLayoutPosition()).getOrder_sn());
                        startActivity(intent);
                    }

                    @Override
                    public void onItemLongClick(RecyclerView.ViewHolder vh) {

                    }
                });
            } else {
                mAdapter.notifyDataSetChanged();
            }
            // Load-more stays enabled while the reply's getMore is nonzero and is turned off when
            // it is 0.
            if (model!=null)
                mrlRefresh.setLoadMore((model.getData().getMore() != 0));
        }else { //流水明细
            // The same steps for the second tab, using mPage2, mOrderList2, mAdapter2, rvOrder2
            // and mrlRefresh2.
            finishRefresh(2);
            if (model!=null) {
                if (mPage2 == 1)
                    mOrderList2.clear();
                if (model.getData().getAccounts().size() > 0) {
                    //流水
                    mOrderList2.addAll(model.getData().getAccounts());
                }
            }

            if (mAdapter2 == null) {
                rvOrder2.setLayoutManager(new LinearLayoutManager(getBaseContext()));
                rvOrder2.addItemDecoration(new DividerItemDecoration(getBaseContext(), 1));
                mAdapter2 = new TransactionRecordAdapter(this, mOrderList2, R.layout.transaction_record_item);
                rvOrder2.setAdapter(mAdapter2);
                rvOrder2.addOnItemTouchListener(new OnRecyclerItemClickListener(rvOrder2) {
                    @Override
                    public void onItemClick(RecyclerView.ViewHolder vh) {
                        Intent intent=new Intent(getBaseContext(),IncomeDetailedAty.class);
                        intent.putExtra("createdAt",mOrderList2.get(vh.getLayoutPosition()).getCreated_at());
                        intent.putExtra("type",mOrderList2.get(vh.getLayoutPosition()).getType());
                        intent.putExtra("title",mOrderList2.get(vh.getLayoutPosition()).getTitle());
                        intent.putExtra("amount",mOrderList2.get(vh.getLayoutPosition()).getAmount());
                        intent.putExtra("order_sn",mOrderList2.get(vh.getLayoutPosition()).getOrder_sn());
                        startActivity(intent);

                    }

                    @Override
                    public void onItemLongClick(RecyclerView.ViewHolder vh) {
                    }
                });
            } else {
                mAdapter2.notifyDataSetChanged();
            }
            if (model!=null)
                mrlRefresh2.setLoadMore((model.getData().getMore() != 0));
        }

    }
    /**
     * On first call builds the popup, the month list, the preselection and both button handlers;
     * every call then shows the popup. The list runs from the previous year's current month to
     * this year's current month. For month 3 that is last year's 03 through 12 followed by this
     * year's 01 through 03, 13 entries. In December it is just this year's 01 through 12.
     */
    private void showTimeNumberWindow() {
        if (mTimeSelectWindow == null) {
            mTimeSelectWindow = new CustomPopupWindow(this).setPopLayoutId(R.layout.pop_bankcard_time)
                    .create();
            View contentView = mTimeSelectWindow.getContentView();
            Button btnCancel = (Button) contentView.findViewById(R.id.btnCancel);
            Button btnSubmit = (Button) contentView.findViewById(R.id.btnSubmit);
            TextView tvTitle = (TextView) contentView.findViewById(R.id.tvTitle);
            tvTitle.setText(R.string.choose_month);
            final WheelView mYear = (WheelView) contentView.findViewById(R.id.year);
            final ArrayList<String> mYearData = new ArrayList<String>();
            if (month != 12) {
                for (int i = month; i <= 12; i++) {
                    // Months below 10 get a leading zero, so entries read as year-03 rather than
                    // year-3, matching the format of data below.
                    if (i<10)
                        mYearData.add((year-1)+"-"+"0"+i);
                    else
                        mYearData.add((year-1)+"-"+i);
                }
                for (int i = 1; i <= month; i++) {
                    if (i<10)
                        mYearData.add(year+"-"+"0"+i);
                    else
                        mYearData.add(year+"-"+i);
                }
            } else {
                mYearData.add(year + "-01");
                mYearData.add(year + "-02");
                mYearData.add(year + "-03");
                mYearData.add(year + "-04");
                mYearData.add(year + "-05");
                mYearData.add(year + "-06");
                mYearData.add(year + "-07");
                mYearData.add(year + "-08");
                mYearData.add(year + "-09");
                mYearData.add(year + "-10");
                mYearData.add(year + "-11");
                mYearData.add(year + "-12");
            }
            mYear.setAdapter(new ArrayWheelAdapter<String>(mYearData));
            mYear.setCyclic(false);
            mYear.setTextSize(15);
            // Both branches end the list with the current month, so only the last entry equals
            // data and becomes the preselected item.
            for (int i=0;i<mYearData.size();i++){
                if (month<10) {
                    data = year + "-" + "0" + month;
                }else {
                    data = year + "-" + month;
                }
                if (data.equals(mYearData.get(i))){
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
                    // The picked entry becomes the date filter for every later request on both
                    // tabs. Only the visible tab's counter is reset and its list emptied. Its
                    // adapter, if present, is notified so the old rows vanish before the reply,
                    // and page 1 is then requested so the reply fills the list afresh.
                    calend=mYearData.get(mYear.getCurrentItem());
                    date=calend;
                    if (status == 1)
                        mPage1 = 1;
                    else
                        mPage2 = 1;
                    (status == 1 ? mOrderList : mOrderList2).clear();
                    TransactionRecordAdapter shown = status == 1 ? mAdapter : mAdapter2;
                    if (shown != null)
                        shown.notifyDataSetChanged();
                    mPresenter.GettransactionrecordList(1,status,date);

                    mTimeSelectWindow.dismiss();
                }
            });
        }
        // A reused popup keeps the wheel on the entry picked last time.
        mTimeSelectWindow.show();
    }
}
