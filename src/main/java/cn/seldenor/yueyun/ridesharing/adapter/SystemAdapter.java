/*
 * Shows a message list through two item delegates, a SystemmessageReceiver and a
 * HomeMessageAdapter, and lets the screen attach tap and delete callbacks to each. The delegates
 * are created with the adapter and kept in fields, so listeners set later reach the same instances
 * the list already uses.
 */
package cn.seldenor.yueyun.ridesharing.adapter;

import android.content.Context;

import cn.seldenor.yueyun.ridesharing.adapter.itemdelegate.HomeMessageAdapter;
import cn.seldenor.yueyun.ridesharing.adapter.itemdelegate.SystemmessageReceiver;

import java.util.List;

import vellanix.ezcx.net.apublic.base.recycler.RecyclerMultiAdapter;
import vellanix.ezcx.net.apublic.common.listener.OnItemClickListener;
import vellanix.ezcx.net.apublic.common.listener.OndeleteItemClickListener;
import vellanix.ezcx.net.apublic.model.entity.MessagessBean;

/**
 * @描述 系统消息列表适配器
 */
public class SystemAdapter extends RecyclerMultiAdapter<MessagessBean.DataBean.MessagesBean> {
    HomeMessageAdapter homeMessageAdapter = new HomeMessageAdapter();
    SystemmessageReceiver systemMessageAdapter = new SystemmessageReceiver();
    public SystemAdapter(Context context, List<MessagessBean.DataBean.MessagesBean> datas) {
        super(context, datas);
        // Both delegates are registered in the constructor; HomeMessageAdapter takes every message
        // whose type is neither 4 nor 5.
        addItemViewDelegate(systemMessageAdapter);
        addItemViewDelegate(homeMessageAdapter);
    }
    /**
     * On the home delegate this position-only listener fires when the detail area is released.
     */
    public void setOnHomeMessage(vellanix.ezcx.net.apublic.common.listener.OnItemClickListener onItemClickListener){
        homeMessageAdapter.setOnItemClickListener2(onItemClickListener);
    }
    public void setOnSystemMessage(vellanix.ezcx.net.apublic.common.listener.OnItemClickListener onItemClickListener){
        systemMessageAdapter.setOnItemClickListener2(onItemClickListener);
    }
    /**
     * On the home delegate this listener fires when the delete icon is released, receiving the
     * message id and its position.
     */
    public void setOnHomeMessage(OndeleteItemClickListener onItemClickListener){
        homeMessageAdapter.setOnItemClickListener(onItemClickListener);
    }
    public void setOnSystemMessage(OndeleteItemClickListener onItemClickListener){
        systemMessageAdapter.setOnClickListener(onItemClickListener);
    }
}
