/*
 * Tells a multi-type message list which rows it draws and binds them. isForViewType claims a
 * message and convert fills the shared home-message layout. The two setters supply listeners that
 * are read only when a tap happens, so setting them after binding still works.
 */
package cn.seldenor.yueyun.ridesharing.adapter.itemdelegate;

import android.view.View;

import cn.seldenor.yueyun.ridesharing.R;

import vellanix.ezcx.net.apublic.base.recycler.ItemViewDelegate;
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder;
import vellanix.ezcx.net.apublic.common.listener.OnItemClickListener;
import vellanix.ezcx.net.apublic.common.listener.OndeleteItemClickListener;
import vellanix.ezcx.net.apublic.model.entity.MessagessBean;
import vellanix.ezcx.net.apublic.utils.TimeUtil;

/**
 * Delegate for the ride sharing messages (types 4 and 5): the text, its time, the unread badge,
 * a tap that opens it and a delete button. Both listeners are optional.
 */
public class SystemmessageReceiver implements ItemViewDelegate<MessagessBean.DataBean.MessagesBean> {
    private OndeleteItemClickListener deleteListener;
    private OnItemClickListener openListener;

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_home_message;
    }

    @Override
    public boolean isForViewType(MessagessBean.DataBean.MessagesBean message, int position) {
        // Types other than 4 and 5 go to the list's other delegates.
        return message.getType() == 4 || message.getType() == 5;
    }

    @Override
    public void convert(RecyclerViewHolder holder, final MessagessBean.DataBean.MessagesBean message, final int position) {
        holder.setText(R.id.item_home_message_tv_message, message.getContent());
        holder.setText(R.id.item_home_message_tv_time_close, TimeUtil.formatDate(message.getCreated_at()));
        // The badge shows only while is_readed is 0, and the image view is hidden for every
        // message of these types.
        holder.setVisibility2(R.id.tv_unread, message.getIs_readed() == 0);
        holder.setVisibility2(R.id.iv_image, false);
        holder.setOnClickListener(R.id.iv_delete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deleteListener != null) {
                    // Passes the message id as well as the position, which is the one captured
                    // when this row was bound.
                    deleteListener.onItemClick(message.getId(), position);
                }
            }
        });
        holder.setOnClickListener(R.id.gggg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (openListener != null) {
                    // Only the position is passed, not the message or its id.
                    openListener.onItemClick(position);
                }
            }
        });
    }

    public void setOnClickListener(OndeleteItemClickListener listener) {
        deleteListener = listener;
    }

    public void setOnItemClickListener2(OnItemClickListener listener) {
        openListener = listener;
    }
}
