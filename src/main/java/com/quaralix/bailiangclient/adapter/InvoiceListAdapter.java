/*
 * Shows a selectable list of orders for invoicing in a RecyclerView, where each row shows time,
 * start and end address and price, plus a check icon that follows the order's state flag. Tapping
 * a card flips that flag. select() then sums the prices of all flagged orders, reports the count
 * and the formatted total through ShowSelectNumAndPrice when one is set, and redraws every row.
 * setSelect sets the flag on all orders at once, and getOrderId joins the ids of flagged orders
 * with commas. setList appends each batch to the held list, and clearList empties it before a
 * fresh load.
 */
package com.quaralix.bailiangclient.adapter;

import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaralix.bailiangclient.R;
import com.quaralix.bailiangclient.ui.activity.AboutAty;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import vellanix.ezcx.net.apublic.model.entity.InvoiceListBean;
import vellanix.ezcx.net.apublic.utils.DateTimeUtil;

public class InvoiceListAdapter extends RecyclerView.Adapter<InvoiceListAdapter.InvoiceHolder>{
    /**
     * The single list behind all rows; the state flag on each entry is that row's selection.
     */
    private List<InvoiceListBean.DataBean.OrdersBean> orderList = new ArrayList<>();
    /**
     * Optional; select() skips the report when this is null.
     */
    private ShowSelectNumAndPrice mShowSelectNumAndPrice;
    @Override
    public InvoiceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_invoice, parent, false);
        InvoiceHolder holder = new InvoiceHolder(rootView);
        holder.cardItem = (CardView) rootView.findViewById(R.id.card_item);
        holder.ivSelect = (ImageView) rootView.findViewById(R.id.iv_select);
        holder.shuoming = (TextView) rootView.findViewById(R.id.shuoming);
        holder.txTime = (TextView) rootView.findViewById(R.id.tx_time);
        holder.startLocation = (TextView) rootView.findViewById(R.id.tx_startlocation);
        holder.endLocation = (TextView) rootView.findViewById(R.id.tx_end_location);
        holder.txPrice = (TextView) rootView.findViewById(R.id.tx_price);
        holder.rlItem = (RelativeLayout) rootView.findViewById(R.id.rl_item);
        return holder;
    }

    @Override
    public void onBindViewHolder(InvoiceHolder holder, int position) {
        // The explanation link and the header row are shown only above position 0; other rows use
        // GONE so these views take no space.
        holder.shuoming.setVisibility(position==0?View.VISIBLE:View.GONE);
        holder.rlItem.setVisibility(position==0?View.VISIBLE:View.GONE);
        // The icon is read from the state flag at bind time, so it changes only after a redraw,
        // which select() triggers.
        holder.ivSelect.setBackgroundResource(orderList.get(position).state?R.mipmap.icon_check_on:R.mipmap.icon_check);
        holder.txTime.setText(DateTimeUtil.getDateToString(orderList.get(position).created_at));
        holder.startLocation.setText(orderList.get(position).location.address);
        holder.endLocation.setText(orderList.get(position).destination.address);
        holder.txPrice.setText(orderList.get(position).transaction_price);
        // Each bind attaches new listeners holding this position; both views share one listener
        // class, which dispatches on the clicked view's id.
        holder.cardItem.setOnClickListener(new MyOnclickListener(position));
        holder.shuoming.setOnClickListener(new MyOnclickListener(position));
    }

    @Override
    public int getItemCount() {
        return orderList.size();
    }

    public void setList(List<InvoiceListBean.DataBean.OrdersBean> listBean){
        synchronized(this) {
            // Inserting at index size appends, so batches accumulate; the lock guards only this
            // addAll, not reads during binding.
            orderList.addAll(orderList.size(), listBean);
        }
        // Redraws all rows rather than only the appended range.
        notifyDataSetChanged();
    }

    /**
     * Builds a comma-separated string of selected order ids, e.g. selected ids 12 and 30 give
     * "12,30"; with nothing selected it returns an empty string.
     */
    public String getOrderId(){
        String orderIds = "";
        for (int i=0;i<orderList.size();i++){
            if (orderList.get(i).state){
                orderIds = orderIds + orderList.get(i).order_id + ",";
            }
        }
        // Strips the trailing comma left by the loop; skipped when no id was added.
        if (orderIds.length()>0){
            orderIds = orderIds.substring(0,orderIds.length()-1);
        }
        return orderIds;
    }

    /**
     * Recomputes count and total from scratch over the whole list on each call.
     */
    private void select(){
        double money = 0;
        int num = 0;
        for (int i = 0;i<orderList.size();i++){
            if (orderList.get(i).state){
                // transaction_price is parsed as a double; a price string that does not parse
                // throws here.
                money  = money + Double.parseDouble(orderList.get(i).transaction_price);
                num++;
            }
        }
        if (mShowSelectNumAndPrice != null){
            // "#.00" always gives two decimals but no leading zero below one, e.g. 0.5 formats as
            // ".50" and the check below makes it "0.50"; an empty selection gives ".00", which
            // becomes "0.00".
            DecimalFormat df = new DecimalFormat("#.00");
            String price = df.format(money);
            if (price.startsWith(".")){
                price = "0"+price;
            }
            mShowSelectNumAndPrice.show(num,""+price);
        }
        // Redraws every row so check icons match the flags, even when no callback is set.
        notifyDataSetChanged();
    }

    /**
     * Selects or clears all orders, then reports the new count and total through select().
     */
    public void setSelect(boolean state){
        for (int i = 0;i<orderList.size();i++){
            orderList.get(i).state = state;
        }
        select();
    }

    public void clearList(){
        orderList.clear();
        notifyDataSetChanged();
    }

    /**
     * Handles clicks on both the card and the explanation text of one row, using the position
     * captured at bind time.
     */
    class MyOnclickListener implements View.OnClickListener{
        int position ;
        private MyOnclickListener(int position) {
            this.position = position;
        }
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                // Opens AboutAty with extra type 29; the NEW_TASK flag lets startActivity work
                // even from a non-Activity context.
                case R.id.shuoming:
                    Intent intent = new Intent(v.getContext(), AboutAty.class);
                    intent.putExtra("type", 29);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    v.getContext().startActivity(intent);
                    break;
                // Flips the flag of the order at the captured position, then recomputes and
                // redraws.
                case R.id.card_item:
                    orderList.get(position).state=!orderList.get(position).state;
                    select();
                    break;
            }

        }
    }

    /**
     * Row view holder; its fields are filled in onCreateViewHolder, not in the constructor.
     */
    class InvoiceHolder extends RecyclerView.ViewHolder{
        CardView cardItem;
        ImageView ivSelect;
        TextView shuoming,txTime,startLocation,endLocation,txPrice;
        RelativeLayout rlItem;
        private InvoiceHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Sets the callback used by select(); passing null stops the reports.
     */
    public void showNum(ShowSelectNumAndPrice showNum){
        this.mShowSelectNumAndPrice = showNum;
    }

    /**
     * Receives the number of selected orders and their total formatted with two decimals.
     */
    public interface ShowSelectNumAndPrice{
        void show(int num,String money);
    }

}
