/*
 * Lists the orders that can be invoiced for the service type passed in the intent, lets the user
 * select them and sends the selection on to SubInvoiceActivity. Pages arrive from
 * InvoiceListPresenter in getInvoiceList, or errorToken on failure, and the adapter reports the
 * selected count and total back through show. Paging uses pageNo, and the ischeck flag keeps the
 * select-all box's reset during a page load from reaching the adapter. The screen is registered
 * with ActivityController when it is created.
 */
package com.quaralix.bailiangclient.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaralix.bailiangclient.R;
import com.quaralix.bailiangclient.adapter.InvoiceListAdapter;
import com.quaralix.bailiangclient.presenter.InvoiceListPresenter;
import com.quaralix.bailiangclient.presenter.view.InvoiceListView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.List;

import vellanix.ezcx.net.apublic.model.entity.InvoiceListBean;
import vellanix.ezcx.net.apublic.utils.ActivityController;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

public class ExpressBusInvoiceListActivity extends AppCompatActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, InvoiceListAdapter.ShowSelectNumAndPrice, InvoiceListView, XRecyclerView.LoadingListener {
    private TextView txNum;
    private TextView txPrice;
    private Button btnNext;
    private CheckBox cb_check;
    private ImageView iv_back;
    private XRecyclerView recyclerView;
    private InvoiceListAdapter invoiceListAdapter;
    private InvoiceListPresenter presenter;
    /**
     * 1-based page index; raised by onLoadMore and lowered again if that page fails.
     */
    int pageNo = 1;
    /**
     * False only while a load-more request is pending, so setChecked(false) there is not treated
     * as the user deselecting all.
     */
    boolean ischeck = true;
    private String serviceType;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expressbusinvoice);
        serviceType = getIntent().getStringExtra("serviceType");
        ActivityController.addActivity(this);
        initTitle();
        initView();
        addListener();
        getInvoiceData();

    }

    private void getInvoiceData() {
        presenter = new InvoiceListPresenter(this, this);
        presenter.getInvoice(serviceType,pageNo,0);
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        recyclerView = (XRecyclerView) findViewById(R.id.recycler);
        cb_check = (CheckBox) findViewById(R.id.cb_check);
        // The select-all box stays disabled until the first response or error arrives.
        cb_check.setEnabled(false);
        txNum = (TextView) findViewById(R.id.tx_num);
        txPrice = (TextView) findViewById(R.id.tx_price);
        btnNext = (Button) findViewById(R.id.btn_next);
        // Pulling and loading more both start off; getInvoiceList turns load-more on when a full
        // page comes back, and pull-to-refresh stays off, so onRefresh has nothing to do.
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setLoadingMoreProgressStyle(7);
        recyclerView.setLoadingListener(this);
        invoiceListAdapter = new InvoiceListAdapter();
        recyclerView.setAdapter(invoiceListAdapter);
        invoiceListAdapter.showNum(this);
    }

    private void initTitle() {
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(R.string.invoice_title);
    }

    private void addListener() {
        iv_back.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        cb_check.setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_next:
                // An empty order id means nothing is selected; otherwise the id, the displayed
                // total, the service type and the displayed count are passed on.
                String orderId = invoiceListAdapter.getOrderId();
                if (TextUtils.isEmpty(orderId)) {
                    ToastSingleUtil.showShort(this, getString(R.string.choose_invoice));
                    return;
                }
                Intent intent = new Intent(ExpressBusInvoiceListActivity.this, SubInvoiceActivity.class);
                intent.putExtra("orderid", orderId);
                intent.putExtra("price", txPrice.getText().toString());
                intent.putExtra("serviceType",serviceType);
                intent.putExtra("ordernum",txNum.getText().toString());
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // setSelect runs only for user changes; during onLoadMore ischeck is false, so the forced
        // uncheck is not forwarded to the adapter.
        if (ischeck) {//判断setChecked事件和用户选中的冲突问题,防止二者冲突
            invoiceListAdapter.setSelect(isChecked);
        }

    }

    @Override
    public void show(int num, String price) {
        txNum.setText("" + num);
        txPrice.setText(price);
    }

    @Override
    public void getInvoiceList(InvoiceListBean invoiceListBean) {
        cb_check.setEnabled(true);
        ischeck = true;
        if (pageNo > 1) {
            recyclerView.loadMoreComplete();
        }
        List<InvoiceListBean.DataBean.OrdersBean> list = invoiceListBean.data.orders;
        if (list == null || list.size() <= 0) {
            ToastSingleUtil.showShort(this, getString(R.string.no_invoice_info));
            recyclerView.setLoadingMoreEnabled(false);
        } else {
            // Exactly 10 rows means another page may exist; e.g. 7 rows turn load-more off.
            recyclerView.setLoadingMoreEnabled(invoiceListBean.data.orders.size() != 10 ? false : true);
            invoiceListAdapter.setList(list);
        }
    }

    @Override
    public void errorToken() {
        cb_check.setEnabled(true);
        ischeck = true;
        // A failed later page puts pageNo back, e.g. a failed page 3 returns it to 2, so the next
        // scroll asks for page 3 again; a failed first page keeps 1.
        if (pageNo > 1) {
            recyclerView.loadMoreComplete();
            pageNo = pageNo - 1;
        }
        ToastSingleUtil.showShort(this, getString(R.string.get_invoice_infofail));
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // Clearing ischeck first lets the select-all box be unticked for the new page without
        // calling setSelect.
        ischeck = false;
        cb_check.setChecked(false);
        pageNo = pageNo+1;
        presenter.getInvoice(serviceType,pageNo,0);
    }
}
