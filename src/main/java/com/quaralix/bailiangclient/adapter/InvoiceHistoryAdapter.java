/*
 * Lists invoice history entries and opens a detail screen when a row is tapped. The view holder is
 * created bare and its views are looked up in onCreateViewHolder, which also stores the parent's
 * context for later string lookups and launches. Bind fills each row from the data list, which
 * setListData only ever appends to. Each row's click listener reads the entry at its position and
 * passes the fields as extras to InvoiceDetailsActivity.
 */
package com.quaralix.bailiangclient.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaralix.bailiangclient.R;
import com.quaralix.bailiangclient.ui.activity.InvoiceDetailsActivity;

import java.util.ArrayList;
import java.util.List;

import vellanix.ezcx.net.apublic.model.entity.InvoiceHistoryBean;
import vellanix.ezcx.net.apublic.utils.DateTimeUtil;

public class InvoiceHistoryAdapter extends RecyclerView.Adapter<InvoiceHistoryAdapter.InvoiceHistoryHolder> {
    /**
     * Grows across calls to setListData, so successive pages of results pile up in load order.
     */
    List<InvoiceHistoryBean.DataBean.InvoicesBean> data = new ArrayList<>();
    private Context context;

    @Override
    public InvoiceHistoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Saved here because bind and the click listener both need a context, and it is only set
        // once a holder has been created.
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_invoicehistory, parent, false);
        InvoiceHistoryHolder holder = new InvoiceHistoryHolder(view);
        holder.tx_item = (TextView) view.findViewById(R.id.tx_item);
        holder.tx_time = (TextView) view.findViewById(R.id.tx_time);
        holder.tx_type = (TextView) view.findViewById(R.id.tx_type);
        holder.tx_price = (TextView) view.findViewById(R.id.tx_price);
        holder.tx_cartype = (TextView) view.findViewById(R.id.tx_cartype);
        holder.tx_invoicetime = (TextView) view.findViewById(R.id.tx_invoicetime);
        holder.ll_item = (LinearLayout) view.findViewById(R.id.ll_item);
        return holder;
    }

    @Override
    public void onBindViewHolder(InvoiceHistoryHolder holder, final int position) {
        if (data.size() > 0) {
            // Only the last row shows this item; with 5 entries, only position 4 has it visible.
            holder.tx_item.setVisibility(position == data.size() - 1 ? View.VISIBLE : View.GONE);
            holder.tx_time.setText(DateTimeUtil.getDateToString(data.get(position).created_at));
            // State 0 shows the waiting text, and any other state shows the sent text.
            holder.tx_type.setText(data.get(position).state == 0 ? context.getString(R.string.wait_invoice) : context.getString(R.string.send_invoice));
            // Only service types 2, 5 and 6 set the car type text; any other type leaves whatever
            // a recycled row last showed.
            if (data.get(position).service_type == 2) {
                holder.tx_cartype.setText(context.getString(R.string.yuan_invoice) + " | " + context.getString(R.string.specializecar));
            }
            if (data.get(position).service_type == 5) {
                holder.tx_cartype.setText(context.getString(R.string.yuan_invoice) + "| " + context.getString(R.string.carrental));
            }
            if (data.get(position).service_type == 6) {
                holder.tx_cartype.setText(context.getString(R.string.yuan_invoice) + " | " + context.getString(R.string.expressage));
            }
            // The trip count is joined directly after the resource string, so 3 orders produces
            // that prefix followed by "3个行程".
            holder.tx_invoicetime.setText(context.getString(R.string.one_invoice) + data.get(position).order_num + "个行程");
            // A new listener is built on each bind so it carries the position this row now has.
            holder.ll_item.setOnClickListener(new MyOnclickListener(position));
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void setListData(List<InvoiceHistoryBean.DataBean.InvoicesBean> list) {
        synchronized (InvoiceHistoryAdapter.class) {
            // Inserting at the current size appends the page to the end; the whole list then
            // redraws rather than just the added range.
            data.addAll(data.size(), list);
        }

        notifyDataSetChanged();
    }

    class MyOnclickListener implements View.OnClickListener {
        int position;

        public MyOnclickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // The entry is read at click time by its stored position, so the extras reflect the
            // data as it is when tapped.
            Intent intent = new Intent(context, InvoiceDetailsActivity.class);
            intent.putExtra("location", data.get(position).location);
            intent.putExtra("detailed_address", data.get(position).detailed_address);
            intent.putExtra("name", data.get(position).recipient_name);
            intent.putExtra("phone", data.get(position).phone);
            intent.putExtra("state", data.get(position).state);
            intent.putExtra("company_name", data.get(position).company_name);
            intent.putExtra("invoice_content", data.get(position).invoice_content);
            intent.putExtra("invoice_amount", data.get(position).invoice_amount);
            intent.putExtra("time", data.get(position).created_at);
            // Unlike the other extras, the order count is sent as a String, so the receiver must
            // read it as one.
            intent.putExtra("num", data.get(position).order_num+"");
            // The new-task flag lets startActivity work from the stored context whether or not
            // that context is an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * The fields are left null by the constructor and filled in by onCreateViewHolder right after
     * construction.
     */
    class InvoiceHistoryHolder extends RecyclerView.ViewHolder {
        TextView tx_item, tx_time, tx_type, tx_price, tx_cartype, tx_invoicetime;
        LinearLayout ll_item;

        public InvoiceHistoryHolder(View view) {
            super(view);
        }
    }
}
