/*
 * Binds each message to a row with its content text, formatted creation time, an unread marker,
 * and either a circular image or the text body. Taps on the delete icon and on the row container
 * go to one optional OnClickListener set through setOnClickListener. That listener receives the
 * message id and the row position captured when the row was bound.
 */
package cn.seldenor.share.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import cn.seldenor.share.R;
import vellanix.ezcx.net.apublic.model.entity.MessagessBean;

import com.bumptech.glide.Glide;

import java.util.List;

import vellanix.ezcx.net.apublic.base.recycler.RecyclerSingleAdapter;
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder;
import vellanix.ezcx.net.apublic.common.transformer.GlideCircleTransformer;
import vellanix.ezcx.net.apublic.utils.StringUtils;
import vellanix.ezcx.net.apublic.utils.TimeUtil;

public class MessageAdapter extends RecyclerSingleAdapter<MessagessBean.DataBean.MessagesBean> {

    /**
     * Null until setOnClickListener is called. The click handlers read it at click time, so a
     * listener set after binding still receives taps.
     */
    private OnClickListener listener;


    public MessageAdapter(Context context, int itemLayoutId, List<MessagessBean.DataBean.MessagesBean> datas) {
        super(context, itemLayoutId, datas);
    }

    @Override
    protected void convert(RecyclerViewHolder holder, MessagessBean.DataBean.MessagesBean bean, final int
            position) {
        holder.setText(R.id.tv_message_content, bean.getContent());
        holder.setText(R.id.tv_message_time, TimeUtil.formatDate(bean.getCreated_at()));

        // An is_readed value of 0 shows the unread marker, and any other value hides it.
        if (bean.getIs_readed() == 0) {
            holder.setVisibility2(R.id.tv_unread, true);
        } else {
            holder.setVisibility2(R.id.tv_unread, false);
        }

        // A non-empty image URL hides the text body and loads the image through Glide with the
        // circle transformer; otherwise the image is hidden and the text shown. Both branches set
        // both views because row holders are reused between messages.
        if (!StringUtils.isEmpty(bean.getImgurl())) {
            holder.setVisibility2(R.id.iv_image, true);
            holder.setVisibility2(R.id.tv_message_content, false);
            Glide.with(holder.getContext()).load(bean.getImgurl()).transform(new GlideCircleTransformer(holder
                    .getContext())).into((ImageView) holder.getView(R.id.iv_image));
        } else {
            holder.setVisibility2(R.id.iv_image, false);
            holder.setVisibility2(R.id.tv_message_content, true);
        }

        holder.setOnClickListener(R.id.iv_delete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDeleteClickListener(bean.getId(), position);
                }
            }
        });
        holder.setOnClickListener(R.id.ll_container, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClickListener(position);
                }
            }
        });
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        listener = onClickListener;
    }

    /**
     * Callbacks for the two tappable parts of a row, where position is the value passed to convert
     * for that row.
     */
    public interface OnClickListener {
        void onDeleteClickListener(int messageId, int position);

        void onItemClickListener(int position);
    }
}
