/*
 * A cancellation screen that groups reasons under three tabs, each backed by its own list of
 * CancelReasonBean. Selecting a tab swaps that tab's list into the RecyclerView adapter. The
 * cancel button reads the flagged reason from the selected tab's list and sends a first request
 * with last argument -1. The presenter replies through showCancelWindow or cancel(), as in the
 * other cancel screen: status 2 opens the breach-of-contract payment page, and any other status
 * shows a confirm dialog that resends with last argument 1. The header's right text opens the
 * About page through Router with type 9.
 */
package cn.seldenor.yueyun.expressbus.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.seldenor.yueyun.expressbus.R;
import cn.seldenor.yueyun.expressbus.presenter.Impl.CancelOrder_1PresenterImpl;
import cn.seldenor.yueyun.expressbus.presenter.interfaceview.CancelOrder_1View;

import com.androidkun.xtablayout.XTabLayout;

import ezcx.seldenor.thirdlibrary.router.Router;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import vellanix.ezcx.net.apublic.adapter.CancelOrderAdapter;
import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.model.entity.CancelReasonBean;
import vellanix.ezcx.net.apublic.utils.ActivityController;
import vellanix.ezcx.net.apublic.utils.DensityUtils;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;
import vellanix.ezcx.net.apublic.widget.HeadLayout;

/**
 * 取消订单
 *
 */
public class CancelExpressbusOrderActivity extends BaseActivity<CancelExpressbusOrderActivity, CancelOrder_1PresenterImpl> implements XTabLayout.OnTabSelectedListener, CancelOrder_1View, View.OnClickListener, HeadLayout.OnRightTextClickListener {


    private XTabLayout tabstrip;
    private RecyclerView mRecyclerCancel;
    private CancelOrderAdapter mAdapter;
    /**
     * The reason lists for tabs 0, 1 and 2. onClick reads their isSelect flags to find the chosen
     * reason.
     */
    List<CancelReasonBean> data1 = new ArrayList<>();
    List<CancelReasonBean> data2 = new ArrayList<>();
    List<CancelReasonBean> data3 = new ArrayList<>();
    private int uid;
    private String token;
    private int orderId;
    /**
     * Starts empty; onClick only overwrites it when an entry is flagged, so an earlier value or ""
     * may be sent.
     */
    String reason = "";
    AlertDialog cancelOrderWindow;

    /**
     * BaseActivity keeps the returned presenter as mPresenter, which onClick and the dialog's
     * commit button use.
     */
    @Override
    protected CancelOrder_1PresenterImpl initPresenter() {
        return new CancelOrder_1PresenterImpl(this, this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_expressbus_cancelorder;
    }

    @Override
    protected void initView() {
        super.initView();
        tabstrip = (XTabLayout) findViewById(R.id.tabstrip);
        initTab();
        // Fills the lists before the adapter is given data1.
        initCancelReasonData();
        uid = (int) SPUtils.get(this, "uid", 0);
        token = (String) SPUtils.get(this, "token", "");
        orderId = getIntent().getIntExtra("order_id", 0);
        mRecyclerCancel = (RecyclerView) findViewById(R.id.ry_cancel);
        mRecyclerCancel.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new CancelOrderAdapter(this, data1, R.layout.recycler_item_cancelorder);
        mRecyclerCancel.setAdapter(mAdapter);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        ((HeadLayout) findViewById(R.id.head)).setOnRightTextClickListener(this);
    }

    private void initTab() {
        List<String> tabTitles = Arrays.asList(getString(R.string.reason_title1), getString(R.string.reason_title2), getString(R.string.reason_title3));
        tabstrip.setTabMode(1);
        tabstrip.setTabGravity(1);
        // Three tabs are shown at once, matching the three titles added below.
        tabstrip.setxTabDisplayNum(3);
        for (String tabTitle : tabTitles) {
            tabstrip.addTab(tabstrip.newTab().setText(tabTitle));
        }
        tabstrip.setOnTabSelectedListener(this);
    }

    @Override
    public void onTabSelected(XTabLayout.Tab tab) {
        // Positions 0 to 2 map to data1 to data3; any other position leaves the adapter's data
        // unchanged.
        switch (tab.getPosition()) {
            case 0:
                mAdapter.setReasonData(data1);
                break;
            case 1:
                mAdapter.setReasonData(data2);
                break;
            case 2:
                mAdapter.setReasonData(data3);
                break;
            default:
                break;
        }
    }

    @Override
    public void onTabUnselected(XTabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(XTabLayout.Tab tab) {

    }

    /**
     * Tab lists hold 6, 6 and 2 entries, and only the first entry of each starts flagged as
     * selected.
     */
    private void initCancelReasonData() {
        data1.add(new CancelReasonBean(getString(R.string.cancel_data1_1), true));
        data1.add(new CancelReasonBean(getString(R.string.cancel_data1_2), false));
        data1.add(new CancelReasonBean(getString(R.string.cancel_data1_3), false));
        data1.add(new CancelReasonBean(getString(R.string.cancel_data1_4), false));
        data1.add(new CancelReasonBean(getString(R.string.cancel_data1_5), false));
        data1.add(new CancelReasonBean(getString(R.string.cancel_data1_other), false));
        data2.add(new CancelReasonBean(getString(R.string.cancel_data2_1), true));
        data2.add(new CancelReasonBean(getString(R.string.cancel_data2_2), false));
        data2.add(new CancelReasonBean(getString(R.string.cancel_data2_3), false));
        data2.add(new CancelReasonBean(getString(R.string.cancel_data2_4), false));
        data2.add(new CancelReasonBean(getString(R.string.cancel_data2_5), false));
        data2.add(new CancelReasonBean(getString(R.string.cancel_data2_6), false));
        data3.add(new CancelReasonBean(getString(R.string.cancel_data3_1), true));
        data3.add(new CancelReasonBean(getString(R.string.cancel_data3_2), false));
    }

    @Override
    public void cancel() {
        ToastSingleUtil.showShort(this, getString(R.string.cancel_order_success));
        ActivityController.finishIgnoreTag("com.quaralix.bailiangclient.ui.activity.MainActivity");
    }

    @Override
    public void showCancelWindow(int comply_status, double money) {
        // Status 2 goes straight to the payment page with orderId and the amount as "price",
        // skipping the dialog.
        if (comply_status == 2) {
            Intent intent = new Intent(this, PayBreachOfContractActivity.class);
            intent.putExtra("order_id", orderId);
            intent.putExtra("price", money);
            startActivity(intent);
            return;
        }
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.tv_commit) {
                    // Confirms using the reason chosen at the last button press, with last
                    // argument 1 instead of -1.
                    mPresenter.cancelOrder(uid, token, orderId, reason, 0, 1);
                }
                if (v.getId() == R.id.tv_cancel) {
                    cancelOrderWindow.dismiss();
                    cancelOrderWindow = null;
                }
            }
        };
        View view = View.inflate(this, R.layout.cancel_order_window, null);
        // Not cancelable, so an outside touch won't close it; back is handled by the key listener
        // below.
        cancelOrderWindow = new AlertDialog.Builder(this)
                .setView(view)
                .setCancelable(false)
                .create();
        cancelOrderWindow.show();
        view.findViewById(R.id.tv_cancel).setOnClickListener(onClickListener);
        view.findViewById(R.id.tv_commit).setOnClickListener(onClickListener);
        TextView tv_paymoney = (TextView) view.findViewById(R.id.tv_paymoney);
        // Only status 1 shows the amount, e.g. money 12.5 gives the deducted text, "12.5", then
        // the yuan and deposit strings.
        if (comply_status == 1) {
            tv_paymoney.setText(getString(R.string.will_be_deducted) + money + getString(R.string.yuan) + getString(R.string.reservation_deposit));
        }
        Window window = cancelOrderWindow.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = DensityUtils.dpTopx(this, 300);
        window.setAttributes(lp);
        cancelOrderWindow.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // The check against null stops the second key event (down, then up) from
                // dismissing again. Returning false has no further effect on a non-cancelable
                // dialog.
                if (keyCode == KeyEvent.KEYCODE_BACK && cancelOrderWindow != null && cancelOrderWindow.isShowing()) {
                    cancelOrderWindow.dismiss();
                    cancelOrderWindow = null;
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        List<CancelReasonBean> list = null;
        // Picks the list of the tab that is selected now, whatever tab the adapter last showed.
        switch (tabstrip.getSelectedTabPosition()) {
            case 0:
                list = data1;
                break;
            case 1:
                list = data2;
                break;
            case 2:
                list = data3;
                break;
            default:
                break;
        }
        // The last flagged entry wins; for example, if entries 0 and 3 are flagged, entry 3's
        // reason is sent.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isSelect) {
                reason = list.get(i).reason;
            }
        }
        // The first request; the presenter responds with showCancelWindow or cancel().
        mPresenter.cancelOrder(uid, token, orderId, reason, 0, -1);
    }

    @Override
    public void onRightTextClick() {
        // Router.invoke returns an Object that is cast to Intent, and type 9 is added before the
        // About page starts.
        Intent intent = (Intent) Router.invoke(this, "activity://app.AboutAty");
        intent.putExtra("type", 9);
        startActivity(intent);
    }
}
