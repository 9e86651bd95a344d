/*
 * Lists the user's past invoice applications one page at a time. onCreate builds the list, then
 * creates the presenter and requests page 1. Each page arrives in getInvoiceHistory, which hands
 * it to the adapter and decides whether load-more stays on. Reaching the end of the list triggers
 * onLoadMore, which bumps the shared page counter and requests the next page.
 */
package com.quaralix.bailiangclient.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.quaralix.bailiangclient.R;
import com.quaralix.bailiangclient.adapter.InvoiceHistoryAdapter;
import com.quaralix.bailiangclient.presenter.InvoiceHistoryPresentor;
import com.quaralix.bailiangclient.presenter.view.InvoiceHistoryView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.List;

import vellanix.ezcx.net.apublic.model.entity.InvoiceHistoryBean;

/**
 * 发票订单开具历史记录
 */

public class InvoiceHistoryAty extends AppCompatActivity implements View.OnClickListener, InvoiceHistoryView, XRecyclerView.LoadingListener {

    private XRecyclerView recyclerView;
    private InvoiceHistoryAdapter adapter;
    /**
     * Page number starting at 1; only onLoadMore advances it, and nothing resets it.
     */
    private int mPageNo = 1;

    private InvoiceHistoryPresentor presentor;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoicehistory);
        initView();
        initHistoryList();
    }

    private void initHistoryList() {
        // The activity fills both constructor arguments; it implements InvoiceHistoryView, whose
        // getInvoiceHistory takes each result.
        presentor = new InvoiceHistoryPresentor(this, this);
        presentor.invoiceHistory(mPageNo);
    }

    private void initView() {
        recyclerView = (XRecyclerView) findViewById(R.id.recycler);
        // Load-more starts off and is switched on only once a full page arrives; pull-to-refresh
        // stays off, so onRefresh has no caller from the list.
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new InvoiceHistoryAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.invoice_title);
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public void getInvoiceHistory(InvoiceHistoryBean dt) {
        // Expects dt.data to be non-null; only the invoices list itself is null-checked.
        List<InvoiceHistoryBean.DataBean.InvoicesBean> invoices = dt.data.invoices;
        if (invoices != null && invoices.size() > 0) {
            // a full page of 10 means more may follow
            if (invoices.size() == 10) {
                recyclerView.setLoadingMoreEnabled(true);
                adapter.setListData(invoices);
            } else {
                recyclerView.setLoadingMoreEnabled(false);
                adapter.setListData(invoices);
            }
        } else {
            // An empty or null page leaves the adapter untouched and only ends paging.
            recyclerView.setLoadingMoreEnabled(false);
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // The counter is raised before the request, so the first load-more asks for page 2.
        mPageNo++;
        presentor.invoiceHistory(mPageNo);
        // Ends the loading indicator as soon as the request is issued, without waiting for its
        // result.
        recyclerView.loadMoreComplete();
    }
}
