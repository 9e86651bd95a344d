/*
 * Shows a passenger's published trip while it waits for a driver, and pages through the passing
 * drivers that the presenter fetches. initData reads the trip from the launching intent, fills the
 * header and requests page 1. The presenter reports back through onGetPassingDriverListSuccess,
 * onUpdateTipSuccess, onModifyRemarkSuccess and onCancelStrokeSuccess, and through onSucceed and
 * onError, which close the refresh spinner. getPassingDriverList reads the shared fields
 * mStrokeId, mPage and mSort, so callers set them before calling it. While the list is empty, a
 * timer requests page 1 again every 10 seconds; it stops once drivers appear or the activity is
 * destroyed.
 */
package cn.seldenor.yueyun.ridesharing.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.adapter.PassingDriverListAdapter;
import cn.seldenor.yueyun.ridesharing.bean.PassingDriverBean;
import cn.seldenor.yueyun.ridesharing.bean.PassingDriverlistBean;
import cn.seldenor.yueyun.ridesharing.bean.StrokeBean;
import cn.seldenor.yueyun.ridesharing.presenter.WaitAcceptOrderPresenter;
import cn.seldenor.yueyun.ridesharing.widget.CancelStrokeWindow;
import cn.seldenor.yueyun.ridesharing.widget.PassingDriverSortWindow;
import cn.seldenor.yueyun.ridesharing.widget.StrokeRemarkWindow;
import cn.seldenor.yueyun.ridesharing.widget.StrokeTipWindow;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;

import ezcx.seldenor.thirdlibrary.router.Router;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.utils.BigDecimalUtil;
import vellanix.ezcx.net.apublic.utils.LUtil;
import vellanix.ezcx.net.apublic.utils.SpannableUtil;
import vellanix.ezcx.net.apublic.utils.TimeUtil;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

/**
 * Popup windows are created on first use and kept for reuse, except the remark window, which
 * initData discards so that it is rebuilt from the newest trip data.
 */
public class WaitAcceptOrderActivity extends BaseActivity<WaitAcceptOrderActivity, WaitAcceptOrderPresenter>
        implements View.OnClickListener {

    /**
     * Intent extra key under which actionStart stores the StrokeBean and initData reads it back.
     */
    private static final String PARAM_STROKE_INFO = "strokeInfo";
    private static int REQUEST_CHANGE_PASSENGER = 1;

    private LinearLayout mLlStrokeCancel;
    private LinearLayout mLlStrokeShare;
    private LinearLayout mLlStrokeRemark;
    private LinearLayout mLlStrokeTip;

    private TextView mTvStrokeRemark;
    private TextView mTvStrokeTip;
    private TextView mTvReleaseTime;
    private TextView mTvSeatNumber;
    private TextView mTvStart;
    private TextView mTvEnd;
    private TextView mTvWaitHint;
    private TextView mTvSort;
    private TextView mTvPrice;

    private RelativeLayout mRlPriceInstruction;
    private RecyclerView mRvDriver;
    private MaterialRefreshLayout mMrlRefresh;
    private LinearLayout mLlPassingDriver;
    private RelativeLayout mRlNoPassingDriver;

    private PassingDriverSortWindow mSortWindow;
    private CancelStrokeWindow mCancelStrokeWindow;
    private StrokeRemarkWindow mStrokeRemarkWindow;
    private StrokeTipWindow mStrokeTipWindow;

    /**
     * Trip being waited on; initData replaces it on each launch or new intent, and the tip and
     * remark callbacks change it in place so that later windows and price sums see the new values.
     */
    private StrokeBean mStrokeInfo;
    private PassingDriverListAdapter mAdapter;

    private int mStrokeId;
    /**
     * Sort code sent with each list request: 0 until the user picks, then 1, 2 or 3 from the sort
     * window.
     */
    private int mSort;
    /**
     * 1-based page index; a result for page 1 replaces the list, and a result for any higher page
     * is appended to it.
     */
    private int mPage = 1;
    /**
     * Backing list shared with the adapter; it is cleared and refilled in place rather than
     * replaced, so the adapter keeps reading the same instance.
     */
    private List<PassingDriverlistBean> mPassingDriverList;

    /**
     * Non-null only while polling runs; startTimer and cancelTimer use it as the on/off flag.
     */
    private Timer mRefreshTimer;
    /**
     * Mode from the latest showStrokeTipWindow call, read by the single reused confirm listener,
     * so one window serves both replace (0) and add (1).
     */
    private int mTipModifyFlag;

    /**
     * Initial label texts from the layout, kept so that initData can restore them when the trip
     * has no remark or tip.
     */
    private CharSequence mDefaultRemarkText;
    private CharSequence mDefaultTipText;

    public static void actionStart(Context context, StrokeBean strokeBean) {
        Intent intent = new Intent(context, WaitAcceptOrderActivity.class);
        intent.putExtra(PARAM_STROKE_INFO, strokeBean);
        context.startActivity(intent);
    }

    @Override
    protected WaitAcceptOrderPresenter initPresenter() {
        return new WaitAcceptOrderPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_wait_accept_order;
    }

    @Override
    protected void initView() {
        mLlStrokeCancel = findViewById(R.id.ll_stroke_cancel);
        mLlStrokeShare = findViewById(R.id.ll_stroke_share);
        mLlStrokeRemark = findViewById(R.id.ll_stroke_remark);
        mLlStrokeTip = findViewById(R.id.ll_stroke_tip);
        mTvStrokeRemark = findViewById(R.id.tv_stroke_remark);
        mTvStrokeTip = findViewById(R.id.tv_stroke_tip);
        mTvReleaseTime = findViewById(R.id.tv_release_time);
        mTvSeatNumber = findViewById(R.id.tv_seat_number);
        mTvStart = findViewById(R.id.tv_start);
        mTvEnd = findViewById(R.id.tv_end);
        mTvPrice = findViewById(R.id.tv_stroke_price);
        mTvWaitHint = findViewById(R.id.tv_wait_hint);
        mRlPriceInstruction = findViewById(R.id.rl_price_instruction);
        mRvDriver = findViewById(R.id.rv_driver);
        mMrlRefresh = findViewById(R.id.mrl_refresh);
        mTvSort = findViewById(R.id.tv_sort);
        mLlPassingDriver = findViewById(R.id.ll_passing_driver_list);
        mRlNoPassingDriver = findViewById(R.id.rl_no_driver_tip);
        // Read before any setText call, so these hold the layout defaults.
        mDefaultRemarkText = mTvStrokeRemark.getText();
        mDefaultTipText = mTvStrokeTip.getText();

        mLlStrokeCancel.setOnClickListener(this);
        mLlStrokeShare.setOnClickListener(this);
        mLlStrokeRemark.setOnClickListener(this);
        mLlStrokeTip.setOnClickListener(this);
        mTvSort.setOnClickListener(this);
        mRlPriceInstruction.setOnClickListener(this);

        mMrlRefresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Pull-to-refresh restarts at page 1, so the result clears the list.
                mPage = 1;
                getPassingDriverList(false);
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // The page is advanced before the request and stays advanced if the request fails;
                // onRefreshComplete then sees a page above 1 and closes the load-more footer.
                mPage++;
                getPassingDriverList(false);
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        LUtil.e();
        super.onNewIntent(intent);
        // setIntent must come before initData, which reads getIntent(); otherwise the previous
        // trip would be loaded again.
        setIntent(intent);
        initData();
    }

    @Override
    protected void initData() {
        super.initData();

        // Expects the extra that actionStart sets; without it, mStrokeInfo is null and
        // getStroke_id throws.
        mStrokeInfo = (StrokeBean) getIntent().getSerializableExtra(PARAM_STROKE_INFO);
        mStrokeId = mStrokeInfo.getStroke_id();

        LUtil.e("strokeId = " + mStrokeId);
        mTvReleaseTime.setText(TimeUtil.formatDate2(mStrokeInfo.getStart_time()) + " - " + TimeUtil.formatDate2(mStrokeInfo.getLatest_time()));
        // Joins the seat count, a person unit and one of two labels, chosen by whether is_pooling
        // equals 1.
        mTvSeatNumber.setText(mStrokeInfo.getSeat_num() + getString(R.string.person) + "·" + (mStrokeInfo.getIs_pooling() == 1 ? "拼座" : "不拼座"));
        mTvStart.setText(mStrokeInfo.getOrigin_city() + " · " + mStrokeInfo.getOrigin());
        mTvEnd.setText(mStrokeInfo.getDestination_city() + " · " + mStrokeInfo.getDestination());
        // A remark counts as set when there is remark text or is_change equals 1;
        // showStrokeRemarkWindow uses the same test.
        if (!TextUtils.isEmpty(mStrokeInfo.getRemark()) || mStrokeInfo.getIs_change() == 1)
            mTvStrokeRemark.setText("已备注");
        else
            mTvStrokeRemark.setText(mDefaultRemarkText);
        // Drops the cached remark window so the next open builds its toll choice and tags from
        // this trip.
        mStrokeRemarkWindow = null;
        if (!TextUtils.isEmpty(mStrokeInfo.getThank_fee())) {
            // The tip label truncates to whole yuan, so "5.8" shows as 5, while the price keeps
            // two decimals: price "20" and tip "5.8" give "25.80".
            mTvStrokeTip.setText((int) Float.parseFloat(mStrokeInfo.getThank_fee()) + getString(R.string.rmb_yuan));
            mTvPrice.setText(String.format("%.2f", Float.parseFloat(mStrokeInfo.getPrice()) + Float.parseFloat(mStrokeInfo.getThank_fee())));
        } else {
            mTvStrokeTip.setText(mDefaultTipText);
            mTvPrice.setText(mStrokeInfo.getPrice());
        }
        mTvWaitHint.setText(SpannableUtil.changePartText(this, 1, R.color.blueLight, getString(R.string.wait_hint), new String[]{"5-15"}));

        // Created only once; a new intent reuses this list, so the adapter keeps its reference.
        if (mPassingDriverList == null) {
            mPassingDriverList = new ArrayList<>();
        }
        mPage = 1;
        getPassingDriverList(false);
    }

    /**
     * Only changeSort passes true; refresh, load-more, initData and the timer load without the
     * loading indicator.
     */
    private void getPassingDriverList(boolean show) {
        if (show) showLoading();
        mPresenter.getPassingDriverList(mStrokeId, mPage, mSort);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_stroke_cancel) {              //行程维护
            showCancelStrokeWindow();
        } else if (id == R.id.ll_stroke_share) {        //分享
        } else if (id == R.id.ll_stroke_remark) {       //备注
            showStrokeRemarkWindow();
        } else if (id == R.id.ll_stroke_tip) {          //打赏
            showStrokeTipWindow(0);
        } else if (id == R.id.tv_sort) {
            showSortWindow();
        } else if (id == R.id.rl_price_instruction) {   //价格说明
            // The route result is cast to an Intent and launched with type 10 and the origin city
            // code as extras.
            Intent intent = (Intent) Router.invoke(this, "activity://app.AboutAty");
            intent.putExtra("type", 10);
            intent.putExtra("ccity", mStrokeInfo.getOrigin_citycode());
            startActivity(intent);
        }
    }

    private void showSortWindow() {
        // Created once and anchored under the sort label; the listener maps each choice to a sort
        // code: female first 1, time first 2, distance first 3.
        if (mSortWindow == null) {
            mSortWindow = (PassingDriverSortWindow) new PassingDriverSortWindow(this).setPopAnchor(mTvSort);
            mSortWindow.setOnClickListener(new PassingDriverSortWindow.OnClickListener() {
                @Override
                public void onFemaleFirst(String title) {
                    changeSort(title, 1);
                }

                @Override
                public void onTimeFirst(String title) {
                    changeSort(title, 2);
                }

                @Override
                public void onDistanceFirst(String title) {
                    changeSort(title, 3);
                }
            });
        }
        mSortWindow.show();
    }

    /**
     * A new sort restarts at page 1 and shows the loading indicator, so results in the old order
     * are replaced, not appended to.
     */
    private void changeSort(String sort, int value) {
        mTvSort.setText(sort);
        mSort = value;
        mPage = 1;
        getPassingDriverList(true);
    }

    private void showCancelStrokeWindow() {
        if (mCancelStrokeWindow == null) {
            mCancelStrokeWindow = new CancelStrokeWindow(this);
            mCancelStrokeWindow.setOnClickListener(new CancelStrokeWindow.OnClickListener() {
                @Override
                public void onAddTip() {
                    // Opens the tip window in add mode (1), so the confirmed amount is added to
                    // the current tip rather than replacing it.
                    showStrokeTipWindow(1);
                }

                @Override
                public void onModifyStroke() {
                    PublishStrokeActivity.actionStart(WaitAcceptOrderActivity.this, 3, mStrokeInfo, null);
                }

                @Override
                public void onCancelStroke() {
                    cancelStroke();
                }

                @Override
                public void onKeepWaiting() {

                }
            });
        }
        mCancelStrokeWindow.show();
    }

    private void cancelStroke() {
        // Success arrives in onCancelStrokeSuccess, which closes this screen.
        mPresenter.cancelStroke(mStrokeId);
    }

    private void showStrokeRemarkWindow() {
        if (mStrokeRemarkWindow == null) {
            mStrokeRemarkWindow = new StrokeRemarkWindow(this);
            // The window starts from the trip's toll choice and, when a remark counts as set, from
            // tags that the presenter builds out of the remark text and is_change.
            mStrokeRemarkWindow.setPaySelected(mStrokeInfo.getToll_fee());
            if (!TextUtils.isEmpty(mStrokeInfo.getRemark()) || mStrokeInfo.getIs_change() == 1) {
                List<StrokeRemarkWindow.TagBean> tagList = mPresenter.getTagList(mStrokeInfo.getRemark(), mStrokeInfo.getIs_change());
                mStrokeRemarkWindow.setTags(tagList);
            }
            mStrokeRemarkWindow.setOnRemarkSelectedCompleteListener(new StrokeRemarkWindow.OnRemarkSelectedCompleteListener() {
                @Override
                public void onConfirm(String remark, int toll) {
                    // Only sends the request; the label and stored trip change in
                    // onModifyRemarkSuccess.
                    mPresenter.modifyStrokeRemark(mStrokeId, remark, toll);
                }

                @Override
                public void onChangePassenger() {
                }
            });
        }
        mStrokeRemarkWindow.show();
    }

    /**
     * Writes the new remark and toll into mStrokeInfo, so later reads of the trip, such as the
     * edit screen, get them.
     */
    public void onModifyRemarkSuccess(String remark, int toll) {
        mTvStrokeRemark.setText("已备注");
        mStrokeInfo.setRemark(remark);
        mStrokeInfo.setToll_fee(toll);
    }

    private void showStrokeTipWindow(int modifyType) {
        // Set on every open, whether the window is new or reused, so a confirm always uses the
        // mode of the latest open.
        mTipModifyFlag = modifyType;
        if (mStrokeTipWindow == null) {
            mStrokeTipWindow = new StrokeTipWindow(this);
            mStrokeTipWindow.setOnConfirmListener(new StrokeTipWindow.OnConfirmListener() {
                @Override
                public void onConfirm(String fee) {
                    // The presenter is given the mode so that onUpdateTipSuccess can be told
                    // whether to replace or add.
                    mPresenter.updateTip(mStrokeId, fee, mTipModifyFlag);
                }
            });
        }
        mStrokeTipWindow.show();
    }

    /**
     * Mode 0 replaces the thank fee. Mode 1 adds to it, an empty current fee counting as 0:
     * "5" plus "3" gives "8.0", the Float.toString form.
     */
    public void onUpdateTipSuccess(String fee, int modifyType) {
        if (modifyType == 0) {
            mTvStrokeTip.setText(fee + getString(R.string.rmb_yuan));
            mStrokeInfo.setThank_fee(fee);
            // Mode 0 shows the fee string as given, without the whole-yuan truncation that
            // initData applies; price "20" and fee "5" give "25.00".
            mTvPrice.setText(String.format("%.2f", Float.parseFloat(mStrokeInfo.getPrice()) + Float.parseFloat(mStrokeInfo.getThank_fee())));
        } else if (modifyType == 1) {
            String totalTip = Float.toString(BigDecimalUtil.add(TextUtils.isEmpty(mStrokeInfo.getThank_fee()) ? 0f : Float.parseFloat(mStrokeInfo.getThank_fee()), Float.parseFloat(fee)));
            mStrokeInfo.setThank_fee(totalTip);
            mTvStrokeTip.setText(totalTip + getString(R.string.rmb_yuan));
            mTvPrice.setText(String.format("%.2f", Float.parseFloat(mStrokeInfo.getPrice()) + Float.parseFloat(mStrokeInfo.getThank_fee())));
        }
    }

    public void onCancelStrokeSuccess() {
        ToastSingleUtil.showShort(getApplicationContext(), "取消行程成功");
        finish();
    }

    /**
     * A page-1 result replaces the list and later pages append; a null or empty stroke list adds
     * nothing, so an empty first page leaves the list empty.
     */
    public void onGetPassingDriverListSuccess(PassingDriverBean.DataBean data) {
        if (mPage == 1) {
            mPassingDriverList.clear();
        }
        if (data.getStroke() != null && data.getStroke().size() > 0) {
            mPassingDriverList.addAll(data.getStroke());
        }

        LUtil.e("size = " + mPassingDriverList.size());
        // After merging, an empty list shows the no-driver panel and starts polling; a non-empty
        // list shows the drivers and stops polling.
        if (mPassingDriverList.size() == 0) {
            mLlPassingDriver.setVisibility(View.GONE);
            mRlNoPassingDriver.setVisibility(View.VISIBLE);

            startTimer();
        } else {
            mLlPassingDriver.setVisibility(View.VISIBLE);
            mRlNoPassingDriver.setVisibility(View.GONE);

            cancelTimer();

            // The adapter is created on the first non-empty result, over the shared list; later
            // results only notify it of the change.
            if (mAdapter == null) {
                mRvDriver.setLayoutManager(new LinearLayoutManager(this));
                mAdapter = new PassingDriverListAdapter(this, R.layout.item_ride_passing_driver_order, mPassingDriverList);
                mRvDriver.setAdapter(mAdapter);
            } else {
                mAdapter.notifyDataSetChanged();
            }
        }
        // Load-more stays enabled only while the response reports a "more" value above 0.
        mMrlRefresh.setLoadMore(data.getMore() > 0);
    }

    public void toInviteDriver(int position) {
        // position indexes the shared list, so it has to match the adapter's current contents.
        InviteDriverActivity.actionStart(this, mPassingDriverList.get(position), mStrokeInfo, "Main");
    }

    @Override
    public void onSucceed() {
        super.onSucceed();
        // Success and error both close whichever spinner the current page opened.
        onRefreshComplete();
    }

    @Override
    public void onError() {
        super.onError();
        onRefreshComplete();
    }

    private void onRefreshComplete() {
        // Chooses by mPage: page 1 closes the pull-refresh spinner, and any higher page closes the
        // load-more footer; sort and timer requests also use page 1.
        if (mPage == 1) {
            mMrlRefresh.finishRefresh();
        } else {
            mMrlRefresh.finishRefreshLoadMore();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops polling so that no further task posts work to the destroyed activity.
        cancelTimer();
        if (mPassingDriverList != null) {
            mPassingDriverList.clear();
            mPassingDriverList = null;
        }
    }

    private void startTimer() {
        // The guard keeps one timer across consecutive empty results; the first run comes after 10
        // s, then every 10 s.
        if (mRefreshTimer == null) {
            mRefreshTimer = new Timer();
            PassingDriverListTimerTask task = new PassingDriverListTimerTask();
            mRefreshTimer.schedule(task, 10000, 10000);
        }
    }

    private void cancelTimer() {
        if (mRefreshTimer != null) {
            mRefreshTimer.cancel();
            // purge drops the cancelled task, and nulling the field lets a later startTimer create
            // a fresh Timer, since a cancelled one cannot be reused.
            mRefreshTimer.purge();
            mRefreshTimer = null;
        }
    }

    private class PassingDriverListTimerTask extends TimerTask {

        @Override
        public void run() {
            // TimerTask.run executes on the timer's background thread; posting to the UI thread
            // keeps the changes to mPage and the request start on the main thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mPage = 1;
                    getPassingDriverList(false);
                }
            });
        }
    }
}
