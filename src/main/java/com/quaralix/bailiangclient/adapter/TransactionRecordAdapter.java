/*
 * Binds each transaction record to a recycler row, filling the title, the formatted creation time,
 * a status label and a signed amount. Types 1 to 3 pick the status string resource from state 0, 1
 * or 2, each type having its own set of three. Types 4 and 5 show the record's details text as the
 * status instead. Only type 1 puts "+" before the amount; every other handled type puts "-".
 */
package com.quaralix.bailiangclient.adapter;

import android.content.Context;
import android.widget.TextView;

import com.quaralix.bailiangclient.R;

import java.util.List;

import vellanix.ezcx.net.apublic.base.BaseRecyclerAdapter;
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder;
import vellanix.ezcx.net.apublic.model.entity.TransactionRecordBean;
import vellanix.ezcx.net.apublic.utils.TimeUtil;

/**
 * The layout id given to the constructor must contain the withdraw_title, withdraw_time,
 * withdraw_statue and withdraw_price views that convert looks up.
 */
public class TransactionRecordAdapter extends BaseRecyclerAdapter<TransactionRecordBean.DataBean.AccountsBean> {
    public TransactionRecordAdapter(Context context, List<TransactionRecordBean.DataBean.AccountsBean> list, int layoutId) {
        super(context, list, layoutId);
    }

    @Override
    public void convert(RecyclerViewHolder holder, TransactionRecordBean.DataBean.AccountsBean bean) {
        holder.setText(R.id.withdraw_title,bean.getTitle());
        holder.setText(R.id.withdraw_time, TimeUtil.formatDate(bean.getCreated_at()));

        // A type outside 1 to 5, or a state outside 0 to 2, leaves this view's text untouched, so
        // a reused row can keep the text from the record it showed before.
        TextView statue = (TextView) holder.getView(R.id.withdraw_statue);
        //    1,入账 2，支出 3，提现

        int type = bean.getType();
        if(type == 1){
            //入账
            if(bean.getState() == 0){
                statue.setText(R.string.audit);
            } else if(bean.getState() == 1){

                statue.setText(R.string.success);
            } else if(bean.getState() == 2){
                statue.setText(R.string.fail);
            }
            // The amount is concatenated as returned, with no formatting, so an amount of 12.5 is
            // shown as "+12.5".
            holder.setText(R.id.withdraw_price,"+"+bean.getAmount());
        } else  if(type == 2){
            //支出
            if(bean.getState() == 0){
                statue.setText(R.string.expend_audit);
            } else if(bean.getState() == 1){
                statue.setText(R.string.expend_success);
            } else if(bean.getState() == 2){
                statue.setText(R.string.expend_fail);
            }
            holder.setText(R.id.withdraw_price,"-"+bean.getAmount());
        } else if(type == 3){
            //提现
            if(bean.getState() == 0){
                statue.setText(R.string.withdrawal_audit);
            } else if(bean.getState() == 1){
                statue.setText(R.string.withdrawal_success);
            } else if(bean.getState() == 2){
                statue.setText(R.string.withdrawal_fail);
            }
            holder.setText(R.id.withdraw_price,"-"+bean.getAmount());
        }else if(type == 4 || type == 5){
            // Types 4 and 5 have no fixed label, so the record's own details string is shown as
            // the status.
            statue.setText(bean.getDetails());
            holder.setText(R.id.withdraw_price,"-"+bean.getAmount());
        }
    }
}
