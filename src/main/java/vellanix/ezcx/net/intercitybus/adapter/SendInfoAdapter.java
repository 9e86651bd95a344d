/*
 * Recycler adapter that draws each SendInfoBean as a row. The bean's drawable id is used twice, as
 * the top icon of the text and as the image background. Its isSelect flag both shows the check
 * mark and picks the row background.
 */
package vellanix.ezcx.net.intercitybus.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import vellanix.ezcx.net.apublic.base.BaseRecyclerAdapter;
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder;
import vellanix.ezcx.net.intercitybus.R;
import vellanix.ezcx.net.intercitybus.bean.SendInfoBean;

public class SendInfoAdapter extends BaseRecyclerAdapter<SendInfoBean> {

    public SendInfoAdapter(Context context, List<SendInfoBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(RecyclerViewHolder holder, SendInfoBean sendInfoBean) {
        holder.setVisibility(R.id.ivSelect, sendInfoBean.isSelect);
        holder.setText(R.id.tvContent, sendInfoBean.content);
        TextView tvContent = (TextView) holder.getView(R.id.tvContent);
        Drawable drawable = mContext.getResources().getDrawable(sendInfoBean.drawable);
        // setCompoundDrawables shows nothing unless bounds are set, so the icon gets bounds at its
        // minimum size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvContent.setCompoundDrawables(null, drawable, null, null);
        holder.setBackgroundRes(R.id.ivImg, sendInfoBean.drawable);
        View view = holder.getView(R.id.rlItem);
        // Both branches set a background, so a recycled row never keeps the previous item's
        // selection look.
        if (sendInfoBean.isSelect) {
            view.setBackgroundResource(R.drawable.bg_half_white_blue);
        } else {
            view.setBackgroundColor(mContext.getResources().getColor(R.color.bg2));
        }

    }
}
