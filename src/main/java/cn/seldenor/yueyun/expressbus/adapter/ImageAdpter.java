/*
 * Shows a numbered strip of round avatars from the given list. The context that Glide uses is
 * taken from the parent in onCreateViewHolder, so binding depends on at least one holder having
 * been created first, which RecyclerView does before any bind.
 */
package cn.seldenor.yueyun.expressbus.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.seldenor.yueyun.expressbus.R;

import com.bumptech.glide.Glide;

import java.util.List;

import vellanix.ezcx.net.apublic.common.transformer.GlideCircleTransformer;
import vellanix.ezcx.net.apublic.model.entity.DriverInfoBeans;

public class ImageAdpter extends RecyclerView.Adapter {

    List<DriverInfoBeans.DataBean.CkInfoBean> ck_info;
    private Context context;
    public ImageAdpter(List<DriverInfoBeans.DataBean.CkInfoBean> ck_info) {
        this.ck_info = ck_info;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stored for onBindViewHolder, which has no parent to ask.
        context = parent.getContext();
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_img, parent, false);
        ImgHolder vh = new ImgHolder(v);
        vh.iv_ck_img = (ImageView) v.findViewById(R.id.iv_ck_img);
        vh.tx_num = (TextView) v.findViewById(R.id.tx_num);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImgHolder imgHolder = (ImgHolder) holder;
        Glide.with(context)
                .load(ck_info.get(position).avatar)
                .transform(new GlideCircleTransformer(context))
                .into(imgHolder.iv_ck_img);
        // Labels count from one: position 0 shows "1" and position 4 shows "5"; appending the
        // empty string turns the number into text.
        imgHolder.tx_num.setText(position +1 +"");
    }


    @Override
    public int getItemCount() {
        // A null list yields no rows.
        return ck_info != null ? ck_info.size() : 0;
    }

    class ImgHolder extends RecyclerView.ViewHolder {

        ImageView iv_ck_img;
        TextView tx_num;
        public ImgHolder(View itemView) {
            super(itemView);
        }
    }

}
