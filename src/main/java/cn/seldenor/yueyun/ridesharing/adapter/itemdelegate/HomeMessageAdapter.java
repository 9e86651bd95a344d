/*
 * Binds one message row: the text, the formatted creation time, an unread marker, and an optional
 * image that replaces the text. Two touch listeners pass release events on the delete icon and the
 * detail area to callbacks set by the owner. The handlers read the listener fields only when
 * touched, so the callbacks may be set before or after binding.
 */
package cn.seldenor.yueyun.ridesharing.adapter.itemdelegate;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import cn.seldenor.yueyun.ridesharing.R;

import com.bumptech.glide.Glide;

import vellanix.ezcx.net.apublic.base.recycler.ItemViewDelegate;
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder;
import vellanix.ezcx.net.apublic.common.listener.OnItemClickListener;
import vellanix.ezcx.net.apublic.common.listener.OndeleteItemClickListener;
import vellanix.ezcx.net.apublic.model.entity.MessagessBean;
import vellanix.ezcx.net.apublic.utils.StringUtils;
import vellanix.ezcx.net.apublic.utils.TimeUtil;

public class HomeMessageAdapter implements ItemViewDelegate<MessagessBean.DataBean.MessagesBean> {
    /**
     * Delete callback, given the message id and the bound position.
     */
    private OndeleteItemClickListener listener;
    /**
     * Detail callback, given only the bound position.
     */
    private OnItemClickListener listener2;

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_home_message;
    }

    @Override
    public boolean isForViewType(MessagessBean.DataBean.MessagesBean messagesBeanList, int postion) {
        return messagesBeanList.getType() != 4&&messagesBeanList.getType() != 5;
    }

    @Override
    public void convert(RecyclerViewHolder holder, final MessagessBean.DataBean.MessagesBean messagesBean, final int position) {
        holder.setText(R.id.item_home_message_tv_message, messagesBean.getContent());
        holder.setText(R.id.item_home_message_tv_time_close, TimeUtil.formatDate(messagesBean.getCreated_at()));
                // Only an is_readed of exactly 0 shows the unread marker; every other value hides
                // it, so recycled rows are reset on each bind.
                if(messagesBean.getIs_readed()==0){
                    holder.setVisibility2(R.id.tv_unread,true);
                }else {
                    holder.setVisibility2(R.id.tv_unread,false);
                }
        // With a non-empty image URL the image is shown and the message text hidden; otherwise the
        // reverse, so a row shows one or the other.
        if (!StringUtils.isEmpty(messagesBean.getImgurl())) {
            holder.setVisibility2(R.id.iv_image,true);
            holder.setVisibility2(R.id.item_home_message_tv_message,false);
            Glide.with(holder.getContext()).load(messagesBean.getImgurl()).into((ImageView) holder.getView(R.id.iv_image));
        } else {
            holder.setVisibility2(R.id.iv_image,false);
            holder.setVisibility2(R.id.item_home_message_tv_message,true);
        }

        //删除消息
        holder.setOnTouchListener(R.id.iv_delete, new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    // Only ACTION_UP fires the callback, so a gesture fires it once on release and
                    // a cancelled gesture never does.
                    case MotionEvent.ACTION_UP:
                        if (listener != null) {
                            // The position is the value captured when this row was bound, not one
                            // read again at touch time.
                            listener.onItemClick(messagesBean.getId(),position);
                        }
                        break;
                }
                // Returning false leaves the touch unconsumed, so the view's own touch handling
                // still receives the event.
                return false;
            }

        });
        //查详情
        holder.setOnTouchListener(R.id.gggg, new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        if (listener2 != null) {
                            listener2.onItemClick(position);
                        }
                        break;
                }
                return false;
            }
        });
    }

    public void setOnItemClickListener(OndeleteItemClickListener listener) {
        this.listener = listener;

    }
    public void setOnItemClickListener2(OnItemClickListener listener) {
        this.listener2 = listener;
    }
}
